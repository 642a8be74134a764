package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.FragmentProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.telbelio.customlibrary.custom.refresh.CusRefreshListView;

public interface RefreshListContract {
    /**
     * The view exposes its CusRefreshListView, a keyword, the not-logged-in dialog and the show-all
     * flag. The presenter adds nothing to BasePresenter.
     */
    interface RefreshListView extends FragmentProvider<RefreshListPresenter> {
        CusRefreshListView getRefreshListView();

        String getKeyword();

        void showLoginExpired(String message);

        boolean isShowAll();

        void setShowAll(boolean showAll);
    }

    interface RefreshListPresenter extends BasePresenter {

    }
}

package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.FragmentProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.telbelio.customlibrary.custom.refresh.CusRefreshListView;

public interface RefreshListContract {
    /**
     * The view exposes its CusRefreshListView, a keyword, a title setter and loading flags. The
     * presenter adds nothing to BasePresenter.
     */
    interface RefreshListView extends FragmentProvider<RefreshListPresenter> {
        CusRefreshListView getRefreshListView();

        String getKeyword();

        void setTitle(String s);

        boolean isLoading();

        void setRefreshing(boolean b);
    }

    interface RefreshListPresenter extends BasePresenter {

    }
}

/*
 * The view exposes only its CusRefreshListView and extends the raw ActivityProvider type.
 * RefreshPresenter is therefore not bound to it and adds nothing to BasePresenter.
 */
package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.telbelio.customlibrary.custom.refresh.CusRefreshListView;

public interface RefreshContract {
    interface RefreshView extends ActivityProvider {

        CusRefreshListView getRefreshListView();

    }


    interface RefreshPresenter extends BasePresenter {


    }
}

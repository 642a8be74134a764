package com.example.controlsystemofwatercycle.contract;

import android.widget.ListView;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface SimpleListContract {
    /**
     * The view offers only its ListView and a keyword string. The presenter defines nothing extra.
     */
    interface SimpleListView extends ActivityProvider<SimpleListPresenter> {
        ListView getListView();

        String getKeyword();
    }

    interface SimpleListPresenter extends BasePresenter {

    }
}

package com.example.controlsystemofwatercycle.contract;

import android.widget.ListView;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface SimpleListContract {
    /**
     * The view offers only its ListView and the scanned camera code. The presenter adds nothing.
     */
    interface SimpleListView extends ActivityProvider<SimpleListPresenter> {
        ListView getListView();

        String getCameraCode();
    }

    interface SimpleListPresenter extends BasePresenter {

    }
}

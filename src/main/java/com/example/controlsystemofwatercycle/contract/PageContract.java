package com.example.controlsystemofwatercycle.contract;

import android.widget.ListView;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface PageContract {
    /**
     * The view supplies a list, its type (0 clock-in, 1 clock-out), the work point id and a setter
     * for the number of persons listed. The presenter adds nothing to BasePresenter.
     */
    interface PageView extends ActivityProvider<PagePresenter> {
        ListView getListView();

        int getListType();

        void setPersonCount(int count);

        String getPointId();
    }

    interface PagePresenter extends BasePresenter {
    }
}

package com.example.controlsystemofwatercycle.contract;

import android.widget.ListView;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface PageContract {
    /**
     * The view supplies a list, a count, a keyword and a position setter. The presenter adds
     * nothing to BasePresenter.
     */
    interface PageView extends ActivityProvider<PagePresenter> {
        ListView getListView();

        int getCount();

        void setPosition(int position);

        String getKeyword();
    }

    interface PagePresenter extends BasePresenter {
    }
}

/*
 * A view that hands out its ListView, bound to ListPresenter through ActivityProvider's type
 * argument. The presenter adds nothing to BasePresenter.
 */
package com.example.controlsystemofwatercycle.contract;

import android.widget.ListView;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface ListContract {
    interface ListPageView extends ActivityProvider<ListPresenter> {

        ListView getListView();

    }

    interface ListPresenter extends BasePresenter {

    }
}

/*
 * Holds the list page view and its detail adapter. detach clears only the view and leaves the
 * adapter in place.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.adapter.DetailListAdapter;
import com.example.controlsystemofwatercycle.contract.ListContract;

public final class RecordPresenter implements ListContract.ListPresenter {
    public ListContract.ListPageView view = null;
    public DetailListAdapter adapter = null;

    public RecordPresenter(ListContract.ListPageView view) {
        this.view = view;
    }

    @Override
    public final void detach() {
        this.view = null;
    }
}

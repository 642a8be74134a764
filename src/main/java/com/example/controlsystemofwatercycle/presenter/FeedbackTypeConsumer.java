/*
 * Fills the feedback type spinner from a loaded dictionary result and keeps a single DictAdapter
 * on the presenter.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.adapter.DictAdapter;
import com.example.controlsystemofwatercycle.bean.DictBean;
import com.example.controlsystemofwatercycle.json.bean.DicInfo;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public final class FeedbackTypeConsumer implements Consumer<DicInfo> {
    final ComFeedBackPresenter presenter;

    public FeedbackTypeConsumer(ComFeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(DicInfo info) {
        // Results with a code other than 2000, or that arrive after detach, leave the spinner
        // unchanged.
        if (info.getInfo().getCode() == 2000 && presenter.view != null) {
            ArrayList<DictBean> items = info.getItem();
            // The adapter is built once with the host activity, so later results replace its items
            // rather than the adapter.
            if (presenter.typeAdapter == null) {
                presenter.typeAdapter = new DictAdapter(presenter.view.getHostActivity());
            }
            // A null item list keeps the adapter's previous items.
            if (items != null) {
                presenter.typeAdapter.items = items;
            }
            // Runs on every accepted result, so stateSpinner must be assigned before any result
            // arrives.
            presenter.stateSpinner.setAdapter(presenter.typeAdapter);
        }
    }
}

/*
 * Copies the dictionary entries from a DicInfo with code 2000 into the feedback adapter's
 * typeNames, keyed by each entry's value and mapped to its name, then redraws the list.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.adapter.FeedbackRecordAdapter;
import com.example.controlsystemofwatercycle.bean.DictBean;
import com.example.controlsystemofwatercycle.json.bean.DicInfo;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public final class DictCallback implements Consumer<DicInfo> {

    final FeedbackRecordPresenter presenter;

    public DictCallback(FeedbackRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(DicInfo info) {
        if (info.getInfo().getCode() == 2000) {
            FeedbackRecordAdapter adapter = presenter.adapter;
            // A null item list leaves typeNames unchanged, but the adapter is still refreshed;
            // presenter.adapter must be set before this runs.
            ArrayList<DictBean> dictBeans = info.getItem();
            if (dictBeans != null)
                for (DictBean bean : dictBeans) {
                    adapter.typeNames.put(bean.getValue(), bean.getName());
                }
            adapter.notifyDataSetChanged();
        }

    }
}

/*
 * Receives the work-point list that MyCreateWorkTask fetches for ClassEducFormPresenter. With code
 * 2000 and a non-empty list, it puts the list into the presenter's workAdapter and refreshes it. A
 * missing or empty list calls showNoWorkPoint instead, and any other code is reported through
 * showError.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.MyCreateWorkInfo;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * 施工点列表结果回调
 */
public final class MyCreateWorkConsumer implements Consumer<MyCreateWorkInfo> {
    final ClassEducFormPresenter presenter;
    public MyCreateWorkConsumer(ClassEducFormPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public final void accept(MyCreateWorkInfo result) {
        if (result != null && result.getInfo().getCode() == 2000) {
            if (presenter.view != null) {
                if (result.getItem() != null && result.getItem().size() > 0) {
                    ArrayList<MyCreateWorkInfo.MyWork> works = result.getItem();
                    if (works != null) {
                        // The adapter keeps a reference to this same list, not a copy.
                        presenter.workAdapter.works = works;
                    }
                    presenter.workAdapter.notifyDataSetChanged();
                } else {//没有工作直接确认
                    presenter.view.showNoWorkPoint();
                }
            }
        } else {
            ClassEducFormPresenter.showError(presenter, result.getInfo().getCodeMessage());
        }
    }
}

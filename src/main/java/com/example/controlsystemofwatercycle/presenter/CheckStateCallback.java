/*
 * Reacts to a StateInfo check result: when its code is 2000 and a view is still attached, the
 * punch view is told to show its self-punch button.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;

import io.reactivex.functions.Consumer;

public final class CheckStateCallback implements Consumer<StateInfo> {

    final PunchCardPresenter presenter;

    public CheckStateCallback(PunchCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(StateInfo stateInfo) {
        if (stateInfo != null) {

            if (stateInfo.getInfo().getCode() == 2000 && presenter.view != null) {

                presenter.view.showSelfPunchButton();
            }
        }
    }
}

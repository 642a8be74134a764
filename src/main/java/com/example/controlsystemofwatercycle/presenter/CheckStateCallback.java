package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;

public final class CheckStateCallback implements a.a.d.g {

    final PunchCardPresenter presenter;

    public CheckStateCallback(PunchCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Object o) {
        StateInfo stateInfo = (StateInfo) o;

        if (stateInfo != null) {

            if (stateInfo.getInfo().getCode() == 2000) {

                presenter.view.reset();
            }
        }
    }
}

/*
 * Keeps a view reference for a simple screen and clears it on detach; it has no other behaviour.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.contract.SimpleContract;

public final class StartRecodePresenter implements SimpleContract.SimplePresenter {

    public StartRecodePresenter(SimpleContract.SimpleView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    SimpleContract.SimpleView view = null;
}

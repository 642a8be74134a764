package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.contract.SimpleContract;

/**
 * Holds only the view reference. Detach nulls it so the presenter keeps no link to the view.
 */
public final class DetachablePresenter2 implements SimpleContract.SimplePresenter {

    public DetachablePresenter2(SimpleContract.SimpleView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    SimpleContract.SimpleView view = null;
}

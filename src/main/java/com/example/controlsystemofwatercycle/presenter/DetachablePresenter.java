/*
 * Minimal presenter for screens with an empty contract: it keeps the view reference only until
 * detach() sets it to null.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.contract.EmptyContract;

public final class DetachablePresenter implements EmptyContract.EmptyPresenter {

    // dependency.
    private EmptyContract.EmptyView view = null;

    public DetachablePresenter(EmptyContract.EmptyView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }
}

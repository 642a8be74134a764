package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.contract.EducDetailContract.EducDetailPresenter;
import com.example.controlsystemofwatercycle.contract.EducDetailContract.EducDetailView;

/**
 * Holds the detail view. ClassEducDetailTask checks it for null before loading.
 */
public final class ClassEducPresenter implements EducDetailPresenter {

    public EducDetailView view;


    public ClassEducPresenter(EducDetailView view) {
        this.view = view;
    }

    @Override
    public final void detach() {
        this.view = null;
    }
}

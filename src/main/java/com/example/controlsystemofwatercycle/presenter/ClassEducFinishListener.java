package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;

final class ClassEducFinishListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final ClassEducPresenter2 presenter;
    ClassEducFinishListener(ClassEducPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick2() {
        presenter.view.getHostActivity().finish();
    }
}

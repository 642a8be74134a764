/*
 * Do-nothing handler used as the cancel listener of the code-2401 dialog, so that button runs no
 * action of its own.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;

final class EmptyClickListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final StartWorkPresenter presenter;
    EmptyClickListener(StartWorkPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public final void onClick() {
    }
}

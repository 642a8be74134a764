package com.telbelio.customlibrary.custom.spinner;

import a.a.d.g;

/**
 * Chain step that opens the spinner's popup; the value it receives is ignored.
 */
final class PopupShower implements g {
    final CustomSpinner spinner;

    PopupShower(CustomSpinner customSpinner) {
        this.spinner=customSpinner;
    }

    @Override
    public void a(Object o) {
        spinner.showPopup();
    }
}

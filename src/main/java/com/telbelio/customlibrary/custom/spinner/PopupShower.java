/*
 * Main-thread subscriber that opens the spinner's popup after measuring; the Boolean is ignored.
 */
package com.telbelio.customlibrary.custom.spinner;

import io.reactivex.functions.Consumer;

final class PopupShower implements Consumer<Boolean> {
    final CustomSpinner spinner;

    PopupShower(CustomSpinner customSpinner) {
        this.spinner=customSpinner;
    }

    @Override
    public void accept(Boolean measured) {
        spinner.showPopup();
    }
}

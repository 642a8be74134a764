/*
 * Dialog button handler that builds the QR-code string from the stored account, in the same form
 * CheckStateTask posts, and asks the presenter to end the punch.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;

public final class EndPunchCardClickListener implements DialogUtils.DialogBuilder.ButtonClickListener {

    final PunchCardPresenter presenter;

    public EndPunchCardClickListener(PunchCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick() {
        String qrCode = "http://qr.example:8011/emp.jsp?card=" + presenter.model.getAccount();

        presenter.endPunchCard(qrCode);
    }
}

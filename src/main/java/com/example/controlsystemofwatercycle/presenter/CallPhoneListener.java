/*
 * Confirm-button handler for the dialog that StartWorkResultConsumer shows for code 2401. It opens
 * the phone dialer with the number of the person carried in that server reply.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.content.Intent;
import android.net.Uri;

import com.example.controlsystemofwatercycle.json.bean.StartWorkInfo;
import com.telbelio.customlibrary.custom.util.DialogUtils;

//使用者提示回调
final class CallPhoneListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final StartWorkPresenter presenter;
    final StartWorkInfo.Info info;
    CallPhoneListener(StartWorkPresenter presenter,StartWorkInfo.Info info){
        this.presenter = presenter;
        this.info = info;
    }
    @Override
    public final void onClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Using a tel: URI with ACTION_VIEW puts the number in the dialer without placing the
        // call.
        intent.setData(Uri.parse("tel:"+info.getObj().getMobileNum()));
        presenter.view.getHostActivity().startActivity(intent);
    }
}

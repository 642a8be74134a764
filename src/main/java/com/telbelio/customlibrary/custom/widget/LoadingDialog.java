package com.telbelio.customlibrary.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telbelio.customlibrary.R;

/**
 * 加载等待框
 */
public final class LoadingDialog {

    /**
     * A single static dialog bound to the context passed to the getInstance that built it. dismiss
     * clears both fields, and a dialog not showing (cancelled, or left by a closed screen) is
     * replaced, so the next getInstance builds a fresh dialog for its context.
     */
    private static Dialog dialog = null;
    private static LoadingDialog instance = null;
    private TextView messageView;

    public static LoadingDialog getInstance(Context ctx) {
        if (null == instance || !dialog.isShowing()) {
            instance = new LoadingDialog(ctx);
        }
        return instance;
    }

    private LoadingDialog(Context ctx) {
        dialog = new Dialog(ctx, R.style.dialog_loading);
        View layout = dialog.getLayoutInflater().inflate(R.layout.view_tips_loading2, null);
        messageView = (TextView) layout.findViewById(R.id.tips_loading_msg);

        dialog.setContentView(layout);
        // Back can cancel it, but that only hides it and keeps the instance, so show() can reopen
        // it until the next getInstance. Outside touches cannot cancel it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public final LoadingDialog setMessage(String message) {
        messageView.setText(message);
        // Returns the shared instance for chaining.
        return instance;
    }

    public static void show() {
        // After dismiss this does nothing until getInstance is called again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
            instance = null;
        }
    }
}

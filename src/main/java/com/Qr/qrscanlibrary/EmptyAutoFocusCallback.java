/*
 * No-op autofocus callback for Camera.autoFocus; focus results are ignored.
 */
package com.Qr.qrscanlibrary;

import android.hardware.Camera;

public final class EmptyAutoFocusCallback implements Camera.AutoFocusCallback {


    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
    }

}

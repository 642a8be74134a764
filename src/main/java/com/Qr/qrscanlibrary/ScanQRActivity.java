/*
 * Concrete scan screen. It inflates the layout, supplies its SurfaceView to BaseQrActivity and
 * finishes on the back button. On a decoded result, it stops the camera and returns the text.
 */
package com.Qr.qrscanlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

public class ScanQRActivity extends BaseQrActivity implements View.OnClickListener {
    private ViewfinderView viewfinderView = null;
    private SurfaceView surfaceView;
    private ImageView backImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and before onResume asks getSurfaceView for
        // its holder.
        setContentView(R.layout.activity_scan_qr);
        this.surfaceView = findViewById(R.id.surfaceview);
        this.backImage = findViewById(R.id.img_qr_head_back);
        backImage.setOnClickListener(this);
        this.viewfinderView = findViewById(R.id.viewfinderview);
    }
    @NonNull
    @Override
    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_qr_head_back) {
            this.finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleResult(String result) {

        // The camera is stopped and released, and the decode thread quit, before the activity
        // finishes.
        CameraManager.stopPreview();
        CameraManager.closeDriver();
        // Ends the viewfinder's redraw loop so the laser bar freezes.
        viewfinderView.stopped=true;

        if (result != null) {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            // Uses BaseQrActivity's resultCode, 30001, with the text under the "result" extra.
            setResult(resultCode, intent);
            this.finish();
        }

    }

}

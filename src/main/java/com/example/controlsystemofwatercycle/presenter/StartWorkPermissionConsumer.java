/*
 * Reacts to a permission result. When the permission is granted and the view is still attached, it
 * opens the QR scan screen for starting work, passing type 0 and the controller's current
 * coordinates.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.content.Intent;

import com.example.controlsystemofwatercycle.activity.CusScanQrActivity;

import io.reactivex.functions.Consumer;

public final class StartWorkPermissionConsumer implements Consumer<Boolean> {
   final AttendanceController controller;

   public StartWorkPermissionConsumer(AttendanceController controller) {
      this.controller = controller;
   }

   @Override
   public void accept(Boolean granted) {
      if(granted) {
         if(this.controller.view != null) {
            Intent intent = new Intent(this.controller.view.getHostActivity(), CusScanQrActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("desc", "请扫描现场摄像头上方的二维码");
            intent.putExtra("title", "扫码开工");
            intent.putExtra("longitude", this.controller.getLongitude());
            intent.putExtra("latitude", this.controller.getLatitude());
            // The scan result comes back to the host activity's onActivityResult under request
            // code 10001.
            this.controller.view.getHostActivity().startActivityForResult(intent, 10001);
         }
      }

   }
}

/*
 * This is the last step of a successful login and runs on the main thread after a short delay.
 * Unless the view has detached, it dismisses the loading indicator, clears loggingIn and hands the
 * result to the view. The timer's Long is ignored.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.telbelio.customlibrary.custom.util.UiUtils;

import io.reactivex.functions.Consumer;

final class LoginDoneConsumer implements Consumer<Long> {
   final LoginController controller;
   final LoginInfo info;

   LoginDoneConsumer(LoginController controller, LoginInfo info) {
      this.controller = controller;
      this.info = info;
   }

   @Override
   public void accept(Long o) {
      if(this.controller.view == null) {
         return;
      }
      UiUtils.dismissLoading(this.controller.view.getHostActivity());
      this.controller.loggingIn = false;
      this.controller.view.showLogin(this.info);
   }
}

package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.telbelio.customlibrary.custom.util.UiUtils;

final class LoginController$3 implements a.a.d.g {
   final LoginController controller;
   final LoginInfo info;

   LoginController$3(LoginController controller, LoginInfo info) {
      this.controller = controller;
      this.info = info;
   }

   @Override
   public void a(Object o) {
      UiUtils.dismissLoading(this.controller.view.getActivity());
      this.controller.loggingIn = false;
      this.controller.view.showLogin(this.info);
   }
}

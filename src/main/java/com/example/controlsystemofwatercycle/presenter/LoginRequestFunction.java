/*
 * Posts a parameter map to the login endpoint and turns the reply into a LoginInfo.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import java.util.HashMap;

import io.reactivex.functions.Function;

public final class LoginRequestFunction implements Function<HashMap, LoginInfo> {
   final LoginController controller;

   public LoginRequestFunction(LoginController controller) {
      this.controller = controller;
   }

   @Override
   public LoginInfo apply(HashMap hashMap) {
      LoginInfo loginInfo = new LoginInfo();
      String result = HttpRequester.post(Constants.getServerUrl() + "/mbph/n/auth/login", hashMap);
      // A null reply still yields an object, a default LoginInfo carrying a network hint.
      if (result == null) {
         loginInfo.getInfo().setCodeMessage("请检查网络连接状态");
         return loginInfo;
      } else {
         // parseLoginInfo falls back to a default object, so a bad body never yields null, which
         // RxJava 2 rejects from a mapping function.
         return JsonParser.parseLoginInfo(result);
      }
   }
}

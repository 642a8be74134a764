/*
 * Handles the login reply, where code 2100 counts as success. On success it stores the entered
 * password in encrypted form when prefs exist, then waits 500 ms before LoginDoneConsumer finishes
 * the login. Any other code, or a null result, goes to LoginController.showLoginError.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.example.controlsystemofwatercycle.storage.LoginPrefs;
import com.telbelio.customlibrary.custom.codec.Base64Utils;
import com.telbelio.customlibrary.custom.util.LogUtils;

import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class LoginResultConsumer implements Consumer<LoginInfo> {
   final LoginController controller;

   public LoginResultConsumer(LoginController controller) {
      this.controller = controller;
   }

   @Override
   public void accept(LoginInfo info) {
      if(info != null) {
         if(info.getInfo().getCode() == 2100) {
            LogUtils.log("登录成功");
            if(this.controller.view != null) {
               // Without prefs the password is not stored, but the login still completes.
               if(this.controller.view.getLoginPrefs() != null) {
                  LoginPrefs prefs = this.controller.view.getLoginPrefs();
                  String password = this.controller.view.getPassword();

                  // Encrypts the password with AES under a key built from these bytes and stores
                  // it Base64-encoded under "Pwd". Any exception, including one from a null
                  // password, is swallowed so the login proceeds.
                  try {
                     byte[] keyBytes = "1111111111111111".getBytes();
                     byte[] passwordBytes = password.getBytes();
                     SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                     Cipher cipher = Cipher.getInstance("AES");
                     cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                     String pwd = Base64Utils.encodeToString(cipher.doFinal(passwordBytes));
                     prefs.editor.putString("Pwd", pwd);
                     prefs.editor.commit();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               // Observable.timer emits on RxJava's computation scheduler by default, so observeOn
               // moves the completion back to the main thread.
               Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginDoneConsumer(this.controller, info));
            }
         } else {
            LogUtils.log("登录失败");
            LoginController.showLoginError(this.controller, info.getInfo().getCodeMessage());
         }
      } else {
         LoginController.showLoginError(this.controller, "");
      }

   }
}

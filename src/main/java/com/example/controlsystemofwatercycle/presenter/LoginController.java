/*
 * Holds the login screen's bound view and a flag marking a login in progress; showLoginError,
 * callable from this package, hides the loading indicator, shows the message as a toast and clears
 * the flag, but only while a view is bound.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.contract.LoginContract;
import com.telbelio.customlibrary.custom.util.UiUtils;

public final class LoginController implements LoginContract.LoginPresenter {

    //View层控制引用
    public LoginContract.LoginView view = null;
    //是否正在登录
    public boolean loggingIn = false;

    //构造方法(绑定View的实例对象)
    public LoginController(LoginContract.LoginView view) {
        this.view = view;
    }

    //解绑View
    @Override
    public void detach() {
        this.view = null;
    }

    //登录失败处理
    static void showLoginError(LoginController controller, String message) {
        LoginContract.LoginView view = controller.view;
        // After detach nothing happens here, so loggingIn stays true.
        if (view != null) {
            UiUtils.dismissLoading(view.getHostActivity());
            UiUtils.showToast(controller.view.getHostActivity().getApplication(), message);
            controller.loggingIn = false;
        }
    }
}

package com.example.controlsystemofwatercycle.contract;

import android.support.annotation.NonNull;

import com.example.controlsystemofwatercycle.storage.LoginPrefs;
import com.example.controlsystemofwatercycle.fragment.FragmentProvider;
import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface LoginContract {
    interface LoginView extends FragmentProvider<LoginPresenter> {
        @NonNull
        String getAccount();

        @NonNull
        String getToken();

        void showLogin(LoginInfo info);

        LoginPrefs getAppContext();
    }

    interface LoginPresenter extends BasePresenter {
    }
}

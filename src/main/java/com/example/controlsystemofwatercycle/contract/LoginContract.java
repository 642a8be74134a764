/*
 * The login view gives its presenter the account and password, both marked @NonNull, along with
 * its LoginPrefs, and it displays a LoginInfo result. Unlike the activity-based contracts, it
 * extends FragmentProvider. The presenter adds nothing to BasePresenter.
 */
package com.example.controlsystemofwatercycle.contract;

import android.support.annotation.NonNull;

import com.example.controlsystemofwatercycle.storage.LoginPrefs;
import com.example.controlsystemofwatercycle.fragment.FragmentProvider;
import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface LoginContract {
    interface LoginView extends FragmentProvider<LoginPresenter> {
        @NonNull
        String getPassword();

        @NonNull
        String getAccount();

        void showLogin(LoginInfo info);

        LoginPrefs getLoginPrefs();
    }

    interface LoginPresenter extends BasePresenter {
    }
}

/*
 * Entry screen that hosts LoginFragment, with a SettingsController as its presenter. onCreate
 * finishes at once on a duplicate launcher start. Otherwise it inflates the layout and adds a
 * LoginFragment to the container unless the fragment manager already holds one.
 */
package com.example.controlsystemofwatercycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.contract.ViewOnlyContract;
import com.example.controlsystemofwatercycle.fragment.LoginFragment;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.SettingsController;
import com.google.common.base.Preconditions;

public class LoginActivity extends BaseActivity implements ViewOnlyContract.ViewOnlyView, LoginFragment.LoginListener{

    private SettingsController presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is not the task's root and was started by a launcher MAIN intent, it finishes
        // so the task's existing screens are shown instead of a second login screen.
        if(!isTaskRoot()) {
            Intent intent = getIntent();
            if(intent != null) {
                String action = intent.getAction();
                if(intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // Requires presenter to have been assigned by createPresenter before this line runs. After
        // recreation the fragment manager already holds the restored fragment, and this lookup
        // keeps a second one from being added.
        LoginFragment loginFragment = (LoginFragment) presenter.view.getHostActivity().getSupportFragmentManager().findFragmentById(R.id.fram_fragment_content);
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            FragmentManager fragmentManager = presenter.view.getHostActivity().getSupportFragmentManager();
            Preconditions.checkNotNull(fragmentManager);
            Preconditions.checkNotNull(loginFragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fram_fragment_content, loginFragment);
            transaction.commit();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Builds a new controller on every call, with no null check.
        presenter = new SettingsController(this);
        return presenter;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}

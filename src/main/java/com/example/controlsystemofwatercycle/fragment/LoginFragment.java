/*
 * Shows the login form and carries out the login through a LoginController. onViewCreated fills
 * the fields from LoginPrefs. A click on the login button reads them back, shows a loading
 * indicator and sends the credentials through an RxJava chain; the request runs on an I/O thread
 * and the result consumer runs on the main thread. showLogin saves the account and moves on to
 * IndexActivity. The host activity must implement LoginListener, or onAttach throws.
 */
package com.example.controlsystemofwatercycle.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.contract.LoginContract;
import com.example.controlsystemofwatercycle.json.bean.LoginInfo;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.LoginController;
import com.example.controlsystemofwatercycle.presenter.LoginResultConsumer;
import com.example.controlsystemofwatercycle.presenter.LoginRequestFunction;
import com.example.controlsystemofwatercycle.storage.LoginPrefs;
import com.telbelio.customlibrary.custom.util.UiUtils;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.LoginView {
    private LoginController presenter;
    private String paramOne;
    private String paramTwo;
    private LoginListener listener;
    private EditText accountInput = null;
    private EditText passwordInput = null;
    private Button loginButton = null;
    private LoginPrefs store = null;
    private View rootView;

    /**
     * No arguments are set, so onCreate finds getArguments null, and paramOne and paramTwo stay
     * null.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Called from BaseFragment.onCreate; an existing controller is returned rather than
        // replaced.
        if(presenter==null){
            presenter = new LoginController(this);
        }
        return  presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rootView = view;
        accountInput = (EditText) rootView.findViewById(R.id.ed_login_account);
        passwordInput = (EditText) rootView.findViewById(R.id.ed_login_pwd);
        loginButton = (Button) rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // store is created here, so getLoginPrefs and showLogin rely on the view having been
        // created first.
        store = new LoginPrefs(getContext());
        accountInput.setText(store.getAccount());
        passwordInput.setText(store.getPassword());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {//登录请求
            if (presenter.view != null) {
                presenter.loggingIn = true;
                UiUtils.showLoading(presenter.view.getHostActivity(), "\u767b\u5f55\u4e2d...");
                // presenter.view is this fragment, so these read the two EditTexts found in
                // onViewCreated.
                String account = presenter.view.getAccount();
                String password = presenter.view.getPassword();
                HashMap<String, String> params = new HashMap<>();
                // The credentials go in under the keys loginAccount and loginPassword, and
                // LoginRequestFunction receives this map as its input.
                params.put("loginAccount", account);
                params.put("loginPassword", password);
                // Wrapping the map in a one-element array makes the Observable emit it exactly
                // once. subscribeOn moves that emission and the LoginRequestFunction mapping onto
                // the I/O scheduler, and observeOn delivers the result to LoginResultConsumer on
                // the main thread.
                Observable.fromArray(new HashMap[]{params})
                        .map(new LoginRequestFunction(presenter))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoginResultConsumer(presenter));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // LoginListener has no methods, but the host must still implement it, because any other
        // context makes attaching throw.
        if (context instanceof LoginListener) {
            listener = (LoginListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public String getAccount() {
        return accountInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void showLogin(LoginInfo loginInfo) {
        // The result arrives asynchronously, so navigation happens only while the fragment still
        // has an activity that is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Only the account is written back here; the password field is not stored.
            store.editor.putString("account", accountInput.getText().toString());
            store.editor.commit();
            Intent intent = new Intent(getContext(), IndexActivity.class);
            // Extras are added only when a user object came back: name carries its name, and user
            // carries the object itself.
            if(loginInfo!=null && loginInfo.getInfo().getObj()!=null){
                intent.putExtra("name",loginInfo.getInfo().getObj().getName());
                intent.putExtra("user",loginInfo.getInfo().getObj());
            }
            startActivity(intent);
            // Finishing the activity keeps Back from returning to the login screen.
            getActivity().finish();
        }

    }

    @Override
    public LoginPrefs getLoginPrefs() {
        return store;
    }


    public interface LoginListener {

    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}

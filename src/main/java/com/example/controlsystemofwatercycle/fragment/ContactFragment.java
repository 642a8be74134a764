/*
 * Shows the contact list through a UserListPresenter and dials a chosen contact.
 * BaseFragment.onCreate calls createPresenter, which also stores the presenter in this class.
 * onViewCreated then caches the list and the search box, gives the presenter an adapter and an
 * item-click listener, loads every user with a null keyword, and ties the keyboard search action
 * to keyword loads. showUser asks for the call permission before opening the dialer. The inflated
 * root view is kept across view recreation and is detached from its parent in onDestroyView so it
 * can be returned again.
 */
package com.example.controlsystemofwatercycle.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.ContactAdapter;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.contract.UserListContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.UserListPresenter;
import com.example.controlsystemofwatercycle.presenter.UserListItemClickListener;
import com.telbelio.customlibrary.custom.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class ContactFragment extends BaseFragment implements UserListContract.UserListView {
    private String paramOne;
    private String paramTwo;
    private ContactHost host;
    UserListPresenter presenter = null;
    private View rootView = null;
    private ListView listView = null;
    EditText searchInput = null;

    public static ContactFragment newInstance(String param1) {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, because it calls createPresenter and so fills presenter
        // before onViewCreated needs it.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance only puts param1, so paramTwo reads as null here.
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new UserListPresenter(this);
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the retained rootView, which
        // onDestroyView has already removed from its old parent.
        if (rootView == null) {// 复用会不刷新视图
            //Inflate the layout for this fragment
            return inflater.inflate(R.layout.fragment_contact, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // This runs on every view creation, so even a reused rootView gets a fresh adapter, new
        // listeners and a full reload.
        rootView = view;
        listView = (ListView) rootView.findViewById(R.id.listview_contact);
        searchInput = (EditText) rootView.findViewById(R.id.ed_search);
        if (presenter != null) {
            // presenter.view is expected to be this fragment, so getListView returns the listView
            // cached above; those lookups must come before this block.
            if (presenter.view != null) {
                presenter.userAdapter = new ContactAdapter(presenter.view.getHostActivity());
                presenter.view.getListView().setAdapter(presenter.userAdapter);
                presenter.view.getListView().setOnItemClickListener(new UserListItemClickListener(presenter));
                presenter.loadUsers(null);
            }
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Other editor actions return false, so the EditText keeps its default
                    // handling for them.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Activity activity = ContactFragment.this.getActivity();
                        View decorView = activity.getWindow().peekDecorView();
                        InputMethodManager manger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        manger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                        String keyword = searchInput.getText().toString();
                        // An empty search box reloads the full list with the same null keyword
                        // used on first display.
                        if (TextUtils.isEmpty(keyword)) {
                            presenter.loadUsers(null);
                            return true;
                        }
                        if (presenter != null) {
                            presenter.loadUsers(keyword);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the context does not implement ContactHost; unlike LoginFragment,
        // no exception is thrown.
        if (context instanceof ContactHost) {
            host = (ContactHost) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Created lazily on the first showUser and then reused for later requests.
     */
    RxPermissions permissions = null;

    @Override
    public void showUser(final User user) {
        // 动态授权逻辑
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // The request emits the grant result, which the consumer casts to Boolean. Only when it is
        // granted and the user has a mobile number does the consumer start ACTION_VIEW on a tel:
        // URI, for example tel:5550100 for the number 5550100. That opens the dialer with the
        // number filled in.
        permissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        Boolean granted = (Boolean) o;
                        LogUtils.log("");
                        if (granted) {//permission granted
                            if (user != null && user.getMobileNum() != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("tel:" + user.getMobileNum()));
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        LogUtils.log("-->ContactFragment_onDestroyView");
        super.onDestroyView();
        // A view that still has a parent cannot be added to another container, so the retained
        // rootView is detached here for the next onCreateView to return.
        if (null != rootView) {
            LogUtils.log("-->ContactFragment_remove");
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Has no methods; onAttach only checks whether the context implements it.
     */
    public interface ContactHost {
    }
}

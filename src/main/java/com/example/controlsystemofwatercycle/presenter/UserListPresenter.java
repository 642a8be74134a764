/*
 * Presenter for the user list. loadUsers fetches employees from the employee/list endpoint on an
 * io thread, optionally filtered by name, and on the main thread replaces userAdapter's list and
 * refreshes it. detach only clears the view, so a running request still updates the adapter when
 * it finishes.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.text.TextUtils;

import com.example.controlsystemofwatercycle.adapter.ContactAdapter;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.contract.UserListContract;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class UserListPresenter implements UserListContract.UserListPresenter {
    public UserListContract.UserListView view = null;
    /**
     * This field is never set in this class, so it must be assigned before loadUsers delivers a
     * result.
     */
    public ContactAdapter userAdapter;

    public UserListPresenter(UserListContract.UserListView view) {
        this.view = view;
    }

    public final void loadUsers(String text) {
        //实例化Map
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty text sends no userName parameter, so no name filter is applied.
        if (!TextUtils.isEmpty(text)){
            //在调用Put方法的时候自动把植放入对象中。
            params.put("userName",text);
        }
        Observable.create(new ObservableOnSubscribe<ArrayList<User>>() {
            @Override
            public final void subscribe(ObservableEmitter<ArrayList<User>> emitter) {
                // An exception is only printed, and neither onNext nor onComplete is called. The
                // consumer then gets nothing and the adapter keeps its old list.
                try{
                    String reString = HttpRequester.requestWithParams(Constants.getServerUrl() + "/mbph/y/employee/list",params);
                    ArrayList<User> users = JsonParser.parseUserList(reString);
                    emitter.onNext(users);
                    emitter.onComplete();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<User>>() {
                    @Override
                    public final void accept(ArrayList<User> users) {
                        // A null list from the parser leaves the adapter untouched.
                        if (users != null) {
                            if (users != null) {
                                userAdapter.users = users;
                            }
                            userAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public final void detach() {
        // Only the view is cleared; the subscription made in loadUsers is not disposed.
        this.view = null;
    }
}

package com.example.controlsystemofwatercycle.presenter;

import a.a.d.g;
import a.a.e_2;
import a.a.f_2;
import a.a.g_2;
import a.a.h.a_2;

import android.text.TextUtils;

import com.example.controlsystemofwatercycle.adapter.ContactAdapter;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.contract.UserListContract;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class UserListPresenter implements UserListContract.UserListPresenter {
    public UserListContract.UserListView view = null;
    public ContactAdapter userAdapter;

    public UserListPresenter(UserListContract.UserListView view) {
        this.view = view;
    }

    public final void loadUsers(String text) {
        //实例化Map
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(text)){
            //在调用Put方法的时候自动把植放入对象中。
            params.put("userName",text);
        }
        e_2.a(new g_2<ArrayList<User>>() {
            @Override
            public final void a(f_2<ArrayList<User>> emitter) {
                try{
                    String reString = HttpRequester.requestWithParams("http://203.0.113.10:8080/mbph/y/employee/list",params);
                    ArrayList<User> users = JsonParser.parseUserList(reString);
                    emitter.onNext(users);
                    emitter.onComplete();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).b(a_2.b()).a(a.a.a.b.a_2.a())
                .a(new g() {
                    @Override
                    public final void a(Object result) {
                        final ArrayList<User> users = (ArrayList<User>) result;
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
        this.view = null;
    }
}

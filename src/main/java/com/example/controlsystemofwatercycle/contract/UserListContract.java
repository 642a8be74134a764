/*
 * Has the same methods as UserContract's view, showing one User and exposing a ListView, but is
 * built on the raw FragmentProvider type. The presenter adds nothing.
 */
package com.example.controlsystemofwatercycle.contract;

import android.widget.ListView;

import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.fragment.FragmentProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface UserListContract {
    interface UserListView extends FragmentProvider {

        void showUser(User user);

        ListView getListView();
    }

    interface UserListPresenter extends BasePresenter {

    }
}

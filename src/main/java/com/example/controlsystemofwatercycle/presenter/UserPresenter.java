/*
 * Holds state for the user screen: the view, the list adapter and a user list. These are public so
 * UserItemClickListener can read them, and detach only nulls the view.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.adapter.PerListAdapter;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.contract.UserContract;

import java.util.ArrayList;

public final class UserPresenter implements UserContract.UserPresenter {

    public UserPresenter(UserContract.UserView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    public UserContract.UserView view = null;
    /**
     * Stays null until something outside this class assigns it; UserItemClickListener reads it on
     * each click.
     */
    public PerListAdapter adapter = null;
    public ArrayList<User> users = new ArrayList<>();

}

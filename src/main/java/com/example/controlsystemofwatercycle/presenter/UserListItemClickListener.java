/*
 * Item-click handler for the user list. It takes the User at the tapped position from the
 * presenter's userAdapter and, if it is non-null and the view is still attached, asks the view to
 * show it.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.view.View;
import android.widget.AdapterView;

import com.example.controlsystemofwatercycle.bean.User;

public final class UserListItemClickListener implements AdapterView.OnItemClickListener {
    final UserListPresenter presenter;

    public UserListItemClickListener(UserListPresenter userListPresenter) {
        this.presenter = userListPresenter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = (User) this.presenter.userAdapter.getItem(position);
        if (user != null) {
            if (this.presenter.view != null) {
                this.presenter.view.showUser(user);
            }
        }
    }
}

/*
 * Forwards a list item click to the user view, showing the User that the presenter's adapter holds
 * at the clicked position.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.view.View;
import android.widget.AdapterView;

import com.example.controlsystemofwatercycle.bean.User;

public final class UserItemClickListener implements AdapterView.OnItemClickListener {

    final UserPresenter presenter;

    public UserItemClickListener(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Any failure here, such as a detached view or an unset adapter, is only printed, and the
        // click is dropped.
        try {
            presenter.view.showUser((User) presenter.adapter.getItem(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * The view shows one User and exposes its ListView. It extends the raw ActivityProvider type, so
 * no presenter type is bound, and UserPresenter adds nothing.
 */
package com.example.controlsystemofwatercycle.contract;

import android.widget.ListView;

import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface UserContract {
    interface UserView extends ActivityProvider {
        void showUser(User user);

        ListView getListView();


    }

    interface UserPresenter extends BasePresenter {
    }
}

/*
 * A view bound to ViewOnlyPresenter through ActivityProvider's type argument. Neither interface
 * adds a method of its own.
 */
package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface ViewOnlyContract {
    interface ViewOnlyView extends ActivityProvider<ViewOnlyPresenter> {


    }

    interface ViewOnlyPresenter extends BasePresenter {

    }
}

/*
 * A view and presenter that add no methods. The view is bound to SimplePresenter through
 * ActivityProvider's type argument.
 */
package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface SimpleContract {
    interface SimpleView extends ActivityProvider<SimplePresenter> {

    }

    interface SimplePresenter extends BasePresenter {

    }
}

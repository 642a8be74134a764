/*
 * Keeps a reference to the settings view passed to the constructor; it has no logic of its own,
 * and detach leaves that reference in place.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.contract.ViewOnlyContract;

public final class SettingsController implements ViewOnlyContract.ViewOnlyPresenter {

    //View层控制引用
    public ViewOnlyContract.ViewOnlyView view = null;

    //构造方法(绑定View的实例对象)
    public SettingsController(ViewOnlyContract.ViewOnlyView view) {
        this.view = view;
    }

    @Override
    public void detach() {}
}

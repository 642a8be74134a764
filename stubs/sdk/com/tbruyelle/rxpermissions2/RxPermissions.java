// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served: it hands the
// work on to vanniktech's RealRxPermission.
package com.tbruyelle.rxpermissions2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.vanniktech.rxpermission.Permission;
import com.vanniktech.rxpermission.RealRxPermission;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

/**
 * Delegates to RealRxPermission using the given activity, or the fragment's activity looked up at
 * each call.
 */
public class RxPermissions {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private RealRxPermission permission() {
        return RealRxPermission.getInstance(activity != null ? activity : fragment.getActivity());
    }

    /**
     * Emits true once when every permission is granted, false otherwise.
     */
    public Observable<Boolean> request(String... permissions) {
        return permission().requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.state() == Permission.State.GRANTED;
            }
        }).toObservable();
    }

    public boolean isGranted(String permission) {
        return permission().isGranted(permission);
    }
}

/*
 * Base for fragments that own a presenter: onCreate stores whatever createPresenter returns, and
 * onDestroy detaches it and drops the reference before the fragment itself is destroyed, skipping
 * a null presenter.
 */
package com.example.controlsystemofwatercycle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public abstract class BaseFragment extends Fragment {

    private BasePresenter presenter = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
        super.onDestroy();
    }

    public abstract BasePresenter createPresenter();
}

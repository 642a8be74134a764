package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.adapter.AttendanceAdapter;
import com.example.controlsystemofwatercycle.contract.PageContract.PagePresenter;
import com.example.controlsystemofwatercycle.contract.PageContract.PageView;

/**
 * Holds the attendance adapter and the page view that AttendanceListConsumer and
 * AttendanceListTask work with.
 */
public final class AttendancePresenter implements PagePresenter {

    public AttendanceAdapter adapter = null;
    public PageView view = null;

    public AttendancePresenter(PageView view) {
        this.view = view;
    }

    /**
     * 解除绑定
     */
    @Override
    public final void detach() {

        // AttendanceListTask checks for this null and then makes no request.
        this.view = null;
    }

}

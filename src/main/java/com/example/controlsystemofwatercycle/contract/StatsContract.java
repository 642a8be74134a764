package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface StatsContract {
    interface StatsView extends ActivityProvider<StatsPresenter> {
        /**
         * Scanning goes on at once, or, on an error, after a dialog that shows the message.
         */
        void continueScan(String message, boolean error);

        /**
         * Values are primitive doubles, so an empty input cannot be reported as null.
         */
        double getLongitude();

        double getLatitude();

        void showSelfPunchButton();
    }

    interface StatsPresenter extends BasePresenter {

    }
}

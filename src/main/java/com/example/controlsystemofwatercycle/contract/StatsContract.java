package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface StatsContract {
    interface StatsView extends ActivityProvider<StatsPresenter> {
        /**
         * One call sets both the status text and whether it is shown.
         */
        void setStatus(String text, boolean isShowing);

        /**
         * Values are primitive doubles, so an empty input cannot be reported as null.
         */
        double getValueA();

        double getValueB();

        void reset();
    }

    interface StatsPresenter extends BasePresenter {

    }
}

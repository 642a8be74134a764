/*
 * Lets a form view's presenter set the located longitude, latitude and address. The presenter can
 * read back the entered content, people count, coordinates, photo files and the Spinner widget,
 * and can report that there is no work point. The people count comes back as a String, not a
 * number. The presenter adds nothing to BasePresenter.
 */
package com.example.controlsystemofwatercycle.contract;

import android.widget.Spinner;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;

public interface FormContract {
    interface FormView extends ActivityProvider<FormPresenter> {
        void setLongitude(double longitude);

        void setLocation(String location);

        String getLocation();

        void setLatitude(double latitude);

        String getContent();

        String getPeopleCount();

        double getLatitude();

        double getLongitude();

        ArrayList<File> getPhotos();

        Spinner getSpinner();

        void showNoWorkPoint();
    }

    interface FormPresenter extends BasePresenter {

    }
}

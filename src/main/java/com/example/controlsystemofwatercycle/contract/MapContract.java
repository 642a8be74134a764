/*
 * The map tab view, built on FragmentProvider, lets its presenter set the address and description
 * text and show one WorkingInfo.WorkBean. It also hands out the MapView and a CustomSpinner for
 * direct use. The presenter adds nothing to BasePresenter.
 */
package com.example.controlsystemofwatercycle.contract;

import com.baidu.mapapi.map.MapView;
import com.example.controlsystemofwatercycle.fragment.FragmentProvider;
import com.example.controlsystemofwatercycle.json.bean.WorkingInfo;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.telbelio.customlibrary.custom.spinner.CustomSpinner;

public interface MapContract {
    interface MapTabView extends FragmentProvider<MapPresenter>{

        void setAddress(String address);

        void showWork(WorkingInfo.WorkBean workBean);

        MapView getMapView();

        void setDescription(String description);
        CustomSpinner getSpinner();
    }

    interface MapPresenter extends BasePresenter {
    }
}

package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.bean.ClassEducDetail;
import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface EducDetailContract {
    /**
     * The view supplies a point id and displays a ClassEducDetail. The presenter adds nothing to
     * BasePresenter.
     */
    interface EducDetailView extends ActivityProvider<EducDetailPresenter> {

        void showDetail(ClassEducDetail classEducDetail);

        String getPointId();
    }

    interface EducDetailPresenter extends BasePresenter {

    }
}

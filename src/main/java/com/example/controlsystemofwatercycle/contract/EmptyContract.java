/*
 * Pairs a view and a presenter that add no methods. The view extends the raw ActivityProvider
 * type, so no presenter type argument is bound.
 */
package com.example.controlsystemofwatercycle.contract;

import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface EmptyContract {
    interface EmptyView extends ActivityProvider {

    }

    interface EmptyPresenter extends BasePresenter {

    }
}

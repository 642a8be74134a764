package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.bean.AttendancePersion;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * Puts a freshly loaded attendance list into the adapter.
 */
public final class AttendanceListConsumer
        implements Consumer<ArrayList<AttendancePersion>>
{
    final AttendancePresenter presenter;

    public AttendanceListConsumer(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ArrayList<AttendancePersion> persons)
    {
        // A null list, or a result that arrives after detach, leaves both the view and the adapter
        // as they were.
        if (persons != null && this.presenter.view != null)
        {
            // The number of persons is passed to the view before the adapter is refreshed.
            this.presenter.view.setPersonCount(persons.size());
            if (persons != null) {
                this.presenter.adapter.persons = persons;
            }
            // Redraws the list with the new persons.
            this.presenter.adapter.notifyDataSetChanged();
        }
    }
}

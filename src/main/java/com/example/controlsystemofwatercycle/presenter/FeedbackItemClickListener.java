/*
 * Opens FeedbackDetailActivity for a tapped feedback row, passing the Feedback under the extra key
 * "data"; a row with no adapter item starts nothing.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.example.controlsystemofwatercycle.activity.FeedbackDetailActivity;
import com.example.controlsystemofwatercycle.bean.Feedback;

public final class FeedbackItemClickListener implements AdapterView.OnItemClickListener {

    final FeedbackRecordPresenter presenter;

    public FeedbackItemClickListener(FeedbackRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        Intent intent = new Intent(
                presenter.view.getHostActivity(),
                FeedbackDetailActivity.class);

        // The list position is one ahead of the adapter index.
        if (presenter.adapter.getItem(position - 1) != null) {
            // The item is cast to Feedback, so the adapter must hold Feedback objects; the
            // presenter's view supplies the host activity, so it must still be attached.
            intent.putExtra("data", (Feedback)presenter.adapter.getItem(position - 1));
            presenter.view.getHostActivity().startActivity(intent);
        }
    }
}

/*
 * Lists Feedback records with the employee's user name, creation time and a type label looked up
 * in typeNames. Drawing a row also writes that label back into the Feedback through setTypeValue,
 * so a record carries its label only after it has been displayed once. typeNames must be filled
 * before the list draws, or the labels come out empty.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.FeedBackRecodeViewHolder;
import com.example.controlsystemofwatercycle.bean.Feedback;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedbackRecordAdapter extends BaseAdapter {
    public ArrayList<Feedback> feedbacks = new ArrayList<>();

    /**
     * Maps a feedback type code to its display name; a code with no entry yields null, which
     * TextView shows as empty text.
     */
    public HashMap<String, String> typeNames = new HashMap<>();

    LayoutInflater inflater = null;

    public FeedbackRecordAdapter(Activity activity) {// 构造函数
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return this.feedbacks.size();
    }

    @Override
    public final Object getItem(int pos) {
        // A position outside the list (the header gives -1) returns null instead of throwing.
        if (pos >= 0 && this.feedbacks.size() > pos) {
            return this.feedbacks.get(pos);
        }
        return null;
    }

    @Override
    public final long getItemId(int pos) {
        // Constant id 0; rows are told apart by position.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FeedBackRecodeViewHolder viewholder;
        if (convertView == null) {
            viewholder = new FeedBackRecodeViewHolder();

            convertView = this.inflater.inflate(R.layout.feedbackrecode_listview_item, null);
            // Tagging before the fields are filled works because the tag holds the same holder
            // object.
            convertView.setTag(viewholder);

            viewholder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_81);
            viewholder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_84);
            viewholder.tv_state = (TextView) convertView
                    .findViewById(R.id.tv_82);
            viewholder.tv_money = (TextView) convertView
                    .findViewById(R.id.tv_83);
        } else {
            viewholder = (FeedBackRecodeViewHolder) convertView.getTag();
        }

        // Each record needs a non-null employee, or drawing its row throws.
        viewholder.tv_name.setText(feedbacks.get(position).getEmployee()
                .getUserName());
        viewholder.tv_time.setText(feedbacks.get(position).getCreateTime());

        String type = feedbacks.get(position).getType();
        String typeName = typeNames.get(type);
        // Stores the looked-up name, possibly null, on the record itself, as a side effect of
        // rendering.
        feedbacks.get(position).setTypeValue(typeName);

        viewholder.tv_state.setText(typeName);

        return convertView;
    }

}

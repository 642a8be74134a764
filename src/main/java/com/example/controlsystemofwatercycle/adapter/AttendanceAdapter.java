/*
 * Feeds a ListView from the public persons list, which callers replace and then refresh with
 * notifyDataSetChanged. Rows use the view-holder pattern: a row keeps its three text views in a
 * holder stored as its tag, so getView looks them up only when it inflates a new row.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.AttendancePersion;
import com.example.controlsystemofwatercycle.bean.AttendanceViewHolder;

import java.util.ArrayList;

/**
 * Workers who clocked in (type 0) or out (type 1) at a work point: time, name, sex.
 */
public final class AttendanceAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Starts empty, so the list shows no rows until a caller assigns a loaded list.
     */
    public ArrayList<AttendancePersion> persons = new ArrayList<>();

    public AttendanceAdapter(Activity activity, int type) {// 构造函数
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return this.persons.size();
    }

    @Override
    public final Object getItem(int pos) {
        return this.persons.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AttendanceViewHolder viewholder;
        if (convertView == null) {
            viewholder = new AttendanceViewHolder();
            convertView = this.inflater.inflate(R.layout.attendance_list_item, null);
            convertView.setTag(viewholder);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
        } else {
            viewholder = (AttendanceViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call, because a recycled row still shows the previous
        // person's text.
        AttendancePersion person = persons.get(position);
        viewholder.tv_time.setText(person.getTime());
        viewholder.tv_name.setText(person.getName());
        viewholder.tv_sex.setText(person.getSex());
        return convertView;
    }

}

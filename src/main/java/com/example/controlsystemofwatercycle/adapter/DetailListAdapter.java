/*
 * Lists the public options strings, one row each, writing each string into the row's location text
 * view. Rows are reused through a holder kept in the view's tag, so findViewById runs only when a
 * new row is inflated.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.StartRecodeViewHolder;

import java.util.ArrayList;

/**
 * One row per address in options.
 */
public final class DetailListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Callers fill or replace this list and then call notifyDataSetChanged; while it is empty the
     * list shows no rows.
     */
    public ArrayList<String> options = new ArrayList<>();

    public DetailListAdapter(Activity activity) {// 构造函数
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return this.options.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the string itself; an out-of-range position throws from ArrayList.get.
        return this.options.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StartRecodeViewHolder viewholder;
        if (convertView == null) {
            viewholder = new StartRecodeViewHolder();
            convertView = this.inflater.inflate(R.layout.detail_list_item, null);
            convertView.setTag(viewholder);
            viewholder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewholder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
        } else {
            viewholder = (StartRecodeViewHolder) convertView.getTag();
        }
        // The text is set on every call, since a recycled row still holds its previous string.
        viewholder.tv_location.setText(options.get(position));
        return convertView;
    }

}

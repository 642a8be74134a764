/*
 * Shows each MyCreateWorkInfo.MyWork in works as one left-aligned text row, for a spinner or list
 * that the caller fills and refreshes.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.json.bean.MyCreateWorkInfo;

import java.util.ArrayList;

/**
 * 我创建的工单适配器
 */
public final class MyWorkAdapter extends BaseAdapter {
    public ArrayList<MyCreateWorkInfo.MyWork> works = new ArrayList<>();

    private LayoutInflater inflater = null;

    public MyWorkAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return works.size();
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the work object itself.
        return works.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // The id equals the position, so it changes whenever the list is reordered or items are
        // inserted before it.
        return pos;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored; "" + shows a null name
        // as "null".
        convertView = inflater
                .inflate(R.layout.simple_spinner_item_custom_left, null);
        TextView tv = convertView.findViewById(R.id.tv_spinner);
        tv.setText("" + works.get(position).getName());
        return convertView;

    }

}

/*
 * Supplies WorkAreaInfo.Item entries to the library's TextSpinnerAdapter. For each item it gives
 * both a row view and a plain text, both taken from the item's name.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.json.bean.WorkAreaInfo;
import com.telbelio.customlibrary.custom.spinner.TextSpinnerAdapter;

import java.util.ArrayList;

public final class WorkAreaAdapter extends TextSpinnerAdapter {
    public ArrayList<WorkAreaInfo.Item> items = new ArrayList<>();

    private LayoutInflater inflater = null;

    public WorkAreaAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Constant id 0; items are identified by position.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; the name is set without concatenation, so a null
        // name shows as empty text.
        convertView = inflater
                .inflate(R.layout.simple_spinner_item_custom_left, null);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_spinner);
        tv.setText(items.get(position).getName());
        return convertView;

    }

    @Override
    public final String getItemText(int i) {
        if (i < items.size()) {
            return items.get(i).getName();
        }
        return "";
    }
}

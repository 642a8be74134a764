/*
 * Keeps the form's values in public fields that callers set and then push to the screen with
 * notifyDataSetChanged, which makes getView copy cameraCode and address into the cached text
 * views. The radius EditText is exposed directly, so callers read the radius from that field
 * rather than through the adapter.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;

/**
 * The start-work form as a single row: camera code, located address and the radius input. The row
 * is inflated once, so the radius text survives every notifyDataSetChanged.
 */
public final class DeviceInfoAdapter extends BaseAdapter {
    public String cameraCode = "";
    public String address = "";
    public EditText radiusInput = null;
    private View rowView = null;
    private TextView cameraCodeText = null;
    private TextView addressText = null;

    public DeviceInfoAdapter(Activity activity) {// 构造函数
        // Inflated once here with no parent; getView returns this same view for every position and
        // ignores convertView.
        rowView = activity.getLayoutInflater().inflate(R.layout.device_info_item, null);
        cameraCodeText = (TextView) rowView.findViewById(R.id.tv_camera_code);
        addressText = (TextView) rowView.findViewById(R.id.tv_device_address);
        radiusInput = (EditText) rowView.findViewById(R.id.ed_radius);
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Object getItem(int pos) {
        return null;
    }

    @Override
    public final long getItemId(int pos) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        cameraCodeText.setText(cameraCode);
        addressText.setText(address);
        return rowView;
    }

}

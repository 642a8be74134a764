/*
 * Feeds DictBean entries into a spinner or list as single left-aligned text rows showing each
 * entry's name; callers fill the public items list and then notify the adapter.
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
import com.example.controlsystemofwatercycle.bean.DictBean;

import java.util.ArrayList;

/**
 * 字典适配器
 */
public final class DictAdapter extends BaseAdapter {
	/**
	 * Backing list read by every method; callers change it directly and must then call
	 * notifyDataSetChanged.
	 */
	public ArrayList<DictBean> items = new ArrayList<DictBean>();

	private LayoutInflater inflater = null;

	public DictAdapter(Activity activity) {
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
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@SuppressLint("SetTextI18n")
    @Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored; the "" + concatenation
		// shows a null name as the text "null".
		convertView = inflater
				.inflate(R.layout.simple_spinner_item_custom_left, null);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_spinner);
		tv.setText("" + items.get(position).getName());
		return convertView;

	}

}

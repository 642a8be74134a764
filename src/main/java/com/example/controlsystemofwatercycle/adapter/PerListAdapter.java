/*
 * Shows each User in users as a row of name, sex, age and id card number. It uses a view holder
 * kept in the row tag, so recycled rows skip the view lookups. Callers fill users and then notify
 * the adapter.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.PerListViewHolder;
import com.example.controlsystemofwatercycle.bean.User;

import java.util.ArrayList;

public final class PerListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	public ArrayList<User> users = new ArrayList<User>();

	public PerListAdapter(Activity activity) {// 构造函数
		inflater = activity.getLayoutInflater();
	}

	@Override
	public final int getCount() {
		return this.users.size();
	}

	@Override
	public final Object getItem(int pos) {
		return this.users.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		// Constant id 0; rows are identified by position.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PerListViewHolder viewholder;
		if (convertView == null) {
			viewholder = new PerListViewHolder();

			convertView = this.inflater.inflate(R.layout.perlist_listview_item,
					null);
			// Setting the tag before the fields are filled is fine, because the tag holds the same
			// holder object.
			convertView.setTag(viewholder);

			viewholder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_71);
			viewholder.tv_sex = (TextView) convertView.findViewById(R.id.tv_72);
			viewholder.tv_age = (TextView) convertView.findViewById(R.id.tv_73);
			viewholder.tv_idcard = (TextView) convertView
					.findViewById(R.id.tv_74);
		} else {
			viewholder = (PerListViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each call, so a recycled row never keeps a previous user's
		// text.
		User user = users.get(position);
		viewholder.tv_name.setText(user.getName());
		viewholder.tv_sex.setText(user.getSex());
		viewholder.tv_age.setText(user.getAge());
		viewholder.tv_idcard.setText(user.getIdCard());

		return convertView;
	}

}

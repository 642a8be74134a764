/*
 * Backs a contact ListView with the public users list; callers swap in a list and then call
 * notifyDataSetChanged. Each row caches its name and phone text views in a holder stored as its
 * tag, so recycled rows skip the findViewById lookups.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.ContactViewHolder;
import com.example.controlsystemofwatercycle.bean.User;

import java.util.ArrayList;

/**
 * Contact rows: name and mobile number.
 */
public final class ContactAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Empty until a caller assigns users; getCount, getItem and getView all read this same list.
     */
    public ArrayList<User> users = new ArrayList<>();

    public ContactAdapter(Activity activity) {// 构造函数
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
        // Each row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ContactViewHolder();
            convertView = this.inflater.inflate(R.layout.contact_list_item, null);
            convertView.setTag(viewholder);
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_phonenum = (TextView) convertView.findViewById(R.id.tv_phonenum);
        } else {
            viewholder = (ContactViewHolder) convertView.getTag();
        }
        // Both fields are set on every call, so a reused row never keeps another contact's text.
        User user = users.get(position);
        viewholder.tv_name.setText(user.getName());
        viewholder.tv_phonenum.setText(user.getMobileNum());
        return convertView;
    }

}

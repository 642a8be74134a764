/*
 * Drives an expandable list of weather alarms in two groups, titled "最新" for group 0 and "历史" for
 * group 1, each holding Weather children. Each child's text is assembled from the alarm type and
 * colour, signal text, area and end date. It is then coloured by alarm level in group 0 and grey
 * in group 1. Callers fill alarmGroups with one inner list per group and notify the adapter.
 */
package com.example.controlsystemofwatercycle.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.Weather;

import java.util.ArrayList;

/**
 * 可折叠箱列表适配器
 *
 */
public final class WeatherExpandableAdapter extends BaseExpandableListAdapter {// ExpandableListView
    /**
     * 二级ListView数据内容
     */
    public ArrayList<ArrayList<Weather>> alarmGroups = new ArrayList<>();
    LayoutInflater inflater = null;

    public WeatherExpandableAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are constant 0, consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public final int getChildTypeCount() {// 子节点视图类型数目
        return 2;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                   ViewGroup parent) {
        // Child rows reuse their holder from the tag, while group rows below are inflated fresh on
        // each call.
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();// 实例化视图控件组
            convertView = this.inflater.inflate(R.layout.expand_child_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_111);// 获取子节点控件
            holder.divider = convertView.findViewById(R.id.view_child);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Header forms for type T and colour C: both give "【TC预警】", only one gives "【T预警】" or
        // "【C预警】", and neither leaves the header empty. Each later part is appended with a
        // trailing newline.
        String alarmMsg = "";
        String alarmType = alarmGroups.get(groupPosition).get(childPosition).getAlarmType();
        String alarmColor = alarmGroups.get(groupPosition).get(childPosition).getColor();
        if ((alarmType != null) && (alarmColor != null)) {
            alarmMsg = "【" + alarmType + alarmColor + "预警】\n";
        } else if ((alarmType != null) && (alarmColor == null)) {
            alarmMsg = "【" + alarmType + "预警】\n";
        } else if ((alarmType == null) && (alarmColor != null)) {
            alarmMsg = "【" + alarmColor + "预警】\n";
        }

        String signaltxt = alarmGroups.get(groupPosition).get(childPosition).getSignaltxt();
        if (signaltxt != null) {
            alarmMsg += signaltxt + "\n";
        }

        String alarmArea = alarmGroups.get(groupPosition).get(childPosition).getAlarmArea();
        if ((alarmArea != null) && !alarmArea.equals("")) {
            alarmMsg += "影响地区：" + alarmArea + "\n";
        }

        String endDate = alarmGroups.get(groupPosition).get(childPosition).getEndDate();// 获取预警结束时间
        if ((endDate != null) && !endDate.equals("")) {
            alarmMsg += "结束时间：" + endDate + "\n";
        }

        // Drops only the final newline, so "【TC预警】\nS\n" becomes "【TC预警】\nS"; an empty message
        // stays "".
        String alarmText = alarmMsg.lastIndexOf("\n") >= 0
                ? alarmMsg.substring(0, alarmMsg.lastIndexOf("\n")) : alarmMsg;

        holder.text.setText(alarmText);

        String childAlarmColor = alarmGroups.get(groupPosition).get(childPosition).getColor();

        if (childAlarmColor != null) {

            // The colour depends on the group. In group 0 the alarm colour picks the text colour,
            // and group 1 is always light grey. Other groups keep whatever colour the recycled
            // view already had.
            switch (groupPosition) {
                case 0:
                    // This checks whether the literal contains the colour value, so both "黄色" and
                    // "黄" select yellow, and an empty colour string also lands here.
                    if ("黄色".contains(childAlarmColor)) {
                        holder.text.setTextColor(Color.rgb(255, 215, 0));
                    } else if ("橙色".contains(childAlarmColor)) {
                        holder.text.setTextColor(Color.rgb(255, 165, 0));
                    } else if ("蓝色".contains(childAlarmColor)) {
                        holder.text.setTextColor(Color.BLUE);
                    } else if ("红色".contains(childAlarmColor)) {
                        holder.text.setTextColor(Color.RED);
                    } else {
                        holder.text.setTextColor(Color.BLACK);
                    }
                    break;
                case 1:
                    holder.text.setTextColor(Color.rgb(192, 192, 192));
                    break;
                default:
                    break;
            }

        } else {
            holder.text.setTextColor(Color.BLACK);
        }

        // The divider is hidden under the last child of each group and shown elsewhere; both cases
        // are set because views are recycled.
        if (childPosition == alarmGroups.get(groupPosition).size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // The list asks only for groups below getGroupCount, so groupPosition is always a valid
        // index into alarmGroups.
        return alarmGroups.get(groupPosition).size();
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return alarmGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public final int getGroupCount() {
        return alarmGroups.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return alarmGroups.get(groupPosition);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new group row is inflated on every call; groups past index 1 keep the layout's default
        // text.
        convertView = inflater.inflate(R.layout.expand_group_item, null);
        TextView alarmTitle = convertView.findViewById(R.id.tv_desc);

        if (groupPosition == 0) {
            alarmTitle.setText("最新");
        } else if (groupPosition == 1) {
            alarmTitle.setText("历史");
        }
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so alarm rows take no selection.
        return false;
    }

    /**
     * 子列表显示内容控件组
     *
     */
    public final class ChildViewHolder {
        /**
         * 预警内容
         */
        public TextView text;

        /**
         * Separator under the child text, hidden for the last child of a group.
         */
        public View divider;
    }
}

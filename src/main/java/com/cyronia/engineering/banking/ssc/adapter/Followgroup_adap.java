/*
 * A BaseAdapter that lists followed groups, where each gettr_settr supplies a topic and a member
 * count for a followgroup_item row. Rows are reused through convertView, and item ids come from
 * each group's own id.
 */
package com.cyronia.engineering.banking.ssc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.getset.gettr_settr;

import java.util.ArrayList;

/**
 * The followed groups to pick from, one row with each group's name and members.
 */
public class Followgroup_adap extends BaseAdapter {

    Context context;
    ArrayList<gettr_settr> groups;

    public Followgroup_adap(Context context, ArrayList<gettr_settr> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The group's id serves as the row id, so a listener's id argument identifies the group
        // directly.
        return groups.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.followgroup_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_groupname)).setText(groups.get(position).getTopic());
        ((TextView) convertView.findViewById(R.id.tv_groupmembers)).setText(groups.get(position).getMember() + " aspirants following");
        return convertView;
    }
}

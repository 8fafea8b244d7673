/*
 * ArrayAdapter that inflates or reuses an item_team row and fills its name and count text views
 * from each team bean.
 */
package com.prilavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prilavio.Bean.TeamBean;
import com.prilavio.R;

import java.util.ArrayList;

/**
 * Team rows: the team's name and its persons present out of its total.
 */
public class TeamAdapter extends ArrayAdapter<TeamBean> {
    public TeamAdapter(Context context, ArrayList<TeamBean> list) {
        super(context, R.layout.item_team, R.id.item_name, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent class first writes the item's toString into item_name, which the lines below
        // overwrite.
        View view = super.getView(position, convertView, parent);
        // The count reads present over total, so 12 present of 15 gives 12/15.
        TeamBean item = getItem(position);
        ((TextView) view.findViewById(R.id.item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.item_num)).setText(item.getPerson() + "/" + item.getPersontotal());
        return view;
    }
}

/*
 * ArrayAdapter that inflates or reuses an item_personnel row through its parent class and fills
 * four text views from the row's bean.
 */
package com.prilavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prilavio.Bean.PersonnelBean;
import com.prilavio.R;

import java.util.ArrayList;

/**
 * Personnel rows: name, team, work type and state.
 */
public class PersonnelAdapter extends ArrayAdapter<PersonnelBean> {
    public PersonnelAdapter(Context context, ArrayList<PersonnelBean> list) {
        super(context, R.layout.item_personnel, R.id.item_name, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent class writes the item's toString into item_name and fails if the row has no
        // such view; the name set below replaces that text.
        View view = super.getView(position, convertView, parent);
        PersonnelBean item = getItem(position);
        ((TextView) view.findViewById(R.id.item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.item_bzname)).setText(item.getBzname());
        ((TextView) view.findViewById(R.id.item_gzname)).setText(item.getGzname());
        ((TextView) view.findViewById(R.id.item_state)).setText(item.getState());
        return view;
    }
}

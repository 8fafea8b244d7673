/*
 * ArrayAdapter whose item_subcontract row is itself a TextView, with the name written over the
 * default text.
 */
package com.prilavio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prilavio.Bean.SubcontractBean;
import com.prilavio.R;

import java.util.ArrayList;

/**
 * Subcontract rows: the subcontractor's name.
 */
public class SubcontractlAdapter extends ArrayAdapter<SubcontractBean> {
    public SubcontractlAdapter(Context context, ArrayList<SubcontractBean> list) {
        // Given no text view id, ArrayAdapter requires the layout's root to be a TextView and
        // throws otherwise; the cast in getView relies on the same.
        super(context, R.layout.item_subcontract, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}

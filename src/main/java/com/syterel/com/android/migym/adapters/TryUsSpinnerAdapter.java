/*
 * Serves the given gym list to a spinner, indexing rows by position and showing each gym's name.
 * getView and getDropDownView share bindRow and differ only in the layout they inflate and the
 * text colour.
 */
package com.syterel.com.android.migym.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

import java.util.ArrayList;

/**
 * Gym names for the free trial location spinner. The closed spinner uses the given row layout in
 * the app text colour; the drop-down uses the plain drop-down row.
 */
public class TryUsSpinnerAdapter extends BaseAdapter {

    private final int resource;
    private final ArrayList<Gym> gymList;
    /**
     * Created from the context in the constructor; setInflater replaces it.
     */
    private LayoutInflater inflater;

    public TryUsSpinnerAdapter(Context context, int resource, ArrayList<Gym> gyms) {
        this.resource = resource;
        this.gymList = gyms;
        this.inflater = LayoutInflater.from(context);
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return gymList.size();
    }

    @Override
    public Object getItem(int position) {
        return gymList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so the same id points at a different gym once the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = bindRow(resource, position, convertView, parent);
        row.setTextColor(GymConfig.getInstance().getTheme_text_color());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private TextView bindRow(int layout, int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; otherwise the given layout is inflated.
        // Either layout must contain a TextView with id android.R.id.text1, or findViewById
        // returns null and setText throws.
        View row = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        TextView text = (TextView) row.findViewById(android.R.id.text1);
        text.setText(gymList.get(position).getName());
        return text;
    }
}

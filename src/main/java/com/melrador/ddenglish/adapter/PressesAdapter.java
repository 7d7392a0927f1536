/*
 * Shows each press's name in a grid cell. It reuses recycled cells and inflates one only when none
 * is given.
 */
package com.melrador.ddenglish.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Presses;
import com.melrador.ddenglish.utils.ViewHolder;

import java.util.List;

/**
 * Grid of press (edition) names.
 */
public class PressesAdapter extends BaseListAdapter<Presses> {

    public PressesAdapter(Activity activity, List<Presses> presses) {
        super(activity, presses);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent; the grid attaches the cell after it is returned.
            view = inflater.inflate(R.layout.layout_grid_presses_item, null);
        }
        ((TextView) ViewHolder.get(view, R.id.press_name_tv)).setText(items.get(position).getName());
        return view;
    }
}

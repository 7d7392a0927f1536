/*
 * Shows each category's name in a row, reusing recycled rows and inflating one only when none is
 * given.
 */
package com.melrador.ddenglish.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Category;
import com.melrador.ddenglish.utils.ViewHolder;

import java.util.List;

/**
 * Rows of picture book category names.
 */
public class CategoryListAdapter extends BaseListAdapter<Category> {

    public CategoryListAdapter(Activity activity, List<Category> categories) {
        super(activity, categories);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent, so the row is not attached here. The list attaches it
            // when getItemView returns.
            view = inflater.inflate(R.layout.layout_category_item, null);
        }
        ((TextView) ViewHolder.get(view, R.id.category_name_tv)).setText(items.get(position).getName());
        return view;
    }
}

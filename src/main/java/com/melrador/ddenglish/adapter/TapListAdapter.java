/*
 * Adds selection and a page-number control to the course rows built by CourseListAdapter. The row
 * highlight comes from a "group:child" map shared with the owner. A tap on a row's page number
 * goes to the listener that was set, if any, with that row's positions.
 */
package com.melrador.ddenglish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Course;
import com.melrador.ddenglish.domain.Unit;
import com.melrador.ddenglish.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * The course list of the course player: the selected course's row is highlighted, and the page
 * number of a row is a control that tells the ChildClickListener.
 */
public class TapListAdapter extends CourseListAdapter {

    private final Context context;
    private final HashMap<String, Boolean> checkedMap;
    /**
     * Optional. While it is null, page-number taps do nothing.
     */
    private ChildClickListener childClickListener;

    public TapListAdapter(List<Unit> units, List<List<Course>> courses, Context context,
                          HashMap<String, Boolean> checkedMap) {
        super(units, courses, context);
        this.context = context;
        this.checkedMap = checkedMap;
    }

    /**
     * May be set after rows are built, since each tap reads the current listener.
     */
    public void setChildClickListener(ChildClickListener listener) {
        this.childClickListener = listener;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The base adapter builds and fills the row; this method only adds the highlight and the
        // page-number handler.
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        // A missing key or a null value counts as not checked. For example, group 1, child 4 is
        // looked up as "1:4".
        Boolean checked = checkedMap.get(groupPosition + ":" + String.valueOf(childPosition));
        view.setBackgroundColor(context.getResources().getColor(
                checked != null && checked ? R.color.color_row_selected : android.R.color.transparent));
        // A new listener is set on each bind, so a recycled row always reports its current
        // positions.
        ViewHolder.get(view, R.id.right_tv).setOnClickListener(
                new PageClickListener(this, groupPosition, childPosition));
        return view;
    }

    /**
     * Holds the positions of the row it was bound to.
     */
    static class PageClickListener implements View.OnClickListener {
        final TapListAdapter adapter;
        private final int groupPosition;
        private final int childPosition;

        PageClickListener(TapListAdapter adapter, int groupPosition, int childPosition) {
            this.adapter = adapter;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            if (adapter.childClickListener != null) {
                adapter.childClickListener.onChildClicked(groupPosition, childPosition);
            }
        }
    }
}

/*
 * Expandable list of the picture book player: each category is a group and its books are the
 * children. Selection lives in a map the adapter shares with its owner, keyed "group:child". The
 * owner changes that map and calls onPlayStarted or onPlayStopped. Both redraw the list, so the
 * selected row's highlight and its playing label follow the player.
 */
package com.melrador.ddenglish.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.PictureBook;
import com.melrador.ddenglish.domain.PictureBookWithCategory;
import com.melrador.ddenglish.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * The picture book player's list: a group per category, a row per book. The selected book's row
 * is highlighted and marked while it plays.
 */
public class PlayTapBookAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final List<PictureBookWithCategory> categories;
    /**
     * Shared with the caller and never copied. A missing key or a null value counts as not
     * selected.
     */
    private final HashMap<String, Boolean> selectedMap;
    /**
     * Only the selected row shows the playing label, and only while this is true.
     */
    private boolean playing = false;

    public PlayTapBookAdapter(Activity activity, List<PictureBookWithCategory> categories,
                              HashMap<String, Boolean> selectedMap) {
        this.activity = activity;
        this.categories = categories;
        this.selectedMap = selectedMap;
    }

    /**
     * Redraws every visible row so the selected row gets the playing label.
     */
    public void onPlayStarted() {
        playing = true;
        notifyDataSetChanged();
    }

    public void onPlayStopped() {
        playing = false;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getPictureBooks().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getPictureBooks().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only within a group. Rows of different categories share ids, and hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_unit_item, null);
        }
        ((TextView) ViewHolder.get(view, R.id.unit_tv)).setText(categories.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_course_item, null);
        }
        PictureBook book = (PictureBook) getChild(groupPosition, childPosition);
        // Built as "group:child", for example group 2, child 0 gives "2:0". The owner must store
        // its keys in the same form.
        Boolean selected = selectedMap.get(String.valueOf(groupPosition) + ":" + String.valueOf(childPosition));
        boolean isSelected = selected != null && selected;
        ((TextView) ViewHolder.get(view, R.id.left_tv)).setText(book.getName());
        ((TextView) ViewHolder.get(view, R.id.right_tv)).setText(
                isSelected && playing ? activity.getString(R.string.playing) : "");
        // Selected rows are highlighted whether or not they are playing. Every other row is set
        // back to transparent, so a recycled row loses an old highlight.
        view.setBackgroundColor(activity.getResources().getColor(
                isSelected ? R.color.color_row_selected : android.R.color.transparent));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every book row can be selected.
        return true;
    }
}

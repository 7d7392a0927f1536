package com.melrador.ddenglish.adapter;

/**
 * Told when the control in a course row is tapped.
 */
public interface ChildClickListener {
    void onChildClicked(int groupPosition, int childPosition);
}

/*
 * Presents units as groups and each unit's courses as children, with courses.get(i) holding the
 * children of units.get(i), so both lists must line up by index. Each child shows a course title
 * and its book page, and each group shows the unit title.
 */
package com.melrador.ddenglish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.Course;
import com.melrador.ddenglish.domain.Unit;
import com.melrador.ddenglish.utils.ViewHolder;

import java.util.List;

public class CourseListAdapter extends BaseExpandableListAdapter
{
  private List<List<Course>> courses;
  private Context mContext;
  private List<Unit> units;

  public CourseListAdapter(List<Unit> units, List<List<Course>> courses, Context context)
  {
    this.units = units;
    this.courses = courses;
    this.mContext = context;
  }

  public Object getChild(int groupPosition, int childPosition)
  {
    // Both indexes go straight into the nested lists, so a group index beyond courses.size()
    // throws IndexOutOfBoundsException.
    return this.courses.get(groupPosition).get(childPosition);
  }

  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    View childView = convertView;
    // Reuses convertView when one is given and inflates only otherwise; the two text views are
    // looked up through ViewHolder on every call.
    if (childView == null)
      childView = View.inflate(this.mContext, R.layout.layout_course_item, null);
    TextView titleView = ViewHolder.get(childView, R.id.left_tv);
    TextView pageView = ViewHolder.get(childView, R.id.right_tv);
    titleView.setText(this.courses.get(groupPosition).get(childPosition).getCourseTitle());
    // String.valueOf turns the page into text; an int passed straight to setText would be read as
    // a string resource id instead.
    pageView.setText(String.valueOf(this.courses.get(groupPosition).get(childPosition).getBookPage()));
    return childView;
  }

  public int getChildrenCount(int groupPosition)
  {
    return this.courses.get(groupPosition).size();
  }

  public Object getGroup(int groupPosition)
  {
    return this.units.get(groupPosition);
  }

  public int getGroupCount()
  {
    return this.units.size();
  }

  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    View groupView = convertView;
    if (groupView == null)
      groupView = View.inflate(this.mContext, R.layout.layout_unit_item, null);
    ((TextView)ViewHolder.get(groupView, R.id.unit_tv)).setText(this.units.get(groupPosition).getUnitTitle());
    return groupView;
  }

  public boolean hasStableIds()
  {
    // Ids are plain positions, which shift when the lists change, so they are reported as
    // unstable.
    return false;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}

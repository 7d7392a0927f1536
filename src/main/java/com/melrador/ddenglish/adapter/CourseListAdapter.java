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

/**
 * Two-level list in which each Unit is a group and courses.get(i) holds the courses of
 * units.get(i). Both lists must have the same length, or child lookups go out of range.
 */
public class CourseListAdapter extends BaseExpandableListAdapter
{
  private List<List<Course>> courses;
  private Context mContext;
  private List<Unit> units;

  public CourseListAdapter(List<Unit> paramList, List<List<Course>> paramList1, Context paramContext)
  {
    this.units = paramList;
    this.courses = paramList1;
    this.mContext = paramContext;
  }

  public Object getChild(int paramInt1, int paramInt2)
  {
    return this.courses.get(paramInt1).get(paramInt2);
  }

  /**
   * IDs are plain positions, which is why hasStableIds returns false.
   */
  public long getChildId(int paramInt1, int paramInt2)
  {
    return paramInt2;
  }

  public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    // Reuses convertView when given one; ViewHolder.get looks up the child views on the reused
    // row.
    if (localView == null)
      localView = View.inflate(this.mContext, R.layout.layout_course_item, null);
    TextView localTextView1 = (TextView)ViewHolder.get(localView, R.id.left_tv);
    TextView localTextView2 = (TextView)ViewHolder.get(localView, R.id.right_tv);
    localTextView1.setText(((Course)((List)this.courses.get(paramInt1)).get(paramInt2)).getCourseTitle());
    // The page number is turned into a String first because TextView.setText(int) would treat the
    // number as a string resource ID.
    localTextView2.setText(new StringBuilder(String.valueOf(((Course)((List)this.courses.get(paramInt1)).get(paramInt2)).getBookPage())).toString());
    return localView;
  }

  public int getChildrenCount(int paramInt)
  {
    return ((List)this.courses.get(paramInt)).size();
  }

  public Object getGroup(int paramInt)
  {
    return this.units.get(paramInt);
  }

  public int getGroupCount()
  {
    return this.units.size();
  }

  public long getGroupId(int paramInt)
  {
    return paramInt;
  }

  public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    if (localView == null)
      localView = View.inflate(this.mContext, R.layout.layout_unit_item, null);
    ((TextView)ViewHolder.get(localView, R.id.unit_tv)).setText(((Unit)this.units.get(paramInt)).getUnitTitle());
    return localView;
  }

  public boolean hasStableIds()
  {
    return false;
  }

  public boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    return true;
  }
}

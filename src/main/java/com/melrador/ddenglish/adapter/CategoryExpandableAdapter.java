/*
 * Shows one group per category, with its name and an expand or collapse image, and at most one
 * child per group: a GridView of that category's picture books. Building a child inflates a fresh
 * layout and gives its grid a new PictureBookGridAdapter. fitGridHeight then sets the grid's
 * height to the summed heights of its rows, so the whole grid shows inside the expandable list.
 */
package com.melrador.ddenglish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melrador.ddenglish.R;
import com.melrador.ddenglish.domain.PictureBookWithCategory;
import com.melrador.ddenglish.utils.AppUtils;
import com.melrador.ddenglish.utils.ViewHolder;

import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter
{
  private List<PictureBookWithCategory> categories;
  private Context mContext;

  public CategoryExpandableAdapter(List<PictureBookWithCategory> categories, Context context)
  {
    this.categories = categories;
    this.mContext = context;
  }

  // sizes the grid to show all rows at once, measuring the first item of every row of three
  private void fitGridHeight(GridView gridView)
  {
    ListAdapter gridAdapter = gridView.getAdapter();
    int rows = 0;
    // A missing or empty adapter leaves the layout params untouched, so the grid keeps the height
    // and margins from its layout.
    if ((gridAdapter != null) && (gridAdapter.getCount() >= 1))
    {
      int rowsHeight = 0;
      View rowItem;
      // Stepping by three takes one view per row of three: seven books give positions 0, 3 and 6,
      // so three rows.
      for (int position = 0; position < gridAdapter.getCount(); position += 3)
      {
        rowItem = gridAdapter.getView(position, null, gridView);
        // Zero is an unspecified measure spec with no size, so each view reports the height it
        // wants.
        rowItem.measure(0, 0);
        rowsHeight += rowItem.getMeasuredHeight();
        rows++;
      }
      ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
      // There is one 10dp gap between each pair of rows: if each row measures 100px and 10dp is
      // 20px, three rows give 300 + 40 = 340px.
      int gaps = (rows - 1) * AppUtils.dpToPx(this.mContext, 10.0F);
      layoutParams.height = (rowsHeight + gaps);
      ((ViewGroup.MarginLayoutParams)layoutParams).setMargins(AppUtils.dpToPx(this.mContext, 15.0F), AppUtils.dpToPx(this.mContext, 10.0F), AppUtils.dpToPx(this.mContext, 15.0F), AppUtils.dpToPx(this.mContext, 10.0F));
      gridView.setLayoutParams(layoutParams);
    }
  }

  public Object getChild(int groupPosition, int childPosition)
  {
    return null;
  }

  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    // convertView is ignored, so each call builds a new view and a new grid adapter.
    View childView = View.inflate(this.mContext, R.layout.layout_categorydetail_child_item, null);
    GridView gridView = ViewHolder.get(childView, R.id.gridview);
    PictureBookGridAdapter gridAdapter = new PictureBookGridAdapter(this.mContext, this.categories.get(groupPosition).getPictureBooks());
    gridView.setAdapter(gridAdapter);
    fitGridHeight(gridView);
    gridAdapter.notifyDataSetChanged();
    return childView;
  }

  public int getChildrenCount(int groupPosition)
  {
    int i = 0;
    // A category with no books has no child at all, so expanding it shows nothing beneath the
    // group.
    if (this.categories.get(groupPosition).getPictureBooks().size() > 0)
      i = 1;
    return i;
  }

  public Object getGroup(int groupPosition)
  {
    return null;
  }

  public int getGroupCount()
  {
    return this.categories.size();
  }

  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    View groupView = convertView;
    if (groupView == null)
      groupView = View.inflate(this.mContext, R.layout.layout_categorydetail_group_item, null);
    TextView nameView = ViewHolder.get(groupView, R.id.group_name_tv);
    ImageView indicatorView = ViewHolder.get(groupView, R.id.groupIndicator_iv);
    nameView.setText(this.categories.get(groupPosition).getName());
    if (isExpanded)
      indicatorView.setImageResource(R.drawable.category_group_expand);
    else
      indicatorView.setImageResource(R.drawable.category_group_unexpand);
    return groupView;
  }

  public boolean hasStableIds()
  {
    return false;
  }

  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
}

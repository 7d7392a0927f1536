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

/**
 * Expandable list of picture book categories. Each category with books has exactly one child: a
 * grid holding all of its books.
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter
{
  private List<PictureBookWithCategory> categories;
  private Context mContext;

  public CategoryExpandableAdapter(List<PictureBookWithCategory> paramList, Context paramContext)
  {
    this.categories = paramList;
    this.mContext = paramContext;
  }

  // sizes the grid to show all rows at once, measuring the first item of every row of three
  private void fitGridHeight(GridView paramGridView)
  {
    ListAdapter localListAdapter = paramGridView.getAdapter();
    int j = 0;
    // An empty or missing adapter leaves the layout params untouched.
    if ((localListAdapter != null) && (localListAdapter.getCount() >= 1))
    {
      int k = 0;
      View localView2;
      // Counts rows of three with one measured view per row, so the first item's height stands for
      // the whole row. Seven items give positions 0, 3 and 6, which makes three rows.
      for (int m = 0; m < localListAdapter.getCount(); m += 3)
      {
        localView2 = localListAdapter.getView(m, null, paramGridView);
        // 0 is an UNSPECIFIED measure spec on both axes, which gives the item its natural size.
        localView2.measure(0, 0);
        k += localView2.getMeasuredHeight();
        j++;
      }
      ViewGroup.LayoutParams localLayoutParams = paramGridView.getLayoutParams();
      // Adds 10dp between rows, with one fewer gap than rows. Three rows of 100px at a density of
      // 2 give a height of 300 + 2 × 20 = 340px.
      int n = (j - 1) * AppUtils.dpToPx(this.mContext, 10.0F);
      localLayoutParams.height = (k + n);
      ((ViewGroup.MarginLayoutParams)localLayoutParams).setMargins(AppUtils.dpToPx(this.mContext, 15.0F), AppUtils.dpToPx(this.mContext, 10.0F), AppUtils.dpToPx(this.mContext, 15.0F), AppUtils.dpToPx(this.mContext, 10.0F));
      // Sets margins of 15dp on the left and right and 10dp on the top and bottom. The cast
      // requires the grid's params to be MarginLayoutParams.
      paramGridView.setLayoutParams(localLayoutParams);
    }
  }

  /**
   * This always returns null, and so does getGroup, so neither can be used to fetch data.
   */
  public Object getChild(int paramInt1, int paramInt2)
  {
    return null;
  }

  public long getChildId(int paramInt1, int paramInt2)
  {
    return paramInt2;
  }

  public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    // A new child view is inflated on every call and convertView is ignored, so each grid gets its
    // own fresh adapter.
    View localView = View.inflate(this.mContext, R.layout.layout_categorydetail_child_item, null);
    GridView localGridView = (GridView)ViewHolder.get(localView, R.id.gridview);
    PictureBookGridAdapter localPictureBookGridAdapter = new PictureBookGridAdapter(this.mContext, ((PictureBookWithCategory)this.categories.get(paramInt1)).getPictureBooks());
    localGridView.setAdapter(localPictureBookGridAdapter);
    // The height is set after the adapter is attached because fitGridHeight reads the items from
    // the grid's adapter.
    fitGridHeight(localGridView);
    localPictureBookGridAdapter.notifyDataSetChanged();
    return localView;
  }

  public int getChildrenCount(int paramInt)
  {
    int i = 0;
    // Yields 1 for a category with books and 0 otherwise, so an empty category cannot expand into
    // a blank grid.
    if (((PictureBookWithCategory)this.categories.get(paramInt)).getPictureBooks().size() > 0)
      i = 1;
    return i;
  }

  public Object getGroup(int paramInt)
  {
    return null;
  }

  public int getGroupCount()
  {
    return this.categories.size();
  }

  public long getGroupId(int paramInt)
  {
    return paramInt;
  }

  public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    if (localView == null)
      localView = View.inflate(this.mContext, R.layout.layout_categorydetail_group_item, null);
    TextView localTextView = (TextView)ViewHolder.get(localView, R.id.group_name_tv);
    ImageView localImageView = (ImageView)ViewHolder.get(localView, R.id.groupIndicator_iv);
    localTextView.setText(((PictureBookWithCategory)this.categories.get(paramInt)).getName());
    // The indicator image follows the expanded flag passed in on every redraw.
    if (paramBoolean)
      localImageView.setImageResource(R.drawable.category_group_expand);
    else
      localImageView.setImageResource(R.drawable.category_group_unexpand);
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

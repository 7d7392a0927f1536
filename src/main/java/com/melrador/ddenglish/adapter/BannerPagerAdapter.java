package com.melrador.ddenglish.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of banner images with one page per URL in mData. The row of dot indicators is built once,
 * in the constructor.
 */
public class BannerPagerAdapter extends PagerAdapter
{
  private Context context;
  private ImageView[] indicators = null;
  OnBannerClickListener listener;
  private ArrayList<String> mData;

  public BannerPagerAdapter(ArrayList<String> paramArrayList, Context paramContext, ViewGroup paramViewGroup)
  {
    this.mData = paramArrayList;
    this.context = paramContext;
    initIndicators(paramArrayList, paramViewGroup);
  }

  /**
   * Clears the container first so rebuilding never leaves old dots behind. There is one dot per
   * item, with the first shown as focused; an empty list leaves the container empty.
   */
  private void initIndicators(List<String> paramList, ViewGroup paramViewGroup)
  {
    paramViewGroup.removeAllViews();
    int i = paramList.size();
    this.indicators = new ImageView[i];
    for (int j = 0; j < i; j++)
    {
      ImageView localImageView = new ImageView(this.context);
      int k = AppUtils.dpToPx(this.context, 5.0F);
      // -2 is WRAP_CONTENT for both sides. Each dot gets an 8dp left margin and 5dp of right
      // padding.
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
      localLayoutParams.leftMargin = AppUtils.dpToPx(this.context, 8.0F);
      localImageView.setLayoutParams(localLayoutParams);
      localImageView.setPadding(0, 0, k, 0);
      this.indicators[j] = localImageView;
      if (j == 0)
        this.indicators[j].setBackgroundResource(R.drawable.banner_dian_focus);
      else
        this.indicators[j].setBackgroundResource(R.drawable.banner_dian_blur);
      paramViewGroup.addView(this.indicators[j]);
    }
  }

  /**
   * The cast holds because instantiateItem always returns the ImageView itself.
   */
  public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    paramViewGroup.removeView((ImageView)paramObject);
  }

  public int getCount()
  {
    return this.mData.size();
  }

  public View[] getIndicators()
  {
    return this.indicators;
  }

  public Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
  {
    ImageView localImageView = new ImageView(paramViewGroup.getContext());
    // -1 is MATCH_PARENT, so the image fills the page.
    paramViewGroup.addView(localImageView, -1, -1);
    localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    // The position is fixed when the page is created, and it is the value the banner listener
    // receives.
    localImageView.setOnClickListener(new BannerClickListener(this, paramInt));
    AppContext.imageLoader.displayImage((String)this.mData.get(paramInt), localImageView);
    return localImageView;
  }

  /**
   * The page key is the view itself, so an identity comparison is enough.
   */
  public boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  public void setOnBannerClickListener(OnBannerClickListener paramOnBannerClickListener)
  {
    this.listener = paramOnBannerClickListener;
  }
}

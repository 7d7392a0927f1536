/*
 * Pages through a list of image URLs, with one full-size ImageView per URL loaded by the app's
 * image loader, and fills a given layout with one indicator dot per URL. Each page gets a
 * BannerClickListener fixed to its position. That listener reads the adapter's listener field at
 * click time, so setOnBannerClickListener takes effect even after pages already exist.
 */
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

public class BannerPagerAdapter extends PagerAdapter
{
  private Context context;
  private ImageView[] indicators = null;
  OnBannerClickListener listener;
  private ArrayList<String> mData;

  public BannerPagerAdapter(ArrayList<String> urls, Context context, ViewGroup indicatorLayout)
  {
    this.mData = urls;
    this.context = context;
    // Dots are built only here, so their number stays at the size of the list at construction even
    // if getCount later reports more or fewer pages.
    initIndicators(urls, indicatorLayout);
  }

  private void initIndicators(List<String> urls, ViewGroup indicatorLayout)
  {
    // Clearing the layout first keeps dots left from an earlier adapter out of the row.
    indicatorLayout.removeAllViews();
    int count = urls.size();
    this.indicators = new ImageView[count];
    for (int i = 0; i < count; i++)
    {
      ImageView dot = new ImageView(this.context);
      int rightPadding = AppUtils.dpToPx(this.context, 5.0F);
      // Each dot wraps its content and gets an 8dp left margin and 5dp of right padding.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.leftMargin = AppUtils.dpToPx(this.context, 8.0F);
      dot.setLayoutParams(layoutParams);
      dot.setPadding(0, 0, rightPadding, 0);
      this.indicators[i] = dot;
      // Only the first dot starts with the focus drawable; every other dot starts blurred.
      if (i == 0)
        this.indicators[i].setBackgroundResource(R.drawable.banner_dian_focus);
      else
        this.indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);
      indicatorLayout.addView(this.indicators[i]);
    }
  }

  public void destroyItem(ViewGroup container, int position, Object object)
  {
    // instantiateItem returns the ImageView it added, so the key object is that view and can be
    // removed directly; isViewFromObject relies on the same identity.
    container.removeView((ImageView)object);
  }

  public int getCount()
  {
    return this.mData.size();
  }

  public View[] getIndicators()
  {
    return this.indicators;
  }

  public Object instantiateItem(ViewGroup container, int position)
  {
    ImageView imageView = new ImageView(container.getContext());
    // The image fills the page.
    container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setOnClickListener(new BannerClickListener(this, position));
    AppContext.imageLoader.displayImage(this.mData.get(position), imageView);
    return imageView;
  }

  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  public void setOnBannerClickListener(OnBannerClickListener listener)
  {
    this.listener = listener;
  }
}

package com.melrador.ddenglish.adapter;

import android.view.View;

class BannerClickListener
  implements View.OnClickListener
{
  final BannerPagerAdapter owner;
  private final int position;

  BannerClickListener(BannerPagerAdapter paramBannerPagerAdapter, int paramInt)
  {
    this.owner = paramBannerPagerAdapter;
    this.position = paramInt;
  }

  /**
   * The listener is looked up at click time, so it may be set after pages exist. Any exception it
   * throws is caught and dropped.
   */
  public void onClick(View paramView)
  {
    try
    {
      if (this.owner.listener != null)
        this.owner.listener.onItemClick(this.position);
      return;
    }
    catch (Exception localException)
    {
    }
  }
}

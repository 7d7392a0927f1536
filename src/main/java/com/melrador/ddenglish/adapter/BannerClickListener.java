/*
 * Forwards a click on one banner page to the owning adapter's listener, passing that page's fixed
 * position; if no listener is set nothing happens, and any exception is dropped.
 */
package com.melrador.ddenglish.adapter;

import android.view.View;

class BannerClickListener
  implements View.OnClickListener
{
  final BannerPagerAdapter owner;
  private final int position;

  BannerClickListener(BannerPagerAdapter owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  public void onClick(View view)
  {
    try
    {
      if (this.owner.listener != null)
        this.owner.listener.onItemClick(this.position);
      return;
    }
    catch (Exception e)
    {
    }
  }
}

package com.melrador.ddenglish.adapter;

public abstract interface OnBannerClickListener
{
  /**
   * Receives the tapped page's position, which is an index into the adapter's URL list.
   */
  public abstract void onItemClick(int paramInt);
}

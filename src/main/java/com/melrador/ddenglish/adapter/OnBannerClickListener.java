/*
 * Receives the position of the banner page that was clicked.
 */
package com.melrador.ddenglish.adapter;

public interface OnBannerClickListener
{
  void onItemClick(int position);
}

/*
 * Overrides three methods of i with empty bodies, so each call does nothing; the given activity is
 * only stored.
 */
package com.melrador.ddenglish;

class SwipeBackCallback
  implements me.imid.swipebacklayout.lib.i
{
  final SwipeLayoutBaseActivity activity;

  SwipeBackCallback(SwipeLayoutBaseActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void a(int edgeFlag)
  {
  }

  @Override
  public void a()
  {
  }

  @Override
  public void a(int state, float scrollPercent)
  {
  }
}

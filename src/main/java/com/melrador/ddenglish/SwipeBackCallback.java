package com.melrador.ddenglish;

/**
 * Every method of the implemented interface has an empty body, so calls arriving here do nothing.
 */
class SwipeBackCallback
  implements me.imid.swipebacklayout.lib.i
{
  final SwipeLayoutBaseActivity activity;

  SwipeBackCallback(SwipeLayoutBaseActivity paramSwipeLayoutBaseActivity)
  {
    this.activity = paramSwipeLayoutBaseActivity;
  }

  @Override
  public void a(int paramInt)
  {
  }

  @Override
  public void a()
  {
  }

  @Override
  public void a(int paramInt, float paramFloat)
  {
  }
}

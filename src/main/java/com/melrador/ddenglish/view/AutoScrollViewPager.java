/*
 * Advances the pager by posting a ScrollTask to the main looper. Each tick calls scrollOnce, which
 * moves one page and posts the next tick while the autoScrolling flag holds. startAutoScroll and
 * stopAutoScroll set that flag and clear pending ticks, while setInterval and setSlideBorderMode
 * only change what later ticks do.
 */
package com.melrador.ddenglish.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves on by itself every interval while auto scroll runs. At the last page
 * border mode 1 goes back to the first; mode 0 stays.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new ScrollTask(this);
    /**
     * Milliseconds between ticks; a change applies from the next post.
     */
    private long interval = 1500;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScrolling = false;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Pending ticks are removed first, so repeated starts keep a single chain of ticks.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        // Clearing the flag also keeps a tick that is already running from posting again.
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    void scrollOnce() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // With zero or one page nothing moves, but the chain keeps ticking.
        if (count > 1) {
            int next = getCurrentItem() + 1;
            if (next < count) {
                setCurrentItem(next, true);
            } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
                // The jump back to the first page is not animated.
                setCurrentItem(0, false);
            }
        }
        if (autoScrolling) {
            handler.postDelayed(scrollTask, interval);
        }
    }

    static class ScrollTask implements Runnable {
        final AutoScrollViewPager pager;

        ScrollTask(AutoScrollViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void run() {
            pager.scrollOnce();
        }
    }
}

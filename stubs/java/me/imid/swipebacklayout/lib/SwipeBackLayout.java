package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the swipe-back library's layout (stubs/). It wraps an activity's content: a drag
 * that starts at the left edge slides the content to the right, and a release past the threshold
 * finishes the activity; otherwise the content slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final float CLOSE_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;

    private final List<i> listeners = new ArrayList<i>();
    private Activity activity;
    private View content;
    private int edgeFlags;
    private boolean enabled = true;
    private boolean edgeDown;
    private boolean dragging;
    private boolean overThreshold;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enabled) {
        this.enabled = enabled;
    }

    public void a(i listener) {
        listeners.add(listener);
    }

    /** Moves the activity's content into this layout and puts the layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    private boolean startsAtEdge(float x) {
        return (edgeFlags & EDGE_LEFT) != 0 && x <= EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return startsDrag(event) || super.onInterceptTouchEvent(event);
    }

    /**
     * Watches a touch that goes down at the left edge: it becomes a drag only once it moves past
     * the touch slop, so a plain tap there still reaches its view.
     */
    private boolean startsDrag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            edgeDown = enabled && startsAtEdge(downX);
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && edgeDown && !dragging
                && event.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            dragging = true;
            overThreshold = false;
            for (i listener : listeners) {
                listener.a(EDGE_LEFT);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && !startsDrag(event)) {
            return edgeDown || super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getX() - downX);
        float percent = getWidth() > 0 ? dx / getWidth() : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                if (percent >= CLOSE_THRESHOLD && !overThreshold) {
                    overThreshold = true;
                    for (i listener : listeners) {
                        listener.a();
                    }
                }
                for (i listener : listeners) {
                    listener.a(STATE_DRAGGING, percent);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                for (i listener : listeners) {
                    listener.a(STATE_IDLE, percent);
                }
                if (percent >= CLOSE_THRESHOLD && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    content.setTranslationX(getWidth());
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * A ListView that passes touches to a TouchGestureDetector, reports scrolling to a shared
 * ScrollListenerList through a ListScrollTracker, and can draw the list_mask drawable over its top
 * maskHeight pixels. The tracker is built in a posted runnable, so lock changes that arrive before
 * it runs are ignored.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import com.yahoo.mobile.client.android.ecshopping.R;

/**
 * A subclass of ListView that detects touch gestures and scroll events and can
 * draw a mask over its top edge.
 */
@Deprecated
public class ECListView extends ListView implements TouchGestureDetector.TouchGestureListener {

    private ListScrollTracker scrollTracker;
    private ScrollListenerList scrollListeners;
    private GestureDetector gestureDetector;

    private Drawable maskDrawable;
    private int maskHeight;
    private boolean drawMask;

    public ECListView(Context context) {
        super(context);
        drawMask = false;
        initView();
    }

    public ECListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawMask = false;
        initView();
    }

    public ECListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawMask = false;
        initView();
    }

    public void initView() {
        scrollListeners = new ScrollListenerList();
        // Deferred with post, so the tracker is created after construction; the initial lock state
        // comes from ScrollSettingsFactory at that moment.
        post(new Runnable() {

            @Override
            public void run() {
                scrollTracker = new ListScrollTracker(ECListView.this);
                scrollTracker.setListeners(scrollListeners);
                scrollListeners.setLocked(ScrollSettingsFactory.isLocked());
            }
        });

        Resources res = getContext().getResources();
        maskDrawable = res.getDrawable(R.drawable.list_mask);
        maskHeight = res.getDimensionPixelOffset(R.dimen.list_mask_height);
    }

    public void setEnableDrawMask(boolean drawMask) {
        // Skips a redraw when the flag is unchanged.
        if (this.drawMask == drawMask) {
            return;
        }
        this.drawMask = drawMask;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mask is drawn after the children so that it covers them.
        super.dispatchDraw(canvas);

        if (drawMask) {
            maskDrawable.setBounds(0, 0, getMeasuredWidth(), maskHeight);
            maskDrawable.draw(canvas);
        }
    }

    public void setOnScrollListener(ScrollEvents.ScrollEventListener listener) {
        // Adds to the listener list instead of replacing the previous listener.
        scrollListeners.addListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Created on first touch, with this view as both the target view and the gesture listener.
        if (gestureDetector == null) {
            gestureDetector = new TouchGestureDetector(getContext(), this, this);
        }

        gestureDetector.onTouchEvent(ev);

        // The gesture detector only observes; ListView still handles every event itself.
        return super.onTouchEvent(ev);
    }

    @Override
    public final void onScrollLockChanged(boolean locked) {
        if (scrollListeners != null && scrollTracker != null) {
            scrollListeners.setLocked(locked);
        }
    }
}

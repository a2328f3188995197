/*
 * Relays this grid's scroll events to a list of listeners and reports when a touch is lifted. The
 * list exists from construction, so listeners can be added at once. The scroll tracker and the
 * ScrollSettingsFactory listener are attached only in a posted runnable, after any listener
 * registered before it runs. Until then, touch-lift reports are dropped.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.GridView;

@Deprecated
public class ECGridView extends GridView implements TouchGestureDetector.TouchGestureListener {
    private ScrollListenerList scrollCoordinator;
    private ListScrollTracker headerAdapter;
    private GestureDetector gestureDetector;

    public ECGridView(Context context) {
        super(context);
        init();
    }

    public ECGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ECGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init()
    {
        scrollCoordinator = new ScrollListenerList();

        // Scroll tracking is set up once the view has been posted to its message queue
        post(new Runnable() {
            @Override
            public void run() {
                headerAdapter = new ListScrollTracker(ECGridView.this);
                headerAdapter.setScrollListeners(scrollCoordinator);
                scrollCoordinator.addListener(ScrollSettingsFactory.create());
            }
        });
    }

    /**
     * Appends to the listener list rather than replacing it, so repeated calls add more listeners.
     * This overloads GridView's setOnScrollListener rather than overriding it.
     */
    public void setOnScrollListener(ScrollEvents.ScrollEventListener onScrollListener)
    {
        scrollCoordinator.addListener(onScrollListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) { // created lazily on the first touch
            gestureDetector = new TouchGestureDetector(getContext(), this, this);
        }
        gestureDetector.onTouchEvent(event);
        // The detector only observes; the event still reaches GridView, so normal scrolling and
        // clicks keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public final void onTouchLift(boolean liftUp) {
        if (scrollCoordinator == null || headerAdapter == null) {
            return;
        }
        scrollCoordinator.notifyTouchLift(liftUp);
    }
}

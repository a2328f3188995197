/*
 * Callers register through setOnScrollListener, and onScrollChanged first runs the platform's own
 * handling and then passes the new and old offsets on unchanged. The listener therefore receives
 * the same four values the view did, for horizontal and vertical alike.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that tells one listener each time its scroll position changes.
 */
public class ECHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onHorizontalScrollViewScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener mOnScrollListener;

    public ECHorizontalScrollView(Context context) {
        super(context);
    }

    public ECHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This replaces any earlier listener, and passing null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onHorizontalScrollViewScrollChanged(l, t, oldl, oldt);
        }
    }
}

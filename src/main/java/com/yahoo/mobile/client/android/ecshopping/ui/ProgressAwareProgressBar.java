/*
 * A ProgressBar that reports each setProgress call to a single listener, passing the value it was
 * given. The listener is dropped when the view leaves its window.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class ProgressAwareProgressBar extends ProgressBar {

    private OnProgressChangedListener mOnProgressChangedListener;

    public ProgressAwareProgressBar(Context context) {
        super(context);
    }

    public ProgressAwareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressAwareProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener on detach means callers must set it again after the view is
        // reattached.
        mOnProgressChangedListener = null;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        mOnProgressChangedListener = onProgressChangedListener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The listener receives the requested value, not the range-clamped value the bar stores,
        // and it is called even when the progress did not change.
        super.setProgress(progress);

        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onChanged(this, progress);
        }
    }

    public interface OnProgressChangedListener {
        void onChanged(View view, int progress);
    }
}

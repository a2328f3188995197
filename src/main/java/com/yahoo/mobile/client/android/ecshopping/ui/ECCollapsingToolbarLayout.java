package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Provides scrim visibility change callbacks.
 * Must be used within an {@link AppBarLayout}.
 */
public class ECCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnScrimVisibilityChangedListener mOnScrimVisibilityChangedListener;
    /**
     * Last reported state, starting as not shown. It is updated even with no listener, so a
     * listener set later is not told the current state.
     */
    private boolean mIsScrimShow;
    private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener;

    public ECCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public ECCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns whether the scrim is in a visible state or not.
     * @return true if currently visible
     */
    public boolean isScrimShow() {
        return mIsScrimShow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //adding on appbar
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) {
            // Find our AppBarLayout and register for offset callbacks
            if (mOnOffsetChangedListener == null) {
                // Created once and reused, so onDetachedFromWindow removes the same instance that
                // was added.
                mOnOffsetChangedListener = new OffsetUpdateListener();
            }
            ((AppBarLayout) parent).addOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        ViewParent parent = getParent();
        // The parent is still set after super.onDetachedFromWindow, so the listener can be removed
        // from it here.
        if (mOnOffsetChangedListener != null && parent instanceof AppBarLayout) {
            // We have an AppBarLayout, so remove our listener from it.
            ((AppBarLayout) parent).removeOnOffsetChangedListener(mOnOffsetChangedListener);
        }
    }

    /**
     * Set a listener to watch for scrim view visibility changes.
     *
     * @param listener the listener to set, or null for no listener
     */
    public void setOnScrimVisibilityChangedListener(@Nullable OnScrimVisibilityChangedListener listener) {
        mOnScrimVisibilityChangedListener = listener;
    }

    /**
     * Interface definition for a callback to be invoked when the scrim is shown or hidden.
     */
    public interface OnScrimVisibilityChangedListener {
        void onShown(ECCollapsingToolbarLayout layout);

        void onHidden(ECCollapsingToolbarLayout layout);
    }

    private class OffsetUpdateListener implements AppBarLayout.OnOffsetChangedListener {

        OffsetUpdateListener() {
        }

        private boolean isScrimVisible(int offset) {
            // The AppBarLayout offset is 0 or negative while collapsing, so height + offset is the
            // visible height. With height 300, offset -200 and trigger 120, 100 < 120 means the
            // scrim shows.
            return ECCollapsingToolbarLayout.this.getHeight() + offset < ECCollapsingToolbarLayout.this.getScrimVisibleHeightTrigger();
        }
        @Override
        public void onOffsetChanged(AppBarLayout layout, int offset) {
            if (isScrimVisible(offset)) {
                // Callbacks fire only on a change of state, not on every offset update.
                if (mOnScrimVisibilityChangedListener != null && !mIsScrimShow) {
                    mOnScrimVisibilityChangedListener.onShown(ECCollapsingToolbarLayout.this);
                }
                mIsScrimShow = true;
            } else {
                if (mOnScrimVisibilityChangedListener != null && mIsScrimShow) {
                    mOnScrimVisibilityChangedListener.onHidden(ECCollapsingToolbarLayout.this);
                }
                mIsScrimShow = false;
            }
        }
    }

}

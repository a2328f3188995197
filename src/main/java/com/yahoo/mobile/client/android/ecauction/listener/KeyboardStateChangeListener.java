package com.yahoo.mobile.client.android.ecauction.listener;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * An implementation of {@link android.view.ViewTreeObserver.OnGlobalLayoutListener} to detect
 * whether or not the keyboard is open, and to notify the listener when that state changes.
 */

public class KeyboardStateChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The keyboard counts as open when the area hidden below the visible frame is more than 15% of
     * the root view height.
     */
    private static final float KEYPAD_RATIO = 0.15f;
    private final View mRootView; // view whose visible frame is measured
    private OnKeyboardStateChangeListener mKeyboardChangeListener;
    private boolean mIsOpen;

    public KeyboardStateChangeListener(View rootView,
                                        OnKeyboardStateChangeListener changeListener) {
        mIsOpen = false;
        mRootView = rootView;
        mKeyboardChangeListener = changeListener;
    }

    public void destroy() {
        // Later layout passes still update isOpen but notify no one.
        mKeyboardChangeListener = null;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        mRootView.getWindowVisibleDisplayFrame(r);

        int rootViewHeight = mRootView.getRootView().getHeight();
        // Example: root height 2000 and visible bottom 1200 give a difference of 800, which is
        // more than 300, so the keyboard is open. Visible bottom 1950 gives 50, so it is closed.
        int heightDiff = rootViewHeight - r.bottom;

        boolean preIsOpen = mIsOpen;
        mIsOpen = heightDiff > KEYPAD_RATIO * rootViewHeight;

        // The listener is called only when the state flips, not on every layout pass.
        if (preIsOpen != mIsOpen && mKeyboardChangeListener != null) {
            mKeyboardChangeListener.onKeyboardVisibilityChange(mIsOpen);
        }
    }

    public interface OnKeyboardStateChangeListener {
        void onKeyboardVisibilityChange(boolean isVisible);
    }
}

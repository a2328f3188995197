/*
 * Widens the area in which touches reach a view by installing a TouchDelegate on the view's
 * parent. The extra size per side is stored in mEnlargeArea, either from setEnlargeArea or from
 * attributes through setSize, and createTouchDelegate turns the view's hit rectangle plus that
 * extra size into the delegate. setSize only stores the sizes, so createTouchDelegate has to be
 * called after it.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.yahoo.mobile.client.android.ecstore.core.R;

//Helper class to enlarge the clickable area of a view through a touch delegate on its parent.
public class StoTouchAreaEnlarger {

    private final Rect mHitRect = new Rect();
    private final Rect mEnlargeArea = new Rect();
    private final View mView;

    public StoTouchAreaEnlarger(View view) {
        mView = view;
    }

    /**
     * Does nothing when every side is zero or when the parent is not a View.
     */
    public void createTouchDelegate() {
        // Nothing to enlarge
        if (mEnlargeArea.left == 0 && mEnlargeArea.top == 0 && mEnlargeArea.right == 0 && mEnlargeArea.bottom == 0) {
            return;
        }

        ViewParent parent = mView.getParent();
        if (!(parent instanceof View)) {
            return;
        }
        final View parentView = (View) parent;
        // Posting to the parent defers reading the hit rectangle to a later turn of the message
        // queue instead of reading it during the current call.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                mView.getHitRect(mHitRect);

                ViewConfiguration configuration = ViewConfiguration.get(mView.getContext());
                int touchSlop = configuration.getScaledTouchSlop();

                // Only positive sides grow, each by its size plus the touch slop, e.g. left 100,
                // size 10 and slop 8 give left 82; zero or negative sides keep the plain hit edge.
                if (mEnlargeArea.left > 0) {
                    mHitRect.left -= mEnlargeArea.left + touchSlop;
                }
                if (mEnlargeArea.top > 0) {
                    mHitRect.top -= mEnlargeArea.top + touchSlop;
                }
                if (mEnlargeArea.right > 0) {
                    mHitRect.right += mEnlargeArea.right + touchSlop;
                }
                if (mEnlargeArea.bottom > 0) {
                    mHitRect.bottom += mEnlargeArea.bottom + touchSlop;
                }

                // A parent holds one touch delegate, so this replaces any delegate set earlier on
                // the same parent.
                parentView.setTouchDelegate(new TouchDelegate(mHitRect, mView));
            }
        });
    }

    public void setEnlargeArea(int touchAreaLeft, int touchAreaTop, int touchAreaRight, int touchAreaBottom) {
        mEnlargeArea.set(touchAreaLeft, touchAreaTop, touchAreaRight, touchAreaBottom);
        createTouchDelegate();
    }

    public void setEnlargeArea(int enlargeSize) {
        mEnlargeArea.set(enlargeSize, enlargeSize, enlargeSize, enlargeSize);
        createTouchDelegate();
    }

    public void setSize(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoTouchAreaEnlarger, defStyleAttr, 0);

        try {
            mEnlargeArea.left = a.getDimensionPixelSize(R.styleable.StoTouchAreaEnlarger_enlarge_touchAreaLeft, 0);
            mEnlargeArea.top = a.getDimensionPixelSize(R.styleable.StoTouchAreaEnlarger_enlarge_touchAreaTop, 0);
            mEnlargeArea.right = a.getDimensionPixelSize(R.styleable.StoTouchAreaEnlarger_enlarge_touchAreaRight, 0);
            mEnlargeArea.bottom = a.getDimensionPixelSize(R.styleable.StoTouchAreaEnlarger_enlarge_touchAreaBottom, 0);

            // A single size overrides all four sides
            int fixSize = a.getDimensionPixelSize(R.styleable.StoTouchAreaEnlarger_enlarge_touchArea, 0);
            // e.g. an enlarge_touchArea of 12 px sets all four sides to 12, whatever the per-side
            // values were.
            if (fixSize > 0) {
                mEnlargeArea.set(fixSize, fixSize, fixSize, fixSize);
            }

        } finally {
            a.recycle();
        }
    }
}

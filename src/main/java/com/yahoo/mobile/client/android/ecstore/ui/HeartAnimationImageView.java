/*
 * Shows a heart image in its own application sub-panel window instead of the normal view
 * hierarchy, so its position lives in the WindowManager layout params. The position getters and
 * setters read and write those params' x and y, and push each change with updateViewLayout only
 * while the view is attached. setVisibility adds the view to the window manager when it becomes
 * VISIBLE and removes it otherwise, and mIsAttached records which of the two happened last.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * A heart image view that lives in its own window layer.
 * Its position is controlled through the window layout params, so the heart is the only
 * content of that layer and can be moved without resizing anything else.
 */
public class HeartAnimationImageView extends AppCompatImageView {
    private int mSize;

    private final WindowManager mWindowManager;
    /**
     * Square window of mSize pixels with top-left gravity, so x and y are pixel offsets from the
     * top-left corner.
     */
    private WindowManager.LayoutParams mWindowLp;

    /**
     * Guards updateViewLayout and removeView, which the window manager only accepts for a view it
     * currently holds.
     */
    private boolean mIsAttached = false;

    public HeartAnimationImageView(Context context) {
        super(context);
        mSize = context.getResources().getDimensionPixelOffset(R.dimen.sto_heart_animating_view_size);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowLp = new WindowManager.LayoutParams(
                mSize,
                mSize,
                0,
                0,
                WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888
        );
        mWindowLp.gravity = Gravity.TOP | Gravity.LEFT;

        Point size = new Point();
        mWindowManager.getDefaultDisplay().getSize(size);
    }

    @Override
    public float getX() {
        // Returns the window position rather than the view's left plus translation, so a reader
        // sees the value the setters stored.
        return mWindowLp.x;
    }

    @Override
    public float getY() {
        return mWindowLp.y;
    }

    @Override
    public void setTranslationX(float translationX) {
        // Treated as an absolute window coordinate, not an offset; the float is truncated, so 12.9
        // becomes 12.
        mWindowLp.x = (int) translationX;
        if(mIsAttached) {
            mWindowManager.updateViewLayout(this, mWindowLp);
        }
    }

    @Override
    public void setTranslationY(float translationY) {
        mWindowLp.y = (int) translationY;
        if(mIsAttached) {
            mWindowManager.updateViewLayout(this, mWindowLp);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE) {
            // Each show restarts at the top-left corner, so a position set while hidden is
            // discarded; set x and y after making the view visible.
            mWindowLp.x = 0;
            mWindowLp.y = 0;
            if(!mIsAttached) {
                mWindowManager.addView(this, mWindowLp);
                mIsAttached = true;
            }
        } else if(mIsAttached) {
            mIsAttached = false;
            mWindowManager.removeView(this);
        }
    }

    @Override
    public void setX(float x) {
        mWindowLp.x = (int) x;
        if(mIsAttached) {
            mWindowManager.updateViewLayout(this, mWindowLp);
        }
    }

    @Override
    public void setY(float y) {
        mWindowLp.y = (int) y;
        if(mIsAttached) {
            mWindowManager.updateViewLayout(this, mWindowLp);
        }
    }
}

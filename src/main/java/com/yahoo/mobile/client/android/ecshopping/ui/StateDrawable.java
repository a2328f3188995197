package com.yahoo.mobile.client.android.ecshopping.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.yahoo.mobile.client.share.logging.Log;

/**
 * Tints the layers depending on the drawable state. Only supports Selected and
 * normal state
 *
 */
public class StateDrawable extends LayerDrawable {

    private int mNormalColor;

    private int mSelectedColor;

    /**
     * A selected entry decides the tint; otherwise the last non-accelerated entry does.
     * An empty state set leaves the current filter as it was.
     */
    @Override
    protected boolean onStateChange(final int[] stateSet) {
        for (int i : stateSet) {
            if (i == android.R.attr.state_selected) {
                super.setColorFilter(mSelectedColor, PorterDuff.Mode.SRC_ATOP);
                Log.d("StateDrawable", "selected");
                break;
            } else if (i != android.R.attr.state_accelerated) {
                super.setColorFilter(mNormalColor, PorterDuff.Mode.SRC_ATOP);
                Log.d("StateDrawable", "other than selected:" + i);
            }
        }
        return super.onStateChange(stateSet);
    }

    /**
     * Always stateful so the framework calls onStateChange.
     */
    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * Both colors stay 0 with this constructor.
     */
    public StateDrawable(final Drawable[] layers) {
        super(layers);
    }

    public StateDrawable(final int selectColor, final int normalColor, final Drawable[] layers) {
        super(layers);
        mNormalColor = normalColor;
        mSelectedColor = selectColor;
    }
}

/*
 * After the normal RelativeLayout pass, moves an indicator child sideways so that its horizontal
 * center sits under the center of an anchor view, then shifts it by the set offsets. Both views
 * are positioned in screen coordinates, and the result is converted back into this layout's
 * coordinates before the indicator is laid out again.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AnchorRelativeLayout extends RelativeLayout {

    private int[] mAnchorLoc = new int[2];
    private int[] mMyLoc = new int[2];

    private View mAnchorView;
    private View mIndicatorView;

    private int mOffsetX;
    private int mOffsetY;

    public AnchorRelativeLayout(Context context) {
        super(context);
    }

    public AnchorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAnchorView != null && mIndicatorView != null) {
            mAnchorView.getLocationOnScreen(mAnchorLoc);
            // Example: anchor at screen x 300 with width 100 and indicator width 20 gives 300 + 50
            // - 10 = 340. If this layout starts at screen x 40, the indicator's left becomes 300,
            // plus mOffsetX.
            int indicatorLeft = mAnchorLoc[0] + mAnchorView.getMeasuredWidth() / 2 - mIndicatorView.getWidth() / 2;
            // The vertical position keeps the top chosen by RelativeLayout and only adds mOffsetY.
            int indicatorTop = mIndicatorView.getTop();
            getLocationOnScreen(mMyLoc);
            indicatorLeft -= mMyLoc[0];
            indicatorLeft += mOffsetX;
            indicatorTop += mOffsetY;
            mIndicatorView.layout(indicatorLeft, indicatorTop, indicatorLeft + mIndicatorView.getMeasuredWidth(),
                    indicatorTop + mIndicatorView.getMeasuredHeight());
        }
    }

    /**
     * Does not request layout, so the new pair takes effect on the next layout pass.
     */
    public void setAnchorIndicatorView(View anchor, View indicatorView) {
        mAnchorView = anchor;
        mIndicatorView = indicatorView;
    }

    public void setIndicatorOffsetX(int offX) {
        mOffsetX = offX;
        requestLayout();
    }

    public void setIndicatorOffsetY(int offY) {
        mOffsetY = offY;
        requestLayout();
    }
}

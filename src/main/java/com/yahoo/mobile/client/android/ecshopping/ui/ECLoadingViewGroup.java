/*
 * A FrameLayout whose first child is a loading indicator animated by HeartBeatAnimator. The
 * animator runs while the group is VISIBLE and stops on any other visibility.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ECLoadingViewGroup extends FrameLayout {

    private HeartBeatAnimator loadingHelper;

    public ECLoadingViewGroup(Context context) {
        super(context);
    }

    public ECLoadingViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ECLoadingViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must have at least one child, and that child is hidden at first.
        View loadingView = getChildAt(0);
        loadingView.setVisibility(View.GONE);
        loadingHelper = new HeartBeatAnimator(loadingView);
        loadingHelper.setEnabled(true);
        loadingHelper.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility changes before onFinishInflate find no animator and only change visibility.
        if (loadingHelper == null) {
            return;
        }
        if (visibility == VISIBLE) {
            loadingHelper.setEnabled(true);
            loadingHelper.start();
        } else {
            loadingHelper.setEnabled(false);
            loadingHelper.stop();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

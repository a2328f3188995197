/*
 * An over-scroll view pager for a slideshow that blocks the end over-scroll while the current page
 * is a TouchImageView that can still scroll right. Exceptions thrown during touch dispatch are
 * caught and the event is reported as unhandled.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.tripledots.ui.TouchImageView;

public class SlideShowViewPagerOverScrollView extends RectangularViewPagerOverScrollView {

    public SlideShowViewPagerOverScrollView(Context context) {
        super(context);
    }

    public SlideShowViewPagerOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canOverScrollAtEnd() {
        final ViewPager viewPager = getOverScrollView();
        final boolean canOverScroll = super.canOverScrollAtEnd();
        if(canOverScroll) {
            // Pages are found by a tag equal to the current index; if no TouchImageView is found,
            // the parent's result stands.
            final View currentView = viewPager.findViewWithTag(viewPager.getCurrentItem());
            if(currentView != null && currentView instanceof TouchImageView) {
                // A zoomed image that can still pan right keeps the gesture, so over-scroll waits
                // until its right edge is reached.
                return !currentView.canScrollHorizontally(1);
            }
        }
        return canOverScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // A failed dispatch counts as not handled, returning false instead of throwing.
            result = false;
        }
        return result;
    }

}

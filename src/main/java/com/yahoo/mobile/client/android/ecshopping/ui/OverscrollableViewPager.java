/*
 * Extends SquareViewPager to draw its page indicators as a centered row near the bottom. Video,
 * YouTube and AR items get a filled right-pointing triangle; every other item uses the shared
 * indicator drawable. Both kinds are tinted with the selected or unselected color. init allocates
 * the paint, the points and the path once, and drawIndicators reuses them for each indicator.
 * onTouchEvent lets ancestors intercept touches again after each event.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.yahoo.mobile.client.android.ecshopping.adapters.SquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

class OverscrollableViewPager extends SquareViewPager {
    private Point[] mTrianglePoints;
    private Path mTrianglePath;
    private Paint mPaint;

    public OverscrollableViewPager(Context context) {
        this(context, null);
    }

    public OverscrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawIndicators(Canvas canvas) {
        // The adapter must be a SquareViewPagerAdapter, since its items are read for their type.
        SquareViewPagerAdapter adapter = (SquareViewPagerAdapter)getAdapter();
        int itemCount = 0;

        int currentIndex = 0;
        if(adapter != null) {
            itemCount = adapter.getCount();
            currentIndex = getCurrentItem();
        }
        // Zero or one page draws no indicators.
        if(itemCount > 1) {
            int indicatorSize = mIndicator.getIntrinsicWidth();
            // For example, 3 indicators of 10 px with 6 px spacing span 30 + 12 = 42 px; in a 400
            // px wide pager, the row starts at x = 179.
            int totalIndicatorWidth = indicatorSize * itemCount + mSpacesBetweenIndicator * (itemCount-1);
            int x = (getWidth() - totalIndicatorWidth) / 2;
            // Adding the scroll offset keeps the row in place on screen while the pager's canvas
            // scrolls with its pages.
            x += getScrollX();
            // y is the bottom edge of the row, raised by the mask offset and the indicator offset.
            int y = getHeight() - mIndicatorMaskBottomOffset - mIndicatorYOffset;

            for(int i=0; i<itemCount; i++) {
                SquareViewPagerAdapter.SquareViewPagerItem item = adapter.getItem(i);

                if(item != null && (item.getType() == SquareViewPagerAdapter.SquareViewPagerItemType.VIDEO
                        || item.getType() == SquareViewPagerAdapter.SquareViewPagerItemType.YOUTUBE
                        || item.getType() == SquareViewPagerAdapter.SquareViewPagerItemType.AR)) {
                    if (i == currentIndex) {
                        mPaint.setColorFilter(new PorterDuffColorFilter(mIndicatorSelectColor, PorterDuff.Mode.SRC_ATOP));
                    } else {
                        mPaint.setColorFilter(new PorterDuffColorFilter(mIndicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP));
                    }

                    // The triangle occupies the same square box that the drawable would use.
                    calculateRightArrowTriangle(x, y-indicatorSize, indicatorSize);
                    canvas.drawPath(mTrianglePath, mPaint);
                } else {
                    mIndicator.setBounds(x, y - indicatorSize, x + indicatorSize, y);

                    if (i == currentIndex) {
                        mIndicator.setColorFilter(mIndicatorSelectColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        mIndicator.setColorFilter(mIndicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP);
                    }

                    mIndicator.draw(canvas);
                }

                // Each step moves the next indicator one width plus one gap to the right.
                x += indicatorSize;
                x += mSpacesBetweenIndicator;
            }
        }
    }

    /**
     * The three vertices are the top-left corner, the bottom-left corner, and a tip at mid-height
     * pulled 1 dp in from the right edge. With side 10 at (0,0) they are (0,0), (0,10) and (10 -
     * 1dp, 5). The path is left open, and the paint's default fill style fills it as a triangle.
     * Integer division means an odd side such as 11 puts the tip at 5.
     */
    private void calculateRightArrowTriangle(int leftUpX, int leftUpY, int side) {
        mTrianglePoints[0].set(leftUpX, leftUpY);
        mTrianglePoints[1].set(mTrianglePoints[0].x, mTrianglePoints[0].y + side);
        mTrianglePoints[2].set(mTrianglePoints[0].x + side - ViewUtils.dpToPx(getContext(), 1.0F), mTrianglePoints[0].y + side / 2);

        mTrianglePath.reset();
        mTrianglePath.moveTo(mTrianglePoints[0].x, mTrianglePoints[0].y);
        mTrianglePath.lineTo(mTrianglePoints[1].x, mTrianglePoints[1].y);
        mTrianglePath.lineTo(mTrianglePoints[2].x, mTrianglePoints[2].y);
    }

    @Override
    protected void init() {
        super.init();

        mPaint = new Paint();
        // The base color is white, but each triangle is drawn with a SRC_ATOP color filter, so the
        // visible color comes from that filter.
        mPaint.setColor(getContext().getResources().getColor(R.color.shp_fuji_white));
        mTrianglePoints = new Point[] { new Point(), new Point(), new Point() };
        mTrianglePath = new Path();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean touchEventProcessed = super.onTouchEvent(event);
        // After the pager handles the event, ancestors may intercept later events again, even if a
        // drag had disallowed it.
        requestDisallowInterceptTouchEvent(false);
        return touchEventProcessed;
    }
}

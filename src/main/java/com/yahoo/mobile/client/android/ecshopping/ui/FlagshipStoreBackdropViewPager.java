/*
 * Draws the page indicators in a row centred near the bottom. Items of type 1 get a filled
 * right-pointing triangle and all other items get the shared indicator drawable, each tinted by
 * whether it is the current page. Mask drawing is handed to a pluggable IMaskDrawer.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.yahoo.mobile.client.android.ecshopping.adapters.FlagshipStoreBackdropAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

public class FlagshipStoreBackdropViewPager extends ECViewPager {

    private Paint mPaint;
    private Point[] mTrianglePoints;
    private Path mTrianglePath;
    private IMaskDrawer mMaskDrawer;

    public FlagshipStoreBackdropViewPager(final Context context) {
        super(context);
    }

    public FlagshipStoreBackdropViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IMaskDrawer {

        void drawMask(final Canvas canvas, final View view);
    }

    /**
     * The paint, points and path are built once here and reused on every draw, so drawing
     * allocates no new geometry.
     */
    @Override
    protected void init() {
        super.init();

        Resources res = getContext().getResources();
        mPaint = new Paint();
        mPaint.setColor(res.getColor(R.color.shp_fuji_white));

        mTrianglePoints = new Point[]{new Point(), new Point(), new Point()};
        mTrianglePath = new Path();

        mIndicatorYOffset = res.getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp);
    }

    @Override
    protected void drawIndicators(final Canvas canvas) {
        // This cast requires the adapter to be a FlagshipStoreBackdropAdapter; any other adapter
        // type throws ClassCastException.
        FlagshipStoreBackdropAdapter adapter = (FlagshipStoreBackdropAdapter) getAdapter();

        final int count;
        final int currentItem;

        if (adapter != null) {
            count = adapter.getCount();
            currentItem = getCurrentItem();
        } else {
            count = 0;
            currentItem = 0;
        }

        // With one page or none, no indicators are drawn.
        if (count > 1) {
            final int indicatorW = mIndicator.getIntrinsicWidth();
            // Indicators are square, sized by the drawable's width.
            final int indicatorH = indicatorW;
            int spaceSize = mSpacesBetweenIndicator * (count - 1);
            int totalIndicatorsWidth = indicatorW * count + spaceSize;

            // Adding getScrollX keeps the row fixed on screen while the canvas scrolls with the
            // pages. For example, width 1080, 3 indicators of 24 px and 16 px spacing give a total
            // of 104, so the row starts at scroll + 488.
            int startX = getScrollX() + (getWidth() - totalIndicatorsWidth) / 2;
            // startY is the bottom edge; each indicator is drawn upward from it.
            int startY = getHeight() - mIndicatorMaskBottomOffset - mIndicatorYOffset;

            for (int i = 0; i < count; i++) {
                FlagshipStoreBackdropAdapter.ViewPagerItem item = adapter.getItem(i);
                // A null item falls back to the drawable indicator.
                if (item != null && item.getType() == 1) {
                    if (i == currentItem) {
                        mPaint.setColorFilter(new PorterDuffColorFilter(mIndicatorSelectColor, PorterDuff.Mode.SRC_ATOP));
                    } else {
                        mPaint.setColorFilter(new PorterDuffColorFilter(mIndicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP));
                    }
                    // The triangle occupies the same square that a drawable indicator would.
                    calculateRightArrowTriangle(startX, startY - indicatorH, indicatorW);
                    canvas.drawPath(mTrianglePath, mPaint);
                } else {
                    mIndicator.setBounds(startX, startY - indicatorH, startX + indicatorW, startY);
                    if (i == currentItem) {
                        mIndicator.setColorFilter(mIndicatorSelectColor, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        mIndicator.setColorFilter(mIndicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    mIndicator.draw(canvas);

                }
                // Each step moves on by one indicator width plus the spacing.
                startX += indicatorW;
                startX += mSpacesBetweenIndicator;
            }
        }
    }

    @Override
    protected void drawableMask(final Canvas canvas) {
        // Without a drawer no mask is drawn.
        if (mMaskDrawer != null) {
            mMaskDrawer.drawMask(canvas, this);
        }
    }

    public void setMaskDrawer(final IMaskDrawer maskDrawer) {
        mMaskDrawer = maskDrawer;
        // Invalidating makes the new mask appear on the next draw.
        invalidate();
    }


    /**
     * Fills the shared points and path with a right-pointing triangle inside a size-by-size
     * square. For example, startX 100, startY 50 and size 24 give (100,50), (100,74) and a tip at
     * (124 minus 1dp, 62). The path is left open, and a fill closes it when drawn.
     */
    private void calculateRightArrowTriangle(final int startX,
                                             final int startY, final int size) {

        // Initial top left corner
        mTrianglePoints[0].set(startX, startY);

        // Move Y position down to bottom left corner
        mTrianglePoints[1].set(mTrianglePoints[0].x, mTrianglePoints[0].y + size);

        // A small X offset to smooth the sharp tip
        // so the middle point does not look like a spike:
        // pull it back by 1dp
        mTrianglePoints[2]
                .set(mTrianglePoints[0].x + size - ViewUtils.dpToPx(getContext(), 1.0F),
                        mTrianglePoints[0].y + (size / 2));

        // The path is reused across indicators, so it must be cleared before each triangle.
        mTrianglePath.reset();
        mTrianglePath.moveTo(mTrianglePoints[0].x, mTrianglePoints[0].y);
        mTrianglePath.lineTo(mTrianglePoints[1].x, mTrianglePoints[1].y);
        mTrianglePath.lineTo(mTrianglePoints[2].x, mTrianglePoints[2].y);
    }

}

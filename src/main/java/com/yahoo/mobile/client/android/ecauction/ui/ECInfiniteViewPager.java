package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecauction.adapters.InfinitePagerAdapter;

/**
 * A view pager for an {@link InfinitePagerAdapter}: the real item is the page modulo the wrapped
 * adapter's count. Its selection indicator is a row of dots at the bottom, one a real page, over a
 * dark band unless the mask is turned off.
 */
public class ECInfiniteViewPager extends ViewPager {

    private static final int MASK_COLOR = 0x66000000;
    private static final int UNSELECTED_COLOR = 0x80FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private boolean mSelectionIndicatorEnabled = false;
    private boolean mIndicatorMaskEnabled = true;

    public ECInfiniteViewPager(Context context) {
        this(context, null);
    }

    public ECInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void enableSelectionIndicator(boolean enable) {
        mSelectionIndicatorEnabled = enable;
        invalidate();
    }

    public void enableIndicatorMask(boolean enable) {
        mIndicatorMaskEnabled = enable;
        invalidate();
    }

    private int getRealCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getRealCount();
        }
        return adapter != null ? adapter.getCount() : 0;
    }

    public int getRealCurrentItem() {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : getCurrentItem() % realCount;
    }

    /**
     * Moves by as many pages as the real item differs, so that the next real item is the next page.
     */
    public void setRealCurrentItem(int item, boolean smoothScroll) {
        setCurrentItem(getCurrentItem() - getRealCurrentItem() + item, smoothScroll);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getRealCount();
        if (!mSelectionIndicatorEnabled || count <= 1) {
            return;
        }
        // The canvas scrolls with the pages, so the indicator is drawn from scrollX.
        float left = getScrollX();
        float centerY = getHeight() - 4 * mDotRadius;
        if (mIndicatorMaskEnabled) {
            mPaint.setColor(MASK_COLOR);
            canvas.drawRect(left, centerY - 3 * mDotRadius, left + getWidth(), getHeight(), mPaint);
        }
        float spacing = 4 * mDotRadius;
        float x = left + (getWidth() - (count - 1) * spacing) / 2;
        int selected = getRealCurrentItem();
        for (int i = 0; i < count; i++, x += spacing) {
            mPaint.setColor(i == selected ? Color.WHITE : UNSELECTED_COLOR);
            canvas.drawCircle(x, centerY, mDotRadius, mPaint);
        }
    }
}

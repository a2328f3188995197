/*
 * Shows a horizontally scrolling row of category labels with left and right arrow buttons, one
 * label per item passed to updateItems. Tapping a label selects it, scrolls it fully into view if
 * it is cut off on the right, and reports it to the listener. Two layout-change listeners record
 * the viewport width and the row bounds, and the scroll callback uses them to enable or disable
 * the arrows and to remember the scroll offset. That offset is written and read through saveState
 * and restoreState, and is reapplied after an instance-state restore. The child views are looked
 * up in onFinishInflate, so the other methods depend on that callback having run.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.listener.IProductListCategory;
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils;

import java.util.List;

public class ECHorizontalScrollLayout extends FrameLayout implements View.OnClickListener, ECHorizontalScrollView.OnScrollListener {

    /**
     * Distance in pixels that one tap on an arrow scrolls the row.
     */
    private static final int SCROLL_OFFSET = 100;

    /**
     * Receives the tapped label, its tag (the IProductListCategory set in updateItems) and its
     * index in the row.
     */
    public interface HorizontalScrollLayoutListener {
        void onHorizontalScrollLayoutItemClick(View item, Object tag, int index);
    }

    private HorizontalScrollLayoutListener mHorizontalScrollLayoutListener;

    private LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
    private ECHorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private View mSelectedView;
    private View mArrowLeftView, mArrowRightView;
    /**
     * These stay null until the first layout pass reports them, and null means "not measured yet"
     * to the code that reads them.
     */
    private Integer mMinScrollX, mMaxScrollX, mHorizontalScrollViewWidth;
    /**
     * Last scroll offset seen by the scroll callback, used by saveState and by the post-restore
     * scroll.
     */
    private Integer mLastScrollX;

    public ECHorizontalScrollLayout(Context context) {
        this(context, null);
    }

    public ECHorizontalScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECHorizontalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view as its parent, and its children are found later in
        // onFinishInflate.
        mLayoutInflater.inflate(R.layout.sto_horizontal_scroll_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mHorizontalScrollView = (ECHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        mHorizontalScrollView.setOnScrollListener(this);
        mHorizontalScrollView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Width of the visible viewport, which is compared against the row's right edge
                // and the scroll offset.
                mHorizontalScrollViewWidth = (right - left);
            }
        });

        mLinearLayout = findViewById(R.id.horizontal_linear_layout);
        mLinearLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The row's left and right edges serve as the scroll bounds, so the maximum scroll
                // offset is mMaxScrollX minus the viewport width.
                mMinScrollX = left;
                mMaxScrollX = right;
                if (mHorizontalScrollViewWidth != null) {
                    // The right arrow is enabled only when the row is wider than the viewport,
                    // e.g. a right edge of 900 in a 600-wide viewport enables it.
                    mArrowRightView.setEnabled(mMaxScrollX > mHorizontalScrollViewWidth);
                }
            }
        });

        mArrowLeftView = findViewById(R.id.arrow_left);
        // The row starts at scroll offset 0, so there is nothing to scroll back to yet.
        mArrowLeftView.setEnabled(false);
        mArrowLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHorizontalScrollView.scrollBy(-SCROLL_OFFSET, 0);
            }
        });

        mArrowRightView = findViewById(R.id.arrow_right);
        mArrowRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHorizontalScrollView.scrollBy(SCROLL_OFFSET, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A tap on the selected label, or one that FastClickUtils flags as too quick, changes
        // nothing and is not reported.
        if (mSelectedView == view || FastClickUtils.isFastClick()) {
            return;
        }
        if (mSelectedView != null) {
            mSelectedView.setSelected(false);
        }
        mSelectedView = view;
        view.setSelected(true);

        if (mHorizontalScrollViewWidth != null) {
            // The delta is how far the label's right edge lies past the viewport's right edge,
            // e.g. left 500, width 120, viewport 400, scrollX 100 gives 500-400+120-100 = 120,
            // which moves the label's right edge flush with the viewport. Only rightward scrolling
            // happens here.
            int delta = view.getLeft() - mHorizontalScrollViewWidth + view.getWidth() - mHorizontalScrollView.getScrollX();
            if (delta > 0) {
                mHorizontalScrollView.scrollBy(delta, 0);
            }
        }

        // Untagged views are not reported, and the index is the label's position among the row's
        // children.
        if (mHorizontalScrollLayoutListener != null && view.getTag() != null) {
            mHorizontalScrollLayoutListener.onHorizontalScrollLayoutItemClick(view, view.getTag(), mLinearLayout.indexOfChild(view));
        }
    }

    @Override
    public void onHorizontalScrollViewScrollChanged(int l, int t, int oldl, int oldt) {
        // Arrow states depend on both layout listeners having reported, so scrolls before the
        // first layout are ignored.
        if (mMinScrollX == null || mMaxScrollX == null || mHorizontalScrollViewWidth == null) {
            return;
        }
        mLastScrollX = mHorizontalScrollView.getScrollX();
        mArrowLeftView.setEnabled(mLastScrollX > mMinScrollX);
        // With a row right edge of 900 and a 600 viewport, the right arrow stays enabled while the
        // offset is below 300.
        mArrowRightView.setEnabled(mLastScrollX < mMaxScrollX - mHorizontalScrollViewWidth);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Scroll back once the restore pass has finished.
        post(new Runnable() {
            @Override
            public void run() {
                // Uses the offset this instance remembered, and scrolls only when that offset is
                // no larger than the viewport width.
                if (mHorizontalScrollView != null && mLastScrollX != null && mHorizontalScrollViewWidth != null && mLastScrollX <= mHorizontalScrollViewWidth) {
                    mHorizontalScrollView.scrollTo(mLastScrollX, 0);
                }
            }
        });
    }

    /**
     * Reads the key written by saveState; Bundle.getInt yields 0 when the key is missing.
     */
    public void restoreState(@NonNull Bundle state) {
        mHorizontalScrollView.scrollTo(state.getInt("last_scroll_x"), 0);
    }

    public void saveState(@NonNull Bundle state) {
        // Writes 0 when no scroll has been recorded yet.
        state.putInt("last_scroll_x", mLastScrollX != null ? mLastScrollX : 0);
    }

    public void setOnItemClickListener(HorizontalScrollLayoutListener listener) {
        mHorizontalScrollLayoutListener = listener;
    }

    /**
     * A null or empty list leaves the current labels untouched; otherwise the row is rebuilt and
     * the label at the given index is marked selected if that index is within range.
     */
    public void updateItems(List<IProductListCategory> data, int selected) {
        if (data == null || data.isEmpty()) {
            return;
        }

        mLinearLayout.removeAllViews();
        for (IProductListCategory item : data) {
            TextView view = (TextView) mLayoutInflater.inflate(R.layout.sto_item_promotion_category, mLinearLayout, false);
            view.setText(item.getCategoryNameForProductList());
            // Every label shares this layout's click handler, and its tag carries the item that is
            // later handed to the listener.
            view.setOnClickListener(this);
            view.setTag(item);
            mLinearLayout.addView(view);
        }

        if (mLinearLayout.getChildCount() > selected && selected >= 0) {
            mSelectedView = mLinearLayout.getChildAt(selected);
            mSelectedView.setSelected(true);
        }
    }
}

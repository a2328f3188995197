/*
 * A wrapping layout for one product spec dimension: a title child sits on top, and children with
 * the spec item id are placed left to right, starting a new row when the next one would pass the
 * right padding. The hierarchy listener registers each spec item as it is added, collecting it in
 * mItemViews and making this block its click listener, so items must carry that id when added.
 * onMeasure keeps FrameLayout's width but replaces the height with getCalculatedHeight(), and
 * onLayout positions children by the same wrapping rule. Clicks track one current RadioButton and
 * report it together with mDimensionId.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.ArrayList;

public class ProductSpecBlock extends FrameLayout implements ViewGroup.OnHierarchyChangeListener, View.OnClickListener {
    public interface OnBlockItemClickListener {
        void onBlockItemClicked(View itemView, int dimensionId);
    }

    /**
     * Row and column gaps in pixels, read from dimension resources in the constructor; being
     * static, all instances share the values loaded last.
     */
    private static int ROW_SPACES;
    private static int COLUMN_SPACES;
    private static final int SPEC_TITLE_ID = R.id.tv_product_item_spec_title;
    private static final int SPEC_ITEM_ID = R.id.auc_product_item_spec_item_selections;

    private RadioButton mCurrentCheckedItem = null;
    private OnBlockItemClickListener mBlockItemClickListener;
    private ArrayList<View> mItemViews = new ArrayList<>();
    /**
     * Dimension passed back with each click; stays -1 until a caller assigns it.
     */
    public int mDimensionId = -1;

    public ProductSpecBlock(Context context) {
        this(context, null);
    }

    public ProductSpecBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSpecBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ROW_SPACES = getResources().getDimensionPixelOffset(R.dimen.auc_product_spec_row_spaces);
        COLUMN_SPACES = getResources().getDimensionPixelOffset(R.dimen.auc_product_spec_column_spaces);
        // Registered in the constructor so children added afterwards, from inflation or code, all
        // pass through onChildViewAdded.
        setOnHierarchyChangeListener(this);
    }

    /**
     * Must agree with onLayout(). Each wrap adds the height of the finished row plus one
     * ROW_SPACES, and the last row is added at the end. Example: title 30, three items
     * 100x40, width 300, column 10, row 8. The free width goes 300, 190, 80, and the third item
     * wraps: 30 + 40 + 8 + 40 = 118.
     */
    private int getCalculatedHeight() {
        int parentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        View titleV = findViewById(SPEC_TITLE_ID);
        int[] space = new int[2];
        getOccupySpace(titleV, space);
        int height = getPaddingTop() + getPaddingBottom() + space[1];

        int childCount = getChildCount();
        int currentRowWidth = parentWidth;
        int currentRowHeight = 0;
        int numberOfRows = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Only visible spec items take part; the title height is already counted and other
            // children are skipped.
            if (child.getVisibility() != GONE && child.getId() == SPEC_ITEM_ID) {
                getOccupySpace(child, space);
                if (currentRowWidth < space[0]) {
                    numberOfRows++;
                    height += currentRowHeight;
                    // Beginning of a new row
                    currentRowHeight = space[1];
                    // Remaining width of the new row already subtracts this item and one column
                    // gap.
                    currentRowWidth = parentWidth - (space[0] + COLUMN_SPACES);
                } else {
                    currentRowWidth -= (space[0] + COLUMN_SPACES);
                    currentRowHeight = Math.max(currentRowHeight, space[1]);
                }
            }
        }

        // numberOfRows counts wraps, so it adds one ROW_SPACES per gap between rows, and the last
        // row's height is added here because no wrap added it.
        return height + numberOfRows * ROW_SPACES  + currentRowHeight;
    }

    /**
     * Writes width to space[0] and height to space[1]; margins count for every child except spec
     * items, so other children need MarginLayoutParams.
     */
    private void getOccupySpace(View child, int[] space) {
        if (child.getId() != SPEC_ITEM_ID) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            space[0] = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            space[1] = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        } else {
            space[0] = child.getMeasuredWidth();
            space[1] = child.getMeasuredHeight();
        }
    }

    /**
     * Returns the internal list itself, so callers see later additions and removals.
     */
    public ArrayList<View> getAllItemViews() {
        return mItemViews;
    }

    /**
     * Returns the current selected item's tag or null when nothing is selected.
     * @return a string of the tag or null
     */
    public String getCurrentSelectedItemTag() {
        return mCurrentCheckedItem != null ? (String) mCurrentCheckedItem.getTag() : null;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Only spec items are tracked and wired for clicks; the title and any other child are left
        // alone.
        if (child.getId() == SPEC_ITEM_ID) {
            child.setOnClickListener(this);
            mItemViews.add(child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        if (child.getId() == SPEC_ITEM_ID) {
            mItemViews.remove(child);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the current item does nothing; otherwise the previous item's checked state is
        // flipped, the clicked view becomes current and the listener hears of it.
        if (v != mCurrentCheckedItem) {
            if (mCurrentCheckedItem != null) {
                mCurrentCheckedItem.setChecked(!mCurrentCheckedItem.isChecked());
            }
            // The cast relies on only spec items having this view as their click listener.
            mCurrentCheckedItem = (RadioButton) v;
            if (mBlockItemClickListener != null) {
                mBlockItemClickListener.onBlockItemClicked(v, mDimensionId);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout first places every child; the title and spec items are then placed again
        // below, while other children keep FrameLayout's positions.
        super.onLayout(changed, l, t, r, b);
        // Right limit for items in this view's coordinates; left padding is applied through
        // currentChildLeft.
        final int parentWidth = getMeasuredWidth() - getPaddingRight();
        int currentChildLeft = getPaddingLeft();
        int currentChildTop;
        int currentRowHeight = 0;
        int childRight, childBottom;

        View titleV = findViewById(SPEC_TITLE_ID);
        MarginLayoutParams lp = (MarginLayoutParams) titleV.getLayoutParams();
        currentChildTop = getPaddingTop();
        currentChildTop += lp.topMargin;
        titleV.layout(currentChildLeft + lp.leftMargin, currentChildTop,
                currentChildLeft + lp.leftMargin + titleV.getMeasuredWidth(),
                currentChildTop + titleV.getMeasuredHeight());

        int childCount = getChildCount();
        // Items start just below the title and its bottom margin.
        currentChildTop += titleV.getMeasuredHeight() + lp.bottomMargin;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            lp = (MarginLayoutParams) child.getLayoutParams();
            if (child.getId() == SPEC_ITEM_ID) {
                childRight = currentChildLeft + child.getMeasuredWidth();
                childBottom = currentChildTop + child.getMeasuredHeight();
                if (childRight <= parentWidth) {
                    // put one more item to current row
                    child.layout(currentChildLeft, currentChildTop, childRight, childBottom);
                    currentChildLeft += (child.getMeasuredWidth() + COLUMN_SPACES);
                    // currentRowHeight holds the bottom coordinate of the row, not a height, so
                    // the next row can start one ROW_SPACES below it.
                    currentRowHeight = Math.max(currentRowHeight, childBottom);
                } else {
                    // start a new row
                    currentChildLeft = getPaddingLeft();
                    // Example: a row of 40 high items starting at top 38 ends at 78, so with a row
                    // gap of 8 the wrapped item starts at 86.
                    currentChildTop = currentRowHeight + ROW_SPACES;
                    childRight = currentChildLeft + child.getMeasuredWidth();
                    currentRowHeight = currentChildTop + child.getMeasuredHeight();
                    child.layout(currentChildLeft, currentChildTop, childRight, currentRowHeight);
                    currentChildLeft += (child.getMeasuredWidth() + COLUMN_SPACES);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // FrameLayout's measure also measures every child, which getCalculatedHeight needs in
        // order to read their sizes.
        setMeasuredDimension(getMeasuredWidth(), getCalculatedHeight());
    }

    public void reset() {
        // Expects an item to be current; flips its checked state and forgets it, so the next click
        // on any item, even the same one, is reported.
        mCurrentCheckedItem.setChecked(!mCurrentCheckedItem.isChecked());
        mCurrentCheckedItem = null;
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener listener) {
        mBlockItemClickListener = listener;
    }
}

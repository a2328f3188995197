/*
 * Lays out a spec-selection block in which header children take a full row and item children
 * (radio buttons) flow left to right, wrapping to a new row when the next one no longer fits.
 * Children are recognised only by their two view ids. onMeasure keeps the width the parent gives
 * and replaces the height with one computed by walking the children, and onLayout then repositions
 * them along the same flow. A hierarchy listener keeps a list of item views and hooks their
 * clicks, so that one item stays selected and the listener hears of each new choice together with
 * mDimensionId.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.yahoo.mobile.client.android.ecstore.core.R;

import java.util.ArrayList;

public class ProductSpecBlock extends FrameLayout implements ViewGroup.OnHierarchyChangeListener, View.OnClickListener {

    protected static final int SPEC_HEADER_ID = R.id.sto_product_item_spec_item_header;
    protected static final int SPEC_ITEM_ID = R.id.sto_product_item_spec_item_selections;
    /**
     * Row and column gaps are static, shared by all blocks, and loaded from resources by the first
     * block constructed; zero marks them as not yet loaded.
     */
    protected static int ROW_SPACES = 0;   // px
    protected static int COLUMN_SPACES = 0;   // px

    /**
     * The item last clicked; null until the first click and again after reset.
     */
    private RadioButton mCurrentCheckedItem = null;

    private OnBlockItemClickListener mBlockItemClickListener;

    private ArrayList<View> mItemViews = new ArrayList<View>();

    public int mDimensionId = -1;  // indicate the dimension this block works for.

    public interface OnBlockItemClickListener {
        void onBlockItemClicked(View itemView, int dimensionId);
    }

    public ProductSpecBlock(Context context) {
        this(context, null);
    }

    public ProductSpecBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSpecBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (ROW_SPACES == 0) {
            ROW_SPACES = getResources().getDimensionPixelOffset(R.dimen.sto_product_spec_row_spaces);
        }

        if (COLUMN_SPACES == 0) {
            COLUMN_SPACES = getResources().getDimensionPixelOffset(R.dimen.sto_product_spec_column_spaces);
        }

        // Registered on itself so each item child added after construction gets tracked and wired
        // for clicks.
        setOnHierarchyChangeListener(this);
    }

    /**
     * Get the calculated height of view per the paddings and the occupied spaces in parent View. All children
     * supposed to be parent's children.
     *
     * @return a total height for this block occupying from top to bottom of the parent View.
     */
    private int getCalculatedHeight() {
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int tempMaxLineWidth = maxWidth;

        int[] occupySpaces = new int[2];
        // occupySpaces[1] is still zero here, so the starting value is just the vertical padding.
        int calHeight = getPaddingTop() + getPaddingBottom() + occupySpaces[1];
        int lineHeight = 0;
        int lineWidth = 0;

       int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE)
                continue;

            getOccupySpace(childView, occupySpaces);
            if (childView.getId() == SPEC_HEADER_ID) {
                calHeight += occupySpaces[1] + lineWidth;
                lineHeight = 0;

            } else if (childView.getId() == SPEC_ITEM_ID) {
                // An item wraps when it is wider than what is left of the row. With maxWidth 300,
                // items 120 wide and COLUMN_SPACES 10, the first item leaves 170 and the second
                // leaves 40. The third then wraps, which adds the finished row's height and leaves
                // 300 - 130 = 170.
                if (tempMaxLineWidth < occupySpaces[0]) {
                    calHeight += lineHeight;
                    lineWidth++;  // how many lines calculated.
                    lineHeight = occupySpaces[1];
                    tempMaxLineWidth = maxWidth - (occupySpaces[0] + COLUMN_SPACES);

                } else {
                    tempMaxLineWidth -= (occupySpaces[0] + COLUMN_SPACES);
                    lineHeight = Math.max(lineHeight, occupySpaces[1]);
                }
            }
        }

        // Adds one row gap per wrap plus the height of the last row, which is still open.
        return (calHeight + lineWidth * ROW_SPACES + lineHeight);
    }

    /**
     * Headers count their margins and items do not; a null view occupies nothing.
     */
    private void getOccupySpace(View view, int[] occupySpaces) {
        if (view != null) {
            if (view.getId() != SPEC_ITEM_ID) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                occupySpaces[0] = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                occupySpaces[1] = view.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            } else {
                occupySpaces[0] = view.getMeasuredWidth();
                occupySpaces[1] = view.getMeasuredHeight();
            }
        } else {
            occupySpaces[0] = 0;
            occupySpaces[1] = 0;
        }
    }

    /**
     * Returns the live tracking list itself, in the order the items were added.
     */
    public ArrayList<View> getAllItemViews() {
        return mItemViews;
    }

    /**
     * @return The tag for the checked radiobutton, or null if no checked one
     */
    public String getCurrentSelectedItemTag() {
        return mCurrentCheckedItem != null ? (String) mCurrentCheckedItem.getTag() : null;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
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
        // Clicking the item that is already selected changes nothing and does not notify the
        // listener. A RadioButton checks itself on click, so only the previous one needs toggling
        // off here, because the block is a FrameLayout rather than a RadioGroup.
        if (v != mCurrentCheckedItem) {
            if (mCurrentCheckedItem != null) {
                mCurrentCheckedItem.setChecked(!mCurrentCheckedItem.isChecked());
            }
            mCurrentCheckedItem = (RadioButton)v;

            if (mBlockItemClickListener != null) {
                mBlockItemClickListener.onBlockItemClicked(v, mDimensionId);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super lays out every child the FrameLayout way first. The loop below then moves only
        // header and item children and leaves any other child where FrameLayout put it.
        super.onLayout(changed, l, t, r, b);

        int maxWidth = getMeasuredWidth() - getPaddingRight();
        int xPosition = getPaddingLeft();
        int yPosition = getPaddingTop();
        int lineHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int left = xPosition;
            int right = left + child.getMeasuredWidth();
            int top = yPosition;
            int bottom = top + child.getMeasuredHeight();
            if (child.getId() == SPEC_HEADER_ID) {
                child.layout(left, top, right, bottom);
                yPosition = bottom;
                // lineHeight holds the bottom y coordinate of the current row, not a height, so a
                // wrap starts at the lowest bottom seen plus ROW_SPACES.
                lineHeight = yPosition;
            } else if (child.getId() == SPEC_ITEM_ID) {
                if (right <= maxWidth) {
                    child.layout(left, top, right, bottom);
                    xPosition = right + COLUMN_SPACES;
                    lineHeight = Math.max(lineHeight, bottom);
                } else {
                    left = getPaddingLeft();
                    top = lineHeight + ROW_SPACES;
                    right = left + child.getMeasuredWidth();
                    bottom = top + child.getMeasuredHeight();
                    child.layout(left, top, right, bottom);
                    xPosition = right + COLUMN_SPACES;
                    yPosition = top;
                    lineHeight = bottom;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  // shall get a measured width back if match_parent, etc.

        // Relies on super having measured the children, since the computed height reads their
        // measured sizes.
        int height = getCalculatedHeight();
        int width = getMeasuredWidth();
        setMeasuredDimension(width, height);
    }

    public void reset() {

        // Must only be called after an item has been selected, since it dereferences the current
        // item; it unchecks that item and clears the selection.
        mCurrentCheckedItem.setChecked(!mCurrentCheckedItem.isChecked());
        mCurrentCheckedItem = null;
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener lis) {
        mBlockItemClickListener = lis;
    }
}

/*
 * Works out item offsets and view paddings from where an item sits in a RecyclerView: across the
 * full width, first, last or between. Setters store outer, middle and padding sizes. locate
 * records the item's position class and, for linear layouts, the orientation. The getters then
 * give inner edges half the middle size, so two neighbours add up to the full gap. adjustBounds
 * and adjustPaddings read those getters, so locate must run first for each item.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CompositeDecoSpace {

    /**
     * Offset sizes; middle is the gap between neighbours and is split between the two items beside
     * it.
     */
    private int left, middle, right, top, bottom;
    private int mSpanCount;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom, paddingMiddle;
    /**
     * Position class of the last located item, FULL until locate runs; it carries over between
     * calls.
     */
    private Locate locate;
    /**
     * Only the linear branch of locate sets this, so it stays 0 for grids, and 0 counts as
     * horizontal in left and right.
     */
    private int orientation;

    public CompositeDecoSpace() {
        locate = Locate.FULL;
        orientation = 0;
    }

    public CompositeDecoSpace adjustBounds(Rect outRect) {
        outRect.left = left();
        outRect.top = top();
        outRect.right = right();
        outRect.bottom = bottom();

        return this;
    }

    /**
     * A padding that resolves to 0 keeps the view's current padding on that side, so this cannot
     * force a side to zero.
     */
    public CompositeDecoSpace adjustPaddings(View view) {
        view.setPadding(
                (paddingLeft() != 0) ? paddingLeft() : view.getPaddingLeft(),
                (paddingTop() != 0) ? paddingTop() : view.getPaddingTop(),
                (paddingRight() != 0) ? paddingRight() : view.getPaddingRight(),
                (paddingBottom() != 0) ? paddingBottom() : view.getPaddingBottom()
        );
        return this;
    }


    public CompositeDecoSpace bottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    public CompositeDecoSpace left(int left) {
        this.left = left;
        return this;
    }

    public CompositeDecoSpace locate(RecyclerView parent, int elePosition) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            mSpanCount = layoutManager.getSpanCount();

            int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(elePosition);
            int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(elePosition, mSpanCount);

            // For example, with 3 spans: index 0 size 1 is LEFT, index 2 size 1 is RIGHT (2+1=3),
            // index 1 size 1 is MIDDLE, and index 0 size 3 is FULL.
            if (spanIndex == 0 && spanIndex + spanSize != mSpanCount) {

                locate = Locate.LEFT;

            } else if (spanIndex != 0 && spanIndex + spanSize == mSpanCount) {

                locate = Locate.RIGHT;

            } else if (spanIndex != 0 && spanIndex + spanSize != mSpanCount) {

                locate = Locate.MIDDLE;

            } else {
                locate = Locate.FULL;
            }
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            orientation = layoutManager.getOrientation();

            // Position 0 is checked first, so a one-item list counts as LEFT; other layout
            // managers leave locate unchanged.
            if (elePosition == 0) {
                locate = Locate.LEFT;
            } else if (elePosition == layoutManager.getItemCount() - 1) {
                locate = Locate.RIGHT;
            } else {
                locate = Locate.MIDDLE;
            }
        }

        return this;
    }

    public CompositeDecoSpace middle(int middle) {
        this.middle = middle;
        return this;
    }

    public CompositeDecoSpace paddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        return this;
    }

    public CompositeDecoSpace paddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
        return this;
    }

    public CompositeDecoSpace paddingMiddle(int paddingMiddle) {
        this.paddingMiddle = paddingMiddle;
        return this;
    }

    public CompositeDecoSpace paddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
        return this;
    }

    public CompositeDecoSpace paddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public CompositeDecoSpace right(int right) {
        this.right = right;
        return this;
    }

    public CompositeDecoSpace top(int top) {
        this.top = top;
        return this;
    }

    public int bottom() {
        return bottom;
    }

    /**
     * In horizontal layouts an item with a neighbour on its left gets half the middle gap; for
     * example, middle 16 gives 8 on each side. Odd sizes round down, so middle 15 gives 7 + 7.
     */
    public int left() {
        // For horizontal Layout
        if (orientation == 0 && (locate == Locate.RIGHT || locate == Locate.MIDDLE)) {
            return middle / 2;
        }
        return left;
    }

    public int middle() {
        return middle;
    }

    public int paddingBottom() {
        return paddingBottom;
    }

    public int paddingLeft() {
        // Unlike left, this halving ignores orientation.
        if (locate == Locate.RIGHT || locate == Locate.MIDDLE) {
            return paddingMiddle / 2;
        }
        return paddingLeft;
    }

    public int paddingMiddle() {
        return paddingMiddle;
    }

    public int paddingRight() {
        if (locate == Locate.LEFT || locate == Locate.MIDDLE) {
            return paddingMiddle / 2;
        }
        return paddingRight;
    }

    public int paddingTop() {
        return paddingTop;
    }

    public int right() {
        // For horizontal Layout
        if (orientation == 0 && (locate == Locate.LEFT || locate == Locate.MIDDLE)) {
            return middle / 2;
        }
        return right;
    }

    public int top() {
        return top;
    }

    private enum Locate {
        FULL, LEFT, MIDDLE, RIGHT
    }
}

/*
 * Trims a wrapping FlexboxLayout so its children fill at most targetCount lines. It measures each
 * child at its natural size and simulates line wrapping against the given width, adding the
 * vertical divider width between items on a line. The first child that would start an extra line
 * is removed along with every child after it. A layout set to NOWRAP is left unchanged.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Px;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

public class FlexLayoutUtils {
    /**
     * Force certain number of rows being laid out in FlexboxLayout.
     *
     * @param parent      FlexboxLayout
     * @param width       Width of FlexboxLayout
     * @param targetCount Target row count
     */
    public static void forceLineCount(FlexboxLayout parent, @Px int width, int targetCount) {
        if (parent.getFlexWrap() == FlexWrap.NOWRAP) {
            return;
        } else {
            int dividerWidth;
            try {
                // With no vertical divider drawable this call throws NullPointerException, and an
                // intrinsic width of -1 means the drawable has no size; both count as zero
                // spacing.
                dividerWidth = parent.getDividerDrawableVertical().getIntrinsicWidth();
                if (dividerWidth == -1) {
                    dividerWidth = 0;
                }
            } catch (NullPointerException e) {
                dividerWidth = 0;
            }
            int lineWidth = 0;
            int lineCount = 1;
            for (int index = 0; index < parent.getChildCount(); index++) {
                final View child = parent.getChildAt(index);
                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int childWidth = child.getMeasuredWidth();
                if (lineWidth == 0) {
                    lineWidth = childWidth;
                } else {
                    lineWidth += childWidth + dividerWidth;
                }
                if (lineWidth > width) {
                    lineCount++;
                    lineWidth = childWidth;
                }
                if (lineCount > targetCount) {
                    // Removes the child that opened the extra line and everything after it, so the
                    // remaining children fit in targetCount lines.
                    parent.removeViews(index, parent.getChildCount() - index);
                    return;
                }
            }
        }
    }
}

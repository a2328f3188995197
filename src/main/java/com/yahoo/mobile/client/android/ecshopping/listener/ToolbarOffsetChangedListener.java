/*
 * Recolors a toolbar's background, title text and icons as its AppBarLayout scrolls. Each
 * expand/collapse color pair is turned into a gradient array requested with transformDistance + 1
 * steps. onOffsetChanged picks one step per offset, so the arrays must stay in step with
 * transformDistance. The color setters and setTransformDistance rebuild the affected gradients at
 * once, while setVerticalOffsetTrigger only moves where the transition starts.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECColorUtils;

public class ToolbarOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "ToolbarOffsetChangedListener";
    /**
     * Requested from the expand color to the collapse color. onOffsetChanged reads index 0 above
     * the trigger and index transformDistance past the end of the range; the text and icon
     * gradients are used the same way.
     */
    private int[] backgroundGradient;
    private int backgroundCollapseColor = -1;
    private int backgroundExpandColor = 0;
    private Drawable[] icons;
    private int iconCollapseColor = -16777216;
    private int iconExpandColor = -1;
    private int[] iconGradient;
    private int[] textGradient;
    private int textCollapseColor = -16777216;
    private int textExpandColor = 0;
    private Toolbar toolbar;
    /**
     * Length, in offset units, of the transition that begins at verticalOffsetTrigger; it also
     * sets each gradient's step count.
     */
    private int transformDistance = 100;
    /**
     * Offsets greater than this use the first gradient entry; the transition runs from here down
     * to this value minus transformDistance.
     */
    private int verticalOffsetTrigger = -1;

    /**
     * The gradients are built here from the field defaults; later color setters or
     * setTransformDistance replace them. Every drawable passed in is tinted on each offset change.
     */
    public ToolbarOffsetChangedListener(@NonNull Toolbar toolbar, @Nullable Drawable... toolbarIcon) {
        this.toolbar = toolbar;
        this.icons = toolbarIcon;
        this.backgroundGradient = ECColorUtils.getGradientARGB(this.backgroundExpandColor, this.backgroundCollapseColor, this.transformDistance + 1);
        this.textGradient = ECColorUtils.getGradientARGB(this.textExpandColor, this.textCollapseColor, this.transformDistance + 1);
        this.iconGradient = ECColorUtils.getGradientARGB(this.iconExpandColor, this.iconCollapseColor, this.transformDistance + 1);
    }

    /**
     * Example with the default trigger -1 and distance 100: offset 0 is above the trigger and uses
     * index 0, offset -50 uses index 49, offset -101 uses index 100, and offset -102 is past the
     * range and also uses index 100. Inside the range the index is the trigger minus the offset,
     * from 0 to transformDistance.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int nowBackgroundColor;
        int nowTextColor;
        int nowIconColor;
        if (verticalOffset > this.verticalOffsetTrigger) {
            nowBackgroundColor = this.backgroundGradient[0];
            nowTextColor = this.textGradient[0];
            nowIconColor = this.iconGradient[0];
        } else if (verticalOffset < this.verticalOffsetTrigger - this.transformDistance) {
            nowBackgroundColor = this.backgroundGradient[this.transformDistance];
            nowTextColor = this.textGradient[this.transformDistance];
            nowIconColor = this.iconGradient[this.transformDistance];
        } else {
            // Position within the transition range picks the gradient step
            int index = Math.abs(verticalOffset - this.verticalOffsetTrigger);
            nowBackgroundColor = this.backgroundGradient[index];
            nowTextColor = this.textGradient[index];
            nowIconColor = this.iconGradient[index];
        }
        this.toolbar.setBackgroundColor(nowBackgroundColor);
        this.toolbar.setTitleTextColor(nowTextColor);
        // Each drawable is tinted in place with the chosen icon color.
        for (Drawable icon : this.icons) {
            DrawableUtils.tintWithColor(icon, nowIconColor);
        }
    }

    /**
     * Moves only the start of the transition; the gradients are not rebuilt because their length
     * depends on the distance alone.
     */
    public void setVerticalOffsetTrigger(int verticalOffsetTrigger) {
        this.verticalOffsetTrigger = verticalOffsetTrigger;
    }

    /**
     * Rebuilds the gradients from the current colors so their length matches the new distance.
     */
    public void setTransformDistance(int transformDistance) {
        this.transformDistance = transformDistance;
        this.backgroundGradient = ECColorUtils.getGradientARGB(this.backgroundExpandColor, this.backgroundCollapseColor, this.transformDistance + 1);
        this.textGradient = ECColorUtils.getGradientARGB(this.textExpandColor, this.textCollapseColor, this.transformDistance + 1);
        this.iconGradient = ECColorUtils.getGradientARGB(this.iconExpandColor, this.iconCollapseColor, this.transformDistance + 1);
    }

    /**
     * Rebuilds only the background gradient, using the current transformDistance.
     */
    public void setBackgroundColor(@ColorInt int expandColor, @ColorInt int collapseColor) {
        this.backgroundExpandColor = expandColor;
        this.backgroundCollapseColor = collapseColor;
        this.backgroundGradient = ECColorUtils.getGradientARGB(this.backgroundExpandColor, this.backgroundCollapseColor, this.transformDistance + 1);
    }

    public void setTextColor(@ColorInt int expandColor, @ColorInt int collapseColor) {
        this.textExpandColor = expandColor;
        this.textCollapseColor = collapseColor;
        this.textGradient = ECColorUtils.getGradientARGB(this.textExpandColor, this.textCollapseColor, this.transformDistance + 1);
    }

    public void setIconColor(@ColorInt int expandColor, @ColorInt int collapseColor) {
        this.iconExpandColor = expandColor;
        this.iconCollapseColor = collapseColor;
        this.iconGradient = ECColorUtils.getGradientARGB(this.iconExpandColor, this.iconCollapseColor, this.transformDistance + 1);
    }
}

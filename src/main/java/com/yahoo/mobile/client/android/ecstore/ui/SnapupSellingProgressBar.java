/*
 * Compound view showing a bar and caption for an item's limited stock, in one of four states:
 * coming soon, selling, sold out, or invalid data. setSellProgressColor only stores optional theme
 * colors, which take effect at the next show call. Colors are forced opaque and fall back to a red
 * resource, and the track is that color blended halfway with white. The bar's max is in stock
 * units and comes from setTotalStock; showSellingProgress and showSoldOutProgress depend on it.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.yahoo.mobile.client.android.ecstore.core.R;

public class SnapupSellingProgressBar extends FrameLayout {

    private final StoHorizontalProgressBar mSellProgressBar;

    private final TextView mSellProgressTextView;

    private Integer mSellProgressThemeBackgroundColor;

    private Integer mSellProgressThemeForegroundColor;

    public SnapupSellingProgressBar(@NonNull Context context) {
        this(context, null, 0);
    }

    public SnapupSellingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnapupSellingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sto_snapup_selling_progress_bar, this);
        mSellProgressBar = (StoHorizontalProgressBar) findViewById(R.id.snapup_item_sell_progress);
        mSellProgressTextView = (TextView) findViewById(R.id.snapup_item_sell_progress_text);
    }

    /**
     * Example: a theme color of 0x80FF0000 becomes 0xFFFF0000, and the half blend with white
     * truncates to 0xFFFF7F7F. With no theme color, the red resource is blended the same way.
     */
    private int getSellProgressBackgroundColor() {
        // lighten the opaque theme color by blending it halfway with white
        int backgroundColorWithAlpha = ColorUtils.blendARGB(
                Color.WHITE,
                (mSellProgressThemeBackgroundColor != null) ?
                        ColorUtils.setAlphaComponent(mSellProgressThemeBackgroundColor, 0xff) :
                        ContextCompat.getColor(getContext(), R.color.sto_mk_red),
                0.5f);
        return backgroundColorWithAlpha;
    }

    /**
     * Same opaque-or-red rule as the track, without the white blend.
     */
    private int getSellProgressForegroundColor() {
        return (mSellProgressThemeForegroundColor != null) ?
                ColorUtils.setAlphaComponent(mSellProgressThemeForegroundColor, 0xff) :
                ContextCompat.getColor(getContext(), R.color.sto_mk_red);
    }

    public void setSellProgressColor(Integer backgroundColor, Integer foregroundColor) {
        mSellProgressThemeBackgroundColor = backgroundColor;
        mSellProgressThemeForegroundColor = foregroundColor;
    }

    public void setTotalStock(int totalStock) {
        mSellProgressBar.setMax(totalStock);
    }

    public void showComingSoonProgress() {
        // Track and value are both grey, and progress is emptied, ignoring any theme colors.
        mSellProgressBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.sto_text_grey_50a));
        mSellProgressBar.setValueColor(ContextCompat.getColor(getContext(), R.color.sto_text_grey_50a));
        mSellProgressBar.setProgress(0f);
        mSellProgressTextView.setText(R.string.sto_snapup_coming_soon);
    }

    public void showSellingProgress(int remainingStock, int totalStock) {
        // Float arithmetic keeps the percentage fractional. Example: total 200 and remaining 150
        // gives sold 50 and progress 25, so the caption shows 25. Remaining 40 gives sold 160 and
        // progress 80, so the caption shows the 40 left instead. With total 0 and remaining 0 the
        // result is NaN, the comparison fails, and the remaining-count caption appears.
        final float soldStock = totalStock - remainingStock;
        final float progress = 100 * soldStock / totalStock;
        mSellProgressBar.setBackgroundColor(getSellProgressBackgroundColor());
        mSellProgressBar.setValueColor(getSellProgressForegroundColor());
        // Progress is in sold units, not percent, so it fills correctly only when the max equals
        // totalStock.
        mSellProgressBar.setProgress(soldStock);
        if (progress < 50) {
            mSellProgressTextView.setText(
                    getContext().getString(R.string.sto_snapup_sell_less_than_50_percent, Math.round(progress)));
        } else {
            mSellProgressTextView.setText(
                    getContext().getString(R.string.sto_snapup_sell_more_than_50_percent, remainingStock));
        }
    }

    public void showSellingProgressForInvalidData() {
        mSellProgressBar.setBackgroundColor(getSellProgressBackgroundColor());
        mSellProgressBar.setValueColor(getSellProgressForegroundColor());
        // Progress and max both become 1, so the bar is full. This replaces any max from
        // setTotalStock, which must be called again before the next selling display.
        mSellProgressBar.setProgress(1f);
        mSellProgressBar.setMax(1f);
        mSellProgressTextView.setText(R.string.sto_snapup_selling_with_invalid_data);
    }

    public void showSoldOutProgress() {
        mSellProgressBar.setBackgroundColor(getSellProgressBackgroundColor());
        mSellProgressBar.setValueColor(getSellProgressForegroundColor());
        // Fills to whatever max is currently set, so the bar is full regardless of stock.
        mSellProgressBar.setProgress(mSellProgressBar.getMax());
        mSellProgressTextView.setText(R.string.sto_snapup_sold_out);
    }
}

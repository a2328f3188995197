/*
 * A horizontal, vertically centred row that starts with a title text view and then receives gift
 * thumbnails appended by AppendGiftThumbnailRunnable. Every constructor calls init, so the title
 * is the first child before any thumbnail is added. The title's width and right margin are
 * subtracted when counting how many thumbnails fit.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

public class ItemPageGiftThumbnailView extends LinearLayout {
    private TextView titleView;

    public ItemPageGiftThumbnailView(Context context) {
        super(context);
        init(context);
    }

    public ItemPageGiftThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemPageGiftThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void addTitleView(Context context) {
        titleView = new TextView(context);
        titleView.setTextColor(StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpTextPrimaryAlt));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The thumbnail count subtracts each child's right margin and casts each child's params to
        // MarginLayoutParams, so this margin reduces the thumbnail space.
        params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.shp_product_gift_inner_title_margin), 0);
        titleView.setLayoutParams(params);
        this.addView(titleView);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addTitleView(context);
    }

    /**
     * Thumbnails are appended after this returns, when the posted runnable runs; a second call
     * appends another batch without removing earlier thumbnails.
     */
    public void setGift(ItemPageGift gift) {
        AppendGiftThumbnailRunnable runnable = new AppendGiftThumbnailRunnable(getContext(), this, gift);
        this.post(runnable);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}

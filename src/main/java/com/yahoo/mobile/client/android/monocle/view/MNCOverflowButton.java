/*
 * Image button that shows the overflow icon, centred, with no background and tinted with a fixed
 * color from resources. setData attaches a list position and a product to the button as keyed
 * tags, so a click handler can read which row was clicked.
 */
package com.yahoo.mobile.client.android.monocle.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.appcompat.widget.AppCompatImageButton;
import android.util.AttributeSet;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;

/**
 * Image button showing the overflow icon.
 */
public class MNCOverflowButton extends AppCompatImageButton {

    public MNCOverflowButton(@NonNull Context context) {
        this(context, null);
    }

    public MNCOverflowButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.borderlessButtonStyle);
    }

    public MNCOverflowButton(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setImageResource(R.drawable.ymnc_icon_overflow);
        setScaleType(ScaleType.CENTER);
        setBackground(null);
        int tintColor = R.color.ymnc_suggestion_item_arrow_color;
        // SRC_ATOP tinting recolors the icon's visible pixels and keeps its shape.
        ImageViewCompat.setImageTintMode(this, PorterDuff.Mode.SRC_ATOP);
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(getContext(), tintColor)));
    }

    // region Public API

    public void setData(final int position, @NonNull final MNCProduct data) {
        // Each call overwrites both tags, so a recycled button carries its current row.
        setTag(R.id.ymnc_srp_tag_holder_position, position);
        setTag(R.id.ymnc_srp_tag_product, data);
    }

    // endregion
}

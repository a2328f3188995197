package com.yahoo.mobile.client.android.libs.feedback;

import androidx.annotation.NonNull;

/**
 * Used in the {@link ColorsBottomSheetDialogFragment} to represent the individual
 * color options available.
 */
class BottomSheetColorItem extends BottomSheetItem {

    /**
     * The color associated with this color item.
     */
    final int colorValue;

    /**
     * Inits the color item used in the bottom sheet dialog's recycler view.
     *
     * @param content The display name of the drawing mode
     * @param colorValue The color associated with this color item.
     * @param iconResId The icon id, which is a circle drawable.
     */
    public BottomSheetColorItem(@NonNull String content, int colorValue, int iconResId) {
        // Icon first, then label: the two-argument constructor keeps the circle icon, so the
        // adapter shows it.
        super(iconResId, content);
        this.colorValue = colorValue;
    }
}

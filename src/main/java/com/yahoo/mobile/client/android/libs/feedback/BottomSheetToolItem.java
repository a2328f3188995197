package com.yahoo.mobile.client.android.libs.feedback;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.libs.feedback.utils.ScreenshotEditorView;

/**
 * Used in the @link {@link FeedbackDrawingFragment} to represent the individual
 * drawing tool options available.
 */
class BottomSheetToolItem extends BottomSheetItem {

    /* Enum flag for the drawing modes.*/
    final ScreenshotEditorView.DrawingMode drawingMode;

    /**
     * Inits the drawing mode item used in the bottom sheet dialog's recycler view.
     *
     * @param content The display name of the drawing mode
     * @param drawingMode The enum 'flag' used in the {@link ScreenshotEditorView}.
     * @param iconResId The icon id.
     */
    public BottomSheetToolItem(@NonNull String content, ScreenshotEditorView.DrawingMode drawingMode, int iconResId) {
        // The drawing mode travels with the item, so a tapped position maps straight to a mode.
        super(iconResId, content);
        this.drawingMode = drawingMode;
    }
}

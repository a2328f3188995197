package com.yahoo.mobile.client.android.libs.feedback;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.libs.feedback.utils.IssueType;

/**
 * Represents the item shown in the {@link BottomSheetDialogFragment}. The content
 * and drawable icon resource id are saved to present in the view holder.
 */
class BottomSheetItem {

    /**
     * 0 means the item has no icon, and the adapter then hides the icon view.
     */
    final int iconResourceId;

    final String content;

    /**
     * Initializes the item without an icon. Used for the {@link ContactInfoBottomSheetDialogFragment}.
     * @param content The display name of the contact info or anonymous option.
     */
    public BottomSheetItem(@NonNull String content) {
        iconResourceId = 0;
        this.content = content;
    }

    /**
     * Initializes a {@link BottomSheetItem}.
     *
     * @param iconResId The icon to show for the item.
     * @param content The item's label.
     */
    public BottomSheetItem(int iconResId, @NonNull String content) {
        this.iconResourceId = iconResId;
        this.content = content;
    }

    /* Set to true if an issue type requires a troubleshooting tool to be enabled. Default
     * and tradeoffs issues should leave this value as false. */
    boolean isTroubleshootingEnabled = false;

    /**
     * For use with the {@link UserFeedbackFragment} to represent the individual
     * issues available.
     */
    public BottomSheetItem (IssueType issueType) {
        // Issue items never have an icon. Only this constructor can set isTroubleshootingEnabled
        // to true.
        this.iconResourceId = 0;
        this.content = issueType.getDisplayName();

        if (issueType.getEnableTroubleshooting()) {
            isTroubleshootingEnabled = true;
        }
    }
}

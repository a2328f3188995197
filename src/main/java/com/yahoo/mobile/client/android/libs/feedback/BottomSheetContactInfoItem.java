package com.yahoo.mobile.client.android.libs.feedback;

import androidx.annotation.NonNull;

/**
 * Used in the @link {@link ContactInfoBottomSheetDialogFragment} to represent the individual
 * contact options available.
 */
class BottomSheetContactInfoItem extends BottomSheetItem {

    /* Enum flat for the contact info type options.*/
    final UserFeedbackFragment.ContactInfoType contactInfoType;

    /**
     * Inits the contact info item used in the bottom sheet dialog's recycler view.
     *
     * @param content The display name of email address, or 'Anonymous'.
     * @param contactInfoType The type of contact info, (email vs anon).
     */
    public BottomSheetContactInfoItem(@NonNull String content, UserFeedbackFragment.ContactInfoType contactInfoType) {
        // Uses the icon-less constructor, so iconResourceId is 0 and the adapter hides the icon
        // view.
        super(content);
        this.contactInfoType = contactInfoType;
    }
}

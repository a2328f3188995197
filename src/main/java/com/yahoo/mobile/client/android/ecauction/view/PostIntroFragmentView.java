/*
 * Declares the editor for an item's title, description, condition, video and hashtags. It includes
 * length counters with their colours, a confirm-button state, a dismiss-confirmation dialog and
 * one error-hint method for each validation failure, plus a call that clears all hints.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import java.util.List;

public interface PostIntroFragmentView {
    /**
     * Title, description and both counters take CharSequence, so styled text can be passed as well
     * as plain strings.
     */
    void setProductTitle(final CharSequence title);

    void setTitleCounter(final CharSequence counterContent);

    void dismissFragment();

    void setDescription(final CharSequence desc);

    void setDescriptionCounter(final CharSequence counterContent);

    void setCondition(final int condition);

    void setVideo(final String videoPath);

    void setHashtags(final List<String> tags);

    void setConfirmButtonState(final boolean isEnabled);

    void showConfirmToDismissDialog();

    void setTitleCounterTextColor(final int color);

    void setDescriptionCounterTextColor(final int color);

    void lockHeightOfDescriptionTextView();

    /**
     * Single reset for all the show*ErrorHint calls below, so a new validation pass can start from
     * a blank state.
     */
    void clearAllErrorHints();

    void showErrorToast(final String message);

    void showTitleNotFilledErrorHint();

    void showTitleLengthExceedErrorHint();

    void showConditionErrorHint();

    void showDescriptionNotFilledErrorHint();

    void showDescriptionLengthExceedErrorHint();

    void showDescriptionLock();
}

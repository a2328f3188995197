/*
 * Declares a screen that pages through TDSMessageContentListing entries in both directions. It
 * starts from an initial list, then loads earlier data at the front and later data at the end, and
 * can stop each direction separately.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECModalDialogFragment;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing;

import java.util.List;

public interface PreviewListingView {

    void showFragment(final AucFragment aucFragment);

    void showFragment(final ECModalDialogFragment ecModalDialogFragment);

    void initPreviewListing(final List<TDSMessageContentListing> listings);

    /**
     * itemCount is the number of items loaded, and the flag says whether they are inserted at the
     * front; onFinishLoadFollowingData mirrors this for appending at the end.
     */
    void onFinishLoadPreviousData(int itemCount, boolean executeInsertBeginItems);

    void onFinishLoadFollowingData(int itemCount, boolean executeAppendingItems);

    /**
     * stopAppending and stopInsertBegin end paging toward the end and the front independently.
     */
    void stopAppending();

    void stopInsertBegin();

    void showToast(@StringRes int resId);
}

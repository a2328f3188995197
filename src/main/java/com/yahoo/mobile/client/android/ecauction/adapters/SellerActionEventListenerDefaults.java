/*
 * Static no-op bodies for the seller's reply and delete-question callbacks; both take the listener
 * and the question item but do nothing, so calling them has no effect on either.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

/**
 * Empty default implementation of {@link ListingQAAdapter.SellerActionViewHolder.SellerActionEventListener}
 */
public final class SellerActionEventListenerDefaults {
    public static void onReplyBtnClicked(ListingQAAdapter.SellerActionViewHolder.SellerActionEventListener listener,
            ListingQAAdapter.ListingQnaQuestionItem item) {

    }

    public static void onDeleteQuestionBtnClicked(ListingQAAdapter.SellerActionViewHolder.SellerActionEventListener listener,
            ListingQAAdapter.ListingQnaQuestionItem item) {

    }
}

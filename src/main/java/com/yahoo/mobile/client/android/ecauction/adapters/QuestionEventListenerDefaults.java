/*
 * Static no-op bodies for the two question callbacks, booth-name click and message image click;
 * both ignore the listener and their string argument.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

/**
 * empty default implementation of
 * {@link ListingQAAdapter.QuestionViewHolder.QuestionEventListener}
 */
public final class QuestionEventListenerDefaults {
    public static void onBoothNameClicked(ListingQAAdapter.QuestionViewHolder.QuestionEventListener listener,
            String boothId) {

    }

    public static void onMessageImageClick(ListingQAAdapter.QuestionViewHolder.QuestionEventListener listener,
            String url) {

    }
}

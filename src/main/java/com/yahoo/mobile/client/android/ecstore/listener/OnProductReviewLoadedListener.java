package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.models.MyReview;

/**
 * Told when a review is loaded; null when it could not be.
 */
public interface OnProductReviewLoadedListener {
    void onProductReviewLoaded(MyReview productReview);
}

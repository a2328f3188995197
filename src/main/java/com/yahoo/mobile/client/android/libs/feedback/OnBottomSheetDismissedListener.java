package com.yahoo.mobile.client.android.libs.feedback;

/**
 * Told when a bottom sheet closes after a pick, once the pick is stored in the view model.
 */
interface OnBottomSheetDismissedListener {
    void onBottomSheetDismissed();
}

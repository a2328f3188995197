package com.yahoo.mobile.client.android.libs.feedback;

/**
 * Told by {@link ScreenshotAdapter} when a screenshot is tapped or removed.
 */
interface OnScreenshotListener {
    void onScreenshotSelected(int position);

    void onScreenshotSizeChanged();
}

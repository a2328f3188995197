package com.yahoo.mobile.client.android.libs.feedback;

/**
 * The host app's action for the app troubleshooting button of the feedback form.
 */
public interface OnClickAppTroubleshootingCallback {
    void onClickAppTroubleshooting();
}

/*
 * Fixed values for the mbox feature: a numeric space id and a help page link.
 */
package com.yahoo.mobile.client.android.ecauction.mbox

object MboxConstants {
    const val MBOX_SPACE_ID = 964310632L

    const val NOTIFICATION_HELP_URL =
        "https://notice.example/post/android-notification-settings"
}

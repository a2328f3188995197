/*
 * Groups a Rivendell app id with the message type strings collected under Type.
 */
package com.yahoo.mobile.client.android.ecauction.mbox

object Rivendell {
    const val APP_ID = "YOUR_RIVENDELL_APP_ID"

    object Type {
        const val BROADCAST = "broadcast"
        const val PERSONAL = "personal"
        const val TARGET = "target"
        const val ANNOUNCEMENT = "announcement"
    }
}

/*
 * Two thumbnail shapes, each paired with its lowercase string value.
 */
package com.yahoo.mobile.client.android.mbox.model

enum class MboxThumbnailStyle(val value: String) {
    Square("square"),
    Circle("circle")
}

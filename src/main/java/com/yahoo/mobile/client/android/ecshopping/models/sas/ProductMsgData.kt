/*
 * Product message with title, text, link and optional image, source and category IDs.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class ProductMsgData(
    @JvmField val messageId: String,
    @JvmField val message: String,
    @JvmField val messageTitle: String,
    @JvmField val url: String,
    @JvmField val imageUrl: String?,
    @JvmField val source: String?,
    @JvmField val lL3: String?,
    @JvmField val catLv3Id: String?,
    @JvmField val catLv4Id: String?
) {

    /**
     * Checks only the four required strings; each must have a non-whitespace character, so a title
     * of "  " fails.
     */
    val isValid: Boolean
        get() = messageId.isNotBlank() && message.isNotBlank() && messageTitle.isNotBlank() && url.isNotBlank()
}

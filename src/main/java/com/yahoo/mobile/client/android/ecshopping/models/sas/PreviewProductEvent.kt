/*
 * Tagged preview-product event whose start and end timestamps stay unparsed strings.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

data class PreviewProductEvent(
    @JvmField val tag: String? = null,
    @JvmField val startTs: String? = null,
    @JvmField val endTs: String? = null
)

/*
 * Holds a reply preview's description with an optional image URL or drawable resource.
 */
package com.yahoo.mobile.client.android.tripledots.ui.spec

import androidx.annotation.DrawableRes

class ReplyMessageMetaData(
    val description: String?,
    val imageUrl: String? = null,
    @DrawableRes val imageResourceId: Int? = null
)

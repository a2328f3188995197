/*
 * Pairs a post response with a stamp string, which may be left out.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.Keep

@Keep
data class PostResponseInfo (val stamp: String = "", val response: ECPostResponseBase)

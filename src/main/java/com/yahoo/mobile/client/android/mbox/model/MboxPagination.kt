package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

/**
 * Where the next page starts; a null offset means that there is no next page.
 */
@Keep
data class MboxPagination(val nextOffset: String? = null)

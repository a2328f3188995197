/*
 * Wraps a single MarketingActivityDetail, declared non-null with no default.
 */
package com.yahoo.mobile.client.android.ecstore.models

import kotlin.jvm.JvmField

data class MarketingActivityDetailData(
        @JvmField val marketingActivityDetail: MarketingActivityDetail
)

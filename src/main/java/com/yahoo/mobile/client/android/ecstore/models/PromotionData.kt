/*
 * Wraps one non-null promotion detail in a data class.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class PromotionData(
    @JvmField
    val promotion: PromotionDetail,
)

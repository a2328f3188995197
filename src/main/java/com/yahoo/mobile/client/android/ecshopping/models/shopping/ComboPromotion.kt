/*
 * Holds one combo promotion with its validity window from startTs to endTs, display text, images,
 * allowed delivery types and rules, all nullable.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens
import java.util.Date

class ComboPromotion(
        val deliveryTypes: List<String>?,
        val description: String?,
        val endTs: Date?,
        val id: String?,
        val images: List<ImageDimens>?,
        val rules: List<PromotionRules>?,
        val startTs: Date?,
        val title: String?
)

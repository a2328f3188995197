/*
 * Builds display models for a product's policy announcement images, keeping only entries that have
 * an image URL. The product overload returns early when there are no policies, the list overload
 * filters, and the single overload converts one entry.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itempage.model

import com.yahoo.mobile.client.android.ecshopping.models.sas.PolicyAnnouncement
import com.yahoo.mobile.client.android.ecshopping.models.store.ESProductDetails
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils

class ItemPagePolicyAnnouncement(
    @JvmField val imgUrl: String,
    @JvmField val url: String? = null,
    @JvmField val width: String? = null,
    @JvmField val height: String? = null
) {
    companion object {

        @JvmStatic
        fun from(product: ESProductDetails): List<ItemPagePolicyAnnouncement> {
            return if (ArrayUtils.isEmpty(product.policies)) {
                emptyList()
            } else {
                from(product.policies)
            }
        }

        @JvmStatic
        fun from(policy: PolicyAnnouncement): ItemPagePolicyAnnouncement {
            // Requires a non-null imgUrl: the list overload drops null or empty URLs first, but a
            // direct call with a null imgUrl throws.
            return ItemPagePolicyAnnouncement(policy.imgUrl!!, policy.url, policy.width, policy.height)
        }

        @JvmStatic
        fun from(policies: List<PolicyAnnouncement>): List<ItemPagePolicyAnnouncement> {
            return policies.filter { it.imgUrl.isNullOrEmpty().not() }
                .map { policyData ->
                    from(policyData)
                }.toList()
        }
    }
}

/*
 * Decides the source button label. Only the Auction property can get one, and only for a duplicate
 * item outside an NDD group load; otherwise the text stays null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class ProductSourceButtonPresentSpecFactory(
    private val property: MNCAppProperty
) {
    /**
     * An empty nddGroupId counts the same as null, so either one allows the label.
     */
    fun create(conditionData: MNCSearchConditionData, product: MNCProduct): ProductSourceButtonPresentSpec = when (property) {
        MNCAppProperty.Auction -> {
            if (conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem) {
                // If it is duplicate item and it is not an NDD load, display NDD entrance
                ProductSourceButtonPresentSpec(
                        text = string(R.string.ymnc_ndd_item_label)
                )
            } else {
                // Covers a non-duplicate item, or a load already inside an NDD group.
                ProductSourceButtonPresentSpec()
            }
        }
        else -> {
            ProductSourceButtonPresentSpec()
        }
    }
}

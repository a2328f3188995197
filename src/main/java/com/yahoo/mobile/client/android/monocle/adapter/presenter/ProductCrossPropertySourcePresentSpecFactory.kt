/*
 * Builds the spec that decides whether a search item shows which property a product comes from.
 * Only the Yahoo app property can produce a shown label, and only for products whose property maps
 * to Sas, Auction or Store. Every other case falls back to the no-argument spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * Class for generating [ProductCrossPropertySourcePresentSpec] instance bases on properties.
 */
class ProductCrossPropertySourcePresentSpecFactory(private val property: MNCAppProperty) {
    private val crossPropertySource: Int = R.id.ymnc_srp_item_cross_property_source
    fun create(product: MNCProduct): ProductCrossPropertySourcePresentSpec {
        when (property) {
            MNCAppProperty.Yahoo -> {
                // A null product property stops here with the no-argument spec, before the mapping
                // below runs.
                product.property ?: return ProductCrossPropertySourcePresentSpec()

                // Shopping and Sas share the Sas label, so a Shopping product is labelled with the
                // Sas property name; any unlisted property returns the no-argument spec.
                val title = when (product.property) {
                    MNCProperty.Shopping,
                    MNCProperty.Sas -> MNCAppProperty.Sas
                    MNCProperty.Auction -> MNCAppProperty.Auction
                    MNCProperty.Store -> MNCAppProperty.Store
                    else -> return ProductCrossPropertySourcePresentSpec()
                }
                val crossPropertySourceTextRes = MNCAppProperty.getPropertyName(title)

                return ProductCrossPropertySourcePresentSpec(crossPropertySource,
                    true, crossPropertySourceTextRes)
            }
            else -> {
                return ProductCrossPropertySourcePresentSpec()
            }
        }
    }
}

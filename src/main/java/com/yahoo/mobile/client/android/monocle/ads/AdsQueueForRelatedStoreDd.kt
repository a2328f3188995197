/*
 * Queues one related-store entry per seller in the search result, in that order, each a product
 * whose extra carries only the seller. Products are grouped by seller id first so non-social-pack
 * mode can require the seller to appear among them. Polling records the seller id in the shared
 * session.
 */
package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCExtra
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

class AdsQueueForRelatedStoreDd(
    session: Session,
    products: List<MNCProduct>,
    searchResult: MNCSearchResult,
    isSocialPack: Boolean = false
) : DistinctAdsQueue(session) {

    /**
     * Products whose seller id is null are left out of this map.
     */
    private val sellerIdToProductsMap = LinkedHashMap<String, MutableList<MNCProduct>>()

    init {

        products.forEach { product ->

            product.extra?.seller?.id?.also { sellerId ->

                sellerIdToProductsMap.getOrPut(sellerId) { ArrayList() }.add(product)
            }
        }

        // display order follows the order in searchResult
        searchResult.sellers.forEach { seller ->

            val sellerId = seller.id

            if (hasAllocated(sellerId)) {

                return@forEach
            }

            // A seller needs at least four product image URLs; three or fewer is skipped.
            if (seller.productImageUrls.size < 4) {

                return@forEach
            }

            // Social pack mode keeps sellers even when none of the given products belong to them.
            if (!isSocialPack && !sellerIdToProductsMap.containsKey(sellerId)) {

                return@forEach
            }

            val relatedStoreJustlyOneProduct = MNCProduct.Builder()
                .setId(if (isSocialPack) "related_store_social_pack_dd" else "related_store_dd")
                .setExtra(
                    MNCExtra.Builder()
                        .setSeller(seller)
                        .build()
                )
                .build()

            plusAssign(relatedStoreJustlyOneProduct)
        }
    }

    /**
     * No id is recorded when the seller or its id is null.
     */
    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {

        (adsHolder as MNCProduct).extra?.seller?.id?.also { sellerId ->

            excludeIds.add(sellerId)
        }
    }
}

package com.yahoo.mobile.client.android.monocle.ads

import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult

/**
 * Create an AdsQueue for CampaignDd ads.
 */
internal class AdsQueueForCampaignDd(
    session: DistinctAdsQueue.Session,
    products: List<MNCProduct>,
    searchResult: MNCSearchResult
) : DistinctAdsQueue(session) {

    /** Mapping from a campaign id to a list of products with matching campaign. */
    private val campaignIdToProductsMap = mutableMapOf<String, MutableList<MNCProduct>>()
    /** Mapping from a campaign id to a list of images from all products with matching campaign. */
    private val campaignIdToImagesMap = mutableMapOf<String, MutableList<MNCImageDimensions>>()

    init {
        for (product in products) {
            for (campaign in product.campaigns) {
                // A product with several campaigns is listed under each of them, in product order.
                val existingProducts = campaignIdToProductsMap.getOrPut(campaign.id) { mutableListOf() }
                existingProducts.add(product)
            }
        }

        // Collect images from all products for each campaign
        for ((campaignId, productsWithMatchingCampaign) in campaignIdToProductsMap) {   // For all campaigns
            val propertyImages = mutableListOf<MNCImageDimensions>()

            for (p in productsWithMatchingCampaign) {   // Concat with images from all products
                // Each product's getImages(2) result is appended in product order.
                propertyImages.addAll(p.getImages(2))
            }

            campaignIdToImagesMap[campaignId] = propertyImages
        }

        // For all un-used campaigns with images, create an MNCProduct with the campaign.
        val productsFromCampaigns =
            searchResult.campaigns
                .asSequence()
                .filterNot { hasAllocated(it.id) }
                .mapNotNull { campaign ->
                    val images = campaignIdToImagesMap[campaign.id]
                    // Campaigns with no matching product, or whose products yield no images,
                    // produce no ad.
                    if (images.isNullOrEmpty()) return@mapNotNull null  // Only use campaigns with images

                    // Each built product carries one campaign, a copy holding the collected
                    // images; onAppendExcludeIds reads that campaign.
                    MNCProduct.Builder()
                        .setId("campaign_dd")
                        .setCampaigns(listOf(campaign.copy(productImages = images)))
                        .build()
                }

        // Add products from campaigns to this queue.
        for (p in productsFromCampaigns) this += p
    }

    /**
     * The cast and first() expect an MNCProduct with at least one campaign, as the products built
     * in init always have.
     */
    override fun onAppendExcludeIds(excludeIds: MutableSet<String>, adsHolder: Any) {
        // Exclude by the id of the holder's first campaign
        excludeIds.add((adsHolder as MNCProduct).campaigns.first().id)
    }
}

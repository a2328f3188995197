/*
 * Holds one chosen promotion product: its selected variants, quantity, purchase constraints keyed
 * by string, and gift request entities keyed by product id. Instances come only from from, which
 * sets quantity to 1 and picks an image. Gift lists are built in two ways: from SubProduct lists
 * filtered by purchase limit for a delivery type, or from raw gift ids mapped to spec ids. Both
 * ways produce ItemLineSubProductRequestEntity items with quantity 1. Adding gifts for an existing
 * product id replaces the earlier list, while purchase constraints merge through putAll, with
 * later values overwriting equal keys.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.trial

import com.yahoo.mobile.client.android.ecshopping.deputy.ItemLineRequest.ItemLineSubProductRequestEntity
import com.yahoo.mobile.client.android.ecshopping.deputy.ItemLineRequest.ItemLineVariantRequestEntity
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductType
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct.SubProduct
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant

class ChosenSpec private constructor(
    @JvmField val pid: Long,
    @JvmField val imageUrl: String? = null,
    @JvmField val title: String? = null,
    @JvmField val price: String? = null,
    @JvmField var variants: LinkedHashMap<String, Variant> = linkedMapOf(),
    @JvmField val type: ProductType
) {

    /**
     * Stays 0 unless set; from sets it to 1.
     */
    @JvmField
    var quantity: Int = 0

    @JvmField
    val purchaseConstraints: MutableMap<String, Int> = hashMapOf()

    /**
     * Keyed by product id. Each addSelectedGifts or addGifts call replaces the whole list for that
     * key rather than appending to it.
     */
    @JvmField
    val selectedGifts: MutableMap<String, List<ItemLineSubProductRequestEntity>> = hashMapOf()
    @JvmField
    val gifts: MutableMap<String, List<ItemLineSubProductRequestEntity>> = hashMapOf()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun from(
            product: PromotionProduct,
            variants: LinkedHashMap<String, Variant>,
            type: ProductType = ProductType.NORMAL
        ): ChosenSpec {
            val variantList = variants.values.toList()
            // A variant's image is used only when exactly one variant is chosen and it has an
            // image. With two variants, or one variant without an image, the product's default
            // image is used.
            val imageUrl = if (variantList.size == 1 && variantList[0].hasImage()) {
                variantList[0].defaultImageUrl
            } else {
                product.defaultImageUrl
            }

            return ChosenSpec(product.id, imageUrl, product.title, product.currentPrice, variants, type).also {
                it.quantity = 1
            }
        }
    }

    private fun createGiftSubProduct(subProduct: SubProduct, deliveryType: DeliveryType) =
        ItemLineSubProductRequestEntity(subProduct.id).also {
            it.quantity = 1

            // Variants are set only when the sub-product has any. Even then createGiftVariants can
            // return null if none are purchasable, which leaves variants unset.
            if (subProduct.hasVariants()) {
                it.variants = createGiftVariants(subProduct.variants, deliveryType)
            }
        }

    private fun createGiftSubProducts(
        subProducts: List<SubProduct>,
        deliveryType: DeliveryType
    ): List<ItemLineSubProductRequestEntity> = mutableListOf<ItemLineSubProductRequestEntity>().also { list ->
        val filteredSubProducts = subProducts.filter { it.getPurchaseLimit(deliveryType) > 0 }

        filteredSubProducts.forEach {
            val itemLineRequestEntity = createGiftSubProduct(it, deliveryType)
            list.add(itemLineRequestEntity)
        }
    }

    // Picks the first variant that can still be purchased for the given delivery type.
    private fun createGiftVariants(variants: List<Variant>, deliveryType: DeliveryType): List<ItemLineVariantRequestEntity>? {
        val validVariant = variants.firstOrNull { it.getPurchaseLimit(deliveryType) > 0 }

        // With limits [0, 3, 5], the second variant is chosen and its optionId is sent as a
        // string. If all limits are 0, the result is null.
        return when (validVariant) {
            null -> null
            else -> listOf(ItemLineVariantRequestEntity(validVariant.optionId.toString()))
        }
    }

    fun addGifts(productId: String, subProducts: List<SubProduct>, deliveryType: DeliveryType) {
        gifts[productId] = createGiftSubProducts(subProducts, deliveryType)
    }

    fun addPurchaseConstraints(purchaseConstraintMap: Map<String, Int>) {
        purchaseConstraints.putAll(purchaseConstraintMap)
    }

    fun addSelectedGifts(productId: String, subProducts: List<SubProduct>, deliveryType: DeliveryType) {
        selectedGifts[productId] = createGiftSubProducts(subProducts, deliveryType)
    }

    /**
     * Overload for raw gift ids. Unlike the SubProduct path, no purchase-limit filtering happens,
     * so every id in giftIds becomes an entity.
     */
    fun addGifts(productId: String, giftIds: List<Int>, giftIdToSpecIdMap: Map<Int, Int>) {
        gifts[productId] = createGiftSubProducts(giftIds, giftIdToSpecIdMap)
    }

    fun addSelectedGifts(productId: String, selectedGiftIds: List<Int>, giftIdToSpecIdMap: Map<Int, Int>) {
        selectedGifts[productId] = createGiftSubProducts(selectedGiftIds, giftIdToSpecIdMap)
    }

    private fun createGiftSubProduct(giftId: Int, giftIdToSpecIdMap: Map<Int, Int>) =
        ItemLineSubProductRequestEntity(giftId).also {
            it.quantity = 1
            // Always assigned, and it is null when the gift id has no spec id in the map.
            it.variants = createGiftVariants(giftId, giftIdToSpecIdMap)
        }

    private fun createGiftSubProducts(
        giftIds: List<Int>,
        giftIdToSpecIdMap: Map<Int, Int>
    ): List<ItemLineSubProductRequestEntity> = mutableListOf<ItemLineSubProductRequestEntity>().also { list ->
        giftIds.forEach {
            list.add(createGiftSubProduct(it, giftIdToSpecIdMap))
        }
    }

    private fun createGiftVariants(giftId: Int, giftIdToSpecIdMap: Map<Int, Int>): List<ItemLineVariantRequestEntity>? {
        return when {
            // With the map {7: 42}, gift 7 gets one variant entity built from 42. Gift 8 is not in
            // the map and gets null.
            giftIdToSpecIdMap.containsKey(giftId) -> giftIdToSpecIdMap[giftId]?.let {
                listOf(ItemLineVariantRequestEntity(it))
            }
            else -> null
        }
    }
}

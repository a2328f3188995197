/*
 * Keeps a promotion page's selections as a local cart and turns them into add-to-cart and trial
 * requests. Each selection is keyed by a spec id built from the product id and the chosen option
 * ids, so repeat selections of the same spec raise one shared quantity. addProduct and addSpec
 * feed four parallel maps (spec ids per product, spec per id, purchase limits per product, count
 * per product). removeSpec undoes one unit across all four, and both paths end by recomputing the
 * delivery types that every selection can still use. The request builders read only the spec map
 * and the gift and limit data stored on each spec.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.trial

import android.util.LongSparseArray
import android.util.SparseArray

import androidx.core.util.putAll
import androidx.core.util.set
import androidx.core.util.valueIterator

import com.yahoo.mobile.client.android.ecshopping.deputy.ItemLineRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AppliedPromotionRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductType
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionTrialRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PurchaseLimit
import com.yahoo.mobile.client.android.ecshopping.models.shopping.TrialItemLineRequest
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser.RemovableSpec
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftPreviewUiModel

class PromotionProductsTrialCart() {

    /**
     * Holds one entry per added unit, so a spec added twice appears twice; its size is the
     * product's unit count.
     */
    private val productIdToSpecIdsMap: LongSparseArray<List<String>> = LongSparseArray()
    private val specIdToChosenSpecMap: MutableMap<String, ChosenSpec> = HashMap()
    private val productIdToPurchaseLimitMap: LongSparseArray<List<PurchaseLimit>> =
        LongSparseArray()
    private val _possibleDeliveryTypes: MutableSet<DeliveryType> = HashSet()
    val possibleDeliveryTypes: Set<DeliveryType>
        get() = _possibleDeliveryTypes

    /**
     * Insertion-ordered map, so getAllProductIds lists products in the order they were first
     * added.
     */
    private val productIdQuantities: MutableMap<Long, Int> = mutableMapOf()
    /**
     * Gift image URLs keyed by gift id, filled only through updateGiftImageMap and read when
     * building gift previews.
     */
    private val giftImageMap: SparseArray<String> = SparseArray()

    /**
     * Sent as the delivery type of the trial request; the cart only stores it.
     */
    var trialDeliveryType: DeliveryType = DeliveryType.HOME

    /**
     * Adds one unit of a product with no option chosen, so its spec id is the product id followed
     * by -1 for the option and -1 for the sub option, e.g. 123 gives "123_-1_-1".
     */
    fun addProduct(product: PromotionProduct) {
        val key = product.id.toString()
        val variants = linkedMapOf(key to Variant().apply { optionId = -1 })
        val specId = getSpecId(product.id, variants.values.toList())
        // An existing spec for the same id is reused as is, so gifts are attached only the first
        // time.
        val chosenSpec = specIdToChosenSpecMap[specId] ?: ChosenSpec.from(product, variants).also {
            // Gifts are attached according to the first available delivery type
            if (product.hasAvailableDeliveries()) {
                val uiTakeHome = product.availableDeliveries[0].deliveryType
                if (product.hasAvailableIncludedGifts(uiTakeHome)) {
                    it.addGifts(key, product.includedGifts.items, uiTakeHome)
                }
                if (product.hasAvailableGiftChoices(uiTakeHome)) {
                    it.addSelectedGifts(key, product.giftChoices.items, uiTakeHome)
                }
            }
        }
        // The product's available deliveries are passed as its purchase limits.
        addSpec(product.id, product.availableDeliveries, chosenSpec)
    }

    /**
     * Limits are replaced, not merged, on every call, and a null list is stored as empty.
     */
    fun addSpec(productId: Long, purchaseLimitList: List<PurchaseLimit>?, chosenSpec: ChosenSpec) {
        val limits = purchaseLimitList ?: emptyList()
        productIdToPurchaseLimitMap.put(productId, limits)
        val specId = getSpecId(productId, chosenSpec)
        val oldSpec = specIdToChosenSpecMap[specId]

        // A repeat spec keeps its object and quantity and takes the incoming gift maps, so the
        // latest gift choice wins.
        if (oldSpec != null) {
            oldSpec.selectedGifts.clear()
            oldSpec.selectedGifts.putAll(chosenSpec.selectedGifts)
            oldSpec.gifts.clear()
            oldSpec.gifts.putAll(chosenSpec.gifts)

            ++oldSpec.quantity
        } else {
            specIdToChosenSpecMap[specId] = chosenSpec
        }

        // The stored list is cast to MutableList because lists put here are created by
        // mutableListOf.
        val specIds = productIdToSpecIdsMap[productId] ?: mutableListOf()
        (specIds as MutableList).add(specId)
        productIdToSpecIdsMap[productId] = specIds
        productIdQuantities[productId] = (productIdQuantities[productId] ?: 0) + 1
        updatePossibleDeliveryTypes()
    }

    fun getAllProductIds(): List<Long> {
        return productIdQuantities.keys.toList()
    }

    /**
     * Walks products in ascending id order, since LongSparseArray keeps keys sorted; ids whose
     * spec was already dropped are skipped.
     */
    fun getAllRemovableSpecs(): List<RemovableSpec> {
        val removableSpecs = mutableListOf<RemovableSpec>()
        for (i in 0 until productIdToSpecIdsMap.size()) {
            productIdToSpecIdsMap.keyAt(i)
            val specIds = productIdToSpecIdsMap.valueAt(i)
            for (specId in specIds) {
                specIdToChosenSpecMap[specId]?.let {
                    removableSpecs.add(
                        RemovableSpec.from(
                            it,
                            createGiftPreviews(specId)
                        )
                    )
                }
            }
        }
        return removableSpecs
    }

    /**
     * Returns the spec of the most recently added unit for the product, or null when none remain.
     */
    fun getLastSpec(productId: Long): ChosenSpec? {
        return productIdToSpecIdsMap[productId]?.lastOrNull()?.let {
            specIdToChosenSpecMap[it]
        }
    }

    fun getRemovableSpecs(product: PromotionProduct): List<RemovableSpec> {
        val removableSpecs = mutableListOf<RemovableSpec>()
        val specIds = productIdToSpecIdsMap[product.id]
        specIds?.forEach { specId ->
            specIdToChosenSpecMap[specId]?.let {
                removableSpecs.add(
                    RemovableSpec.from(
                        it,
                        createGiftPreviews(specId)
                    )
                )
            }
        }
        return removableSpecs
    }

    /**
     * Counts unit entries in the per-product list, not distinct specs.
     */
    fun getSpecCount(productId: Long): Int {
        return productIdToSpecIdsMap[productId]?.size ?: 0
    }

    /**
     * Total units across the cart; matches the sum of per-product counts while both are updated in
     * step.
     */
    fun getSpecCount(): Int {
        return specIdToChosenSpecMap.values.sumOf { it.quantity }
    }

    fun removeSpec(productId: Long, chosenSpec: ChosenSpec) {
        removeSpec(productId, getSpecId(productId, chosenSpec))
    }

    fun removeSpec(productId: Long, removableSpec: RemovableSpec) {
        removeSpec(productId, getSpecId(productId, removableSpec))
    }

    fun updateGiftImageMap(imageMap: SparseArray<String>) {
        giftImageMap.putAll(imageMap)
    }

    /**
     * First intersects the delivery types offered by every stored product, then drops any type
     * whose limit a spec's quantity exceeds.
     */
    private fun updatePossibleDeliveryTypes() {
        _possibleDeliveryTypes.clear()
        val deliveryTypes = mutableSetOf<DeliveryType>()
        productIdToPurchaseLimitMap.valueIterator().forEach { purchaseLimits ->
            deliveryTypes.clear()
            purchaseLimits.forEach {
                deliveryTypes.add(it.deliveryType)
            }
            // The first product's types seed the set; later products only narrow it.
            if (_possibleDeliveryTypes.isEmpty()) {
                _possibleDeliveryTypes.addAll(deliveryTypes)
            } else {
                _possibleDeliveryTypes.retainAll(deliveryTypes)
            }
        }
        // A spec whose product has no stored limits ends the limit check for all remaining specs.
        var bBreak = false
        for (entry in specIdToChosenSpecMap) {
            getProductId(entry.key).let {
                productIdToPurchaseLimitMap[it]?.let {
                    it.forEach {
                        // E.g. a spec with quantity 3 and a HOME limit of 2 removes HOME.
                        if (entry.value.quantity > it.limit) {
                            _possibleDeliveryTypes.remove(it.deliveryType)
                        }
                    }
                } ?: run {
                    bBreak = true
                }
            }
            if (bBreak) {
                break
            }
        }
    }

    /**
     * Gifts with no image, or an empty image URL, produce no preview.
     */
    private fun createGiftPreviews(gifts: List<ItemLineRequest.ItemLineSubProductRequestEntity>): List<GiftPreviewUiModel> {
        val giftPreviews = mutableListOf<GiftPreviewUiModel>()
        gifts.forEach { gift ->
            giftImageMap[gift.id]?.let {
                if (it.isNotEmpty()) {
                    giftPreviews.add(GiftPreviewUiModel(gift.id.toString(), it))
                }
            }
        }
        return giftPreviews
    }

    /**
     * Selected gift choices come first in the result, then included gifts.
     */
    private fun createGiftPreviews(specId: String): List<GiftPreviewUiModel> {
        val giftPreviews = mutableListOf<GiftPreviewUiModel>()
        specIdToChosenSpecMap[specId]?.let { spec ->
            giftPreviews.addAll(createGiftPreviews(spec.selectedGifts.values.flatten()))
            giftPreviews.addAll(createGiftPreviews(spec.gifts.values.flatten()))
        }
        return giftPreviews
    }

    /**
     * Reads the second segment of a spec id, the main option id or -1.
     */
    private fun getMainOptionId(specId: String): Long {
        return specId.split("_").toTypedArray()[1].toLong()
    }

    /**
     * Reads the first segment of a spec id; "123_5_7" gives 123.
     */
    private fun getProductId(specId: String): Long {
        return specId.split("_").toTypedArray()[0].toLong()
    }

    private fun getSpecId(productId: Long, chosenSpec: ChosenSpec): String {
        return getSpecId(productId, chosenSpec.variants.values.toList())
    }

    private fun getSpecId(productId: Long, removableSpec: RemovableSpec): String {
        return getSpecId(productId, removableSpec.variants)
    }

    /**
     * Appends two segments per variant: the option id, or -1 when not positive, and the first sub
     * option id, or -1 when there is none. Product 123 with option 5 and sub option 7 gives
     * "123_5_7".
     */
    private fun getSpecId(productId: Long, variants: List<Variant>): String {
        return mutableListOf(productId as Any).apply {
            variants.forEach {
                add(if (it.optionId > 0) it.optionId else -1)
                add(
                    it.subOptions?.takeIf { it.isNotEmpty() }?.get(0)?.optionId
                        ?: -1
                )
            }
        }.joinToString("_")
    }

    /**
     * Reads the third segment of a spec id, the first variant's sub option id or -1.
     */
    private fun getSubOptionId(specId: String): Long {
        return specId.split("_").toTypedArray()[2].toLong()
    }

    /**
     * Removes one unit: one list entry, one spec quantity and one product count.
     */
    private fun removeSpec(productId: Long, specId: String) {
        productIdToSpecIdsMap[productId].apply {
            (this as? MutableList)?.remove(specId)
        }
        specIdToChosenSpecMap[specId]?.let {
            --it.quantity
            // A spec is dropped once its quantity reaches zero.
            if (it.quantity < 1) {
                specIdToChosenSpecMap.remove(specId)
            }
        }
        // When the product's count falls to zero its limits are dropped too, so it no longer
        // narrows the delivery types.
        productIdQuantities[productId]?.let { quantity -> quantity - 1 }?.let { quantity ->
            if (quantity > 0) {
                productIdQuantities[productId] = quantity
            } else {
                productIdToPurchaseLimitMap.remove(productId)
                productIdQuantities.remove(productId)
            }
        }
        updatePossibleDeliveryTypes()
    }

    /**
     * Builds one item line per variant of each spec, numbering line ids with a counter shared by
     * all specs so ids stay distinct.
     */
    fun createAddToCartRequest(): AddToCartRequest {
        var itemLineIndex = 0L
        val addToCartRequest = AddToCartRequest()
        addToCartRequest.itemLines = ArrayList()
        specIdToChosenSpecMap.forEach {
            val itemLines: MutableList<ItemLineRequest> = mutableListOf()
            it.value.variants.forEach { variant ->
                val mainOptionId = variant.value.optionId
                val subOptionId = variant.value.subOptions?.takeIf { it.isNotEmpty() }?.get(0)?.optionId ?: -1L
                // Variant keys are product id strings; a spec with quantity 2 and a constraint of
                // 3 for that key orders 6 units.
                val quantityPerSpec = it.value.purchaseConstraints.getOrDefault(variant.key, 1)
                ItemLineRequest(variant.key.toInt(), it.value.quantity * quantityPerSpec).apply {
                    itemLineId = "${it.key}_${itemLineIndex++}"
                    // Included gifts and gift choices are looked up by the same variant key they
                    // were stored under.
                    includedGifts = it.value.gifts[variant.key]
                    giftChoices = it.value.selectedGifts[variant.key]
                    // The main option is sent only when one was chosen, and the sub option is
                    // nested inside it only when it exists.
                    if (mainOptionId != -1L) {
                        variants = mutableListOf(ItemLineRequest.ItemLineVariantRequestEntity(mainOptionId.toInt()).also { option ->
                            if (subOptionId != -1L) {
                                option.variants = mutableListOf(ItemLineRequest.ItemLineVariantRequestEntity(subOptionId.toInt()))
                            }
                        })
                    }
                    itemLines.add(this)
                }
            }
            // Combo packs also add an applied promotion that names the pack's pid, its line count
            // and the ids of its lines, so the lines are tied to that promotion.
            if (it.value.type == ProductType.COMBO_PACK) {
                if (addToCartRequest.appliedPromotions == null) {
                    addToCartRequest.appliedPromotions = mutableListOf()
                }
                AppliedPromotionRequest(
                    "PP",
                    it.value.pid.toString(),
                    itemLines.size
                ).apply {
                    itemLineIds = itemLines.map { it.itemLineId }
                    addToCartRequest.appliedPromotions?.add(this)
                }
            }
            addToCartRequest.itemLines.addAll(itemLines)
        }
        return addToCartRequest
    }

    /**
     * Mirrors createAddToCartRequest but sends only line ids, product ids and quantities, plus the
     * chosen trial delivery type.
     */
    fun createTrialRequest(): PromotionTrialRequest {
        var itemLineIndex = 0L
        val promotionTrialRequest = PromotionTrialRequest()
        promotionTrialRequest.deliveryType = trialDeliveryType
        specIdToChosenSpecMap.forEach {
            val itemLines: MutableList<TrialItemLineRequest> = mutableListOf()
            // Each variant key is converted to a Long and used as the line's product id.
            it.value.variants.keys.forEach { productId ->
                val quantityPerSpec = it.value.purchaseConstraints.getOrDefault(productId, 1)
                TrialItemLineRequest(
                    "${it.key}_${itemLineIndex++}",
                    productId.toLong(),
                    it.value.quantity * quantityPerSpec
                ).apply {
                    itemLines.add(this)
                }
            }
            // Combo packs get the same applied promotion entry as in the add-to-cart request.
            if (it.value.type == ProductType.COMBO_PACK) {
                if (promotionTrialRequest.appliedPromotions == null) {
                    promotionTrialRequest.appliedPromotions = mutableListOf()
                }
                AppliedPromotionRequest(
                    "PP",
                    it.value.pid.toString(),
                    itemLines.size
                ).apply {
                    itemLineIds = itemLines.map { it.itemLineId }
                    promotionTrialRequest.appliedPromotions?.add(this)
                }
            }
            promotionTrialRequest.itemLines.addAll(itemLines)
        }
        return promotionTrialRequest
    }
}

/*
 * Stores cart entries in insertion order, one per addToCart call, so adding the same product and
 * spec twice keeps two entries. Beside the list it keeps a per-product entry counter. addToCart
 * increments it, and removeFromCart decrements it and drops the key at zero, so changes must go
 * through these two methods to keep the list and counter in step. buildDistinctItems folds
 * duplicate entries into StoCartItem quantities, and getSumPrice totals the product prices once
 * per entry.
 */
package com.yahoo.mobile.client.android.ecstore.models

class ECShoppingCart {

    private val itemList: MutableList<ECShoppingCartItem>
    private val productIdToSpecCountMap: MutableMap<String, Int>

    /**
     * Cart record entry
     */
    class ECShoppingCartItem internal constructor(product: ECProductDetails, val specId: Int) {
        val product: ECProductDetails
        val spec: ECProductSpecs.Spec?

        init {
            this.product = product
            // The spec is resolved once here; it stays null when the product has no specs or none
            // has this specId.
            spec = product.specs?.spec?.find { it.specId == specId }
        }
    }

    init {
        itemList = mutableListOf()
        productIdToSpecCountMap = mutableMapOf()
    }

    fun addToCart(productDetails: ECProductDetails, specId: Int): ECShoppingCartItem {
        // requireNotNull throws IllegalArgumentException for a null productId, before the list or
        // counter changes.
        val productId = requireNotNull(productDetails.productId)
        val item = ECShoppingCartItem(productDetails, specId)

        itemList.add(item)

        // update product's spec counter
        val sum = productIdToSpecCountMap[productId] ?: 0
        productIdToSpecCountMap[productId] = sum + 1

        return item
    }

    fun buildDistinctItems(): List<StoCartItem> {
        val groupedMap = mutableMapOf<String, MutableList<ECShoppingCartItem>>()

        itemList.forEach { groupKey ->
            val key = "${groupKey.product.productId}:${groupKey.specId}"
            if (!groupedMap.containsKey(key)) {
                groupedMap[key] = mutableListOf<ECShoppingCartItem>()
            }
            groupedMap[key]?.add(groupKey)
        }

        // mutableMapOf keeps keys in first-seen order. Each group becomes one StoCartItem with the
        // group size as count, so three adds of p1 with spec 3 give StoCartItem("p1", 3, 3).
        return groupedMap.map { (_: String, listGrouped: MutableList<ECShoppingCartItem>) ->
            with(listGrouped.first()) {
                StoCartItem(product.productId ?: "", specId, listGrouped.size)
            }
        }
    }

    fun findCartItem(productId: String): List<ECShoppingCartItem> {
        // This match ignores case, while the counter map behind getSpecCount needs the exact
        // productId string.
        return itemList.filter { e -> e.product.productId.equals(productId, true) }
    }

    fun findCartItem(productId: String, specId: Int): ECShoppingCartItem? {
        return itemList.find { e -> e.product.productId.equals(productId, true) && e.specId == specId }
    }

    fun getAllProductList(): List<ECShoppingCartItem> {
        return itemList
    }

    fun getOriginPrice(): Int {
        return getSumPrice(itemList)
    }

    fun getProductCount(): Int {
        return itemList.size
    }

    fun getSpecCount(productId: String): Int {
        return productIdToSpecCountMap[productId] ?: 0
    }

    val isEmpty: Boolean
        get() = itemList.isEmpty()

    fun removeFromCart(item: ECShoppingCartItem): Boolean {
        // Removes at most one entry; ECShoppingCartItem does not override equals, so the match is
        // by object identity.
        val result = itemList.remove(item)
        if (result) {
            val productId = item.product.productId ?: ""
            // update product's spec counter

            val sum = (productIdToSpecCountMap[productId] ?: 0) - 1

            // The counter never stays at zero or below; the key is removed instead, and
            // getSpecCount then returns 0.
            if (sum <= 0) {
                productIdToSpecCountMap.remove(productId)

            } else {
                productIdToSpecCountMap[productId] = sum
            }
        }
        return result
    }

    companion object {

        fun getSumPrice(itemList: List<ECShoppingCartItem>): Int {
            // Each price is parsed as a float and truncated toward zero, so "199.9" adds 199; a
            // null or unparsable price adds 0.
            return itemList.sumBy { (it.product.price?.toFloatOrNull())?.toInt() ?: 0 }
        }
    }
}

/*
 * Holds seller-page tracking parameters on top of ECBaseParams, with each property delegated to an
 * Arg built from a short key such as "qry" or "sCatId". Kotlin callers assign the properties
 * directly. The deprecated set methods give Java callers a chained style: each one writes a single
 * property and returns the same instance, so several calls can be joined in one expression. The
 * properties from marketPrice to promoCode have no set method, so they can only be set by
 * assignment.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

class ECSellerParams: ECBaseParams() {

    /**
     * The string passed to each Arg is the key for that property. Renaming a Kotlin property
     * leaves its key unchanged, but editing the string changes the key.
     */
    var query by Arg("qry")
    var queryType by Arg("qryType")
    var pageType by Arg("pt")
    var pageSubType by Arg("pst")
    var apt by Arg("A_pt")
    var category by Arg("cat")
    var sellerCategory by Arg("sCatId")
    /**
     * mSellerCategory uses its own key, "MsCatId", which is separate from the "sCatId" key of
     * sellerCategory, so setting one does not affect the other.
     */
    var mSellerCategory by Arg("MsCatId")
    var seller by Arg("seller")
    var promoType by Arg("prmType")
    var promoId by Arg("prmId")
    var promoName by Arg("prmName")
    /**
     * Although the property is called itemId, its key is "MitmId" and not "itmId".
     */
    var itemId by Arg("MitmId")
    var itemName by Arg("itmName")
    /**
     * The property is spelled shoppingCardID and uses the key "crtId". Its chained setter is named
     * setShoppingCartID.
     */
    var shoppingCardID by Arg("crtId")
    var listItemId by Arg("itmList")
    var listItemCount by Arg("itmCnt")
    var listItemCost by Arg("itmCst")
    var listYMIdOrder by Arg("ymLst")

    /**
     * These price and promo keys use snake_case, unlike the short keys above.
     */
    var marketPrice by Arg("market_price")
    var currentPrice by Arg("current_price")
    var promotionPrice by Arg("promotion_price")
    var lowestPrice by Arg("lowest_price")
    var promo by Arg("promo")
    var promoCode by Arg("promo_code")

    /**
     * Every setter below follows this pattern: it assigns one property and returns this, so calls
     * such as setQuery(q).setPageType(p) act on a single instance.
     */
    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setQuery(query: String?): ECSellerParams {
        this.query = query
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setQueryType(queryType: String?): ECSellerParams {
        this.queryType = queryType
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setPageType(pageType: String?): ECSellerParams {
        this.pageType = pageType
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setPageSubType(pageSubType: String?): ECSellerParams {
        this.pageSubType = pageSubType
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setAPT(apt: String?): ECSellerParams {
        this.apt = apt
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setCategory(category: String?): ECSellerParams {
        this.category = category
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setSellerCategory(sellerCategory: String?): ECSellerParams {
        this.sellerCategory = sellerCategory
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setMSellerCategory(sellerCategory: String?): ECSellerParams {
        this.mSellerCategory = sellerCategory
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setSeller(seller: String?): ECSellerParams {
        this.seller = seller
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setPromoType(promoType: String?): ECSellerParams {
        this.promoType = promoType
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setPromoId(promoId: String?): ECSellerParams {
        this.promoId = promoId
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setPromoName(promoName: String?): ECSellerParams {
        this.promoName = promoName
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setItemId(itemId: String?): ECSellerParams {
        this.itemId = itemId
        return this
    }
    
    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setItemName(itemName: String?): ECSellerParams {
        this.itemName = itemName
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setShoppingCartID(shoppingCardID: String?): ECSellerParams {
        this.shoppingCardID = shoppingCardID
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setListItemId(listItemId: String?): ECSellerParams {
        this.listItemId = listItemId
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setListItemCount(listItemCount: String?): ECSellerParams {
        this.listItemCount = listItemCount
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setListItemCost(listItemCost: String?): ECSellerParams {
        this.listItemCost = listItemCost
        return this
    }

    @Deprecated(message = "Please use field assignment instead in kotlin file.")
    fun setListYMIdOrder(listYMIdOrder: String?): ECSellerParams {
        this.listYMIdOrder = listYMIdOrder
        return this
    }
}

package com.yahoo.mobile.client.android.libs.planeswalker.core

/**
 * Web URLs of the three properties' pages, which the app's deep links also take.
 */
object PWECURLComposer {

    enum class PWProperty(val itemUrlPrefix: String) {
        Shopping("https://m.tw.buy.yahoo.com/gdsale/gdsale.asp?gdid="),
        TwAuction("https://tw.bid.yahoo.com/item/"),
        Store("https://tw.shop.example/item/")
    }

    /**
     * The product page of [productId] on [property]; a null id is left empty.
     */
    @JvmStatic
    fun generateItemUrl(property: PWProperty, productId: String?): String =
        property.itemUrlPrefix + (productId ?: "")
}

/*
 * Extra search filters, each mapped to its request string. Callers that build queries with string
 * templates get these values because toString returns value.
 */
package com.yahoo.mobile.client.android.monocle.criteria

enum class ExtraFilter(override val value: String) : StringValue {
    ExtVideo("ext_video"),
    ExtImage("ext_image"),
    HasImage("has_image"),
    CampaignRedeemable("camp_redeemable"),
    HasGift("has_gift"),
    ExtSuperior("ext_superior"),
    ExtEaseSeller("ext_ease"),
    ExtStore("ext_store"),
    /**
     * Values do not follow the names: CondNew is "con_new" and Biddable is "bidding", so always
     * read the string rather than deriving it from the name.
     */
    CondNew("con_new"),
    CondUsed("con_used"),
    NonBidding("non_bidding"),
    Biddable("bidding"),
    HasBargain("has_bargain"),
    PromoGroup("promo_group"),
    PromoBid("promo_bid"),
    PromoNew("promo_new"),
    PromoCloseSoon("promo_cls"),
    /**
     * InStock uses the "ship_" prefix even though the name does not mention shipping.
     */
    InStock("ship_instk"),
    ShipPreOrder("ship_preorder"),
    ShipFree("ship_free"),
    AuctionHasStock("has_stock"),
    AuctionHasCoupon("has_coupon"),
    ;

    override fun toString(): String {
        return value
    }
}

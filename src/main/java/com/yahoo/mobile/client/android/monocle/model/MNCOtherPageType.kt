/*
 * Enumerates ten page types, each name containing Dd.
 */
package com.yahoo.mobile.client.android.monocle.model

enum class MNCOtherPageType {
    MerchantDd,
    MerchantDdSeeMore,
    VoucherDd,
    CampaignDd,
    PromotionDd,
    IntentDd,
    RelatedStoreDd,
    SmartCollectionDd,
    EventDd,
    CouponDd,

}

package com.yahoo.mobile.client.android.ecstore.deeplink

/**
 * What a deep link opens; set by the pattern that matched it and read by [DeepLinkExecutor].
 */
enum class DeepLinkActionType {
    Item,
    ItemAllReviews,
    ItemReviewDetail,
    Category,
    PricePromo,
    AmountPromo,
    CouponPromo,
    PointPromo,
    ActivityPromo,
    PromoCode,
    AskEcoupon,
    ShoppingCart,
    Store,
    StoreTab,
    StoreQna,
    StoreContact,
    StoreBuyNote,
    ProductQna,
    SearchBooth,
    SearchBoothCategory,
    SearchProduct,
    MainCategory,
    MyRatingProfile,
    UserRatingProfile,
    MyVoucher,
    CheckInPoints,
    OrderRatingList,
    PromotionDigger,
    TopicList,
    TopicDetail,
    WebPage,
    NoMatch
}

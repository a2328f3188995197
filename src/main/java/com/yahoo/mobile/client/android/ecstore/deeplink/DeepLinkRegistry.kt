/*
 * Groups DeepLinkPattern instances into three fixed, ordered lists, one full list and two narrower
 * ones, and assembles a partner allow list of strings. The three lists are properties of a Kotlin
 * object, so each is built once, when the object is first used, and every caller shares it. Each
 * list calls the pattern constructors itself, so no pattern instance is shared between lists. The
 * allow list, by contrast, is rebuilt on every call, from a string array resource, extra entries
 * for debug and dogfood builds, and ControlCenter.
 */
package com.yahoo.mobile.client.android.ecstore.deeplink

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.ActivityPromoPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.AmountPromoPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.AskEcouponPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.CategoryPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.ChatPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.CheckInPointsPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.CouponPromoPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.FindStorePattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.HomePattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.ItemAllReviewsPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.ItemPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.ItemReviewDetailPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.MainCategoryPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.MyRatingProfilePattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.MyVoucherPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.NoMatchPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.OrderRatingListPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.PointPromoPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.PricePromoPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.ProductQnaPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.PromoCodePattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.PromotionDiggerPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.SearchBoothCategoryPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.SearchBoothPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.SearchProductPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.ShoppingCartPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.StoreBuyNotePattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.StoreContactPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.StorePattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.StoreQnaPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.StoreTabPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.TopicDetailPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.TopicListingPattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.UserRatingProfilePattern
import com.yahoo.mobile.client.android.ecstore.deeplink.pattern.WebPagePattern
import com.yahoo.mobile.client.android.ecstore.util.ControlCenter
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.stringArray

object DeepLinkRegistry {
    /**
     * This full list holds every pattern class imported here except HomePattern, in the order
     * written. New specific patterns belong above WebPagePattern and NoMatchPattern so that this
     * fallback pair stays at the end.
     */
    val allPatterns: List<DeepLinkPattern> = listOf(
        ItemPattern(),
        ItemAllReviewsPattern(),
        ItemReviewDetailPattern(),
        CategoryPattern(),
        PricePromoPattern(),
        AmountPromoPattern(),
        CouponPromoPattern(),
        PointPromoPattern(),
        ShoppingCartPattern(),
        PromoCodePattern(),
        StorePattern(),
        SearchBoothCategoryPattern(),
        SearchBoothPattern(),
        SearchProductPattern(),
        MyRatingProfilePattern(),
        UserRatingProfilePattern(),
        ChatPattern(),
        FindStorePattern(),
        AskEcouponPattern(),
        TopicListingPattern(),
        TopicDetailPattern(),
        OrderRatingListPattern(),
        ActivityPromoPattern(),
        MainCategoryPattern(),
        StoreTabPattern(),
        MyVoucherPattern(),
        ProductQnaPattern(),
        StoreQnaPattern(),
        StoreContactPattern(),
        StoreBuyNotePattern(),
        CheckInPointsPattern(),
        PromotionDiggerPattern(),
        // as fallback pattern
        WebPagePattern(),
        NoMatchPattern()
    )

    /**
     * Eleven patterns, each of which also appears by type in allPatterns. This list has no
     * WebPagePattern or NoMatchPattern, so it has no catch-all entry.
     */
    val patternsForStoreTemplate: List<DeepLinkPattern> = listOf(
        ItemPattern(),
        ItemAllReviewsPattern(),
        ItemReviewDetailPattern(),
        AskEcouponPattern(),
        PricePromoPattern(),
        AmountPromoPattern(),
        CouponPromoPattern(),
        PointPromoPattern(),
        SearchBoothCategoryPattern(),
        SearchBoothPattern(),
        StorePattern()
    )

    /**
     * Fourteen patterns, also without the fallback pair. HomePattern appears only here, and
     * AmountPromoPattern is placed ahead of PricePromoPattern, the reverse of the other two lists.
     */
    val patternsForWebPage: List<DeepLinkPattern> = listOf(
        ItemPattern(),
        AmountPromoPattern(),
        PricePromoPattern(),
        CategoryPattern(),
        SearchBoothCategoryPattern(),
        SearchBoothPattern(),
        SearchProductPattern(),
        PromoCodePattern(),
        StorePattern(),
        HomePattern(),
        ChatPattern(),
        FindStorePattern(),
        TopicDetailPattern(),
        OrderRatingListPattern()
    )

    /**
     * Returns a new mutable list on each call. It holds the resource array entries first, then two
     * extra hosts, then the ControlCenter entries. Duplicates across the sources are not removed,
     * so a host listed in two sources appears twice.
     */
    fun getPartnerAllowList(): List<String> = ArrayList<String>().apply {
        addAll(stringArray(R.array.sto_webview_partner_allow_list))
        // The build-type check gates the two extra hosts, so other build types get only the
        // resource and ControlCenter entries.
        if (ECSuperEnvironment.getBuildType().isDebugOrDogfood) {
            add("beta.partner-cards.example")
            add("stage.partner-cards.example")
        }
        addAll(ControlCenter.webViewPartnerAllowList)
    }
}

package com.yahoo.mobile.client.android.ecshopping.tracking

/**
 * The listing that AdEventTracker logs ads on, with the names of its impression and click events
 * (this build's own names: the first commit names none).
 */
enum class AdScope(val impressionEventName: String, val clickEventName: String) {
    SearchResultPage("srp_ad_impression", "srp_ad_click"),
    CategoryListing("category_ad_impression", "category_ad_click")
}

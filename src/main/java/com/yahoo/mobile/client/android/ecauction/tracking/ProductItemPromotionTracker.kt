/*
 * Logs clicks on a promotion's campaign code and campaign name. Each click is sent with the fixed
 * promotions screen name, and the clicked value is passed as the link name as given, null
 * included.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

class ProductItemPromotionTracker {
    fun logCupidCampaignCodeClicked(code: String?) {
        FlurryTracker.logEvent(
            eventName = "common_coupon_click",
            eventParms = ECEventParams()
                .setScreenName(FlurryTracker.SCREEN_NAME_ITEM_PROMOTIONS)
                .setLinkName(code)
        )
    }

    fun logCupidCampaignNameClicked(name: String?) {
        FlurryTracker.logEvent(
            eventName = "common_promot_click",
            eventParms = ECEventParams()
                .setScreenName(FlurryTracker.SCREEN_NAME_ITEM_PROMOTIONS)
                .setLinkName(name)
        )
    }
}

/*
 * Logs the flash sales screen and its user actions to FlurryTracker. Every action goes under the
 * same event name and is told apart only by the link name parameter.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

class FlashSalesTracker {

    companion object {

        private val SCREEN_NAME_FLASH_SALES = ECTracker.ScreenName("hourlysale_view_classic", 964322595L)
        private const val EVENT_NAME_FLASH_SALES_ACTION = "hourly_sale_action"

    }

    /**
     * The screen view carries only the login status parameter.
     */
    fun logScreen() {
        FlurryTracker.logScreen(SCREEN_NAME_FLASH_SALES, ECEventParams().setLoginStatus())
    }


    fun logEventSwitch(eventTime: String) {
        FlurryTracker.logEvent(EVENT_NAME_FLASH_SALES_ACTION, ECEventParams().setLinkName(eventTime))
    }

    fun logItemClick(merchantId: String) {
        FlurryTracker.logEvent(EVENT_NAME_FLASH_SALES_ACTION, ECEventParams().setLinkName(merchantId))
    }

    fun logActionBtnClick(actionType: ActionType) {
        FlurryTracker.logEvent(EVENT_NAME_FLASH_SALES_ACTION, ECEventParams().setLinkName(actionType.type))
    }

    /**
     * The type string, not the enum name, is what logActionBtnClick sends as the link name.
     */
    enum class ActionType constructor(val type: String) {
        WANTED("我要搶"),
        REMIND("開賣提醒我"),
        CANCEL("取消提醒")
    }
}

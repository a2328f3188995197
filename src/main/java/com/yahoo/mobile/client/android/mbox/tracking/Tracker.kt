/*
 * Forwards events and screen views to the tracking delegate from MboxEnvironment, attaching
 * parameter maps built with FlurryParams. trackMessageList reads the tab and space id from a tab
 * host config, builds the parameters, and then logs a screen view followed by its event.
 */
package com.yahoo.mobile.client.android.mbox.tracking

import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.listener.MboxTrackingDelegate
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig

object Tracker {
    const val EVENT_LIST_TAB_CLICK = "mboxsdk_tab_click"
    const val EVENT_LIST_REFRESH = "mboxsdk_list_refresh"
    const val EVENT_LIST_LOADMORE = "mboxsdk_list_loadmore"
    const val EVENT_LIST_MESSAGE_CLICK = "mboxsdk_list_message_click"
    const val EVENT_LIST_REMIND_DISPLAY = "mboxsdk_list_remind_display"
    const val EVENT_LIST_REMIND_CLICK = "mboxsdk_list_remind_click"

    /**
     * This is a getter, not a stored value, so each call asks MboxEnvironment for the delegate it
     * returns at that moment.
     */
    private val trackingDelegate: MboxTrackingDelegate get() = MboxEnvironment.getTrackingDelegate()

    @JvmStatic
    fun logEvent(event: String, spaceId: Long) {
        trackingDelegate.logEvent(event, spaceId, true, null)
    }

    @JvmStatic
    fun logEvent(event: String, spaceId: Long, params: FlurryParams) {
        trackingDelegate.logEvent(event, spaceId, true, params.map)
    }

    /**
     * Logs the screen view first and then the event, both with the same space id and parameter
     * map.
     */
    @JvmStatic
    fun logScreenView(screenName: String, eventName: String, spaceId: Long, params: FlurryParams) {
        trackingDelegate.logScreenView(screenName, spaceId, true, params.map)
        logEvent(eventName, spaceId, params)
    }

    @JvmStatic
    fun trackMessageList(tabHostConfig: MboxTabHostConfig, currentTab: Int) {
        // currentTab must be a valid index into tabs. The space id always comes from the
        // MessageList type, whichever tab is shown.
        val tabConfig: MboxTabConfig = tabHostConfig.tabs[currentTab]
        val spaceId = tabHostConfig.spaceIdConfig.getSpaceId(MboxSpaceType.MessageList)

        val params = FlurryParams()
            .screenName(tabConfig.i13nParamOfScreenName)
            .tabName(tabConfig.title)
            .spaceId(spaceId.toString())

        logScreenView(tabConfig.i13nScreenName, tabConfig.i13nEventName, spaceId, params)
    }
}

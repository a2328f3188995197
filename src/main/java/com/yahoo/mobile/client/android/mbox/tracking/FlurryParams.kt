/*
 * Collects string-keyed tracking parameters through chained setters. Each typed setter forwards to
 * put under a fixed key from KeyName, and map exposes what has been gathered.
 */
package com.yahoo.mobile.client.android.mbox.tracking

class FlurryParams {
    object KeyName {
        const val producerId = "producer_id"
        const val spaceId = "space_id"
        const val appId = "app_id"
        const val tabName = "tab_name"
        const val screenName = "screen_name"
        const val linkName = "link_name"
        const val linkPosition = "link_position"
        const val targetId = "target_id"
        const val targetName = "target_name"
        const val targetStatus = "target_status"
    }

    /**
     * Values are never null because put swaps a null value for an empty string.
     */
    private val store = mutableMapOf<String, Any>()

    /**
     * Returns the live store, not a copy, so values put after reading it still show up.
     */
    val map: Map<String, Any>
        get() = store

    /**
     * Overwrites any earlier value for the key and returns this so calls can chain:
     * FlurryParams().tabName("A").tabName("B") leaves tab_name as "B".
     */
    fun put(key: String, value: Any?): FlurryParams {
        store[key] = value ?: ""
        return this
    }

    fun producerId(producerId: String) = put(KeyName.producerId, producerId)

    fun spaceId(spaceId: String) = put(KeyName.spaceId, spaceId)

    fun appId(appId: String) = put(KeyName.appId, appId)

    fun tabName(tabName: String) = put(KeyName.tabName, tabName)

    fun screenName(screenName: String) = put(KeyName.screenName, screenName)

    fun linkName(linkName: String) = put(KeyName.linkName, linkName)

    fun linkPosition(linkPosition: String) = put(KeyName.linkPosition, linkPosition)

    fun targetId(targetId: String) = put(KeyName.targetId, targetId)

    fun targetName(targetName: String) = put(KeyName.targetName, targetName)

    fun targetStatus(targetStatus: String) = put(KeyName.targetStatus, targetStatus)

}

/*
 * Builds a string-keyed map of tracking event parameters through chainable setters that each write
 * fixed keys and return the same instance. Most string setters store "na" when given null or empty
 * input. A few setters read their values from ECAccountManager, PreferenceUtils,
 * ECNotificationManager or FlurryTracker instead of from arguments. Every setter writes with put,
 * so when two calls touch the same key, the later call's value is the one kept. The companion
 * builds instances from plain maps and merges several instances, with later entries overwriting
 * earlier ones.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import java.util.HashMap

/*
 * A simple wrapper of default Flurry parameters.
 */
open class ECEventParams : HashMap<String, Any?>() {

    init {
        // Runs before any setter, so "property" is present from construction until something
        // overwrites it, such as a setExperiment call, or create and mergeEventParams copying a
        // "property" entry.
        put("property", "auction")
    }


    fun setBCookie(): ECEventParams {
        // takeIf keeps the cookie only when it is non-null and non-empty, so both null and "" are
        // stored as "na".
        put("bcookie", ECAccountManager.instance.trackingCookie.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    open fun setCcode(ccode: String?): ECEventParams {
        put("ccode", ccode.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setContent(contentId: String?, contentName: String?): ECEventParams {
        put("content_id", contentId.takeIf { !it.isNullOrEmpty() } ?: "na")
        put("content_name", contentName.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setContentCatpath(catpath: String?): ECEventParams {
        put("content_catpath", catpath.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setContentId(contentId: String?): ECEventParams {
        put("content_id", contentId.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setContentName(contentName: String?): ECEventParams {
        put("content_name", contentName.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setContentSeller(sellerId: String?): ECEventParams {
        put("content_seller", sellerId.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setContentType(type: String?): ECEventParams {
        put("content_type", type.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    /**
     * Delegates to setScreenName, so an empty or null current screen still ends up as "na".
     */
    fun setCurrentScreenName(): ECEventParams {
        return setScreenName(FlurryTracker.getCurrentScreen())
    }

    fun setEcid(ecid: String?): ECEventParams {
        put("ECID", ecid.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    /**
     * Unlike the other setters, the key is chosen by the caller and the value is stored as given,
     * null included. Passing a fixed key such as "status" replaces that key's value.
     */
    fun setExperiment(param: String, value: String?): ECEventParams {
        put(param, value)
        return this
    }

    fun setLandingScreen(landingScreen: String?): ECEventParams {
        put("landing_screen", landingScreen.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setLinkName(linkName: String?): ECEventParams {
        put("link_name", linkName.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setLinkPosition(linkPosition: Int): ECEventParams {
        // Negative positions such as -1 are stored as the string "na", so readers of link_position
        // may see either an Int or a String.
        if (linkPosition >= 0) {
            put("link_position", linkPosition)
        }
        else {
            put("link_position", "na")
        }
        return this
    }

    fun setLoginStatus(): ECEventParams {
        // Stored as the raw isLogin value rather than a string, and without an "na" fallback.
        put("login_status", ECAccountManager.instance.isLogin)
        return this
    }

    fun setMsgTxt(value: String): ECEventParams {
        put("msg_txt", value)
        return this
    }

    /**
     * Each notification setting is one bit of prefNotificationEnabled. The loop emits one digit
     * per bit, lowest bit first. For example, 5 (binary 101) with len 3 gives "1,0,1". If len is 0
     * or less, the result is an empty string.
     */
    fun setNotificationCheckStatus(): ECEventParams {
        val notificationEnable = PreferenceUtils.prefNotificationEnabled

        val status = StringBuilder()
        val len = ECNotificationManager.getInstance().notificationEnableMostSignificantBit
        for (i in 0 until len) {
            if (i != 0) {
                status.append(',')
            }
            // Shifting right by i and masking with 1 isolates bit i as 0 or 1.
            status.append((notificationEnable shr i) and 1)
        }
        // Writes the same "status" key as setStatus, so whichever of the two runs last decides the
        // value.
        put("status", status.toString())
        return this
    }

    fun setNum(num: Int): ECEventParams {
        put("num", num)
        return this
    }

    fun setNumViews(numViewedUnique: Int, numViewed: Int): ECEventParams {
        put("num_viewed_unique", numViewedUnique)
        put("num_viewed", numViewed)
        return this
    }

    open fun setRequestId(requestId: String?): ECEventParams {
        put("_req", requestId.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setScreenName(screenName: String?): ECEventParams {
        put("screen_name", screenName.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setStatus(status: String?): ECEventParams {
        put("status", status.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    open fun setTarget(targetId: String?, targetName: String?, targetStatus: String?): ECEventParams {
        put("target_id", targetId.takeIf { !it.isNullOrEmpty() } ?: "na")
        put("target_name", targetName.takeIf { !it.isNullOrEmpty() } ?: "na")
        put("target_status", targetStatus.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setTargetCatpath(catpath: String?): ECEventParams {
        put("target_catpath", catpath.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setTargetName(targetName: String?): ECEventParams {
        put("target_name", targetName.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setTargetSeller(sellerId: String?): ECEventParams {
        put("target_seller", sellerId.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setTargetStatus(targetStatus: String?): ECEventParams {
        put("target_status", targetStatus.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setTargetType(targetType: String?): ECEventParams {
        put("target_type", targetType.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setUriFormat(uriFormat: String?, uriTag: String?): ECEventParams {
        put("uri_format", uriFormat.takeIf { !it.isNullOrEmpty() } ?: "na")
        put("uri_tag", uriTag.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    fun setVideo(itemVideoPlay: FlurryTracker.ItemVideoPlay?): ECEventParams {
        // Null and any constant not listed fall to "na".
        val video =
            when (itemVideoPlay) {
                FlurryTracker.ItemVideoPlay.NOVIDEO -> "novideo"
                FlurryTracker.ItemVideoPlay.VIDEOPLAY -> "videoplay"
                FlurryTracker.ItemVideoPlay.VIDEONOPLAY -> "videonoplay"
                else -> "na"
            }
        put("video", video)
        return this
    }

    fun setScreenName(screenName: ECTracker.ScreenName?): ECEventParams {
        // Uses the enum constant's name as the value. A null screenName makes the chain yield
        // null, which then becomes "na".
        put("screen_name", screenName?.name.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    /**
     * Leaves target_status untouched, so a value set earlier survives. The three-argument overload
     * overwrites it instead.
     */
    fun setTarget(targetId: String?, targetName: String?): ECEventParams {
        put("target_id", targetId.takeIf { !it.isNullOrEmpty() } ?: "na")
        put("target_name", targetName.takeIf { !it.isNullOrEmpty() } ?: "na")
        return this
    }

    companion object {

        fun create(eventParams: Map<String, *>?): ECEventParams {
            // Source entries are copied after init, so a "property" key in eventParams replaces
            // the default. A null map yields just the default entry.
            return ECEventParams().apply {
                eventParams?.run {
                    for (entry in entries) {
                        put(entry.key, entry.value)
                    }
                }
            }
        }

        @JvmStatic
        fun MutableMap<String, String>.appendProperty(property: String): MutableMap<String, String> {
            this["property"] = property
            return this
        }

        @JvmStatic
        fun mergeEventParams(vararg eventParams: ECEventParams): ECEventParams {
            // With no arguments, a fresh instance holding only the default is returned.
            return if (eventParams.isEmpty()) {
                ECEventParams()
            } else if (eventParams.size == 1) {
                // The single argument itself is returned, not a copy, so later setters called on
                // the result also change the caller's object.
                eventParams[0]
            } else {
                // eventParams.size > 1
                ECEventParams().apply {
                    // Entries are copied in argument order, so for a shared key the last map
                    // passed wins.
                    for (i in eventParams.indices) {
                        for (entry in eventParams[i].entries) {
                            put(entry.key, entry.value)
                        }
                    }
                }
            }
        }
    }
}

package com.yahoo.mobile.client.android.ecauction.tracking

/**
 * There are some permanent menu bar option in chat room activities.
 * If the setting changes, these tracking fn's should be updated.
 */
object ChatPermanentMenuTracker {

    // autoreply_click is a flurry eventName
    private const val EVENT_NAME_AUTO_REPLY_CLICK = "chatroom_autoreply_click"
    private const val LINK_NAME_FOLLOW = "follow"
    /**
     * Sent verbatim as the target type, so it must match the menu text exactly.
     */
    private const val TARGET_TYPE_FOLLOW = "追蹤我領取粉絲折扣碼"
    /**
     * send 追蹤我領取粉絲折扣碼
     */
    fun logForFansCampaignClicked() {
        val params = ECEventParams().apply {
            setLinkName(LINK_NAME_FOLLOW)
            setTargetType(TARGET_TYPE_FOLLOW)
        }
        FlurryTracker.logEvent(EVENT_NAME_AUTO_REPLY_CLICK, params)
    }

    private const val LINK_NAME_QUESTION = "question"
    private const val TARGET_TYPE_QUESTION = "chinese string of question text"
    /**
     * send the question option of the auto-reply menu
     */
    fun logQnaClicked() {
        // Same event as the follow option. Only the link name and target type set here tell the
        // two options apart.
        val params = ECEventParams().apply {
            setLinkName(LINK_NAME_QUESTION)
            setTargetType(TARGET_TYPE_QUESTION)
        }
        FlurryTracker.logEvent(EVENT_NAME_AUTO_REPLY_CLICK, params)
    }
}

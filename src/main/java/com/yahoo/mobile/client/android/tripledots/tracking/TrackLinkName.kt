/*
 * Enumerates link names, each paired with the i13nValue string sent for tracking; most values are
 * the constant name in lower snake case.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

enum class TrackLinkName(val i13nValue: String) {
    Hide("hide"),
    UnHide("unhide"),
    Mute("mute"),
    UnMute("unmute"),
    Pin("pin"),
    Mark("mark"),
    More("more"),
    Confirm("confirm"),
    Block("block"),
    UnBlock("unblock"),

    Add("add"),
    AddSticker("add_sticker"),
    Message("message"),
    CopyMessage("copy_message"),
    AbuseMessage("abuse_message"),
    AbuseMessageSend("abuse_message_send"),
    UrlPreview("url_preview"),
    ItemAction("item_action"),
    CampaignAction("campaign_action"),
    Reply("reply"),
    ReplySend("reply_send"),
    /**
     * This value is not ASCII and is the same string as TrackTargetType.PrivateChat.
     */
    PrivateChat("私訊賣家"),

    /**
     * Video values use an inline_ prefix for the embedded player and full_ for full screen.
     */
    VideoInlineFullScreen("inline_enter_full_screen"),
    VideoInlinePlay("inline_play"),
    VideoInlineReplay("inline_replay"),
    VideoInlineUnmute("inline_unmute"),
    VideoFullScreenPause("full_pause"),
    VideoFullScreenPlay("full_play"),
    VideoFullScreenReplay("full_replay"),
    VideoFullScreenUnMute("full_unmute"),
    VideoFullScreenDragProgess("full_drag_progress_bar"),


    ZoomOut("zoom_out"),

    ContentArea("content_area"),
    CloseButton("close_button")
}

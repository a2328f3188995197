package com.yahoo.mobile.client.android.ecauction.notification

/**
 * Enumeration of notification message types
 */
enum class NotificationType {

    /**
     * Internal Use only
     */
    ALL,

    /**
     * Extend Use only
     */
    UNKNOWN,

    /**
     * 商品頁面-有人問問題
     * */
    LISTING_QA_NEW_QUESTION,

    /**
     * 商品頁面-賣家有回問題
     * */
    LISTING_QA_GET_REPLY,

    /**
     * 訂單相關
     * - 買家已付款 (出貨通知)
     * - 賣家已寄送待領回 (領取通知)
     * */
    ORDER,

    /**
     * 評價通知-新評價 (評價我)
     * 評價通知-更新評價 (評價我)
     * */
    RATING_NEW,

    /**
     * 評價通知-回應評價
     *
     * * "itemId":商品ID
     * * "type":5
     * * "title":Yahoo拍賣
     * * "sellName":賣家 id
     * * "msgId":6
     * * "msg":請顯示這個
     * * "buyStore":買家暱稱的一律是叫做 buyStore
     * * "buyId":都是買家的ID
     * * "n":在通知訊息欄可以看到的主要文字。
     * */
    RATING_REPLY,

    /**
     * 競標通知-回覆收到棄標通知
     * */
    BIDDING_BUYER_RECEIVE_CANCEL,

    /**
     * 競標通知-出高價通知
     * */
    BIDDING_BUYER_OUT_BID,

    /**
     * 競標通知-得標通知
     * */
    BIDDING_BUYER_WON,

    /**
     * 競標通知-即將結標
     * */
    BIDDING_BUYER_UPCOMING_ENDED,

    /**
     * 買家通知-收藏物件即將結標
     * */
    BUYER_FAVORITE_ITEM_UPCOMING_ENDED,

    /**
     * 推播廣告-選項推廣(商品頁)
     * */
    TARGET_PROMOTION_ITEM,

    /**
     * 推播廣告-Yahoo公告
     * */
    TARGET_PROMOTION_CMS,

    /**
     * Cms通知-一般公告
     * */
    CMS,

    /**
     * 推播訊息
     * */
    LIKED_LISTING,

    /**
     * 推播訊息 (有曾經瀏覽過物件但降價)
     * */
    BROWSED_ITEM_CUT_PRICE,

    /**
     * 發送開播通知
     * */
    LIVE_BEGIN,


    /**
     * 客戶關注某場直播間有開播才推
     * */
    INTERESTED_LIVE_ROOM,

    /**
     * [直播小編（賣家）以小幫手的身份發訊息]
     *
     * */
    CHAT_RECEIVE_MESSAGE,

    /**
     * [直播主以及直播主的統編發訊息]
     * 1)有人發聊天訊息
     * 前提：只在該直播間同時在線上者
     */
    BROADCAST_RECEIVE_MESSAGE,

    /**
     * 當有人使用現金點獲得紅利點數的時候
     */
    REWARD_POINT,

    /**
     * SC_Campaign_宣傳投資/補助款不足通知 (廣告將結期之通知)
     * */
    AD_EXPIRE,

    /**
     * 賣場上架商品 7 天後如果沒有被瀏覽到，隔週 30 分內推播通知
     * */
    SELLER_AD_TRACE_WEEKLY_REPORT,

    /**
     * 你有x位新粉絲
     * */
    NEW_FANS,

    /**
     * xxx 喜歡你出售的商品[商品標題]
     * */
    SOMEONE_LIKES_YOUR_ITEM,

    /**
     * 社交包留任
     * */
    SOCIAL_PACKAGE_ACTIVE,
    /**
     * Declaration order sets each entry's ordinal, so inserting entries before these shifts their
     * ordinals.
     */
    SOCIAL_PACKAGE_REMINDER,
    /**
     * Renaming an entry changes what valueOf accepts for it.
     */
    SOCIAL_PACKAGE_EXPIRE,

    /**
     * 給未登入用戶的消息
     * */
    UN_LOGIN
}

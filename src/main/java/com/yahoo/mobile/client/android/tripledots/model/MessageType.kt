/*
 * Maps a TDSMessageType, plus an optional event type, onto the app's own message categories, with
 * lottery variants as separate values.
 */
package com.yahoo.mobile.client.android.tripledots.model

enum class MessageType {
    Text,
    Image,
    Sticker,
    Listing,
    Order,
    AutoQna,
    AutoMsg,
    System,
    Collection,
    CollectionWithLottery,
    Campaign,
    Event,
    EventWithLottery,
    Video;

    companion object {

        /**
         * The when has no else branch, so it must cover every TDSMessageType to compile. eventType
         * only matters for COLLECTION and EVENT.
         */
        fun getType(
            messageType: TDSMessageType,
            eventType: TDSMessage.EventType? = null
        ): MessageType = when (messageType) {
            TDSMessageType.TEXT -> Text
            TDSMessageType.IMAGE -> Image
            TDSMessageType.STICKER -> Sticker
            TDSMessageType.LISTING -> Listing
            TDSMessageType.ORDER -> Order
            TDSMessageType.AUTO_QNA -> AutoQna
            TDSMessageType.AUTO_MSG -> AutoMsg
            TDSMessageType.SYSTEM -> System
            // For example, COLLECTION with LOTTERY gives CollectionWithLottery, while COLLECTION
            // with null or another event type gives Collection.
            TDSMessageType.COLLECTION -> if (eventType == TDSMessage.EventType.LOTTERY) CollectionWithLottery else Collection
            TDSMessageType.CAMPAIGN -> Campaign
            TDSMessageType.EVENT -> if (eventType == TDSMessage.EventType.LOTTERY) EventWithLottery else Event
            TDSMessageType.VIDEO -> Video
        }
    }
}

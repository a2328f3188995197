/*
 * Lists the read-status criteria for channel queries, each mapped one-to-one onto
 * UnReadChannelType. Because the when is exhaustive, any newly added constant must be given a
 * mapping.
 */
package com.yahoo.mobile.client.android.tripledots

import org.pribeno.sdk.message.UnReadChannelType

/**
 * @see [TDSChannelListFilter]
 */
internal enum class TDSChannelReadStatus {
    ALL, READ, UNREAD;

    fun toJuikerValue(): UnReadChannelType {
        return when (this) {
            ALL -> UnReadChannelType.ALL_CHANNEL_TYPE
            READ -> UnReadChannelType.READ_MESSAGE_CHANNEL
            UNREAD -> UnReadChannelType.UNREAD_MESSAGE_CHANNEL
        }
    }
}

/*
 * Holds one chat message as a mutable data class. The message and its nested types are Parcelable,
 * so a message with its recall status, masked-word details and event can be passed in Android
 * bundles. SerializedName annotations map some JSON names for Gson. Display text comes from the
 * content object, and updateFeeling replaces the reaction counts as a whole.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSMessage(
        var channelId: String? = null,
        var content: TDSMessageContent? = null,
        var type: String? = null,
        var device: String? = null,
        var version: String? = null,
        var sender: String? = null,
        var sendTime: Long? = null,
        var timeToSend: Long? = null,
        var messageId: String? = null,
        var transId: String? = null,
        var nickname: String? = null,
        var avatar: String? = null,
        var recallStatus: RecallStatus? = null,
        var badword: Badword? = null,
        var replyMsgId: String? = null,
        var feelings: Map<String, Int>? = null,
        var myFeeling: String? = null,
        var event: Event? = null,
        var linkedChannelId: String? = null,
        var linkedMsgId: String? = null,
        var displaySender:String? = null,
        var isSentByMe: Boolean = false,
        var isScheduledMessage: Boolean = false,
        var receiver: String? = null,
        var readCount: Int = -1,
        var unReadCount: Int = -1,
        var property: String? = null

) : Parcelable {

    /**
     * Returns null when content is null; otherwise content builds the text from whether this
     * message was sent by me and the optional sender title.
     */
    fun getDisplayText(displaySenderTitle: String? = null): String? {
        return content?.displayText(isSentByMe, displaySenderTitle)
    }

    /**
     * The feeling totals are always replaced. myFeeling changes only when the update came from
     * this user, so another user's reaction never overwrites my own choice.
     */
    fun updateFeeling(isUpdatedByMe: Boolean, myFeeling: String?, feelings: Map<String, Int>) {
        if (isUpdatedByMe) {
            this.myFeeling = myFeeling
            this.feelings = feelings
        } else {
            this.feelings = feelings
        }
    }

    @Parcelize
    data class Badword(
        val hitBadWords: List<String>,
        val maskedMessage: String?,
        val message: String?
    ): Parcelable

    @Parcelize
    data class RecallStatus(
            var silentMode: Boolean? = null,
            @SerializedName("recall_time")
            var recallTime: Long? = null,
            @SerializedName("recall_by")
            var recallBy: String? = null
    ) : Parcelable

    @Parcelize
    data class Event(
            var type: EventType?,
            var id: String?
    ) : Parcelable

    enum class EventType(val value: String) {
        /**
         * Gson matches the JSON string "lottery" to this constant through the annotation, not
         * through the value property.
         */
        @SerializedName("lottery")
        LOTTERY("lottery")
    }
}

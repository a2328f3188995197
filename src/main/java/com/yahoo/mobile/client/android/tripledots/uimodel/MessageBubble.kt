/*
 * Holds one chat message together with the state a list needs to draw it as a bubble: sending
 * status, upload progress, session position, date visibility and per-channel layout flags.
 * Companion factories build bubbles for channel rules, drafts, uploading images and mini channels.
 * setupSessionPosition compares a bubble with its neighbours to decide whether it starts,
 * continues, ends or stands outside a run of messages. It returns the last shown timestamp so the
 * next call can continue from it. The custom setters raise isDirty only when the new value differs
 * from the stored one.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.text.format.DateUtils

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSTimestampDisplayMode
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.isSameDay
import com.yahoo.mobile.client.android.tripledots.utils.isSameMinute
import kotlin.math.abs

data class MessageBubble(
    var message: TDSMessage? = null,
    private var _sendingStatus: SendingStatus = SendingStatus.ATTACHED,
    private var _sessionPosition: SessionPosition = SessionPosition.Standalone(),
    private var _sendingProgress: Int = 0,
    private var _isDateShown: Boolean = false
) {
    companion object {
        /**
         * Turns a channel rule into a display-only bubble marked APPENDED, using the rule's
         * hashCode as both transId and messageId.
         */
        fun convertRegulationToBubble(rule: TDSChannel.Rule): MessageBubble {
            val uniqueID = rule.hashCode().toString()
            // The avatar test is true when the avatar is null or empty, so a rule without a name
            // or avatar becomes a system message and otherwise a normal text message.
            return if (rule.name.isNullOrEmpty() || rule.avatar?.isEmpty() != false) {
                MessageBubble(
                    message = TDSMessage(
                        content = TDSMessageContentSystem
                            .createSystemMessageContent(rule.message),
                        transId = uniqueID,
                        messageId = uniqueID
                    ),
                    _sendingStatus = SendingStatus.APPENDED
                )
            } else {
                MessageBubble(
                    message = TDSMessage(
                        content = TDSMessageContentText(rule.message),
                        avatar = rule.avatar,
                        nickname = rule.name,
                        transId = uniqueID,
                        messageId = uniqueID
                    ),
                    _sendingStatus = SendingStatus.APPENDED
                ).apply {
                    // The name is stored on the bubble as well as inside the message.
                    nickname = rule.name
                }
            }
        }

        /**
         * Wraps a copy of the message as a DRAFT; for image content the local path is also lifted
         * onto the bubble.
         */
        fun createDraftBubble(message: TDSMessage): MessageBubble {
            return MessageBubble(
                _sendingStatus = SendingStatus.DRAFT,
                message = message.copy()
            ).apply {
                (message.content as? TDSMessageContentImage)?.let {
                    localImagePath = it.localImagePath
                }
            }
        }

        /**
         * Builds an outgoing image message from a local path, marked as sent by the current
         * registered user, with the default ATTACHED status.
         */
        internal fun createImageUploadingBubble(imagePath: String): MessageBubble {
            val sender = UserProfileRegistry.currentRegisterId
            val messageContent =
                TDSMessageContentImage().apply { localImagePath = imagePath }.createMessage().apply {
                    isSentByMe = true
                    this.sender = sender
                    displaySender = sender
                }
            return MessageBubble(messageContent)
        }

        /**
         * Mini-channel bubbles are SENT and standalone, with the session timestamp hidden and the
         * avatar shown.
         */
        fun createMiniChannelBubble(message: TDSMessage): MessageBubble {
            return MessageBubble(message, SendingStatus.SENT).apply {
                _sessionPosition = SessionPosition.Standalone(
                    canShowSessionTimestamp = false,
                    canShowAvatar = true
                )
            }
        }

        /**
         * Five minutes; in SESSION mode, a gap of 240000 ms keeps two messages in one timestamp
         * session, while 360000 ms does not.
         */
        private const val TIMESTAMP_SESSION_DURATION = 300000 // ms
    }

    data class Config(
        val showNickname: Boolean,
        val showReadIndicator: Boolean,
        val showAsFullWidth: Boolean
    )

    /**
     * Middle and Bottom pass false for canShowTimestamp to the base constructor, but the property
     * is overridden, so reading it through SessionPosition returns the subclass's value.
     */
    sealed class SessionPosition(
        open val canShowTimestamp: Boolean,
        open val canShowSessionTimestamp: Boolean,
        open val canShowAvatar: Boolean,
        open val canShowNickName: Boolean
    ) {
        /**
         * Nickname display is fixed to true for Standalone and Top and to false for Middle and
         * Bottom.
         */
        data class Standalone(
            override val canShowTimestamp: Boolean = false,
            override val canShowSessionTimestamp: Boolean = true,
            override val canShowAvatar: Boolean = false
        ) : SessionPosition(
            canShowTimestamp,
            canShowSessionTimestamp,
            canShowAvatar,
            canShowNickName = true
        )

        data class Top(
            override val canShowTimestamp: Boolean = false,
            override val canShowSessionTimestamp: Boolean,
            override val canShowAvatar: Boolean
        ) : SessionPosition(
            canShowTimestamp,
            canShowSessionTimestamp,
            canShowAvatar,
            canShowNickName = true
        )

        data class Middle(
            override val canShowTimestamp: Boolean = false,
            override val canShowAvatar: Boolean
        ) : SessionPosition(
            canShowTimestamp = false,
            canShowSessionTimestamp = false,
            canShowAvatar,
            canShowNickName = false
        )

        data class Bottom(
            override val canShowTimestamp: Boolean = false,
            override val canShowAvatar: Boolean
        ) : SessionPosition(
            canShowTimestamp = false,
            canShowSessionTimestamp = false,
            canShowAvatar,
            canShowNickName = false
        )
    }

    enum class SendingStatus {
        ATTACHED,
        SENT,
        SENDING,
        FAILED,
        APPENDED,
        DRAFT
    }

    /**
     * Only the property setters with change checks raise isDirty; this field and
     * displayUnreadDivider do not.
     */
    var addMessageSpec: AddMessageSpec? = null
    var displayAddEmojiIcon = false
        set(value) {
            if (value != field) {
                field = value
                isDirty = true
            }
        }
    var displayReadMark = false
        set(value) {
            if (value != field) {
                field = value
                isDirty = true
            }
        }
    var displayUnreadDivider = false
    var localImagePath: String? = null
    var replyMessageViewUiSpec: ReplyMessageViewUiSpec? = null
    var isDirty = false
    var nickname: String = ""

    /**
     * Starts with the UNKNOWN layout (nickname and read indicator on, not full width) until
     * setupSessionPosition supplies the real channel type.
     */
    var config = getMessageBubbleConfig(TDSChannelType.UNKNOWN)
    var isDateShown: Boolean
        get() = _isDateShown
        private set(value) {
            if (value != _isDateShown) {
                isDirty = true
                _isDateShown = value
            }
        }

    var sessionPosition: SessionPosition
        get() = _sessionPosition
        private set(value) {
            if (value != _sessionPosition) {
                isDirty = true
                _sessionPosition = value
            }
        }

    var timestampDisplayMode: TDSTimestampDisplayMode = TDSTimestampDisplayMode.SESSION

    var sendingStatus: SendingStatus
        get() = _sendingStatus
        set(sendingStatus) {
            // Equal values are ignored, so repeated updates with the same status do not mark the
            // bubble dirty.
            sendingStatus.takeIf { it != this._sendingStatus }?.let {
                isDirty = true
                this._sendingStatus = it
            }
        }

    var sendingProgress: Int
        get() = _sendingProgress
        set(sendingProgress) {
            // Same change check as sendingStatus, applied to the progress value.
            sendingProgress.takeIf { it != this._sendingProgress }?.let {
                isDirty = true
                this._sendingProgress = it
            }
        }

    /**
     * False when this message or its displaySender is null, so bubbles without a known sender
     * never group.
     */
    private fun isFromTheSameSender(comparedBubble: MessageBubble?) =
        message?.displaySender?.let {
            it == comparedBubble?.message?.displaySender
        } ?: false

    /**
     * Grouping needs both the same sender and the same timestamp session.
     */
    private fun isInTheSameSession(comparedBubble: MessageBubble?) =
        isFromTheSameSender(comparedBubble) && isInTheSameTimestampSession(comparedBubble?.message?.sendTime)

    /**
     * A missing send time counts as 0 on either side.
     */
    private fun isInTheSameMinute(comparedBubble: MessageBubble?) =
        isSameMinute(message?.sendTime ?: 0L, comparedBubble?.message?.sendTime ?: 0L)

    /**
     * The previous bubble also must not carry the unread divider or be a system message, so runs
     * break at those.
     */
    private fun isInTheSameSessionWithPrevious(comparedBubble: MessageBubble?): Boolean {
        return isInTheSameSession(comparedBubble) &&
                comparedBubble?.let {
                    !it.displayUnreadDivider && it.message?.content !is TDSMessageContentSystem
                } ?: false
    }

    /**
     * Here it is this bubble's own unread divider that breaks the run with the next one.
     */
    private fun isInTheSameSessionWithNext(comparedBubble: MessageBubble?): Boolean {
        return isInTheSameSession(comparedBubble) &&
                !displayUnreadDivider &&
                comparedBubble?.message?.content !is TDSMessageContentSystem
    }

    // In SESSION mode, messages on the same day within TIMESTAMP_SESSION_DURATION share a timestamp session
    private fun isInTheSameTimestampSession(comparedTimestamp: Long?): Boolean {
        // In SESSION mode, a missing own send time makes the gap Int.MAX_VALUE, so the check
        // fails; other modes only compare the day.
        return if (timestampDisplayMode == TDSTimestampDisplayMode.SESSION) {
            isOnTheSameDay(comparedTimestamp) &&
                    (message?.sendTime?.let { timestamp -> abs((timestamp - (comparedTimestamp ?: 0L)).toInt()) }
                        ?: Int.MAX_VALUE) <= TIMESTAMP_SESSION_DURATION
        } else {
            isOnTheSameDay(comparedTimestamp)
        }
    }

    private fun isOnTheSameDay(comparedTimestamp: Long?) =
        isSameDay(message?.sendTime ?: 0L, comparedTimestamp ?: 0L)

    private fun isToday() = DateUtils.isToday(message?.sendTime ?: 0L)

    fun getMessageBubbleConfig(channelType: TDSChannelType) = when (channelType) {
        // Arguments are showNickname, showReadIndicator and showAsFullWidth in that order.
        TDSChannelType.SINGLE -> Config(false, true, false)
        TDSChannelType.GROUP -> Config(true, false, false)
        // In broadcast channels only campaign, collection and video content is drawn full width.
        TDSChannelType.BROADCAST -> Config(
            false,
            false,
            message?.content is TDSMessageContentCampaign || message?.content is TDSMessageContentCollection || message?.content is TDSMessageContentVideo
        )
        else -> Config(true, true, false)
    }

    val isEventMessage get() = message?.content is TDSMessageContentEvent

    /**
     * Outgoing bubbles count as in session when they continue a run (Middle or Bottom), incoming
     * ones when a run follows them (Top or Middle).
     */
    val isInSession get() = if (isSentByMe) {
        sessionPosition is SessionPosition.Middle || sessionPosition is SessionPosition.Bottom
    } else {
        sessionPosition is SessionPosition.Top || sessionPosition is SessionPosition.Middle
    }

    val isSentByMe get() = message?.isSentByMe == true

    /*
     * @return the latest shown timestamp
     */
    fun setupSessionPosition(
        previousBubble: MessageBubble?,
        nextBubble: MessageBubble?,
        channelType: TDSChannelType,
        prevShownTimestamp: Long? = null
    ): Long? {
        // The config is refreshed first because both width checks below read it, and the previous
        // bubble's config is read as already set.
        config = getMessageBubbleConfig(channelType)
        val isPreviousBubbleAsFullWidth =
            previousBubble?.config?.showAsFullWidth == true
        val isThisBubbleAsFullWidth = config.showAsFullWidth
        sessionPosition = when {
            // The pair of neighbour checks picks the position: both true gives Middle, only
            // previous gives Bottom, only next gives Top, neither gives Standalone.
            Pair(
                isInTheSameSessionWithPrevious(previousBubble),
                isInTheSameSessionWithNext(nextBubble)
            ) == Pair(true, true) -> {
                // In MESSAGE mode the time is always shown; in USER mode only when this message
                // falls in a different minute from the previous one. The avatar reappears inside a
                // run only right after a full-width bubble.
                SessionPosition.Middle(
                    canShowTimestamp = timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE ||
                            timestampDisplayMode == TDSTimestampDisplayMode.USER && !isInTheSameMinute(previousBubble),
                    canShowAvatar = isPreviousBubbleAsFullWidth && !isThisBubbleAsFullWidth
                )
            }
            Pair(
                isInTheSameSessionWithPrevious(previousBubble),
                isInTheSameSessionWithNext(nextBubble)
            ) == Pair(true, false) -> {
                SessionPosition.Bottom(
                    canShowTimestamp = timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE ||
                            timestampDisplayMode == TDSTimestampDisplayMode.USER && !isInTheSameMinute(previousBubble),
                    canShowAvatar = isPreviousBubbleAsFullWidth && !isThisBubbleAsFullWidth
                )
            }
            Pair(
                isInTheSameSessionWithPrevious(previousBubble),
                isInTheSameSessionWithNext(nextBubble)
            ) == Pair(false, true) -> {
                // A run start shows the session timestamp only when it is outside the session of
                // the last shown timestamp passed in.
                SessionPosition.Top(
                    canShowTimestamp = timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE || timestampDisplayMode == TDSTimestampDisplayMode.USER,
                    canShowSessionTimestamp = !isInTheSameTimestampSession(prevShownTimestamp),
                    canShowAvatar = !isThisBubbleAsFullWidth
                )
            }
            else -> {
                // Besides the session check, ATTACHED and APPENDED bubbles never show the session
                // timestamp.
                SessionPosition.Standalone(
                    canShowTimestamp = timestampDisplayMode == TDSTimestampDisplayMode.MESSAGE || timestampDisplayMode == TDSTimestampDisplayMode.USER,
                    canShowSessionTimestamp = !isInTheSameTimestampSession(prevShownTimestamp) &&
                            sendingStatus != SendingStatus.ATTACHED && sendingStatus != SendingStatus.APPENDED,
                    canShowAvatar = !isThisBubbleAsFullWidth
                )
            }
        }
        // For today's messages the date shows only when there is no previous send time or it falls
        // on another day; older messages always show it.
        isDateShown = if (isToday()) {
            previousBubble?.message?.sendTime?.let {
                !isOnTheSameDay(it)
            } ?: true
        } else {
            true
        }
        // Returns this send time when any timestamp is shown, otherwise passes the earlier one
        // through, so the caller can feed it to the next bubble.
        return if (sessionPosition.canShowTimestamp || sessionPosition.canShowSessionTimestamp) {
            message?.sendTime
        } else {
            prevShownTimestamp
        }
    }
}

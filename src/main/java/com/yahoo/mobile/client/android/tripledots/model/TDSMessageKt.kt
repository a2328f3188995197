/*
 * Extension helpers on TDSMessage count feelings, tell who recalled a message, cast its content,
 * turn it into a recall notice, choose the sender to display, build a reply bubble spec, and
 * produce payload JSON or a validation copy. recall changes the receiver in place, while
 * toScheduledMessageValidationData returns a copy.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.fragment.repository.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerPayloadConverter
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.now

/**
 * A null message or null feelings map gives 0; otherwise the values are summed, so {like=2,
 * love=3} gives 5.
 */
fun TDSMessage?.totalFeelingCount(): Int =
    this?.feelings?.values?.sum() ?: 0

/**
 * matches needs the whole recallBy id to fit, so trailing text after the logbot suffix gives
 * false, as does a null status.
 */
fun TDSMessage.isRecalledByBot(): Boolean =
    recallStatus?.recallBy?.matches(
        Regex("^yahoo-(.*?)-logbot")
    ) == true

fun TDSMessage.isRecalledByAdmin(admins: List<TDSChannel.Member>?): Boolean {
    val recallBy = recallStatus?.recallBy
    // A null admin list, or no admin whose userId equals the recaller, gives false.
    return admins?.any { recallBy == it.userId } == true
}

/**
 * Throws when content is null or not a T; getCastedContentOrNull returns null instead.
 */
inline fun <reified T : TDSMessageContent> TDSMessage.getCastedContent(): T =
    content as? T
        ?: throw IllegalStateException("Casting content error")

inline fun <reified T : TDSMessageContent> TDSMessage.getCastedContentOrNull(): T? =
    content as? T

fun TDSMessage.recall(recallStatus: TDSMessage.RecallStatus?) {
    type = TDSMessageType.SYSTEM.value
    content = TDSMessageContentSystem(
        TDSMessageContentSystem.Action.MESSAGE_RECALLED.value
    )
    // Without a given status, the recall is stamped with the current time and attributed to the
    // sender.
    this.recallStatus = recallStatus ?: TDSMessage.RecallStatus(
        recallTime = now(),
        recallBy = sender
    )
}

/**
 * get display sender string from message
 * @return sender string or null
 */
fun TDSMessage.generateDisplaySenderOrNull(): String? =
    when (val dtoContent = content) {
        is TDSMessageContentAutoQna -> {
            // Answers show the QnA owner; questions keep the sender.
            if (dtoContent.qnaType == TDSMessageContentAutoQna.Type.ANSWER.value) {
                dtoContent.qnaOwner
            } else {
                sender
            }
        }
        is TDSMessageContentAutoMsg -> {
            dtoContent.owner
        }
        else -> sender
    }

internal suspend fun TDSMessage.createBubbleReplySpec(repository: ChannelRepository): ReplyMessageViewUiSpec? {
    return try {
        // A null replyMsgId returns null without calling the repository.
        replyMsgId?.let { replyMsgId ->
            val repliedMessage = repository.getMessage(replyMsgId)
            ReplyMessageViewUiSpec(
                replyMessage = repliedMessage,
                nickname = repository.getNickname(repliedMessage),
                isReplyToMe = repliedMessage.sender == UserProfileRegistry.requireRegisterId()
            )
        }
    } catch (t: Throwable) {
        // A failure fetching the message, the nickname or the registered id yields null instead of
        // propagating.
        null
    }
}

/**
 * Generate the data payload of this TDSMessage
 */
fun TDSMessage.toPayloadJson(): String {
    return JuikerPayloadConverter().toPayload(this).jsonString
}

fun TDSMessage.toScheduledMessageValidationData() =
    if (this.content is TDSMessageContentImage) {
        // Image content gets fixed sizes, 960 by 1280 for source and origin and 400 by 300 for the
        // thumbnail; other content types return the receiver itself.
        val fakeImageWidth = 960
        val fakeImageHeight = 1280
        this.copy(
            content = TDSMessageContentImage(
                src = TDSImage(
                    width = fakeImageWidth,
                    height = fakeImageHeight,
                    url = "https://cdn.example/images/sample.jpg",
                    rule = null
                ),
                origin = TDSImage(
                    width = fakeImageWidth,
                    height = fakeImageHeight,
                    url = "https://cdn.example/resize/origin/https://cdn.example/images/sample.jpg",
                    rule = "origin"
                ),
                thumbnail = TDSImage(
                    width = 400,
                    height = 300,
                    url = "https://cdn.example/resize/resize05/https://cdn.example/images/sample.jpg",
                    rule = "resize05"
                )
            )
        )
    } else {
        this
    }

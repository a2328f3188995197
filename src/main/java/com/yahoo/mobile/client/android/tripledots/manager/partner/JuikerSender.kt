/*
 * Turns the callback-style requests of the `SendMessageOptions` singleton into suspending
 * functions, one request per call. Each method first builds a `PreventLeakOnIMResponseListener`
 * around the suspended continuation and only then issues the request, handing that listener over.
 * When the callback arrives, the listener checks the status code and response with
 * `JuikerUtils.isValidIm20JsonMapping`. It then resumes the caller either with an exception from
 * `JuikerUtils.createRequestException`, or with the raw mapping, `Unit` or a converted map. The
 * class keeps no mutable state of its own, so concurrent calls do not interfere through it.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.converter.JuikerFeelingsConverter
import com.yahoo.mobile.client.android.tripledots.manager.listener.PreventLeakOnIMResponseListener
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.toPayloadJson
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.utils.prettyPrintingJsonFormat
import kotlinx.coroutines.suspendCancellableCoroutine
import org.pribeno.common.channel.ChannelType
import org.pribeno.im.IM20JsonMapping
import org.pribeno.sdk.message.FeelingType
import org.pribeno.sdk.message.JuikerMessageAttribute
import org.pribeno.sdk.message.JuikerMsgReadCountModel
import org.pribeno.sdk.message.JuikerRequestMsgModel
import org.pribeno.sdk.message.JuikerScheduleMsgModel
import org.pribeno.sdk.message.SendMessageOptions
import org.pribeno.sdk.message.SortOrder
import org.pribeno.sdk.message.UnReadChannelType
import org.pribeno.sdk.message.UserSetting
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Both constructor dependencies are used only by `sendPostMsgFeelingWithMsgID`, which reshapes the
 * feeling response into a map. Every other method passes the SDK response through untouched or
 * drops it.
 */
class JuikerSender(private val gson: Gson, private val feelingsConverter: JuikerFeelingsConverter) {
    
    companion object {
        /**
         * Log tag for the debug line that prints the feeling response before it is parsed.
         */
        private const val TAG = "JuikerSender"
    }
    
    /**
     * Broadcast messages to multiple channel ids.
     *
     * @param channelIds Array of channelIds that the msg be broadcasted
     * @param messages Array of message content that will be broadcast to caller's the channelIds
     */
    suspend fun broadcastMessages(
        channelIds: List<String>,
        messages: List<TDSMessage>
    ) = suspendCancellableCoroutine<IM20JsonMapping?> { cont ->
        val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
            if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                // A failed check resumes the caller with an exception that carries the status code
                // and a class and method label. The label is built from the singleton's runtime
                // class plus the literal method name. The continuation handed to the callback is
                // nullable, so when it is null nothing is resumed.
                continuation?.resumeWithException(
                    JuikerUtils.createRequestException(
                        statusCode = statusCode,
                        errorMessage = "Post message failed",
                        className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "broadcastMessages")
                    )
                )
                // Leaving the callback here keeps the success path below from resuming the same
                // continuation a second time. Resuming a cancellable continuation twice throws
                // `IllegalStateException`.
                return@PreventLeakOnIMResponseListener
            }
    
            // The validated mapping is handed back as is; callers parse it themselves.
            continuation?.resume(response)
        }
    
        // Each `TDSMessage` becomes a two-entry map of its payload JSON and the fixed type code 1,
        // in the input order. An empty `messages` list yields an empty list, which is still sent.
        val msgs = messages.map { 
            mapOf(
                "msgContent" to it.toPayloadJson(),
                "msgType" to 1            //text message
            )
        }.toList()
        // Runs after the listener exists, so a callback that arrives at once still finds it.
        // Because this function has an expression body, the type argument on
        // `suspendCancellableCoroutine` fixes its return type as `IM20JsonMapping?`.
        SendMessageOptions.getInstance().broadcastMessages(
            channelIds,
            msgs,
            listener
        )
    }
    
    /**
     * Delete the messages.
     *
     * @param messageIds
     */
    suspend fun deleteMessages(messageIds: List<String>): IM20JsonMapping? {
        // Same listener pattern as `broadcastMessages`; the raw mapping returned by the delete
        // request is passed back to the caller.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // The exception label names `deleteMessages`, matching the SDK call below.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "delete messages failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "deleteMessages")
                        )
                    )
                    // Ends the callback so the failure is the only resume.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Success hands back the SDK's mapping without inspecting it.
                continuation?.resume(response)
            }
            
            // The id list is forwarded unchanged, empty or not.
            SendMessageOptions.getInstance().deleteMessage(
                messageIds,
                listener
            )
        }
    }
    
    /**
     * Mark as read
     *
     * @param channelId Channel ID
     * @param readTimestamp Read timestamp
     */
    suspend fun markRead(channelId: String, readTimestamp: Long) {
        // The function returns `Unit`, so the response is only validated and then discarded;
        // callers learn of failure only through the thrown exception.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is reported under the method name `markRead`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Put read info failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "markRead")
                        )
                    )
                    // Prevents the `Unit` resume below from firing after the exception resume.
                    return@PreventLeakOnIMResponseListener
                }
    
                // `Unit` is the only possible success value here.
                continuation?.resume(Unit)
            }
            
            // The timestamp is passed through with no range or unit check.
            SendMessageOptions.getInstance().markRead(
                channelId,
                readTimestamp,
                listener
            )
        }
    }
    
    /**
     * Query the channel info by the caller's channelID.
     *
     * @param channelId Channel ID
     */
    suspend fun queryChannelInfo(channelId: String): IM20JsonMapping? {
        // Single-channel lookup; the raw mapping is returned for the caller to parse.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Uses the label `queryChannelInfo` for the exception.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Get channel failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryChannelInfo")
                        )
                    )
                    // Stops here so the failed response is not also delivered as a result.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Delivers the mapping from the channel lookup.
                continuation?.resume(response)
            }
            
            // Only the channel id and listener are sent; no paging or filtering applies.
            SendMessageOptions.getInstance().queryChannelInfo(
                channelId, 
                listener
            )
        }
    }
    
    /**
     * Get the last timestamp the user has read the channel's messages.
     *
     * @param channelId Channel ID
     */
    suspend fun queryChannelReadInfo(channelId: String): IM20JsonMapping? {
        // Same shape as `queryChannelInfo`, but it calls the SDK's read-info request instead.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // The error message differs from the lookup above, which helps tell the two
                    // failures apart.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Get read info failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryChannelReadInfo")
                        )
                    )
                    // Single-resume guard, as in the other methods.
                    return@PreventLeakOnIMResponseListener
                }
    
                // The read timestamp stays inside the returned mapping; this method does not
                // extract it.
                continuation?.resume(response)
            }
            
            // Forwards the id only.
            SendMessageOptions.getInstance().queryChannelReadInfo(
                channelId,
                listener
            )
        }
    }
    
    /***
     * Get the user joined channel list
     *
     * @param lastMessageTime The Unix timestamp in milliseconds of last message shown on last page.
     * @param count The number of channels needs to be returned
     * @param channelUnreadType unread type enum
     * @param channelUserAttr user role flags
     * @param channelVisibility user channel setting enum
     */
    suspend fun queryGroupChannelListInfo(
        types: Set<ChannelType>,
        lastMessageTime: Long,
        count: Int,
        channelUnreadType: UnReadChannelType,
        channelUserAttr: Int,
        channelVisibility: UserSetting
    ): IM20JsonMapping? {
        // All paging and filter arguments are forwarded as given. Sort order is fixed to
        // descending and cannot be chosen by callers.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is reported under `queryGroupChannelListInfo`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Get channels failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryGroupChannelListInfo")
                        )
                    )
                    // Ends the callback after the error so the continuation resumes once.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Returns the raw page; the caller picks the next `lastMessageTime` from it.
                continuation?.resume(response)
            }
            
            // Fixed arguments here are the `false` paging flag and `SortOrder.DESCENDING`; the
            // rest come straight from the parameters.
            SendMessageOptions.getInstance().queryGroupChannelListInfo(
                types,
                false,    //用 lastMessageTime 代替 offset
                lastMessageTime,
                count,
                SortOrder.DESCENDING,
                channelUnreadType,
                channelUserAttr,
                channelVisibility,           // show/hide
                listener
            )
        }
    }
    
    /**
     * Query for a channel's message
     *
     * @param channelId
     * @param timestamp
     * @param count
     */
    suspend fun queryMessage(channelId: String, timestamp: Long, count: Int): IM20JsonMapping? {
        // Paged by timestamp. Kotlin picks this overload over the `lastMessageId` one because the
        // second argument is a `Long`, not a `String`.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Shares its message and label with the `lastMessageId` overload, so
                    // exceptions from the two cannot be told apart by text.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Get messages failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryMessage")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Hands back the page of messages as the raw mapping.
                continuation?.resume(response)
            }
            
            // The SDK takes timestamp, count and channel id in that order, unlike this method's
            // own parameter order. A fixed `null` fills the fourth argument.
            SendMessageOptions.getInstance().queryMessage(
                timestamp,
                count,
                channelId,
                null,
                listener
            )
        }
    }
    
    /**
     * Get the read or unread count for the message, by messageIds
     *
     * @param messageIds
     */
    suspend fun queryMessageReadCountInfo(messageIds: List<String>): IM20JsonMapping? {
        // The exception label below says `queryMessageReadCount`, the SDK method name, not this
        // wrapper's name.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is surfaced with the status code for the caller to inspect.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "queryMessageReadCount failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryMessageReadCount")
                        )
                    )
                    // Returning here keeps the failed response from also being resumed as success.
                    return@PreventLeakOnIMResponseListener
                }
    
                // The counts stay inside the raw mapping.
                continuation?.resume(response)
            }
            
            // The mode constant is fixed, so callers cannot pick a narrower mode.
            SendMessageOptions.getInstance().queryMessageReadCount(
                messageIds,
                JuikerMsgReadCountModel.READ_UNREAD_MODE,    //可查已讀或未讀數據
                listener
            )
        }
    }
    
    /**
     * Get a list of users who have read the message.
     *
     * @param messageId
     * @param lastReadTime
     * @param count
     */
    suspend fun queryMessageReadUsers(messageId: String, lastReadTime: Long, count: Int): IM20JsonMapping? {
        // `lastReadTime` and `count` are forwarded untouched for the SDK to use in paging.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is labelled `queryMessageReadUsers`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "queryMessageReadUsers failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryMessageReadUsers")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Returns the user list as the raw mapping.
                continuation?.resume(response)
            }
            
            // Argument order matches this method's parameters one to one.
            SendMessageOptions.getInstance().queryMessageReadUsers(
                messageId,
                lastReadTime,
                count,
                listener
            )
        }
    }
    
    /**
     * Get the list of members under this message that have not yet read it.
     *
     * @param messageId
     * @param lastUserID
     * @param count
     */
    suspend fun queryMessageUnreadUsers(messageId: String, lastUserID: String, count: Int): IM20JsonMapping? {
        // Mirrors `queryMessageReadUsers`, but it pages by a user id string rather than a
        // timestamp.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is labelled `queryMessageUnreadUsers`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "queryMessageUnreadUsers failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryMessageUnreadUsers")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Returns the unread-user page unmodified.
                continuation?.resume(response)
            }
            
            // `lastUserID` is passed as given; an empty string is not rejected here.
            SendMessageOptions.getInstance().queryMessageUnreadUsers(
                messageId,
                lastUserID,
                count,
                listener
            )
        }
    }
    
    /**
     * Query the schedule message list.
     *
     * @param channelId Channel ID
     * @param timestamp Time scope begin from
     * @param count Limit
     */
    suspend fun queryScheduleMessage(channelId: String, timestamp: Long, count: Int): IM20JsonMapping? {
        // This is the only method that checks its input. An exception thrown inside the block
        // propagates to the caller, so `channelId` "" fails with `IllegalStateException` before
        // any listener or request exists. A blank value such as " " passes, because only emptiness
        // is checked.
        return suspendCancellableCoroutine { cont ->
            if (channelId.isEmpty()) {
                throw IllegalStateException("channelId is missing")
            }
            
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is labelled `queryScheduleMessage`, though the SDK method called
                    // below has a different name.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Get schedule messages failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryScheduleMessage")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Returns the scheduled messages as the raw mapping.
                continuation?.resume(response)
            }
            
            // The wrapper's `timestamp` and `count` become the SDK's time argument and limit.
            SendMessageOptions.getInstance().queryChannelScheduleMessageWithTimeToSend(
                channelId,
                timestamp,
                count,
                listener
            )
        }
    }
    
    /**
     * Get channels current unread count, no params.
     */
    suspend fun queryUserUnreadCount() {
        // The listener ignores both the status code and the response and always resumes with
        // `Unit`, so this call never throws a request error. It also returns no count to its
        // caller.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { _, _, continuation ->
                continuation?.resume(Unit)
            }
            
            // Takes no arguments besides the listener.
            SendMessageOptions.getInstance().queryUserUnreadChannels(
                listener
            )
        }
    }
    
    /**
     * To send the msg with caller's defined customize data.
     *
     * @param channelId Channel ID
     * @param channelType Channel type
     * @param notifyContent Notification content
     * @param msgContent Custom message payload
     * @param msgCategory Message category (default null)
     * @param attribute Message attributes
     */
    suspend fun sendCustomMessageWithAttr(
        channelId: String,
        channelType: ChannelType,
        notifyContent: String,
        msgContent: String,
        msgCategory: String? = null,
        attribute: JuikerMessageAttribute
    ): IM20JsonMapping? {
        // Every argument is forwarded in order; `msgCategory` stays null unless the caller
        // supplies one.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // The label names the SDK method `sendCustomMessageWithAttribute`, not this
                    // wrapper.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "SendCustomMessageWithAttribute failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "sendCustomMessageWithAttribute")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Returns the send result unparsed.
                continuation?.resume(response)
            }
            
            // `notifyContent` and `msgContent` are sent as given; this method does no
            // serialisation.
            SendMessageOptions.getInstance().sendCustomMessageWithAttribute(
                channelId,                    //cid,
                channelType,
                notifyContent,            //notify_content
                msgContent,               //msg_content
                msgCategory,
                attribute,
                listener
            )
        }
    }
    
    /**
     * Set user's emoji feeling on a message channel, by messageId
     *
     * @param messageId
     * @param type
     */
    suspend fun sendPostMsgFeelingWithMsgID(messageId: String, type: TDSEmojiType): Map<String, Int>? {
        // Unlike the other methods, this one returns a map produced by `feelingsConverter` instead
        // of the raw mapping.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is labelled `sendPostMsgFeelingWithMsgID`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Post message emoji failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "sendPostMsgFeelingWithMsgID")
                        )
                    )
                    // Returning here keeps the parsing below from running on a failed response.
                    return@PreventLeakOnIMResponseListener
                }
    
                // The response map is first turned into pretty-printed JSON text. That text serves
                // both the debug log and the parse on the next lines.
                val dataJson = response?.map?.prettyPrintingJsonFormat()
                TDSLog.d(TAG, "postMessageEmoji response = $dataJson")
                
                val parser = JsonParser()
                // Walks `result[0].data`. Gson's accessors throw if `result` is absent, is not an
                // array or is empty, or if its first element is not an object.
                val data = parser.parse(dataJson).asJsonObject.get("result").asJsonArray.get(0).asJsonObject.get("data")
                // The `data` element is serialised back to a string because the converter's
                // `toMap` takes text.
                val dataStr = gson.toJson(data)
                
                // The converted map is the value the caller receives.
                continuation?.resume(feelingsConverter.toMap(dataStr))
            }
            
            // The `FeelingType` constant is found by name, so a type value of V looks up
            // `FEELING_V`. `valueOf` throws `IllegalArgumentException` when no constant has that
            // name. That happens inside the block, before the request is sent, so it reaches the
            // caller.
            SendMessageOptions.getInstance().sendPostMsgFeelingWithMsgID(
                messageId, 
                FeelingType.valueOf("FEELING_${type.value}"),
                listener
            )
        }
    }
    
    /**
     * Send messages to a channel at a scheduled time.
     *
     * @param timeToSend The time at which the messages would be sent
     * @param channelId
     * @param messages
     */
    suspend fun sendScheduleMessages(
        timeToSend: Long,
        channelId: String,
        messages: List<TDSMessage>
    ) = suspendCancellableCoroutine<IM20JsonMapping?> { cont ->
        val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
            if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                // Failure is labelled `sendScheduleMessage`, the SDK name, in the singular.
                continuation?.resumeWithException(
                    JuikerUtils.createRequestException(
                        statusCode = statusCode,
                        errorMessage = "Post schedule message failed",
                        className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "sendScheduleMessage")
                    )
                )
                // Single-resume guard.
                return@PreventLeakOnIMResponseListener
            }
    
            // Returns the scheduling result unparsed.
            continuation?.resume(response)
        }
        
        // Builds the request model the SDK expects: one send time, a channel list and a message
        // list.
        val scheduleMessages = JuikerScheduleMsgModel()
        scheduleMessages.timeToSend = timeToSend
        // Wraps the single `channelId` in a one-element list; this method never targets more than
        // one channel.
        scheduleMessages.chIDs = listOf(channelId)
        // Each `TDSMessage` is serialised the same way as in `broadcastMessages`, with its payload
        // JSON and the fixed type 1, in input order.
        scheduleMessages.messages = messages.map {
            JuikerRequestMsgModel().apply {
                msgContent = it.toPayloadJson()
                msgType = 1      // text message
            }
        }
        
        // The model is filled in completely before it is handed to the SDK along with the
        // listener.
        SendMessageOptions.getInstance().sendScheduleMessage(
            scheduleMessages,
            listener
        )
    }
    
    /**
     * Send a text message
     *
     * @param transactionId
     * @param channelId
     * @param channelType
     * @param messagePayload
     */
    suspend fun sendTextMessage(
        transactionId: String,
        channelId: String,
        channelType: ChannelType,
        messagePayload: String
    ) = suspendCancellableCoroutine<IM20JsonMapping?> { cont ->
        val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
            if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                // Failure is labelled `sendTextMessage`; the message text matches
                // `broadcastMessages`.
                continuation?.resumeWithException(
                    JuikerUtils.createRequestException(
                        statusCode = statusCode,
                        errorMessage = "Post message failed",
                        className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "sendTextMessage")
                    )
                )
                // Single-resume guard.
                return@PreventLeakOnIMResponseListener
            }
        
            // Returns the send result as the raw mapping.
            continuation?.resume(response)
        }
        
        // `messagePayload` is already a string and is sent as is, whereas the broadcast and
        // schedule methods serialise `TDSMessage` objects themselves. `transactionId` goes first,
        // unchanged.
        SendMessageOptions.getInstance().sendTextMessage(
            transactionId, 
            channelId,
            channelType,
            messagePayload, 
            listener
        )
    }
    
    /***
     * Update the user's attributes and memo in a channel.
     *
     * @param channelId Channel ID
     * @param tags User attribute flags
     * @param memo Memo
     */
    suspend fun setChannelUserAttr(channelId: String, tags: Int, memo: String?) {
        // Returns `Unit`; the response is only used to decide whether to throw.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is labelled `setChannelUserAttr`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Put channel user attr failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "setChannelUserAttr")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Success carries no data.
                continuation?.resume(Unit)
            }
            
            // `tags` is forwarded as a raw int, and a null `memo` is passed through as null.
            SendMessageOptions.getInstance().setChannelUserAttr(
                channelId,
                tags,
                memo,
                listener
            )
        }
    }
    
    /***
     * 可更新個人的狀態
     *
     * @param behavior
     */
    suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior): IM20JsonMapping? {
        // Unlike the other setters, this one returns the raw mapping on success.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is labelled `setChannelUserBehavior`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Set ChannelUserBehavior failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "setChannelUserBehavior")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Hands back the SDK response.
                continuation?.resume(response)
            }
            
            // The app-level `UserBehavior` is converted with `toJuikerUserBehavior` before it is
            // sent.
            SendMessageOptions.getInstance().setChannelUserBehavior(
                channelId,
                behavior.toJuikerUserBehavior(),
                listener
            )
        }
    }
    
    /**
     * Update the user join channel setting, can choose visible or hide.
     *
     * @param channelId
     * @param isVisible
     */
    suspend fun setChannelUserSetting(channelId: String, isVisible: Boolean) {
        // Returns `Unit`; the boolean is the only setting a caller can choose.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Failure is labelled `setChannelUserSetting`.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Set channel visibility failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "setChannelUserSetting")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Success carries no data.
                continuation?.resume(Unit)
            }
            
            // `true` maps to `USER_SETTING_SHOW` and `false` to `USER_SETTING_HIDDEN`; no other
            // `UserSetting` value can be sent from here.
            SendMessageOptions.getInstance().setChannelUserSetting(
                channelId,
                if (isVisible) UserSetting.USER_SETTING_SHOW else UserSetting.USER_SETTING_HIDDEN,
                listener
            )
        }
    }
    
    /***
     * Query for a channel's message
     *
     * @param channelId
     * @param lastMessageId
     * @param count
     */
    suspend fun queryMessage(channelId: String, lastMessageId: String, count: Int): IM20JsonMapping? {
        // Paged by message id. Because the second parameter is a `String`, this overload is
        // separate from the `Long` timestamp one.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Same text and label as the timestamp overload.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "Get messages failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryMessage")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Returns the page unparsed.
                continuation?.resume(response)
            }
            
            // As with the timestamp overload, the id comes first, then count and channel, with the
            // same fixed `null` fourth argument.
            SendMessageOptions.getInstance().queryMessage(
                lastMessageId,
                count,
                channelId,
                null,
                listener
            )
        }
    }
    
    /**
     * Get the message data by message ID
     *
     * @param messageId
     */
    suspend fun queryMessage(messageId: String): IM20JsonMapping? {
        // The one-argument overload fetches a single message by id.
        return suspendCancellableCoroutine { cont ->
            val listener = PreventLeakOnIMResponseListener(cont) { statusCode, response, continuation ->
                if (!JuikerUtils.isValidIm20JsonMapping(statusCode, response)) {
                    // Its lowercase message text is the only thing that separates its errors from
                    // the other two `queryMessage` overloads.
                    continuation?.resumeWithException(
                        JuikerUtils.createRequestException(
                            statusCode = statusCode,
                            errorMessage = "get message failed",
                            className = TDSRequestException.getPartnerClassMethodName(SendMessageOptions.getInstance().javaClass, "queryMessage")
                        )
                    )
                    // Single-resume guard.
                    return@PreventLeakOnIMResponseListener
                }
    
                // Returns the message mapping as received.
                continuation?.resume(response)
            }
            
            // Calls the SDK's two-argument `queryMessage` with just the id and listener.
            SendMessageOptions.getInstance().queryMessage(
                messageId,
                listener
            )
        }
    }
}

/*
 * Gives one chat channel's screen a single entry point for data, on top of CoreService and its
 * PartnerService (both fetched from TDSCoreServiceManager on every access), ApiClient, a
 * ChannelCache and a local web page metadata store. Channel state is read from channelLiveData and
 * written back there when a channel is first created. Lookups for messages, user info, localized
 * strings and web page metadata check the in-memory cache first, then slower sources, and write
 * what they find back. Sending generates a transId, records it in sendingTransIdSet, makes sure
 * the channel exists, uploads any local images and posts; shouldAppendReceivedBubble later uses
 * that set to drop the echo of the sent message. messageDataSource must be assigned before the
 * first image upload.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import androidx.lifecycle.MutableLiveData

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadSuspendUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDataDelegate
import com.yahoo.mobile.client.android.tripledots.exception.TDSPartnerIllegalStateException
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.CoreService
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ScheduledMessage
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.model.getDefaultActionSet
import com.yahoo.mobile.client.android.tripledots.model.isShowMoreOption
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEmojiType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.WelcomeAutoQna
import com.yahoo.mobile.client.android.tripledots.utils.ImageUploadHelper
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.isSameUserId
import com.yahoo.mobile.client.android.tripledots.utils.now

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.Collections
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Holds no channel data of its own beyond sendingTransIdSet: the current TDSChannel comes from
 * channelLiveData, and the optional collaborators (dataDelegate, userDataSource, mediaUploader)
 * decide which code paths are usable, since header delegation, app-supplied profiles and image
 * uploads each need their own one.
 */
internal class ChannelRepository(
    val channelId: String,
    private val channelLiveData: MutableLiveData<TDSChannel?>,
    private val dataDelegate: TDSChannelDataDelegate? = null,
    internal val spec: TDSChannelTabUiSpec,
    private val channelCache: ChannelCache,
    private val webPageMetaLocalDataSource: WebPageMetaLocalDataSource,
    private val userDataSource: TDSUserDataSource? = null,
    private val mediaUploader: MediaUploader? = null,
    private val progressUpdateHandler: ((Int) -> Unit)? = null,
    private val onMessageAppended: () -> Unit,
) {
    // [sendingTransIdSet] keeps the TransId of every message being sent. When a message is
    // received, it is checked against this set so that the messages sent by myself are not
    // appended again.
    private val sendingTransIdSet: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Null until a TDSChannel has been posted to the LiveData; ensureChannelExists and getNickname
     * both treat null as "no channel yet" or "not anonymous".
     */
    private val channel: TDSChannel?
        get() = channelLiveData.value

    // Helpers
    private val service: CoreService
        get() = TDSCoreServiceManager.getInternalCoreService()

    /**
     * Resolved through service on each access, so it always follows whatever core service the
     * manager holds at that moment.
     */
    private val partnerService: PartnerService
        get() = service.partnerService

    /**
     * Built on the first image upload; channel, mediaUploader and messageDataSource are read only
     * then, and requireNotNull throws IllegalArgumentException if any is null. Later changes to
     * channelLiveData or messageDataSource do not reach the helper.
     */
    private val imageUploadHelper by lazy {
        ImageUploadHelper(
            requireNotNull(channel),
            requireNotNull(mediaUploader),
            requireNotNull(messageDataSource),
            progressUpdateHandler,
            onMessageAppended
        )
    }

    /**
     * Assigned from outside after construction; it has to be non-null before sendMessageBubble or
     * sendMessageBubbles uploads an image, or the lazy helper above throws.
     */
    var messageDataSource: MessageDataSource? = null

    /**
     * Decide whether or not this repository should request user information from the application.
     */
    private val needRequestUserInfoFromApp = userDataSource != null

    /**
     * Computes the action set and whether the more option is shown, based on the
     * TDSChannelHeaderDelegateConfig and TDSChannelType.
     */
    internal fun computeHeaderConfig(
        channelType: TDSChannelType,
        config: TDSChannelHeaderDelegateConfig,
    ): Pair<Set<TDSChannelAction>, Boolean> {
        // An actionSet given by the delegate config overrides the defaults for the channel type;
        // only a null one falls back to them.
        val actionSet: Set<TDSChannelAction> =
            config.actionSet ?: channelType.getDefaultActionSet()
        return actionSet to channel.isShowMoreOption(actionSet)
    }

    suspend fun banChannelMembers(userIds: List<String>, isBanned: Boolean) {
        service.banChannelMembers(channelId, userIds, isBanned)
    }

    suspend fun cancelLottery(eventId: String, cancelReason: String): TDSLottery {
        return ApiClient.cancelLottery(eventId, cancelReason)
    }

    /**
     * Checks if a user is in the blacklist.
     * @param userId The ID of the user to check.
     * @return True if the user is in the blacklist, false otherwise.
     */
    internal suspend fun checkIsInBlacklist(userId: String): Boolean {
        // A failed request counts as "not blacklisted": any exception becomes null, and null or an
        // empty list gives false, so only a non-empty blacklist yields true.
        return runCatching {
            ApiClient.getBlacklist(userId).blacklist
        }.getOrNull()?.isNotEmpty() == true
    }

    suspend fun checkServiceThrottle(type: ServiceThrottleType) {
        ApiClient.checkServiceThrottle(type)
    }

    suspend fun deleteAnnouncement(channelId: String, announcementIds: List<String>): Announcements {
        return ApiClient.deleteAnnouncement(channelId, announcementIds)
    }

    suspend fun deleteBlacklist(userId: String): Blacklist {
        return ApiClient.deleteBlacklist(userId)
    }

    suspend fun deleteMessage(messageId: String) {
        ApiClient.deleteMessage(channelId, messageId)
    }

    /**
     * Needed before any post that targets a channel the backend may not know yet; once the
     * LiveData channel carries an id, this returns without any network call.
     */
    suspend fun ensureChannelExists(channelType: TDSChannelType): String {
        // 1st, if the channel is created, return the channelId directly
        channel?.id?.run {
            return this
        }

        // 2nd, check if the channel is SINGLE, otherwise throw an exception
        if (channelType != TDSChannelType.SINGLE) {
            // Only SINGLE channels can be created lazily here; every other type throws
            // IllegalStateException from error().
            error("Can not create channel with type $channelType")
        }

        // 3rd, post the channel to the backend service and return the channelId
        val channelId = service.postChannel(channelId)
        // 4th, save the channelId into memory
        withContext(TDSDispatchers.main) {
            // LiveData.value may only be set on the main thread, hence the switch. The new id is
            // copied onto the current channel; if the LiveData still holds null, it stays null.
            channelLiveData.value = channel?.copy(id = channelId)
        }
        return channelId
    }

    suspend fun getAdminsInMembers(channelId: String): List<TDSChannel.Member> {
        return ApiClient.getChannelMembers(channelId, role = TDSChannelMemberRole.ADMIN)
    }

    /**
     * Turns the delegate's callback API into a suspend call: onSuccess resumes with the config and
     * onFailure rethrows the throwable in the caller.
     */
    internal suspend fun getChannelHeaderDelegateConfig(): TDSChannelHeaderDelegateConfig =
        suspendCancellableCoroutine { continuation ->
            val request: TDSCancellableRequest? = dataDelegate?.getChannelHeaderConfig(
                object : TDSCallback<TDSChannelHeaderDelegateConfig> {
                    override fun onSuccess(response: TDSChannelHeaderDelegateConfig) {
                        continuation.resume(response)
                    }

                    override fun onFailure(throwable: Throwable) {
                        continuation.resumeWithException(throwable)
                    }
                }
            )
            // Cancelling the waiting coroutine also cancels the delegate's request, if it returned
            // one.
            continuation.invokeOnCancellation {
                request?.cancel()
            }
        }

    suspend fun getChannelMembers(channelId: String, userId: String? = null): List<TDSChannel.Member> {
        return ApiClient.getChannelMembers(channelId, userId)
    }

    /**
     * Loads the header config for a channel.
     * @param channelType The type of the channel.
     * @param channel The channel to get header config for.
     * @param peerUserId The ID of the peer user.
     * @return The header config for the channel.
     */
    suspend fun getHeaderConfig(
        channelType: TDSChannelType,
        channel: TDSChannel?,
        peerUserId: String?
    ): ChannelHeaderConfig = coroutineScope {
        // coroutineScope makes this wait for any child coroutines started in the scope before it
        // returns the header config, and a failure in one of them fails the call.
        return@coroutineScope loadHeaderConfig(channelType, peerUserId, channel)
    }

    /**
     * Gets latest message or null.
     * @return The latest message or null if no message exists.
     */
    suspend fun getLatestMessageOrNull(): TDSMessage? {
        // Asks for messages up to now with a count of -1, the same negative-count convention the
        // previous-page queries below use, and keeps the first one that has content.
        return runCatching {
            val messages = partnerService.getMessages(
                channelId,
                now(),
                -1,
                true
            )
            messages.firstOrNull { it.content != null }
        }.getOrElse {
            // TDSPartnerIllegalStateException is passed on to the caller; any other failure just
            // means "no latest message".
            when (it) {
                is TDSPartnerIllegalStateException -> throw it
                else -> null
            }
        }
    }

    /**
     * A cache hit returns at once; otherwise one key is requested and everything the response
     * carries is cached before the cache is read again.
     */
    suspend fun getLocalization(keyType: L10nString.KeyType): String {
        val cachedString: String? = channelCache.getL10nStringOrNull(keyType)
        if (cachedString != null) {
            return cachedString
        }

        val response = ApiClient.getL10nStrings(listOf(keyType.value))
        // Keys that L10nString.KeyType.fromValue does not recognise are dropped rather than
        // cached.
        response.localization.forEach { item ->
            L10nString.KeyType.fromValue(item.key)?.let { type ->
                channelCache.saveCachedL10String(type, item.value)
            }
        }
        // If the response did not include the requested key, the result is an empty string instead
        // of an exception.
        return channelCache.getL10nStringOrNull(keyType) ?: ""
    }

    suspend fun getLottery(eventId: String): TDSLottery {
        return ApiClient.getLottery(eventId)
    }

    suspend fun getLotteryCancelReasons(): PapiLotteryCancelReasonList {
        return ApiClient.getLotteryCancelReasons()
    }

    suspend fun getMeInMembers(channelId: String): TDSChannel.Member {
        val meId = UserProfileRegistry.requireRegisterId()
        // Throws IllegalArgumentException when no returned member matches the registered id under
        // isSameUserId, for example when the current user is not in the channel.
        return requireNotNull(
            ApiClient
                .getChannelMembers(channelId, meId)
                .firstNotNullOfOrNull {
                    it.run {
                        return@firstNotNullOfOrNull if (userId.isSameUserId(meId)) {
                            this
                        } else {
                            null
                        }
                    }
                }
        )
    }

    /**
     * A cached message is reused only when its content exists and isValid() is true, and the inner
     * return leaves at once; otherwise the message is fetched and the cache entry replaced.
     */
    suspend fun getMessage(msgId: String): TDSMessage {
        return channelCache.getMessageOrNull(msgId)
            ?.takeIf { it.content?.isValid() == true }
            ?.run { return this }
            ?: ApiClient.getMessage(channelId, msgId)
                .also { channelCache.saveCachedMessage(msgId, it) }
    }

    suspend fun getMessagesById(
        lastMessageId: String,
        isPrevPage: Boolean,
        count: Int
    ): List<TDSMessage> {
        // Previous pages are asked for with a negated count (count 20 becomes -20) and the list is
        // reversed, so the caller gets the opposite order to the one the service returns.
        // asReversed gives a view of that list, not a copy.
        return if (isPrevPage) {
            partnerService
                .getMessages(channelId, lastMessageId, -count)
                .asReversed()
        } else {
            partnerService
                .getMessages(channelId, lastMessageId, count)
        }
    }

    suspend fun getMessagesByTimestamp(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        includeSelfMessage: Boolean
    ): List<TDSMessage> {
        // Same paging rule as getMessagesById, but anchored at a timestamp and passing
        // includeSelfMessage on to the service.
        return if (isPrevPage) {
            partnerService
                .getMessages(channelId, timestamp, -count, includeSelfMessage)
                .asReversed()
        } else {
            partnerService
                .getMessages(channelId, timestamp, count, includeSelfMessage)
        }
    }

    /**
     * Falls back in order: the nickname the message carries, then the cached or fetched profile of
     * displaySender (or sender), then the localized "empty" nickname string.
     */
    suspend fun getNickname(message: TDSMessage?): String {
        val empty = string(R.string.tds_nickname_empty)

        if (message == null) {
            return empty
        }

        return with(message) {
            val nickname = nickname.orEmpty()
            val sender = displaySender ?: sender.orEmpty()

            // In anonymous channels the sender is never looked up, so an absent nickname goes
            // straight to the empty string.
            val isChannelAnonymous = channel?.isAnonymous == true

            when {
                // Use the nickname carried by the message
                nickname.isNotEmpty() -> nickname
                // Get nickname by fetching the user info
                sender.isNotEmpty() && !isChannelAnonymous -> getUserInfoFromCache(sender).nickname.orEmpty()
                // As the last resort, return empty
                else -> empty
            }
        }
    }

    suspend fun getReadInfo(): Map<String, Long> {
        return partnerService.getReadInfo(channelId)
    }

    suspend fun getScheduleMessagesByTimestamp(
        timestamp: Long,
        isPrevPage: Boolean,
        count: Int,
        includeSelfMessage: Boolean
    ): List<ScheduledMessage> {
        // Scheduled messages follow the same negative-count and reversal rule for previous pages.
        return if (isPrevPage) {
            partnerService
                .getScheduleMessages(channelId, timestamp, -count, includeSelfMessage)
                .asReversed()
        } else {
            partnerService
                .getScheduleMessages(channelId, timestamp, count, includeSelfMessage)
        }
    }

    suspend fun getStickers(stickerIds: List<String>): StickerSet {
        return ApiClient.getStickers(stickerIds)
    }

    /**
     * Picks one source: the app's userDataSource when one was given, otherwise the IM global
     * profile API when configured, otherwise the regular user-info API. Any exception along the
     * way yields UserInfo.newDefaultInstance().
     */
    suspend fun getUserInfo(userId: String): UserInfo {
        return runCatching {
            if (needRequestUserInfoFromApp) {
                TDSLog.d(
                    TAG,
                    "[RequestUserInfoFromApp] call loadSuspendUserProfilesFromApp() due to userDataSource provided by TDSChannelTabConfig"
                )

                // The return inside the inline lambda leaves getUserInfo with the first profile
                // the app supplies; an empty or null result gives the default instance.
                userDataSource?.loadSuspendUserProfilesFromApp(listOf(userId))
                    ?.firstNotNullOfOrNull {
                        return UserInfo.fromImUser(it)
                    } ?: UserInfo.newDefaultInstance()
            } else if (TDSEnvironment.configProvider.useImGlobalProfile) {
                ApiClient.getImUser(userId).let {
                    UserInfo.fromImUser(it)
                }
            } else {
                // Caches every returned user that has an id, not just the requested one, then
                // picks the entry whose id matches, or the default instance.
                ApiClient.getUserInfo(listOf(userId))
                    .also { userInfo ->
                        userInfo.users?.forEach { info -> info.id?.let { channelCache.saveCachedUserInfo(it, info) } }
                    }.users?.firstOrNull { it.id == userId } ?: UserInfo.newDefaultInstance()
            }
        }.getOrDefault(UserInfo.newDefaultInstance())
    }

    /**
     * getUserInfo never throws and returns the default instance on failure, so that default is
     * what gets cached under userId here, and later calls reuse it without a new request.
     */
    private suspend fun getUserInfoFromCache(userId: String): UserInfo {
        return runCatching {
            channelCache.getUserInfoOrNull(userId) ?: getUserInfo(userId).also { userInfo ->
                channelCache.saveCachedUserInfo(userId, userInfo)
            }
        }.getOrDefault(UserInfo.newDefaultInstance())
    }

    /**
     * An empty id list returns at once with no request. Unlike getUserInfo, exceptions here are
     * not caught, so they reach getUserInfoListAndSaveToCache's caller.
     */
    private suspend fun getUserInfoList(userIds: List<String>): List<UserInfo> {
        if (userIds.isEmpty()) {
            return emptyList()
        }

        if (needRequestUserInfoFromApp) {
            TDSLog.d(
                TAG,
                "[RequestUserInfoFromApp] call loadSuspendUserProfilesFromApp() due to userDataSource provided by TDSChannelTabConfig"
            )

            return userDataSource?.loadSuspendUserProfilesFromApp(userIds)?.map {
                UserInfo.fromImUser(it)
            } ?: emptyList()
        } else if (TDSEnvironment.configProvider.useImGlobalProfile) {
            return ApiClient.getImUsers(userIds).users?.map {
                UserInfo.fromImUser(it)
            } ?: emptyList()
        } else {
            return ApiClient.getUserInfo(userIds).users ?: emptyList()
        }
    }

    /**
     * Profiles without an id cannot be keyed and are skipped.
     */
    suspend fun getUserInfoListAndSaveToCache(userIds: List<String>) {
        getUserInfoList(userIds).forEach { info ->
            info.id?.let { channelCache.saveCachedUserInfo(it, info) }
        }
    }

    /**
     * Looks in three tiers: the in-memory cache keyed by url.hashCode(), then the local store
     * (whose hit is copied into memory), then the network, whose result is written to both.
     */
    suspend fun getWebPageMeta(url: String): WebPageMeta {
        val key = url.hashCode()
        return channelCache.getWebPageMetaOrNull(key) ?:
            webPageMetaLocalDataSource.getWebPageMeta(url)?.also {
                channelCache.saveCachedWebPageMeta(key, it)
            } ?:
                ApiClient.getWebPageMeta(url).also {
                    webPageMetaLocalDataSource.insertWebPageMeta(it)
                    channelCache.saveCachedWebPageMeta(key, it)
                }
    }

    /**
     * Load welcome message with auto QnAs.
     * Load with error will return default WelcomeAutoQna and not raise exception.
     */
    internal suspend fun getWelcomeMessageAndAutoQnas(userId: String): WelcomeAutoQna =
        runCatching {
            // Any failure, including one in a child coroutine of this scope, turns into an empty
            // WelcomeAutoQna instead of an exception.
            coroutineScope { loadWelcomeMessageAndAutoQnas(userId) }
        }.getOrDefault(WelcomeAutoQna())

    /**
     * True only when the service returns a message with the same id; a message without messageId,
     * or a null or mismatched result, gives false.
     */
    suspend fun isMessageExistedForCurrentUser(message: TDSMessage): Boolean {
        return message.messageId?.let { messageId ->
            partnerService.getMessage(messageId)?.takeIf { it.messageId == messageId }
        } != null
    }

    suspend fun leaveChannel() {
        service.leaveChannel(channelId)
    }

    suspend fun postAnnouncement(channelId: String, announcement: Announcement): Announcements {
        return ApiClient.postAnnouncement(channelId, announcement)
    }

    suspend fun postBlacklist(userId: String): Blacklist {
        return ApiClient.postBlacklist(userId)
    }

    suspend fun postChannelMember() {
        // requireRegisterId throws when no user is registered, so joining needs a signed-in user;
        // putChannelMemberSubscription and getMeInMembers rely on the same check.
        val meId = UserProfileRegistry.requireRegisterId()
        service.postChannelMember(channelId, meId)
    }

    suspend fun postCustomMessageWithAttr(
        channelType: TDSChannelType,
        notifyContent: String = "",
        messageContent: String,
        attribute: MessageAttribute
    ) {
        partnerService.postCustomMessageWithAttr(
            channelId, channelType, notifyContent, messageContent, attribute
        )
    }

    suspend fun postFeeling(msgId: String, feelings: Map<String, Int>) {
        // Each map entry becomes one ImFeeling with the feeling key and its count; an empty map
        // sends an empty list.
        ApiClient.postFeeling(
            msgId,
            FeelingBody(feelings.map { (feeling, feelingCount) ->
                FeelingBody.ImFeeling(feeling, feelingCount)
            })
        )
    }

    suspend fun postMessageEmoji(messageId: String, type: TDSEmojiType): Map<String, Int> {
        return partnerService.postMessageEmoji(messageId, type)
    }

    suspend fun putChannelMemberSubscription(subscription: Boolean) {
        val meId = UserProfileRegistry.requireRegisterId()
        // Sends a member entry holding only the current user's id and the new subscription flag.
        ApiClient.putChannelMembers(
            channelId,
            listOf(
                TDSChannel.Member(meId, subscription = subscription)
            )
        )
    }

    suspend fun putReadInfo(readTimestamp: Long? = null, type: UpdateReadInfoType) {
        // A missing timestamp means "read up to now".
        service.putReadInfo(channelId, readTimestamp ?: now(), type)
    }

    suspend fun reportAbuseMessage(messageId: String): String {
        return ApiClient.reportAbuseMessage(messageId)
    }

    /**
     * Runs on the IO dispatcher. The posted TDSMessage is the value of the runCatching block, and
     * on failure the original exception is rethrown after cleanup.
     */
    suspend fun sendMessageBubble(
        channelType: TDSChannelType,
        bubble: MessageBubble,
        scheduledTimeToSend: Long? = null
    ): TDSMessage = withContext(TDSDispatchers.IO) {
        // A bubble without a message throws IllegalStateException before any transId is reserved.
        val sendingMessage = checkNotNull(bubble.message) {
            "The message of the bubble is null"
        }
        // The transId is generated by PartnerService and kept in sendingTransIdSet, so that
        // the message is not appended again when it is received.
        val transId = partnerService.generateTransId().also {
            sendingMessage.transId = it
            this@ChannelRepository.sendingTransIdSet.add(it)
        }
        runCatching {
            // Before sending the message, we need to get channelId if channel is not created.
            ensureChannelExists(channelType)
            val content = sendingMessage.content
            when {
                // Only image content with a non-empty local path is uploaded; a null upload result
                // leaves the content as it was and the message is still posted.
                content is TDSMessageContentImage && !bubble.localImagePath.isNullOrEmpty() -> {
                    val uploadedImage = imageUploadHelper.upload(bubble)
                    uploadedImage?.let { content.updateImage(it) }
                }
            }
            when {
                // Without a schedule time the message is posted at once; otherwise it goes through
                // the scheduled-message API with scheduledTimeToSend.
                scheduledTimeToSend == null -> {
                    partnerService.postMessage(channelId, channelType, sendingMessage)
                }

                else -> {
                    partnerService.postScheduleMessages(scheduledTimeToSend, channelId, listOf(sendingMessage))
                }
            }
        }.getOrElse { error ->
            TDSLog.e(TAG, error.getStackTraceString())
            // We remove the transId in sendingTransIdSet, as we don't send the message
            this@ChannelRepository.sendingTransIdSet.remove(transId)
            // Removing the transId first means a failed send does not leave an entry that would
            // later hide a received message.
            throw error
        }
    }

    /**
     * Every message in the batch shares one transId, so sendingTransIdSet holds a single entry for
     * the whole batch.
     */
    suspend fun sendMessageBubbles(
        channelType: TDSChannelType,
        bubbles: List<MessageBubble>,
        scheduledTimeToSend: Long? = null
    ): List<TDSMessage> = withContext(TDSDispatchers.IO) {
        val sendingMessages = bubbles.map {
            checkNotNull(it.message) {
                "The message of the bubble is null"
            }
        }
        // The transId is generated by PartnerService and kept in sendingTransIdSet, so that
        // the messages are not appended again when they are received.
        val transId = partnerService.generateTransId().also { transId ->
            sendingMessages.onEach {
                it.transId = transId
            }
            sendingTransIdSet.add(transId)
        }

        // runCatching is called on sendingMessages, so this@runCatching below is that list, and
        // the list the block returns is the result.
        sendingMessages.runCatching {
            // Before sending the message, we need to get channelId if channel is not created.
            ensureChannelExists(channelType)
            bubbles.forEach {
                val content = it.message?.content
                when {
                    content is TDSMessageContentImage && !it.localImagePath.isNullOrEmpty() -> {
                        val uploadedImage = imageUploadHelper.upload(it)
                        uploadedImage?.let { content.updateImage(it) }
                    }
                }
            }
            when {
                scheduledTimeToSend == null -> {
                    // Unscheduled batches are broadcast to a one-channel list holding this
                    // channel.
                    partnerService.broadcastMessages(listOf(channelId), this@runCatching)
                }

                else -> {
                    // The scheduled API returns one value for the batch, which is wrapped in a
                    // list to match the return type.
                    listOf(partnerService.postScheduleMessages(scheduledTimeToSend, channelId, this@runCatching))
                }
            }
        }.getOrElse { error ->
            TDSLog.e(TAG, error.getStackTraceString())
            // We remove the transId in sendingTransIdSet, as we don't send the message
            this@ChannelRepository.sendingTransIdSet.remove(transId)
            throw error
        }
    }

    suspend fun setChannelUserBehavior(channelId: String, behavior: UserBehavior) {
        partnerService.setChannelUserBehavior(channelId, behavior)
    }

    suspend fun setChannelVisibility(setVisible: Boolean) {
        partnerService.setChannelVisibility(channelId, setVisible)
    }

    // We use [sendingTransIdSet] to keep all the sending message's TransId
    fun shouldAppendReceivedBubble(bubble: MessageBubble): Boolean {
        // A received message without a transId cannot be one we sent, so it is always appended.
        val transId = bubble.message?.transId ?: return true
        // Each recorded transId is consumed by the first matching received message: that one
        // returns false and removes the entry, and any later message with the same transId is
        // appended.
        return if (!sendingTransIdSet.contains(transId)) {
            // This message is not sending by myself
            true
        } else {
            // The message is send by myself, remove the transId from the set, and return false
            sendingTransIdSet.remove(transId)
            false
        }
    }

    suspend fun validateMessage(
        message: TDSMessage,
        peerUserId: String?,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean,
    ): TDSMessage {
        // The API takes channelId before badWordTreatment, unlike this method's parameter order;
        // the returned message is what the server validated.
        return ApiClient.postValidateMessage(
            message,
            peerUserId,
            channelId,
            badWordTreatment,
            enableMediaLongExpiryDate
        )
    }

    /**
     * Fetches a fresh channel from the core service; the result is only returned and is not
     * written into channelLiveData.
     */
    suspend fun getChannel(): TDSChannel {
        return service.getChannel(channelId)
    }

    companion object {
        private const val TAG = "ChannelRepository"
    }
}

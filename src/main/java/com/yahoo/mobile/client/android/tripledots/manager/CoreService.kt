/*
 * Puts a partner chat service and a REST API client behind the core service interface, and runs
 * callback-style requests as coroutines on a main-thread scope. Each callback method launches a
 * job that does its suspend work inside runCatching, logs any failure and reports it to the
 * callback, then returns the job wrapped in a cancellable request object. The public suspend
 * methods call the API client or partner service directly and let their exceptions reach the
 * caller. Listener registration, reset and the state snapshot all read or change the same listener
 * collections held by the partner service.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import androidx.annotation.CallSuper
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserInfos
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.ChannelMerger
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSearchResult
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.utils.exhaustive
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/*
 * Note: CoreService is entry point for PartnerService.
 */
class CoreService(
    @VisibleForTesting val partnerService: PartnerService
) : TDSCoreService {

    companion object {
        private const val TAG = "CoreService"

        /**
         * Example: CREATE_TIME with DESCENDING gives "-createdTs"; CREATE_TIME with ASCENDING or a
         * null order gives "createdTs"; a null or other sortBy gives null, so no sort value is
         * sent.
         */
        internal fun getValueForSortBy(
            sortBy: TDSCoreService.SortBy?,
            orderBy: TDSCoreService.SortOrder?
        ): String? {
            val prefix = if (orderBy == TDSCoreService.SortOrder.DESCENDING) "-" else ""
            return when (sortBy) {
                TDSCoreService.SortBy.CREATE_TIME -> "${prefix}createdTs"
                else -> null
            }
        }
    }

    /**
     * MainScope runs on the main dispatcher with a SupervisorJob, so one failed request does not
     * cancel the others; the handler only logs exceptions that escape a job's own runCatching.
     */
    private val coroutineScope: CoroutineScope =
        MainScope() + CoroutineExceptionHandler { _, throwable ->
            TDSLog.e(TAG, throwable.getStackTraceString())
        }

    /**
     * Set only by init; reset and destroy leave it as it is.
     */
    private var isInitialized = false

    /**
     * Returns a value if any of begin or end is NOT empty.
     */
    private fun getValueForCreatedTs(begin: String, end: String): String? = when {
        // Example: begin "100" and end "200" give "100-200", begin alone gives "100-", end alone
        // gives "-200", and two empty strings give null, so the filter is left out.
        begin.isNotEmpty() && end.isNotEmpty() -> "$begin-$end"
        begin.isNotEmpty() -> "$begin-"
        end.isNotEmpty() -> "-$end"
        else -> null
    }

    /**
     * Built anew on each read from whatever collections the partner service holds at that moment.
     */
    private val partnerState: PartnerServiceState
        get() = PartnerServiceState(
            channelListenerMap = partnerService.channelListenerMap,
            allChannelsListenerSet = partnerService.allChannelsListenerSet,
            coreListenerSet = partnerService.coreListenerSet
        )

    /**
     * Errors from the API client reach the caller unlogged, unlike the callback-based methods.
     */
    suspend fun banChannelMembers(channelId: String, userIds: List<String>, isBanned: Boolean) {
        return ApiClient.banChannelMembers(
            channelId,
            userIds,
            isBanned
        )
    }

    override fun buildSingleTypeChannelId(myId: String, peerId: String): String =
        partnerService.buildSingleTypeChannelId(myId, peerId)

    override fun connect() {
        partnerService.connect()
    }

    override fun destroy() {
        partnerService.destroy()
    }

    override fun disconnect() {
        partnerService.disconnect()
    }

    /**
     * Runs inside a job launched on the shared scope; runCatching turns any exception into a
     * logged onFailure, so the callback gets exactly one result.
     */
    private suspend fun doGetAutoQnaList(userId: String, callback: TDSCallback<List<TDSAutoQna>>) {
        runCatching { ApiClient.getAutoQnaList(userId) }
            .onSuccess { callback.onSuccess(it) }
            .onFailure { throwable ->
                TDSLog.e(TAG, throwable.getStackTraceString())
                callback.onFailure(throwable)
            }
    }

    /**
     * The welcome message is the one of the user's IM profile; a user without one gets an empty text.
     */
    private suspend fun doGetAutoQnaWelcome(userId: String, callback: TDSCallback<String>) {
        runCatching { ApiClient.getImUser(userId).welcome.orEmpty() }
            .onSuccess { callback.onSuccess(it) }
            .onFailure { throwable ->
                TDSLog.e(TAG, throwable.getStackTraceString())
                callback.onFailure(throwable)
            }
    }

    private suspend fun doGetChannel(channelId: String, callback: TDSCallback<TDSChannel>) {
        // Calls the suspend getChannel below, which already falls back to the API alone when the
        // merge fails, so onFailure is reached only when that fallback also throws.
        runCatching { getChannel(channelId) }
            .onSuccess { callback.onSuccess(it) }
            .onFailure { throwable ->
                TDSLog.e(TAG, throwable.getStackTraceString())
                callback.onFailure(throwable)
            }
    }

    /**
     * The channel as the chat server and the API both know it, fetched side by side and merged.
     */
    private suspend fun CoroutineScope.getChannelBlock(callerClass: CoreService, channelId: String): TDSChannel {
        // Both requests start at once as children of the caller's scope; the API result is awaited
        // first, so an API failure throws before the chat server result is used.
        val juikerChannel = async { callerClass.partnerService.getChannel(channelId) }
        val papiChannel = async { ApiClient.getChannel(channelId) }
        val channel = papiChannel.await()
        // A null channel from the chat server leaves the API channel as the result, unmerged.
        return juikerChannel.await()?.let { ChannelMerger().merge(it, channel) } ?: channel
    }

    /**
     * The caller gets the launched job inside the request object and never the result directly;
     * the result arrives only through the callback.
     */
    override fun getAutoQnaList(userId: String, callback: TDSCallback<List<TDSAutoQna>>): TDSCancellableRequest {
        val job = coroutineScope.launch {
            doGetAutoQnaList(userId, callback)
        }
        return TDSCoroutineCancellableRequest(job)
    }

    override fun getAutoQnaWelcome(userId: String, callback: TDSCallback<String>): TDSCancellableRequest {
        val job = coroutineScope.launch {
            doGetAutoQnaWelcome(userId, callback)
        }
        return TDSCoroutineCancellableRequest(job)
    }

    override fun getChannel(channelId: String, callback: TDSCallback<TDSChannel>): TDSCancellableRequest {
        val job = coroutineScope.launch {
            doGetChannel(channelId, callback)
        }
        return TDSCoroutineCancellableRequest(job)
    }

    override fun getChannels(
        channelIdList: List<String>?,
        categoryId: String?,
        subject: String?,
        hashtag: String?,
        channelType: TDSChannelType?,
        createdTs: String?,
        creatorId: String?,
        withMemberIdList: List<String>?,
        withMember: Boolean,
        offset: String?,
        limit: Int?,
        sortBy: TDSCoreService.SortBy?,
        sortOrder: TDSCoreService.SortOrder?,
        callback: TDSCallback<TDSChannels>
    ): TDSCancellableRequest {
        // The filters are passed on unchanged; withMember is passed after sortOrder rather than in
        // its declared position, so the order of these arguments matters.
        val job = coroutineScope.launch {
            getChannelsJob(
                channelIdList,
                categoryId,
                subject,
                hashtag,
                channelType,
                createdTs,
                creatorId,
                withMemberIdList,
                offset,
                limit,
                sortBy,
                sortOrder,
                withMember,
                callback
            )
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * A null userId becomes an empty list, which getImUsers treats as the current user, so a null
     * id yields the current user's profile; an empty result gives null.
     */
    override fun getImUser(userId: String?, callback: TDSCallback<TDSImUser?>): TDSCancellableRequest =
        getImUsers(userId?.run { listOf(userId) } ?: emptyList(), object : TDSCallback<List<TDSImUser>> {
            override fun onSuccess(result: List<TDSImUser>) {
                callback.onSuccess(result.firstOrNull())
            }

            override fun onFailure(throwable: Throwable) {
                callback.onFailure(throwable)
            }
        })

    override fun getImUsers(
        userIds: List<String>,
        callback: TDSCallback<List<TDSImUser>>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            runCatching {
                val isImGlobalProfileEnabled =
                    TDSEnvironment.configProvider.useImGlobalProfile
                // Looked up on every call, even when userIds is not empty, so it runs before any
                // fetch.
                val currentUserId = UserProfileRegistry.requireRegisterId()

                // Note: if userIds is empty, will fetch current user as default
                val finalUserIds = userIds.ifEmpty {
                    listOf(currentUserId)
                }

                // The config flag picks the source: the IM-User API returns full IM users, while
                // the UserInfo API results are turned into IM users that carry only id, avatar and
                // nickname.
                if (isImGlobalProfileEnabled) {
                    // Get IMUser Profile if it is activated.
                    val imUsers = getImUsersFromApi(userIds = finalUserIds).users ?: emptyList()
                    callback.onSuccess(imUsers)
                } else {
                    // Get Global User Profile if IMUser Profile is not activated.
                    val imUsers =
                        getUserInfoFromApi(userIds = finalUserIds).users?.map { userInfo ->
                            TDSImUser(
                                userId = userInfo.id,
                                avatarUrl = userInfo.avatar,
                                nickname = userInfo.nickname
                            )
                        } ?: emptyList()
                    callback.onSuccess(imUsers)
                }
            }.onFailure { throwable ->
                TDSLog.e(TAG, throwable.getStackTraceString())
                callback.onFailure(throwable)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * get from IM-User API
     */
    @VisibleForTesting
    internal suspend fun getImUsersFromApi(userIds: List<String>): ImUsers =
        if (userIds.isEmpty()) {
            // An empty id list returns an empty result without a network call; getImUsers never
            // gets here empty, because it substitutes the current user first.
            ImUsers(emptyList())
        } else {
            // The failure is logged here and then rethrown by getOrThrow, so the caller's own
            // runCatching still sees it and reports it.
            runCatching {
                ApiClient.getImUsers(userIds)
            }.onFailure { throwable ->
                TDSLog.e(TAG, "getImUsersFromApi() is failed")
                TDSLog.e(TAG, throwable.getStackTraceString())
            }.getOrThrow()
        }

    override fun getMessages(
        channelId: String?,
        channelType: TDSChannelType?,
        msgId: String?,
        msgType: TDSMessageType?,
        content: String?,
        createdTsBegin: String?,
        createdTsEnd: String?,
        sortBy: TDSCoreService.SortBy?,
        sortOrder: TDSCoreService.SortOrder?,
        senderId: String?,
        offset: Int?,
        limit: Int?,
        participator: String?,
        callback: TDSCallback<TDSMessages>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            runCatching {
                // Runs inside runCatching before the fetch, so any exception it raises skips
                // getMessages and goes straight to onFailure.
                ApiClient.checkServiceThrottle(ServiceThrottleType.GetMessage)

                // Null bounds become empty strings, so when both createdTsBegin and createdTsEnd
                // are missing, createdTs is null and not sent.
                val tdsMessages = ApiClient.getMessages(
                    channelId = channelId,
                    channelType = channelType?.value,
                    msgId = msgId,
                    msgType = msgType?.value,
                    content = content,
                    createdTs = getValueForCreatedTs(
                        begin = createdTsBegin ?: "",
                        end = createdTsEnd ?: ""
                    ),
                    senderId = senderId,
                    offset = offset,
                    limit = limit,
                    sortBy = getValueForSortBy(sortBy, sortOrder),
                    participator = participator
                )
                callback.onSuccess(tdsMessages)
            }.onFailure { throwable ->
                TDSLog.e(TAG, throwable.getStackTraceString())
                callback.onFailure(throwable)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * With the defaults, this asks for up to ten results with the newest first by creation time;
     * errors reach the caller unlogged.
     */
    suspend fun getMessagesGrouped(
        channelId: String? = null,
        channelType: String,
        msgTypes: String,
        participator: String,
        content: String?,
        limit: Int? = 10,
        createdTsBegin: String? = null,
        createdTsEnd: String? = null,
        sortBy: TDSCoreService.SortBy? = TDSCoreService.SortBy.CREATE_TIME,
        sortOrder: TDSCoreService.SortOrder? = TDSCoreService.SortOrder.DESCENDING
    ): PapiSearchResult =
        ApiClient.getMessagesGrouped(
            channelId = channelId,
            channelType = channelType,
            msgTypes = msgTypes,
            participator = participator,
            content = content,
            limit = limit,
            createdTs = getValueForCreatedTs(
                begin = createdTsBegin ?: "",
                end = createdTsEnd ?: ""
            ),
            sortBy = getValueForSortBy(sortBy, sortOrder)
        )

    override fun getPeerIdFromSingleTypeChannelId(channelId: String, myId: String): String? =
        partnerService.getPeerIdFromSingleTypeChannelId(channelId, myId)

    /**
     * Snapshot of the three listener collections, for callers and tests that inspect which
     * listeners are registered.
     */
    fun getState(): CoreServiceState {
        return CoreServiceState(
            partnerServiceState = partnerState
        )
    }

    /**
     * get from UserInfo API
     */
    @VisibleForTesting
    internal suspend fun getUserInfoFromApi(userIds: List<String>): UserInfos =
        if (userIds.isEmpty()) {
            UserInfos(null)
        } else {
            runCatching {
                ApiClient.getUserInfo(userIds)
            }.onFailure { throwable ->
                TDSLog.e(TAG, "getUserInfoFromApi() is failed")
                TDSLog.e(TAG, throwable.getStackTraceString())
            }.getOrThrow()
        }

    /**
     * A second call does nothing; the flag is set only after partnerService.init returns, so if
     * that throws, the next call tries again.
     */
    override fun init() {
        if (!isInitialized) {
            partnerService.init()
            isInitialized = true
        }
    }

    override fun isConnected(): Boolean = partnerService.isConnected()

    suspend fun leaveChannel(channelId: String) {
        ApiClient.leaveChannel(channelId)
    }

    override fun observeUserProfile(lifecycleOwner: LifecycleOwner, observer: Observer<TDSUserProfile?>) {
        UserProfileRegistry.observeUserProfile(lifecycleOwner, observer)
    }

    suspend fun postChannel(channelId: String): String {
        // Read before the existence check, because the peer id is derived from this id further
        // down.
        val currentRegisterId = UserProfileRegistry.requireRegisterId()

        // A null answer counts as not existing, and a new channel is requested.
        if (partnerService.isChannelExist(channelId) == true) {
            return channelId
        }

        // error throws IllegalStateException when the channel id does not yield a peer id, for
        // example when it was not built by buildSingleTypeChannelId for this user.
        val peerUserId = partnerService.getPeerIdFromSingleTypeChannelId(
            channelId = channelId,
            myId = currentRegisterId
        ) ?: error("Can't get peerUserId from $channelId")

        // The returned id comes from the API, and is not necessarily the one passed in.
        return ApiClient.postChannel(
            myId = currentRegisterId,
            peerId = peerUserId
        )
    }

    /**
     * Adds exactly one member, built from the user id alone.
     */
    suspend fun postChannelMember(channelId: String, userId: String) {
        return ApiClient.postChannelMembers(
            channelId,
            listOf(
                TDSChannel.Member(
                    userId = userId
                )
            )
        )
    }

    override fun putImUser(imUser: TDSImUser, callback: TDSCallback<Unit>): TDSCancellableRequest {
        val job = coroutineScope.launch {
            putImUserJob(imUser, callback)
        }
        return TDSCoroutineCancellableRequest(job)
    }

    @CallSuper
    suspend fun putReadInfo(channelId: String, readTimestamp: Long, type: UpdateReadInfoType) {
        // Both flags are declared without values; the when assigns each exactly once per branch,
        // and exhaustive makes every UpdateReadInfoType case required.
        val shouldUpdatePapi: Boolean
        val shouldUpdateEsec: Boolean
        when (type) {
            // ALL updates both targets, PAPI only the API side, and JUIKER only the side flagged
            // by shouldUpdateEsec.
            UpdateReadInfoType.ALL -> {
                shouldUpdatePapi = true
                shouldUpdateEsec = true
            }

            UpdateReadInfoType.PAPI -> {
                shouldUpdatePapi = true
                shouldUpdateEsec = false
            }

            UpdateReadInfoType.JUIKER -> {
                shouldUpdatePapi = false
                shouldUpdateEsec = true
            }
        }.exhaustive

        // coroutineScope waits for every child started inside it; any failure is printed and
        // swallowed, so the caller never learns that an update failed.
        runCatching {
            coroutineScope {
                putReadInfoScope(
                    this@CoreService,
                    shouldUpdatePapi,
                    channelId,
                    readTimestamp,
                    shouldUpdateEsec,
                    type
                )
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    // === Search Message ================================================================

    suspend fun getChannel(channelId: String): TDSChannel = runCatching {
        // coroutineScope lets getChannelBlock run its two requests as children and cancels the
        // other when one fails; any failure there falls back to a single API fetch whose errors
        // reach the caller.
        coroutineScope {
            getChannelBlock(
                callerClass = this@CoreService,
                channelId = channelId
            )
        }
    }.getOrElse { ApiClient.getChannel(channelId) }

    /**
     * [channelId]: query messages by channel id
     * [msgType]: query messages by message type
     * [keyword]: query only messages containing this string
     */
    suspend fun queryMessages(
        channelId: String?,
        registerId: String,
        msgType: TDSMessageType,
        keyword: String,
        nextOffset: Int?
    ): TDSMessages = suspendCoroutine { continuation ->
        getMessages(
            channelId = channelId,
            channelType = TDSChannelType.SINGLE,
            msgType = msgType,
            content = keyword,
            sortOrder = TDSCoreService.SortOrder.DESCENDING,
            offset = nextOffset,
            participator = registerId,
            callback = object : TDSCallback<TDSMessages> {
                // suspendCoroutine resumes once from whichever callback fires; the fetch itself
                // runs as a job in this class's scope and not in the caller's.
                override fun onSuccess(result: TDSMessages) {
                    continuation.resume(result)
                }

                override fun onFailure(throwable: Throwable) {
                    continuation.resumeWithException(throwable)
                }
            }
        )
    }

    /**
     * A null channelId adds the listener to the set for all channels; otherwise the map holds one
     * listener per channel, so a second registration for the same id replaces the first.
     */
    override fun registerChannelListener(listener: TDSChannelListener, channelId: String?) {
        if (channelId == null) {
            partnerService.allChannelsListenerSet.add(listener)
        } else {
            partnerService.channelListenerMap[channelId] = listener
        }
    }

    override fun registerCoreListener(listener: TDSCoreListener) {
        partnerService.coreListenerSet.add(listener)
    }

    /**
     * Only listeners are cleared; the connection and the init flag stay as they are.
     */
    fun reset() {
        // Clear all registered listeners.
        partnerService.channelListenerMap.clear()
        partnerService.allChannelsListenerSet.clear()
        partnerService.coreListenerSet.clear()
    }

    override fun unregisterChannelListener(listener: TDSChannelListener, channelId: String?) {
        if (channelId == null) {
            partnerService.allChannelsListenerSet.remove(listener)
        } else {
            // Removes the entry only when it still maps to this listener, so an old listener
            // cannot remove the one that replaced it.
            if (partnerService.channelListenerMap[channelId] == listener) {
                partnerService.channelListenerMap.remove(channelId)
            }
        }
    }

    /**
     * Removing a listener that was never registered leaves the set unchanged.
     */
    override fun unregisterCoreListener(listener: TDSCoreListener) {
        partnerService.coreListenerSet.remove(listener)
    }

    override fun validateMessage(
        message: TDSMessage,
        badWordTreatment: TDSBadWordTreatment,
        channelId: String,
        enableMediaLongExpiryDate: Boolean,
        callback: TDSCallback<TDSMessage>
    ): TDSCancellableRequest {
        val job = coroutineScope.launch {
            runCatching {
                // Without a registered user the peer lookup is skipped and the API gets a null
                // receiverId.
                val registerId = UserProfileRegistry.currentRegisterId
                val peerId = if (registerId != null) {
                    partnerService.getPeerIdFromSingleTypeChannelId(channelId, registerId)
                } else null

                ApiClient.postValidateMessage(
                    message = message,
                    receiverId = peerId,
                    channelId = channelId,
                    badWordTreatment = badWordTreatment,
                    enableMediaLongExpiryDate = enableMediaLongExpiryDate
                )
                // Success hands back the same message object that was passed in, not anything the
                // validation call returned.
                callback.onSuccess(message)
            }.onFailure { throwable ->
                TDSLog.e(TAG, throwable.getStackTraceString())
                callback.onFailure(throwable)
            }
        }
        return TDSCoroutineCancellableRequest(job)
    }

    /**
     * Wraps the partner state so that more fields can sit beside it without changing callers.
     */
    data class CoreServiceState(
        val partnerServiceState: PartnerServiceState
    )

    /**
     * Defaults are empty, so a state built with no arguments means no listeners are registered.
     */
    data class PartnerServiceState(
        val channelListenerMap: Map<String, TDSChannelListener> = emptyMap(),
        val allChannelsListenerSet: Set<TDSChannelListener> = emptySet(),
        val coreListenerSet: Set<TDSCoreListener> = emptySet()
    )
}

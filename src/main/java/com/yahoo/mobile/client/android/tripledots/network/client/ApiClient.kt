/*
 * Routes the chat SDK's network calls through one shared object. It hands each request to a PAPI,
 * MAPI or PixelFrame client wrapped around a Retrofit service, and it caches those services and
 * their OkHttp clients per current ConfigProvider, so switching configuration builds a new set and
 * switching back reuses the old one. Calls that send a wssid get it from getWssidWithRetry, except
 * postImage, which uses getWssid directly. getWssidWithRetry returns the stored value when there
 * is one, and otherwise fetches, stores or clears it on the main dispatcher. Test-only mock
 * services, when set, take precedence over every cached service.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.Announcements
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.FeelingBody
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.L10nStrings
import com.yahoo.mobile.client.android.tripledots.model.MapiImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.UserInfos
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiSearchResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameCredentialInfo
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.network.ApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.DefaultApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.asInterceptor
import com.yahoo.mobile.client.android.tripledots.network.service.MapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PixelFrameService
import com.yahoo.mobile.client.android.tripledots.network.service.RetrofitServiceFactory
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers

import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

internal object ApiClient {
    /**
     * Set only by startMockService and cleared by stopMockService; while non-null, getPapiClient
     * uses it and the per-config cache is skipped.
     */
    private var mockPapiService: PapiService? = null
    /**
     * Keyed by the ConfigProvider in effect when the service was first requested; entries are
     * never removed, so each configuration keeps its own service for the object's lifetime.
     */
    private val papiServiceMap = mutableMapOf<ConfigProvider, PapiService>()

    private var mockMapiService: MapiService? = null
    private val mapiServiceMap = mutableMapOf<ConfigProvider, MapiService>()

    private var mockPixelFrameService: PixelFrameService? = null
    private val pixelFrameServiceMap = mutableMapOf<ConfigProvider, PixelFrameService>()

    /**
     * One provider instance for the whole object; its interceptor is added to every client built
     * by getHttpClientWithCookie, and so also to the PixelFrame client derived from it.
     */
    private val credentialProvider: ApiCredentialProvider = DefaultApiCredentialProvider()
    /**
     * Cache for the base client. The PixelFrame map holds clients derived from these, so both
     * caches share one key per configuration.
     */
    private val httpClientMap = mutableMapOf<ConfigProvider, OkHttpClient>()
    private val pixelFrameHttpClientMap = mutableMapOf<ConfigProvider, OkHttpClient>()

    /**
     * A new MapiClient is created on every call, but it wraps either the mock or the cached
     * service, so no connection state is rebuilt.
     */
    private fun getMapiClient(): MapiClient {
        return MapiClient(
            mapiService = mockMapiService ?: getMapiService()
        )
    }

    private fun getMapiService(): MapiService {
        val config = TDSEnvironment
        // getOrPut builds the Retrofit service only on the first request for this ConfigProvider;
        // later calls return the same instance.
        return mapiServiceMap.getOrPut(config.configProvider) {
            RetrofitServiceFactory(getHttpClientWithCookie())
                .createMapiService()
        }
    }

    /**
     * Internal rather than private, so it can be used elsewhere in the module; like the other
     * client getters, it creates a fresh wrapper each time around a shared service.
     */
    internal fun getPapiClient(): PapiClient {
        return PapiClient(
            papiService = mockPapiService ?: getPapiService()
        )
    }

    private fun getPapiService(): PapiService {
        val config = TDSEnvironment
        return papiServiceMap.getOrPut(config.configProvider) {
            RetrofitServiceFactory(getHttpClientWithCookie())
                .createPapiService()
        }
    }

    private fun getPixelFrameClient(): PixelFrameClient {
        return PixelFrameClient(
            service = mockPixelFrameService ?: getPixelFrameService()
        )
    }

    private fun getPixelFrameService(): PixelFrameService {
        val config = TDSEnvironment
        return pixelFrameServiceMap.getOrPut(config.configProvider) {
            // Uses the long-read-timeout client instead of the base one, because uploads through
            // this service can take far longer than 10 seconds to respond.
            RetrofitServiceFactory(getHttpClientWithCookiePixelFrame()).createPixelFrameService()
        }
    }

    fun getHttpClientWithCookie(): OkHttpClient {
        // Lazily builds one client per configuration: 10-second connect and read timeouts plus the
        // credential interceptor.
        return httpClientMap.getOrPut(TDSEnvironment.configProvider) {
            TLSOkHttpClientWrapper.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(credentialProvider.asInterceptor())
                .apply {
                    // The optional configuration hook receives the builder after the defaults are
                    // set, so anything it changes, such as the timeouts, overrides them; when no
                    // configuration is given, the builder is left as is.
                    TDSEnvironment.config.httpClientConfiguration?.applyTo(this)
                }
                .build()
        }
    }

    // PixelFrame OkHttpClient with a read timeout of 150 seconds
    private fun getHttpClientWithCookiePixelFrame(): OkHttpClient {
        val config = TDSEnvironment

        return pixelFrameHttpClientMap.getOrPut(config.configProvider) {
            // newBuilder starts from the cached base client, so this client keeps its interceptors
            // and other settings and changes only the read timeout.
            getHttpClientWithCookie()
                .newBuilder()
                .readTimeout(150, TimeUnit.SECONDS)
                .build()
        }
    }

    /**
     * Single attempt with no cache lookup and no retry: the error is logged unless it is a
     * cancellation, then rethrown unchanged so callers can inspect its error code.
     */
    private suspend fun getWssid(): String {
        return try {
            getPapiClient().getWssid()
        } catch (error: Throwable) {
            if (error !is CancellationException) {
                TDSLog.e(TAG, "Failed to getWssid(): ${error.stackTraceString}")
            }
            throw error
        }
    }

    /**
     * With the default maxRetryTimes of 5, at most five fetch attempts are made. With 0, the first
     * wssid error makes the pre-increment give 1 <= 0, which is false, so the error is thrown
     * after one attempt.
     */
    internal suspend fun getWssidWithRetry(maxRetryTimes: Int = 5): String {
        // The stored wssid is always read and written on the main dispatcher, which keeps access
        // to it on one thread. An empty string is turned into null below, so it counts as missing
        // and triggers a fetch.
        withContext(Dispatchers.Main) {
            currentWssid()
        }?.ifEmpty {
            null
        }?.apply {
            // Non-local return out of getWssidWithRetry: a cached value skips the profile check
            // and the network fetch entirely.
            return this
        }

        // Runs only on the fetch path, before the first network attempt.
        UserProfileRegistry.ensureUserProfile()

        // Fetch the wssid again while the error allows a retry
        var retryCount = 0
        var keepRetry: Boolean

        do {
            try {
                // On success, the new wssid is stored on the main dispatcher before it is
                // returned, so the next caller takes the cached early-return path.
                return getWssid().also {
                    withContext(Dispatchers.Main) { setWssid(it) }
                }
            } catch (error: Throwable) {
                if (error !is CancellationException) {
                    TDSLog.e(TAG, "getWssidWithRetry().error: ${error.stackTraceString}")
                }
                // Only the two wssid error codes can lead to another attempt; any other code stops
                // at once.
                keepRetry = when (error.getFirstErrorCode()) {
                    TDSErrorCode.MISSING_WSSID, TDSErrorCode.WSSID_CHECK_FAIL -> {
                        // Short-circuiting means the delay runs only while the incremented count
                        // is still within the limit; apply returns true after the delay, so the
                        // branch yields true. Example: the third failure makes retryCount 3, and 3
                        // <= 5 gives the delay for interval 3, then another loop.
                        ++retryCount <= maxRetryTimes && true.apply {
                            delay(Constants.getRetryInterval(retryCount))
                        }
                    }

                    else -> {
                        TDSLog.i(TAG, "getWssidWithRetry(): abort retry by $error")
                        false
                    }
                }
                // Checked after the error-code decision so that a network-unavailable request
                // error stops retrying even when its code is one of the retryable wssid errors.
                if (error is TDSRequestException && error.type is TDSRequestException.Type.NetworkUnavailable) {
                    TDSLog.i(TAG, "getWssidWithRetry(): abort retry by network unavailable")
                    keepRetry = false
                }
                // Example with maxRetryTimes 5: failures 1 to 4 leave retryCount below 5 and loop,
                // and the fifth makes it 5 and exits here. On every exit path, the stored wssid is
                // cleared before the original error is rethrown.
                if (!keepRetry || retryCount >= maxRetryTimes) {
                    TDSLog.d(TAG, "Clear wssid")
                    withContext(Dispatchers.Main) {
                        clearWssid()
                    }
                    throw error
                }
            }
        } while (true)
    }

    /**
     * Fetch and update the newest token: the cached one, or a new one from the API, stored on the
     * main dispatcher (see CoroutineScope.fetchAndUpdateToken).
     */
    suspend fun fetchAndUpdateToken(): Token? = withContext(TDSDispatchers.main) {
        // Inside withContext, this is the CoroutineScope, so the call resolves to the scope
        // extension rather than recursing into this member function.
        this.fetchAndUpdateToken()
    }

    suspend fun getUserInfo(userIds: List<String>): UserInfos {
        return getPapiClient().getUserInfo(userIds)
    }

    suspend fun getImUser(userId: String): TDSImUser {
        return getPapiClient().getImUser(userId)
    }

    suspend fun getImUsers(userIds: List<String>): ImUsers {
        return getPapiClient().getImUsers(userIds = userIds)
    }

    suspend fun putImUser(
        userId: String,
        imUser: TDSImUser
    ): TDSImUser {
        // Each write call fetches the wssid first and passes it explicitly; a failure there is
        // thrown before the PAPI request is sent.
        val wssid = getWssidWithRetry()
        return getPapiClient().putImUser(
            wssid = wssid,
            userId = userId,
            user = imUser
        )
    }

    /**
     * Reuses the PAPI putImUser call, passing only attributes instead of a whole user object.
     */
    suspend fun putUserAttributes(
        userId: String,
        list: List<TDSUserAttributes>
    ): TDSImUser {
        val wssid = getWssidWithRetry()
        return getPapiClient().putImUser(
            wssid = wssid,
            userId = userId,
            userAttributes = list
        )
    }

    suspend fun getAutoQnaList(userId: String): List<TDSAutoQna> {
        return getPapiClient().getAutoQnaList(userId)
    }

    // ***** Channel/Message Service *****

    suspend fun postChannel(
        myId: String,
        peerId: String
    ): String {
        val wssid = getWssidWithRetry()
        return getPapiClient().postChannel(
            wssid = wssid,
            myId = myId,
            peerId = peerId
        )
    }

    /**
     *  Get channel info.
     */
    suspend fun getChannel(channelId: String): TDSChannel {
        return getPapiClient().getChannel(channelId)
    }

    /**
     *  Get list of channels that satisfy resource parameters.
     */
    suspend fun getChannels(
        channelIdList: List<String>? = null,
        categoryId: String? = null,
        subject: String? = null,
        hashtag: String? = null,
        channelType: TDSChannelType? = null,
        createdTs: String? = null,
        creatorId: String? = null,
        withMemberIdList: List<String>? = null,
        offset: String? = null,
        limit: Int? = null,
        sortBy: String? = null,
        withMember: Boolean = false
    ): TDSChannels {
        return getPapiClient().getChannels(
            channelIdList = channelIdList,
            categoryId = categoryId,
            subject = subject,
            hashtag = hashtag,
            channelType = channelType,
            createdTs = createdTs,
            creatorId = creatorId,
            withMemberIdList = withMemberIdList,
            offset = offset,
            limit = limit,
            sortBy = sortBy,
            withMember = withMember
        )
    }

    /**
     * Returns Unit; the return only forwards the PAPI call's result.
     */
    suspend fun leaveChannel(channelId: String) {
        val wssid = getWssidWithRetry()
        return getPapiClient().leaveChannel(
            wssid = wssid,
            channelId = channelId
        )
    }

    suspend fun deleteMessage(channelId: String, messageId: String) {
        val wssid = getWssidWithRetry()
        return getPapiClient().deleteMessage(
            wssid = wssid,
            channelId = channelId,
            messageId = messageId
        )
    }

    suspend fun postValidateMessage(
        message: TDSMessage,
        receiverId: String?,
        channelId: String,
        badWordTreatment: TDSBadWordTreatment,
        enableMediaLongExpiryDate: Boolean
    ): TDSMessage {
        val wssid = getWssidWithRetry()
        return getPapiClient().postValidateMessage(
            wssid = wssid,
            message = message,
            receiver = receiverId,
            channelId = channelId,
            withMaskedMessage = badWordTreatment == TDSBadWordTreatment.MASK,
            enableMediaLongExpiryDate = enableMediaLongExpiryDate
        )
    }

    suspend fun reportAbuseMessage(messageId: String): String {
        val wssid = getWssidWithRetry()
        val papiClient = getPapiClient()
        return papiClient.reportAbuseMessage(
            wssid = wssid,
            messageId = messageId
        )
    }

    /**
     *  Get list of messages that satisfy resource parameters.
     */
    suspend fun getMessages(
        channelId: String? = null,
        channelType: String? = null,
        msgId: String? = null,
        msgType: String? = null,
        content: String? = null,
        createdTs: String? = null,
        senderId: String? = null,
        offset: Int? = null,
        limit: Int? = null,
        sortBy: String? = null,
        participator: String? = null
    ): TDSMessages {
        val papiClient = getPapiClient()
        return papiClient.getMessages(
            channelId = channelId,
            channelType = channelType,
            msgId = msgId,
            msgType = msgType,
            content = content,
            createdTs = createdTs,
            senderId = senderId,
            offset = offset,
            limit = limit,
            sortBy = sortBy,
            participator = participator
        )
    }

    suspend fun getMessagesGrouped(
        channelId: String? = null, // optional
        channelType: String,
        msgTypes: String,
        participator: String, // participator is required
        content: String?, // optional
        limit: Int?,
        createdTs: String?, // optional
        sortBy: String?
    ): PapiSearchResult {
        return getPapiClient().getMessagesGrouped(
            channelId = channelId,
            channelType = channelType,
            msgTypes = msgTypes,
            participator = participator,
            content = content,
            createdTs = createdTs,
            limit = limit,
            sortBy = sortBy
        )
    }

    suspend fun getMessage(
        channelId: String,
        msgId: String
    ): TDSMessage {
        // Looks up by channel and message ID through getMessages and keeps the first match; a null
        // or empty message list raises IllegalStateException instead of returning null.
        return getMessages(channelId = channelId, msgId = msgId).messages?.firstOrNull()
            ?: throw IllegalStateException("Can not get message with msgId: $msgId in channel: $channelId")
    }

    suspend fun getChannelMembers(
        channelId: String,
        userId: String? = null,
        role: TDSChannelMemberRole? = null
    ): List<TDSChannel.Member> {
        val papiClient = getPapiClient()
        return papiClient.getChannelMembers(
            channelId,
            userId,
            role
        )
    }

    suspend fun postChannelMembers(
        channelId: String,
        members: List<TDSChannel.Member>
    ) {
        val wssid = getWssidWithRetry()
        getPapiClient().postChannelMembers(
            wssid = wssid,
            channelId = channelId,
            members = members
        )
    }

    suspend fun putChannelMembers(
        channelId: String,
        members: List<TDSChannel.Member>
    ) {
        val wssid = getWssidWithRetry()
        getPapiClient().putChannelMembers(
            wssid = wssid,
            channelId = channelId,
            members = members
        )
    }

    suspend fun banChannelMembers(
        channelId: String,
        userIds: List<String>,
        isBanned: Boolean
    ) {
        val wssid = getWssidWithRetry()
        getPapiClient().banChannelMembers(
            wssid = wssid,
            channelId = channelId,
            userIds = userIds,
            isBanned = isBanned
        )
    }

    suspend fun deleteAnnouncement(channelId: String, ids: List<String>): Announcements {
        val wssid = getWssidWithRetry()
        return getPapiClient().deleteAnnouncement(
            wssid = wssid,
            channelId = channelId,
            ids = ids
        )
    }

    suspend fun putAnnouncement(channelId: String, announcement: Announcement): Announcements {
        val wssid = getWssidWithRetry()
        return getPapiClient().putAnnouncement(
            wssid = wssid,
            channelId = channelId,
            announcement = announcement
        )
    }

    suspend fun postAnnouncement(channelId: String, announcement: Announcement): Announcements {
        val wssid = getWssidWithRetry()
        return getPapiClient().postAnnouncement(
            wssid = wssid,
            channelId = channelId,
            announcement = announcement
        )
    }

    suspend fun getL10nStrings(keys: List<String>): L10nStrings {
        return getPapiClient().getL10nStrings(keys = keys)
    }

    suspend fun postLottery(lottery: TDSLottery): TDSLottery {
        val wssid = getWssidWithRetry()
        return getPapiClient().postLottery(
            wssid = wssid,
            lottery = lottery
        )
    }

    /**
     * Sends a lottery object that carries only the cancel status and reason, through putLottery,
     * so the cancellation also fetches a wssid first.
     */
    suspend fun cancelLottery(id: String, cancelReason: String): TDSLottery {
        return putLottery(
                id,
                TDSLottery(
                        status = TDSLottery.Status.CANCEL,
                        cancelReason = cancelReason
                ))

    }

    suspend fun putLottery(id: String, lottery: TDSLottery): TDSLottery {
        val wssid = getWssidWithRetry()
        return getPapiClient().putLottery(
            wssid = wssid,
            id = id,
            lottery = lottery
        )
    }

    /**
     * Unlike putLottery and postLottery, this call passes no wssid.
     */
    suspend fun deleteLottery(id: String) {
        getPapiClient().deleteLottery(id = id)
    }

    suspend fun getLotteryCancelReasons(): PapiLotteryCancelReasonList {
        return getPapiClient().getLotteryCancelReasons()
    }

    suspend fun getLottery(id: String): TDSLottery {
        return getPapiClient().getLottery(id = id)
    }

    suspend fun putReadInfo(
            channelId: String,
            readTimestamp: Long
    ) {
        // Sends the read timestamp unchanged; the unit is whatever the caller and the PAPI client
        // agree on.
        val wssid = getWssidWithRetry()
        return getPapiClient().putReadInfo(
                wssid = wssid,
                channelId = channelId,
                readTimestamp = readTimestamp)
    }

    suspend fun getBlacklist(userId: String): Blacklist {
        return getPapiClient().getBlacklist(
                userId = userId)
    }

    suspend fun postBlacklist(
            userId: String,
            remark: String? = null
    ): Blacklist {
        val wssid = getWssidWithRetry()
        return getPapiClient().postBlacklist(
            wssid = wssid,
            userId = userId,
            remark = remark
        )
    }

    suspend fun deleteBlacklist(userId: String): Blacklist {
        val wssid = getWssidWithRetry()
        return getPapiClient().deleteBlacklist(
            wssid = wssid,
            userId = userId
        )
    }

    /**
     * Check the request should throttle or not.
     */
    public suspend fun checkServiceThrottle(type: ServiceThrottleType) {
        // The throttle check runs on the IO dispatcher, and the caller stays suspended until it
        // finishes; anything thrown inside propagates to the caller.
        withContext(TDSDispatchers.IO) {
            checkServiceThrottleBody(type)
        }
    }

    /**
     * Crawl web page meta data
     */
    suspend fun getWebPageMeta(
        url: String
    ): WebPageMeta = suspendCancellableCoroutine { cont ->
        val request = Request.Builder()
            .url(url)
            .build()

        // Uses the lazily built crawler client rather than the cookie client, so the credential
        // interceptor and configuration hook are not applied to fetches of arbitrary URLs.
        val call = crawlerHttpClient.newCall(request)

        // The callback receives the continuation and the URL, so the coroutine resumes only when
        // the callback resumes it.
        val callback = WebPageMetaCallback(cont, url)
        call.enqueue(callback)

        // Cancelling the coroutine cancels the OkHttp call. If the coroutine is already cancelled
        // when this line runs, the handler fires at once.
        cont.invokeOnCancellation { call.cancel() }
    }

    /**
     * Built on the first getWebPageMeta call and then reused for every crawl.
     */
    private val crawlerHttpClient by lazy {
        CrawlerHttpClient()
    }

    suspend fun postImage(imagePath: String): MapiImageUploadResult {
        // Unlike the other write calls, this makes a single getWssid attempt. It neither reads nor
        // stores the cached wssid and never clears it on failure.
        val wssid = getWssid() // fetched without retry
        return getMapiClient().postImage(
            wssid = wssid,
            imagePath = imagePath
        )
    }

    /**
     * Post a feeling for a message.
     */
    suspend fun postFeeling(
        msgId: String,
        feelingBody: FeelingBody
    ) {
        // The feeling body is sent as is; only the wssid is added here.
        val wssid = getWssidWithRetry()
        return getPapiClient().postFeeling(
            wssid = wssid,
            msgId = msgId,
            body = feelingBody
        )
    }

    suspend fun getPixelFrameCredential(
        role: String
    ): PixelFrameCredentialInfo {
        // PixelFrame calls take no wssid; they go through the PixelFrame service built on the
        // 150-second read-timeout client.
        return getPixelFrameClient().getCredential(role)
    }

    suspend fun uploadImageToPixelFrame(
        imageUrl: String,
        targetType: String,
        targetId: String,
        appName: String,
        resizingProfile: String
    ): PixelFrameImageUploadResult {
        return getPixelFrameClient().uploadImage(
            imageUrl,
            targetType,
            targetId,
            appName,
            resizingProfile
        )
    }

    suspend fun uploadVideoToPixelFrame(
        videoUrl: String,
        targetType: String,
        targetId: String,
        appName: String,
        transcodingProfile: String
    ): PixelFrameVideoUploadResult {
        return getPixelFrameClient().uploadVideo(
            videoUrl,
            targetType,
            targetId,
            appName,
            transcodingProfile
        )
    }

    suspend fun getStickers(ids: List<String>): StickerSet {
        return getPapiClient().getStickers(ids = ids)
    }

    suspend fun getRandomUser(channelId: String): TDSRandomUser {
        return getPapiClient().getRandomUser(channelId)
    }

    /**
     * All three mock services are built from one factory over the shared cookie client, so mock
     * requests still carry the credential interceptor and configuration settings, but are sent to
     * the given endpoint.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun startMockService(endPoint: String) {
        val factory = RetrofitServiceFactory(
            getHttpClientWithCookie()
        )
        mockPapiService = factory.createPapiService(endPoint)
        mockMapiService = factory.createMapiService(endPoint)
        mockPixelFrameService = factory.createPixelFrameService(endPoint)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun stopMockService() {
        // Clearing the mocks makes the getters fall back to the per-config caches, which were
        // never changed by startMockService and still hold their earlier services.
        mockPapiService = null
        mockMapiService = null
        mockPixelFrameService = null
    }

    /**
     * Tag used by every log call in this object.
     */
    private const val TAG: String = "ApiClient"
}

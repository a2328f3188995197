package com.yahoo.mobile.client.android.ecauction.client

import android.annotation.SuppressLint
import androidx.annotation.StringDef
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.ecauction.cache.AuctionDataCacheManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.factory.RestApiRequestFactory
import com.yahoo.mobile.client.android.ecauction.models.AucImageUploadResult
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.ECFollowedItem
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreference
import com.yahoo.mobile.client.android.ecauction.models.NotificationPreferences
import com.yahoo.mobile.client.android.ecauction.models.UserInfo
import com.yahoo.mobile.client.android.ecauction.network.retrofit.GraphQLService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.MAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PrismService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.PublicAPIService
import com.yahoo.mobile.client.android.ecauction.network.retrofit.UtherService
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.DoNothingBiConsumer
import com.yahoo.mobile.client.android.ecauction.util.CacheUtils
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import org.json.JSONException
import org.json.JSONObject

class ApiClient {

    /**
     * The mock setters write companion fields, so they affect every ApiClient instance. Passing
     * null clears a mock.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockGraphQLService(graphQLService: GraphQLService?) {
        ApiClient.mockGraphQLService = graphQLService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockMAPIService(mapiService: MAPIService?) {
        ApiClient.mockMapiService = mapiService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockPrismService(prismService: PrismService?) {
        ApiClient.mockPrismService = prismService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockPublicAPIService(publicAPIService: PublicAPIService?) {
        ApiClient.mockPublicAPIService = publicAPIService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    fun setMockUtherService(utherService: UtherService?) {
        ApiClient.mockUtherService = utherService
    }

    suspend fun subscribeBooth(ecid: String): Boolean {
        val capybaraService = getCapybaraService()
        val response = capybaraService.subscribeBooth(ecid)
        // Only 204 counts as success. Any other code, including 200, is thrown as the response's
        // exception, so this never returns false.
        if (response.code() == HTTP_NO_CONTENT) {
            return true
        }
        throw response.getException()
    }

    fun takeListingEarlyClose(listingId: String): Completable {
        // Early close is a status change. The response body is dropped and only completion or
        // error is reported.
        return changeListingStatus(listingId, "earlyClose").ignoreElement()
    }

    fun unlikeItem(productId: String): Single<HashMap<String, Any>> {
        return RestApiRequestFactory.createDeleteRequestSingle(
            "remove_followed_item",
            mapOf("\$LISTING_ID\$" to productId),
            null,
            ECFollowedItem::class.java
        ).map(UnlikeItemMapper(productId))
    }

    suspend fun unsubscribeBooth(ecid: String): Boolean {
        val capybaraService = getCapybaraService()
        val response = capybaraService.unsubscribeBooth(ecid)
        // Same rule as subscribeBooth: only 204 returns true, and every other code throws.
        if (response.code() == HTTP_NO_CONTENT) {
            return true
        }
        throw response.getException()
    }

    fun updateEcLiveHost(liveHost: ECLiveHost, hostId: String): Single<ECLiveHost> {
        // The emitter runs on the io scheduler, so the caller's thread is not blocked.
        return Single.create(UpdateEcLiveHostEmitter(hostId, liveHost)).subscribeOn(Schedulers.io())
    }

    fun updateLiveRoom(liveRoom: ECLiveRoom): Single<ECLiveRoom> {
        // A null or empty id fails with a type 2 error before any request, because the id fills
        // the $ROOM_ID$ placeholder.
        if (liveRoom.id == null || liveRoom.id?.isEmpty() == true) {
            return Single.error(
                ApiRequestException()
                    .setType(2)
                    .setDescription("Undefined [id]")
            )
        }
        return RestApiRequestFactory.createPutRequestSingle(
            "live_room",
            mapOf("\$ROOM_ID\$" to liveRoom.id),
            liveRoom.toString(),
            ECLiveRoom::class.java
        )
    }

    fun updateLiveRoomListingOrdinal(roomId: String, listingId: String, roomOrdinal: Int): Single<Int> {
        return Single.create(
            UpdateLiveRoomListingOrdinalEmitter(listingId, roomId, roomOrdinal)).subscribeOn(
            Schedulers.io())
    }

    @SuppressLint("CheckResult")
    fun updateNotificationPreference(notificationPreferences: List<NotificationPreference>): Single<NotificationPreferences> {
        val args = mapOf(
            "\$ID\$" to "notification", "property" to "auction2",
            "userId" to "me"
        )
        val body: String
        try {
            val bodyJson = JSONObject()
            for (pref in notificationPreferences) {
                val typeKey = pref.key
                // Preferences with a null or empty key are skipped. A key with neither push nor
                // email still sends an empty object. On duplicate keys, JSONObject.put keeps the
                // last one.
                if(typeKey.isNullOrEmpty()) continue
                val settings = JSONObject()
                pref.push?.let { settings.put("push", it) }
                pref.email?.let { settings.put("email", it) }
                bodyJson.put(typeKey, settings)
            }
            body = bodyJson.toString()
        } catch (e: JSONException) {
            Log.e(TAG, e)
            return Single.error(
                ApiRequestException()
                    .setType(6)
            )
        }
        // cache() makes the eager subscription below and the caller's subscription share a single
        // PUT. Without it, each subscriber would send the request again.
        val responseSingle =
            RestApiRequestFactory.createPutRequestSingle(
                "preference",
                args,
                body,
                NotificationPreferences::class.java
            )
                .cache()
        // Send the request right away; the cached result is shared with the caller
        responseSingle.subscribe(DoNothingBiConsumer())
        return responseSingle
    }

    fun uploadImage(filePath: String): Single<AucImageUploadResult> {
        // This runs when uploadImage is called, on the caller's thread, not when the Single is
        // subscribed.
        renewAccountWssid()
        // A null from the callable makes the Maybe empty, which switchIfEmpty turns into an
        // IllegalStateException.
        return Maybe.fromCallable(UploadImageCallable(filePath))
            .switchIfEmpty(
                Single.error<String>(
                    IllegalStateException("uploadImage() returns a null String")
                )
            )
            .map(UploadImageMapper)
            .subscribeOn(Schedulers.io())
    }

    fun uploadQnaImage(filePath: String): Single<AucImageUploadResult> {
        val qnaImageArgs = mapOf("isQnaImage" to "1")
        return Single.create(UploadQnaImageEmitter(qnaImageArgs, filePath)).subscribeOn(
            Schedulers.io())
    }

    private fun getCmsQueryParams(
        moduleId: String,
        service: String,
        cmsDataKey: String
    ): Map<String, String> {
        // property defaults to "auction2".
        return getCmsQueryParams("auction2", moduleId, service, cmsDataKey)
    }

    private fun getCmsQueryParams(
        property: String,
        moduleId: String,
        service: String,
        cmsDataKey: String
    ): Map<String, String> {
        // ccode is always "tw"; the other four values come from the caller.
        return mapOf(
            "ccode" to "tw",
            "property" to property,
            "service" to service,
            "moduleId" to moduleId,
            "cmsDataKey" to cmsDataKey
        )
    }

    suspend fun getUserInfo(ecid: String, useCache: Boolean): UserInfo {
        if (useCache) {
            // The cache is read on the Main dispatcher. A null result falls through to the network
            // call.
            var result = withContext(Dispatchers.Main, UserInfoCacheBlock(ecid))
            if (result != null) {
                return result
            }
        }
        val capybaraService = getCapybaraService(false)
        val info = capybaraService.getUserInfo(ecid)
        // The ecid is set before caching, so the stored entry carries the requested id. The cache
        // is refreshed even when useCache is false.
        info.ecid = ecid
        AuctionDataCacheManager.getInstance().setUserInfo(ecid, info)
        return info
    }

    private fun <T : ECDataModel> getCmsContentModelFromCache(
        tClass: Class<T>,
        moduleId: String,
        dataKey: String,
        nodePath: String,
        customDeserializer: ((String) -> T)?
    ): Observable<T>? {
        // For example, moduleId "home" and dataKey "banner" give the key "home_banner".
        val cmsCacheKey = moduleId + "_" + dataKey
        val data = CacheUtils.getCacheSynchronized(CacheUtils.CacheConfig.CmsInfo, cmsCacheKey)
        // A missing or empty cache entry gives an empty Observable, not an error.
        if (data == null || data.isEmpty()) {
            return Observable.empty()
        }
        // A non-null result from the custom deserializer wins. Otherwise the data is parsed with
        // nodePath into tClass.
        val customModel = customDeserializer?.invoke(data)?.let { Observable.just(it) }
        if (customModel != null) {
            return customModel
        }
        return convertToModel(data, nodePath, tClass)
    }

    private fun <T : ECDataModel> getCmsContentModelFromApi(
        tClass: Class<T>,
        moduleId: String,
        dataKey: String,
        nodePath: String,
        queryArgs: Map<String, String>?,
        customDeserializer: (String) -> T,
        updateCacheCondition: (T) -> Boolean
    ): Observable<T> {
        // Explicit queryArgs replace the default CMS parameters entirely, with nothing merged in.
        val args = queryArgs ?: getCmsQueryParams(
            moduleId,
            dataKey
        )

        return RestApiRequestFactory.createGetRequestSingle("get_cms_content", args)
            .toObservable()
            .flatMap(
                CmsContentFlatMapper(customDeserializer, nodePath, tClass),
                CmsContentErrorMapper
            )
            .doOnNext(
                CmsContentPredicate(
                    updateCacheCondition,
                    moduleId,
                    dataKey
                )
            )
            .map(CmsContentSecondSelector)
    }
    /***************************
     * Exceptions and errors
     */
    class CmsException(msg: String?) : JSONException(msg)

    object UserListingConstant {

        /**
         * SOURCE retention means these StringDefs only guide lint checks. Nothing is enforced at
         * runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @StringDef(
            START_TIME,
            END_TIME,
            CREATE_TIME,
            CURRENT_PRICE,
            TOTAL_BID_TIMES,
            SOLD_QUANTITY
        )
        annotation class SortBy

        @Retention(AnnotationRetention.SOURCE)
        @StringDef(ASC, DESC)
        annotation class SortOrder

        const val ASC = "asc"
        const val DESC = "desc"
        const val START_TIME = "startTime"
        const val END_TIME = "endTime"
        const val CREATE_TIME = "createTime"
        const val CURRENT_PRICE = "currentPrice"
        const val TOTAL_BID_TIMES = "totalBidTimes"
        const val SOLD_QUANTITY = "soldQuantity"
    }

    companion object {

        private var mockMapiService: MAPIService? = null
        private var mockPrismService: PrismService? = null
        private var mockPublicAPIService: PublicAPIService? = null
        private var mockUtherService: UtherService? = null
        private var mockGraphQLService: GraphQLService? = null

        private const val TAG = "ApiClient"
    }
}

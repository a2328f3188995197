/*
 * Fetches a filtered, paged channel list and reports the result to a callback instead of returning
 * it. Any throwable raised in the try block is logged under the "CoreService" tag and passed to
 * onFailure.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

@Suppress("LongParameterList")
internal suspend fun getChannelsJob(
    channelIdList: List<String>?,
    categoryId: String?,
    subject: String?,
    hashtag: String?,
    channelType: TDSChannelType?,
    createdTs: String?,
    creatorId: String?,
    withMemberIdList: List<String>?,
    offset: String?,
    limit: Int?,
    sortBy: TDSCoreService.SortBy?,
    sortOrder: TDSCoreService.SortOrder?,
    withMember: Boolean,
    callback: TDSCallback<TDSChannels>
) {
    try {
        // The arguments are positional, so their order must match getChannels. Sort field and
        // direction are merged into one value first.
        val result = ApiClient.getChannels(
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
            CoreService.getValueForSortBy(sortBy, sortOrder),
            withMember
        )
        // Because this call is inside the try, an exception thrown by the caller's onSuccess is
        // also caught and reported again through onFailure.
        callback.onSuccess(result)
    } catch (throwable: Throwable) {
        TDSLog.e("CoreService", getStackTraceString(throwable))
        callback.onFailure(throwable)
    }
}

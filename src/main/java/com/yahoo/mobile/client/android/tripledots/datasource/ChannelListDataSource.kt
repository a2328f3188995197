/*
 * Builds the channel list items for a page of chats. It reads channels from the partner service,
 * enriches them with API channel data matched by id, and wraps them as list items. It then fills
 * titles, images, online state and member avatars from user profiles. getChannels runs these steps
 * in order: fetch, merge, collect member ids, load profiles, apply them. The property read at
 * construction picks the core service config and is checked against PropertyRegistry before the
 * API steps, which return empty results on a mismatch.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.TDSCookieInvalidRequestException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerUtils
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.ChannelMerger
import com.yahoo.mobile.client.android.tripledots.model.ImUsers
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfos
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.now
import java.util.concurrent.CancellationException

internal class ChannelListDataSource(
    val userDataSource: TDSUserDataSource?
) {
    /**
     * Property taken once at construction; the partnerService getter builds its config from it,
     * and the isMatchCurrentProperty checks compare against it.
     */
    private val property = TDSEnvironment.requireProperty().copy()

    /**
     * Returns channel items merged from Juiker channels and API channels.
     *
     * Juiker channels are fetched by [channelTypes], [filter], [lastMessageTime] and [count],
     * then merged with the API channels of the same ids, and user profiles are applied to the items.
     */
    suspend fun getChannels(
        channelTypes: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<ChannelListItem.Channel> {
        // Only cookie-invalid and network-unavailable errors reach the caller; any other failure
        // to get the registered id gives an empty page instead of an error.
        val myUserId = try {
            UserProfileRegistry.requireRegisterId()
        } catch (e: Throwable) {
            when {
                e is TDSCookieInvalidRequestException -> {
                    throw e
                }
                e is TDSRequestException && e.type ==
                    TDSRequestException.Type.NetworkUnavailable -> {
                    throw e
                }
                else -> return listOf()
            }
        }
        UserProfileRegistry.ensureUserProfile()
        // Stops with an empty page when PropertyRegistry no longer matches the property this
        // source was built with.
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return listOf()
        }
        val juikerChannels = getChannelsFromJuiker(
            channelTypes = channelTypes,
            filter = filter,
            lastMessageTime = lastMessageTime,
            count = count
        )

        // Channels without an id are left out of the API lookup, but they still appear unmerged in
        // the result.
        val channelIds = juikerChannels.mapNotNull { it.id }
        val apiChannels = getChannelsFromApi(
            channelIds = channelIds
        )
        val mergedChannelItems = mergeToChannelItems(
            juikerChannels,
            apiChannels
        )

        // The ids may repeat across channels; getUserProfiles removes duplicates before the API
        // calls.
        val userIds = collectChannelMemberIds(
            channelItems = mergedChannelItems,
            myUserId = myUserId
        )

        val userInfos = getUserProfiles(userIds = userIds)
        return applyUserProfiles(
            channelItems = mergedChannelItems,
            userProfiles = userInfos,
            myUserId = myUserId
        )
    }

    /**
     * Picks the users whose profiles each item needs: the peer for single chats, the first three
     * non-null member ids for groups, and the creator for broadcasts. Items lacking a channel, id
     * or type are skipped, and other types add nothing. Example: a single chat with peer b and a
     * group with members a, c, d, e give [b, a, c, d].
     */
    private fun collectChannelMemberIds(
        channelItems: List<ChannelListItem.Channel>,
        myUserId: String
    ): List<String> {
        // All member user ids.
        val userIds = mutableListOf<String>()
        for (item in channelItems) {
            val channel = item.channel ?: continue
            val channelId = channel.id ?: continue
            val channelType = channel.type ?: continue
            when (channelType) {
                TDSChannelType.SINGLE -> {
                    // Peer user id of the single chat.
                    partnerService.getPeerIdFromSingleTypeChannelId(
                        channelId = channelId,
                        myId = myUserId
                    )?.also { peerUserId -> userIds.add(peerUserId) }
                }
                TDSChannelType.GROUP -> {
                    // Up to three member user ids for group chats.
                    userIds += channel.members?.asSequence()
                        ?.mapNotNull { member -> member.userId }
                        ?.take(3) ?: emptySequence()
                }
                TDSChannelType.BROADCAST -> {
                    // broadcaster's user id.
                    channel.creatorId?.also { broadcasterUserId ->
                        userIds.add(broadcasterUserId)
                    }
                }
                else -> {}
            }
        }
        return userIds
    }

    /**
     * Mutates the given items in place and returns the same list, so its order is the merge order.
     */
    private fun applyUserProfiles(
        channelItems: List<ChannelListItem.Channel>,
        userProfiles: Map<String, UserInfo>,
        myUserId: String
    ): List<ChannelListItem.Channel> {
        for (channelItem in channelItems) {
            val channel = channelItem.channel ?: continue
            val channelId = channel.id ?: continue
            val channelType = channel.type ?: continue
            when (channelType) {
                TDSChannelType.SINGLE -> {
                    // Peer user id of the single chat.
                    partnerService.getPeerIdFromSingleTypeChannelId(
                        channelId = channelId,
                        myId = myUserId
                    )?.let { userId ->
                        userProfiles[userId]?.also { peerUserProfile ->
                            // set title and avatar for the channel
                            channelItem.title = peerUserProfile.nickname ?: channelItem.title
                            // A null nickname or avatar keeps the value set from the merged
                            // channel, but isOnline is always overwritten from the profile.
                            channelItem.imageUrl = peerUserProfile.avatar ?: channelItem.imageUrl
                            channelItem.isOnline = peerUserProfile.isOnline()
                        }
                    }
                }
                TDSChannelType.GROUP -> {
                    // fill group profile into channel members
                    for (member in channel.members ?: emptyList()) {
                        // A member with no loaded profile gets a null avatar, replacing any value
                        // it had.
                        member.avatar = userProfiles[member.userId]?.avatar
                    }
                }
                // A non-empty channel image wins; the broadcaster's avatar is used only when the
                // image is null or empty. If that avatar is null, the image stays as it was.
                TDSChannelType.BROADCAST -> {
                    // broadcaster's profile
                    userProfiles[channel.creatorId]?.also { broadcasterUserProfile ->
                        channelItem.imageUrl =
                            channelItem.imageUrl.takeUnless { imageUrl ->
                                imageUrl.isNullOrEmpty()
                            } ?: broadcasterUserProfile.avatar ?: channelItem.imageUrl
                    }
                }
                else -> {}
            }
        }
        return channelItems
    }

    /**
     * Resolves the core service on every access, using the construction-time property, so each
     * call goes through TDSCoreServiceManager.
     */
    private val partnerService: PartnerService
        get() {
            val coreService = TDSCoreServiceManager.getInternalCoreService(
                configProvider = ConfigProvider.get(property)
            )
            return coreService.partnerService
        }

    /**
     * A null lastMessageTime becomes now(), so the first page starts from the current time.
     */
    private suspend fun getChannelsFromJuiker(
        channelTypes: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<TDSChannel> {
        UserProfileRegistry.ensureUserProfile()
        return try {
            partnerService.getChannels(
                channelTypeSet = channelTypes,
                filter = filter,
                lastMessageTime = lastMessageTime ?: now(),
                count = count
            )
        } catch (t: Throwable) {
            // Cancellation is rethrown without logging; every other error is logged and then
            // rethrown, so getChannels fails too.
            if (t is CancellationException) {
                throw t
            }
            TDSLog.e(TAG, "getChannelsFromJuiker() is failed")
            TDSLog.e(TAG, t.getStackTraceString())
            throw t
        }
    }

    /**
     * An empty id list returns UserInfos(null) without a request; getUserProfiles treats null
     * users as having no entries.
     */
    private suspend fun getUserInfoFromApi(userIds: List<String>): UserInfos {
        UserProfileRegistry.ensureUserProfile()
        if (userIds.isEmpty()) {
            return UserInfos(null)
        }
        return try {
            ApiClient.getUserInfo(
                userIds = userIds
            )
        } catch (e: Throwable) {
            TDSLog.e(
                TAG,
                "getUserInfoFromApi() is failed" + ": " +
                    e.getStackTraceString()
            )
            throw e
        }
    }

    /**
     * An empty id list returns an empty ImUsers without a request; errors are logged and rethrown.
     */
    private suspend fun getImUsersFromApi(userIds: List<String>): ImUsers {
        UserProfileRegistry.ensureUserProfile()
        if (userIds.isEmpty()) {
            return ImUsers(emptyList())
        }
        return try {
            ApiClient.getImUsers(
                userIds = userIds
            )
        } catch (e: Throwable) {
            TDSLog.e(
                TAG,
                "getImUsersFromApi() is failed" + ": " +
                    e.getStackTraceString()
            )
            throw e
        }
    }

    /**
     * Keeps the Juiker order and length, and each API channel is merged at most once. Example:
     * Juiker [A, A, B] and API [A] merge the first A, while the second A and B are used as they
     * are. Title and image come from the resulting channel's subject and imageUrl.
     */
    private fun mergeToChannelItems(
        juikerChannels: List<TDSChannel>,
        apiChannels: List<TDSChannel>
    ): List<ChannelListItem.Channel> {
        // Make a mutable copy list.
        val nonDuplicatedApiChannels = apiChannels.toMutableList()
        val merger = ChannelMerger()

        // Merge two channel list to a single list.
        return juikerChannels.map { juikerChannel ->
            val apiChannel = nonDuplicatedApiChannels.firstOrNull { apiChannel ->
                apiChannel.id == juikerChannel.id
            }
            val channel = if (apiChannel != null) {
                // Remove the matched channel from later searches
                nonDuplicatedApiChannels.remove(apiChannel)
                merger.merge(juikerChannel, apiChannel)
            } else {
                juikerChannel
            }
            return@map ChannelListItem.Channel(
                channel = channel,
                title = channel.subject,
                imageUrl = channel.imageUrl
            )
        }
    }

    private suspend fun getChannelsFromApi(
        channelIds: List<String>
    ): List<TDSChannel> {
        UserProfileRegistry.ensureUserProfile()
        // Skips the request when there are no ids or the property has changed; a null channels
        // field also becomes an empty list.
        if (channelIds.isEmpty() || !PropertyRegistry.isMatchCurrentProperty(property)) {
            return listOf()
        }
        return try {
            ApiClient.getChannels(
                channelIdList = channelIds
            ).channels ?: listOf()
        } catch (t: Throwable) {
            // Cancellation skips the log, but every error is still rethrown.
            if (t !is CancellationException) {
                TDSLog.e(
                    TAG,
                    "getChannelsFromApi() is failed" + ": " +
                        t.getStackTraceString()
                )
            }
            throw t
        }
    }

    /**
     * Returns profiles keyed by external user id, the same ids applyUserProfiles looks up. The app
     * data source takes priority; otherwise the IM users API is used when the global profile flag
     * is set, else the user info API. Because toMap keeps the last pair for a key, a repeated id
     * keeps its last profile.
     */
    private suspend fun getUserProfiles(userIds: List<String>): Map<String, UserInfo> {
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return mapOf()
        }
        // Read from TDSEnvironment.configProvider, not from the config built for partnerService.
        val isGlobalProfileEnabled = TDSEnvironment.configProvider.useImGlobalProfile
        val ids = userIds.distinct()
        val userInfoList = mutableListOf<Pair<String, UserInfo>>()
        if (userDataSource != null) {
            TDSLog.d(
                TAG,
                "[RequestUserInfoFromApp] call loadSuspendUserProfilesFromApp() " +
                    "due to userDataSource provided by TDSChannelListFragmentFactory"
            )
            userDataSource.loadSuspendUserProfilesFromApp(userIds).forEach {
                // Entries without a userId cannot be keyed and are dropped.
                val userId = it.userId ?: return@forEach
                userInfoList.add(
                    userId to UserInfo(
                        avatar = it.avatarUrl,
                        nickname = it.nickname
                    )
                )
            }
            return userInfoList.toMap()
        }
        return if (isGlobalProfileEnabled) {
            getImUsersFromApi(userIds = ids)
                .users
                ?.forEach {
                    // Juiker ids are converted to external ids so the keys match the ids collected
                    // from channels; ids that convert to null are dropped.
                    val externalUserId =
                        with(JuikerUtils) { it.userId.convertIdFromJuikerResponse() } ?: return@forEach
                    userInfoList.add(
                        externalUserId to UserInfo(
                            avatar = it.avatarUrl,
                            nickname = it.nickname
                        )
                    )
                }
            userInfoList
        } else {
            getUserInfoFromApi(userIds = ids)
                .users
                ?.forEach {
                    val externalUserId =
                        with(JuikerUtils) { it.id.convertIdFromJuikerResponse() } ?: return@forEach
                    // In this branch an id that converts to an empty string is dropped as well.
                    if (externalUserId.isEmpty()) {
                        return@forEach
                    }
                    userInfoList.add(externalUserId to it)
                }
            userInfoList
        }.toMap()
    }

    companion object {
        private const val TAG = "ChannelListDataSource"
    }
}

/*
 * Builds channel items for the UI by combining a core-service channel lookup, ApiClient calls for
 * members and user profiles, and a paged list data source. getChannel looks up one channel, tries
 * to attach its members, then adds a display name or image depending on the channel type. When
 * these extra lookups fail, it falls back to the bare channel. The core service is obtained once
 * at construction from a copy of the environment property and is shared by getChannel and
 * setChannelVisibility. The remaining methods mostly forward to ApiClient, with the registered
 * user id read where the call is per-user.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.repository

import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelListDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.loadSuspendUserProfilesFromApp
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ChannelListRepository(
    val userDataSource: TDSUserDataSource?
) {

    companion object {
        private val TAG = ChannelListRepository::class.java.simpleName
    }

    /**
     * A copy of the environment property is taken once here and handed to ConfigProvider to obtain
     * the core service used below.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    private val service = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )

    /**
     * The list data source gets the same, possibly null, userDataSource, so single channels and
     * channel lists resolve profiles from the same source.
     */
    private val channelListDataSource = ChannelListDataSource(userDataSource)

    suspend fun getChannel(channelId: String): ChannelListItem.Channel {
        val userId = UserProfileRegistry.requireRegisterId()
        // A missing channel throws IllegalStateException, which is not caught here and reaches the
        // caller.
        val found = checkNotNull(service.getChannel(channelId)) {
            "Can't find channel with id: $channelId"
        }

        // If the members can't be loaded, the channel is used as it was found
        val foundWithMembers = try {
            found.copy(members = ApiClient.getChannelMembers(channelId, userId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            found
        }

        return when (found.type) {
            TDSChannelType.SINGLE -> {
                try {
                    // The peer's id is derived from the channel id and the current user id; any
                    // failure from here through the profile lookup yields a Channel with no name
                    // or image.
                    val peerId = checkNotNull(service.partnerService.getPeerIdFromSingleTypeChannelId(channelId, userId)) {
                        "Can't parse peerUserId from $channelId"
                    }

                    // The app-provided user data source is preferred; the API is only queried when
                    // none was given.
                    if (userDataSource != null) {
                        val user = checkNotNull(userDataSource.loadSuspendUserProfilesFromApp(listOf(peerId)).firstOrNull()) {
                            "Can't get userInfo"
                        }

                        ChannelListItem.Channel(foundWithMembers, user.nickname, user.avatarUrl)
                    } else {
                        val info = checkNotNull(ApiClient.getUserInfo(listOf(peerId)).users?.firstOrNull()) {
                            "Can't get userInfo"
                        }

                        ChannelListItem.Channel(foundWithMembers, info.nickname, info.avatar)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    ChannelListItem.Channel(foundWithMembers)
                }
            }
            TDSChannelType.BROADCAST -> {
                // A broadcast channel keeps its own image when it has one; otherwise the creator's
                // avatar is looked up and used as the image.
                if (foundWithMembers.imageUrl != null) {
                    ChannelListItem.Channel(foundWithMembers)
                } else {
                    try {
                        val broadcasterId = checkNotNull(foundWithMembers.creatorId) {
                            "creatorId is null"
                        }

                        if (userDataSource != null) {
                            val user = checkNotNull(userDataSource.loadSuspendUserProfilesFromApp(listOf(broadcasterId)).firstOrNull()) {
                                "Can't get userInfo"
                            }

                            ChannelListItem.Channel(foundWithMembers, imageUrl = user.avatarUrl)
                        } else {
                            val info = checkNotNull(ApiClient.getUserInfo(listOf(broadcasterId)).users?.firstOrNull()) {
                                "Can't get userInfo"
                            }

                            ChannelListItem.Channel(foundWithMembers, imageUrl = info.avatar)
                        }
                    } catch (e: Throwable) {
                        ChannelListItem.Channel(foundWithMembers)
                    }
                }
            }
            else -> {
                // Other channel types get no name or image lookup.
                ChannelListItem.Channel(foundWithMembers)
            }
        }
    }

    suspend fun getChannels(
        channelTypeSet: Set<TDSChannelType>,
        filter: TDSChannelListFilter,
        lastMessageTime: Long?,
        count: Int
    ): List<ChannelListItem.Channel> = withContext(TDSDispatchers.IO) {
        // If the coroutine is no longer active once on the IO dispatcher, an empty list is
        // returned without querying the data source.
        if (!isActive) return@withContext emptyList()

        channelListDataSource.getChannels(channelTypeSet, filter, lastMessageTime, count)
    }

    /**
     * Any error from the API yields a default UserInfo instead of an exception.
     */
    suspend fun getImGlobalProfile(id: String) = try {
        UserInfo.fromImUser(ApiClient.getImUser(id))
    } catch (e: Throwable) {
        UserInfo.newDefaultInstance()
    }

    suspend fun getLottery(eventId: String) = ApiClient.getLottery(eventId)

    /**
     * A null attribute list becomes empty, but API errors propagate, unlike getImGlobalProfile.
     */
    suspend fun getUserAttribute(id: String) =
        ApiClient.getImUser(id).userAttributes ?: listOf()

    suspend fun putChannelMemberSubscription(channelId: String, subscribe: Boolean) {
        val userId = UserProfileRegistry.requireRegisterId()
        // Only the current user's membership is sent, carrying just the subscription flag.
        val member = TDSChannel.Member(userId, subscription = subscribe)
        ApiClient.putChannelMembers(channelId, listOf(member))
    }

    suspend fun setChannelVisibility(channelId: String, isVisible: Boolean) {
        service.partnerService.setChannelVisibility(channelId, isVisible)
    }
}

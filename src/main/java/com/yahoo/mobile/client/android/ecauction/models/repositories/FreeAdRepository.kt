/*
 * Gathers what a free-ad flow needs from several sources. Broadcast channels and official-account
 * likes go through a lazily created BroadcastRoomRepository, and seller level goes through
 * SellerRepository. Banner config, ad tables and registration go straight to ApiClient. Five
 * methods return Rx Singles, and getPowerPackStatus is a suspend function instead. The only state
 * held is the two lazy repositories, each built on its first use.
 */
package com.yahoo.mobile.client.android.ecauction.models.repositories

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.CmsFreeAdBannerConfig
import com.yahoo.mobile.client.android.ecauction.models.FreeAdvertisement
import com.yahoo.mobile.client.android.ecauction.models.FreeAdvertisementTables
import com.yahoo.mobile.client.android.ecauction.viewmodel.FreeAdvertisementTypeSelectionViewModel
import com.yahoo.mobile.client.android.tripledots.TDSChannelType

import io.reactivex.Single

import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit

class FreeAdRepository {
    private val broadcastRoomRepository by lazy { BroadcastRoomRepository() }
    private val sellerRepository by lazy { SellerRepository() }

    /**
     * Yields the first channel's id. It yields an empty string, rather than an error, when the
     * channel list is null or empty or that channel has no id.
     */
    fun getBroadcastChannelId(): Single<String> = this.broadcastRoomRepository.getChannels()
            .map { channelList ->
                channelList.channels?.firstOrNull()?.id ?: ""
            }

    /**
     * Fetches broadcast chat messages for the current ecid and looks only at the first one
     * returned. It maps that message to how many whole days ago it was sent.
     */
    fun getLastTimeSentBroadcastState(): Single<FreeAdvertisementTypeSelectionViewModel.BroadcastState> =
                ECAccountManager.getInstance().ecidSingle.flatMap { ecid ->
                    ApiClient.getInstance()
                    .getChatMessage(
                        null,
                        TDSChannelType.BROADCAST,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        ecid,
                        0,
                        1
                    ).map { chatItems ->
                        val chatItem = chatItems.messages?.firstOrNull()
                        // timeToSend is compared with toEpochMilli below, so it is read as epoch
                        // milliseconds.
                        val timeToSend = chatItem?.timeToSend
                        val now = Instant.now()
                        // A message whose send time is still in the future counts as NotSend, just
                        // like a missing message. DAYS.between truncates, so a message sent 36
                        // hours ago gives LastSentBeforeDays(1), and one sent 5 hours ago gives 0.
                        if (chatItem != null && timeToSend != null && now.toEpochMilli() >= timeToSend) {
                            FreeAdvertisementTypeSelectionViewModel.BroadcastState.LastSentBeforeDays(
                                ChronoUnit.DAYS.between(Instant.ofEpochMilli(timeToSend), now)
                            )
                        } else {
                            FreeAdvertisementTypeSelectionViewModel.BroadcastState.NotSend
                        }
                }
        }

    /**
     * Reads the ecid synchronously, then suspends on the seller info lookup. The status is
     * resolved from the socialStatus name, which may be null.
     */
    suspend fun getPowerPackStatus(): Pair<CmsSocialServiceDialogManager.Status, Instant?> {
        val ecid = ECAccountManager.getInstance().ecid
        val sellerInfo = this.sellerRepository.getSellerInfo(ecid)
        val status =
            CmsSocialServiceDialogManager.Status.fromStatusName(sellerInfo.sellerLevel?.socialStatus)
        // levelExpiry is read as epoch seconds, unlike the millisecond timeToSend above. A missing
        // value gives a null Instant.
        val levelExpiry = sellerInfo.sellerLevel?.levelExpiry?.let { Instant.ofEpochSecond(it) }
        return Pair(status, levelExpiry)
    }

    fun likeOfficialAccount() = this.broadcastRoomRepository.likeOfficialAccount()

    fun getCmsFreeAdBannerConfig(): Single<CmsFreeAdBannerConfig> = ApiClient.getCmsFreeAdBannerConfig()

    fun getFreeAdvertisementTable(): Single<FreeAdvertisementTables> = ApiClient.getFreeAdvertisementTable()

    fun registerFreeAdvertisement(freeAdvertisementTableId: String, listingId: String)
            : Single<FreeAdvertisement>
            = ApiClient.registerFreeAdvertisement(freeAdvertisementTableId, listingId)
}

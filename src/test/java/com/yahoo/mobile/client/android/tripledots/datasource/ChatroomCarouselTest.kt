/*
 * Feeds a ChatroomCarouselDataSource one broadcast room through syncState, asks for the next page
 * twice, and checks the items that reach its listener. The recommendation source answers at once
 * and counts its calls, while the campaign source never answers. Work runs in MainScope, so each
 * step is followed by idling Robolectric's main looper before the shown items are read; without
 * that, the listener would not have been called yet. setup receives a resumed owner before any
 * state is synced.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.config.TDSChatroomCarouselConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSRecommendedChannel
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The live rooms carousel above the channel list: the rooms already listed, then, once they end, the rooms that
 * the app recommends, asked for once.
 */
@RunWith(RobolectricTestRunner::class)
class ChatroomCarouselTest {

    /**
     * A lifecycle owner that is already RESUMED, so the data source sees an active owner from
     * setup on.
     */
    private class Owner : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @OptIn(ObsoleteCoroutinesApi::class)
    @Test
    fun listedRoomsComeFirstThenTheAppsRecommendationsAskedOnce() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        PropertyRegistry.updateConfigProvider(ConfigProvider.get(TDSEnvironment.Country.TW, TDSEnvironment.Property.AUCTION))
        // Counts calls to loadRecommendedItems; the test expects exactly one.
        var asked = 0
        val config = TDSChatroomCarouselConfig(
            title = "Live",
            recommendDataSource = object : TDSChatroomCarouselRecommendDataSource {
                override fun loadRecommendedItems(callback: TDSCallback<List<TDSRecommendedChannel>>): TDSCancellableRequest {
                    // Answers synchronously, inside the call, with one recommended room named Sale
                    // room.
                    asked++
                    callback.onSuccess(listOf(TDSRecommendedChannel("Sale room", emptyList())))
                    return TDSCancellableRequest { false }
                }
            },
            campaignDataSource = object : TDSCampaignDataSource {
                // Never calls back, and no campaign content appears in this test.
                override fun loadCampaignMessageExtra(
                    campaignContent: TDSMessageContentCampaign,
                    callback: TDSCallback<TDSCampaignMessageExtra>
                ) = Unit
            }
        )
        val errors = mutableListOf<Throwable>()
        val dataSource = ChatroomCarouselDataSource(config, object : TDSErrorHandler {
            override fun onError(error: Throwable) = errors.add(error)
        }, MainScope())
        var shown = emptyList<CarouselItem>()
        dataSource.setListener(object : ChatroomCarouselDataSourceListener {
            override fun onItemsUpdated(items: List<CarouselItem>) {
                shown = items
            }
        })
        dataSource.setup(Owner())
        val room = ChannelListItem.Channel(channel = TDSChannel(id = "c1", type = TDSChannelType.BROADCAST), title = "Room 1")

        // canLoadMore is false, so the listed rooms are complete and further items can only come
        // from recommendations.
        dataSource.syncState(ChatroomCarouselTabsDataSource.State(listOf(room), "c1", null, canLoadMore = false))
        shadowOf(Looper.getMainLooper()).idle()
        // Items are compared by class simple name, so renaming a CarouselItem subclass changes
        // these strings.
        assertEquals(listOf("Header", "Channel"), shown.map { it::class.simpleName })
        assertEquals("Room 1", (shown[1] as CarouselItem.Channel).title)

        // There are two preloads but only one recommendation row and one call, so a second preload
        // does not ask again.
        repeat(2) {
            dataSource.preloadNextPage()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("Header", "Channel", "Recommendation"), shown.map { it::class.simpleName })
        assertEquals(1, asked)
        // Any error passed to the handler would show up here.
        assertEquals(emptyList<Throwable>(), errors)
    }
}

/*
 * Replaces the YQL client with a subclass whose queryApiWithResponse answers by template name. It
 * pins Rx's io and main schedulers to trampoline, so every request finishes inside the call that
 * starts it. Shown rooms are caught through LivePromoManager's listener. The room status is read
 * from roomStatus on each live_room request, so the test changes it between calls. tearDown
 * destroys the manager and resets both Rx plugin sets.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperBuildType
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperConfig
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.share.ecyql.ECYQLClient
import com.yahoo.mobile.client.share.ecyql.model.ECApiResponse
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

/**
 * The CMS's live room promotion is shown once per room, and only while the room is on air.
 */
@RunWith(RobolectricTestRunner::class)
class LivePromoManagerTest {

    /**
     * Room ids passed to showPromotion, in the order they were shown.
     */
    private val shown = mutableListOf<String?>()
    /**
     * Read each time the fake client answers a live_room request.
     */
    private var roomStatus = ECLiveRoom.LIVE

    /**
     * A lifecycle held in STARTED that ignores observers; this is enough for showPromoIfNecessary
     * to see the screen as started.
     */
    private val started = object : Lifecycle() {
        override fun addObserver(observer: LifecycleObserver) {}
        override fun removeObserver(observer: LifecycleObserver) {}
        override fun getCurrentState() = State.STARTED
    }

    @Before
    fun setUp() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        ECSuperEnvironment.setup(ECSuperConfig().apply { buildType = ECSuperBuildType.Release })
        // Trampoline runs the work on the current thread at once, so no sleeping or looper
        // draining is needed.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        ApiClient.getInstance().setMockECYQLClient(object : ECYQLClient(RuntimeEnvironment.getApplication(), 1000, 1000, 1000, false, false, null, null) {
            override fun queryApiWithResponse(request: ECYQLRequest): ECApiResponse = when (request.template) {
                "get_cms_content" -> ECApiResponse(200, """{"result":{"content":{"f_roomId":"r1"}}}""", emptyMap())
                "live_room" -> ECApiResponse(200, """{"id":"r1","status":"$roomStatus"}""", emptyMap())
                else -> ECApiResponse(404, "{}", emptyMap())
            }
        })
        LivePromoManager.setLivePromotionListener(object : LivePromoManager.LivePromotionListener {
            override fun canShowPromotion() = true
            // Reports success by returning the result of adding the id.
            override fun showPromotion(liveRoom: ECLiveRoom): Boolean = shown.add(liveRoom.id)
        })
    }

    @After
    fun tearDown() {
        // LivePromoManager is called without an instance, so it is destroyed before the mock
        // client and the Rx plugins are restored.
        LivePromoManager.destroy()
        ApiClient.getInstance().setMockECYQLClient(null)
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
    }

    @Test
    fun promotedRoomIsShownOnceAndOnlyOnAir() {
        // While the room is FINISHED, nothing is shown even though the CMS names it.
        roomStatus = ECLiveRoom.FINISHED
        LivePromoManager.showPromoIfNecessary(started)
        assertEquals(emptyList<String>(), shown)

        roomStatus = ECLiveRoom.LIVE
        LivePromoManager.showPromoIfNecessary(started)
        // The second call at LIVE adds nothing, so r1 appears only once.
        LivePromoManager.showPromoIfNecessary(started)
        assertEquals(listOf("r1"), shown)
    }
}

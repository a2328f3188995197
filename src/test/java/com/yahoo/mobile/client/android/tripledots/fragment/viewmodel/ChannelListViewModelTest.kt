/*
 * Sets the context, config provider, current user profile and token, then builds a
 * ChannelListViewModel through ChannelListViewModelProvider. It refreshes the view model and waits
 * until its channels value is set. The failed load must leave an empty list, set
 * isChannelFetchingError and report exactly one error. A later preloadNextPage must not report
 * another.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.config.ChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSEntity
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import java.lang.ref.WeakReference
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The channel list loaded while the chat server can't be reached (its stand-in never connects): the
 * failure is reported, the list shows empty and flags the error, and paging stops.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelListViewModelTest {

    @Test
    fun aFailedLoadIsReportedAndLeavesAnEmptyListFlaggedAsFailed() {
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        PropertyRegistry.updateConfigProvider(ConfigProvider.get(TDSEnvironment.Country.TW, TDSEnvironment.Property.AUCTION))
        TDSEnvironment.setCurrentUserProfile(TDSUserProfile("cookie", TDSEntity("ME", "token")))
        UserProfileRegistry.updateToken(Token("ME", "token", null, Token.Payload("", "", "", "", "", "9999999999", "", "", "")))
        val config = ChannelListFragmentConfig.create(TDSChannelListFragmentConfig(object : TDSErrorHandlerFactory {
            // create would throw IllegalStateException, so the load path must not build its error
            // handler through this factory.
            override fun create(toastPresenter: TDSToastPresenter) = error("unused")
        }))
        val viewModel = ViewModelProvider(ViewModelStore(), ChannelListViewModelProvider(config, TelemetryTracker()))
            .get(ChannelListViewModel::class.java)
        val errors = mutableListOf<Throwable>()
        // Errors come back through this callback and are counted below.
        viewModel.onErrorOccurred = { errors += it }
        viewModel.setup()

        viewModel.refreshData()
        // Waits up to 30 seconds of real time. Each round runs main-looper tasks due within 100 ms
        // of Robolectric time, then sleeps 10 ms so background work can post its result. channels
        // stays null until the load ends.
        val end = System.currentTimeMillis() + 30_000
        while (viewModel.channels.value == null) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }

        assertTrue(viewModel.channels.value!!.isEmpty())
        assertTrue(viewModel.isChannelFetchingError)
        assertEquals(1, errors.size)
        // After the failure, asking for the next page reports nothing more, and the count stays at
        // 1.
        viewModel.preloadNextPage()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, errors.size)
    }
}

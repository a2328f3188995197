/*
 * Robolectric tests that build a ChannelViewModel through a ViewModelProvider and drive it from
 * the main looper. The viewModel helper first fills the process-wide registries the view model
 * reads: application context, config provider, current user profile and token. Each test then
 * starts asynchronous work and polls with waitUntil, which advances the main looper so posted
 * LiveData values and callbacks are delivered, until the expected state appears or thirty seconds
 * pass.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSUserDataSource
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSEntity
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.needRequestDataFromApp
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import java.lang.ref.WeakReference
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A single channel opened while the chat server can't be reached (its stand-in never connects): the
 * channel still opens as a bare single channel, and a message sent to it fails its validation (the
 * channel's existence can't be checked), so the error is reported and no bubble enters the list. A bubble whose sender
 * the room has no user for (the app gives the users, as the store does) gets that user into the room's cache, and a
 * peer's message that carries no transaction id is shown.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelViewModelTest {

    /**
     * Gives ChannelTracker a lifecycle. getLifecycle builds a new LifecycleRegistry on each call,
     * so every caller gets one that stays in its INITIALIZED state.
     */
    private class Owner : LifecycleOwner {
        override fun getLifecycle(): Lifecycle = LifecycleRegistry(this)
    }

    /**
     * The registries set here are global, so each call overwrites what an earlier test left. The
     * fresh ViewModelStore makes get create a new ChannelViewModel through the factory rather than
     * return a cached one. The channel id given to the factory is the one that
     * aPeersMessageWithoutTransIdIsShown later delivers a message to.
     */
    private fun viewModel(extra: MessageExtraDataSource? = null): ChannelViewModel {
        // These are set before the provider builds the view model, so they are in place by the
        // time it or its fetches read them; the entity id ME matches the token's user id.
        ContextRegistry.setApplicationContextRef(WeakReference(RuntimeEnvironment.getApplication()))
        PropertyRegistry.updateConfigProvider(ConfigProvider.get(TDSEnvironment.Country.TW, TDSEnvironment.Property.AUCTION))
        TDSEnvironment.setCurrentUserProfile(TDSUserProfile("cookie", TDSEntity("ME", "token")))
        UserProfileRegistry.updateToken(Token("ME", "token", null, Token.Payload("", "", "", "", "", "9999999999", "", "", "")))
        return ViewModelProvider(
            ViewModelStore(),
            ChannelViewModelFactory(
                "bot:me:peer", extra, null, TDSChannelTabUiSpec(),
                ChannelTracker(Owner().lifecycle), TelemetryTracker()
            )
        ).get(ChannelViewModel::class.java)
    }

    @Test
    fun aMessageThatCannotBeValidatedIsReportedAndNotListed() {
        val viewModel = viewModel()
        val errors = mutableListOf<Throwable>()
        // Errors are collected through the callback so the test can count them and check their
        // type.
        viewModel.onErrorOccurred = { errors += it }

        viewModel.fetchData()
        // fetchData completes asynchronously, so the test polls until the channel LiveData holds a
        // value.
        waitUntil { viewModel.channel.value != null }
        assertEquals(TDSChannelType.SINGLE, viewModel.channel.value?.type)
        // Opening the channel must not have reported anything; this keeps the later error
        // attributable to postMessage alone.
        assertTrue(errors.isEmpty())

        viewModel.postMessage(TDSMessageContentText("hello").createMessage())
        waitUntil { errors.isNotEmpty() }
        // single() also fails unless exactly one error was reported.
        assertTrue(errors.single() is TDSRequestException)
        // orEmpty lets a null bubble list count as containing no text bubble.
        assertTrue(viewModel.displayBubbles.value.orEmpty().none { it.message?.content is TDSMessageContentText })
    }

    @Test
    fun aSenderWithoutUserInfoIsAskedOfTheApp() {
        // Answers synchronously, returning one user per requested id, each with the same nickname.
        val users = object : TDSUserDataSource {
            override fun loadUserProfiles(userIds: List<String>, callback: TDSCallback<List<TDSImUser>>) {
                callback.onSuccess(userIds.map { TDSImUser(userId = it, nickname = "Cotton Day") })
            }
        }
        val viewModel = viewModel(MessageExtraDataSource(userDataSource = users))
        // The bubble's displaySender S1 is the id the view model has to look up.
        val bubble = MessageBubble(TDSMessageContentText("navy, size M").createMessage().apply { displaySender = "S1" })
        // needRequestDataFromApp is called on a nullable receiver; with no cached user for S1 it
        // reports that the app must be asked.
        assertTrue(viewModel.channelCache.getUserInfoOrNull("S1").needRequestDataFromApp(viewModel.channelCache))

        // The lookup reaches the app through the MessageExtraDataSource's userDataSource and
        // stores the answer in channelCache.
        viewModel.requestUserInfo(bubble)
        waitUntil { viewModel.channelCache.getUserInfoOrNull("S1") != null }
        assertEquals("Cotton Day", viewModel.channelCache.getUserInfoOrNull("S1")?.nickname)
        // Once the user is cached, the same check no longer asks the app.
        assertFalse(viewModel.channelCache.getUserInfoOrNull("S1").needRequestDataFromApp(viewModel.channelCache))
    }

    @Test
    fun aPeersMessageWithoutTransIdIsShown() {
        val viewModel = viewModel()
        viewModel.fetchData()
        waitUntil { viewModel.channel.value != null }

        // createMessage with "peer" sets the sender; only messageId is set afterwards, so the
        // message carries no transaction id.
        val message = TDSMessageContentText("still available").createMessage("peer").apply { messageId = "m1" }
        // The channel id must match the one given to the factory for the message to belong to this
        // view model.
        viewModel.onMessageReceived("bot:me:peer", message)
        // The test passes once a bubble with messageId m1 is displayed; otherwise waitUntil fails
        // on its deadline.
        waitUntil { viewModel.displayBubbles.value.orEmpty().any { it.message?.messageId == "m1" } }
    }

    /**
     * Checks the condition before each pass, so a condition that already holds returns at once.
     * Each pass advances the main looper by 100 ms of shadow time, then sleeps 10 ms of real time
     * so work on other threads can progress; the assertion fails with "timed out" after thirty
     * real seconds.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}

/*
 * Checks two ways a playback error reveals a retry control. An error handling view reacts to a
 * player error passed in directly. A retry control instead hears of non-fatal errors through a
 * listener it registers on its bound player. Both start GONE.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.view.View
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ErrorHandlingViewTest {

    /**
     * Subclass exposing the error callback and the retry button's label to the test.
     */
    private class TestErrorHandlingView(context: Context) : ErrorHandlingView(context) {
        fun error(error: VDMSPlayerError?) = onPlayerErrorEncountered(error)
        fun retryText() = retryButton.text.toString()
    }

    @Test
    fun aPlayerErrorShowsTheRetryViewExceptCodeThree() {
        val view = TestErrorHandlingView(RuntimeEnvironment.getApplication())
        assertEquals(View.GONE, view.visibility)
        // An error whose second argument is "3" leaves the view GONE. With "1" it becomes VISIBLE
        // and labelled "Retry".
        view.error(VDMSPlayerError(2, "3", "ignored"))
        assertEquals(View.GONE, view.visibility)
        view.error(VDMSPlayerError(2, "1", "load failed"))
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Retry", view.retryText())
    }

    @Test
    fun aNonFatalErrorShowsTheRetryControl() {
        var listener: PlaybackEventListener? = null
        // Dynamic proxy standing in for the player: each call returns null, and
        // addPlaybackEventListener captures its argument so the test can fire events itself.
        val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VDMSPlayer::class.java)) { _, method, args ->
            if (method.name == "addPlaybackEventListener") listener = args[0] as PlaybackEventListener
            null
        } as VDMSPlayer
        val retry = RetryControlView(RuntimeEnvironment.getApplication())
        retry.bind(player)
        assertEquals(View.GONE, retry.visibility)
        // If bind registered no playback listener, the non-null assertion throws here.
        listener!!.onPlaybackNonFatalErrorEncountered("1", "load failed")
        assertEquals(View.VISIBLE, retry.visibility)
    }
}

/*
 * Keeps at most one open measurement session for the client-side ad that is playing, driven by the
 * player's telemetry events. On an AdStartEvent it finishes any session still open and builds a
 * new one: a dynamic proxy routes every OMEventPublisher call into a ClientSideOMEventMultiplexer
 * that holds a BATS and an OPSS publisher. It then takes the session through creation, view
 * registration, load, start and impression, in that order. The session is kept in adSession only
 * after all of those steps succeed. An AdCompleteTelemetryEvent completes and finishes the session
 * and clears the field.
 */
package com.dratemex.mobile.client.android.om.clientsideom

import android.util.Log
import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.AdCompleteTelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData
import com.dratemex.mobile.client.android.om.OMEventPublisher
import com.dratemex.mobile.client.android.om.OMEventPublisherToBATS
import com.dratemex.mobile.client.android.om.OMEventPublisherToOPSS
import com.dratemex.mobile.client.android.om.common.OMFactory
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.iab.omid.library.verizonmedia1.adsession.video.Position
import java.lang.reflect.Proxy

/**
 * Measures the client-side ads that a player plays (an ad break item started by AdStartEvent and ended
 * by AdCompleteTelemetryEvent): the BATS and OPSS publishers of the ad behind one OMEventPublisher (a
 * ClientSideOMEventMultiplexer). A client-side break item carries no verification entries, so no OM
 * SDK publisher is made for it.
 */
class ClientSideAdSessionWrapperFactory(
        private val player: VDMSPlayer,
        private val playerView: View) : TelemetryListener {

    /**
     * One OMFactory is created per instance and handed to every multiplexer that this instance
     * builds.
     */
    private val omFactory = OMFactory()
    /**
     * Holds the session of the ad that is playing, or null between ads and after building a
     * session failed.
     */
    private var adSession: OMEventPublisher? = null

    /**
     * The proxy implements only OMEventPublisher and hands each call on it, with its arguments, to
     * the multiplexer as its invocation handler.
     */
    internal fun createAdSessionWrapper(customId: String): OMEventPublisher {
        // Reference data whose single method returns customId, so every read gives the id that
        // this wrapper was built with.
        val customReferenceData = OMCustomReferenceData { customId }
        val publishers = listOf<OMEventPublisher>(
                OMEventPublisherToBATS(customReferenceData, player, null),
                OMEventPublisherToOPSS(customReferenceData, player))
        return Proxy.newProxyInstance(OMEventPublisher::class.java.classLoader, arrayOf(OMEventPublisher::class.java),
                ClientSideOMEventMultiplexer(publishers, player, customId, omFactory)) as OMEventPublisher
    }

    override fun onEvent(event: TelemetryEvent) {
        when (event) {
            is AdStartEvent -> {
                // The previous session is finished first, so two AdStartEvents with no complete
                // between them do not leave the earlier session open.
                adSession?.onFinish()
                // The field is cleared before the new session is built, so a failure below leaves
                // no finished session behind to be finished again.
                adSession = null
                try {
                    // A start event whose break item is null, or has a null id, builds the session
                    // with an empty custom id.
                    val session = createAdSessionWrapper(event.breakItem?.id ?: "")
                    session.createSession()
                    session.registerAdView(playerView)
                    // A startTimeMs of exactly 0 counts as a preroll and any other start as a
                    // midroll; for example, 30000 gives MIDROLL.
                    session.onNonSkippableAdLoaded(true, if (event.startTimeMs == 0L) Position.PREROLL else Position.MIDROLL)
                    // The duration is passed in seconds (15000 ms becomes 15.0f), and the volume
                    // is 0 when the player is muted, otherwise 1.
                    session.onStart(event.durationMs / 1000f, if (player.isMuted) 0f else 1f)
                    session.impressionOccurred()
                    // The session is stored only after every step has returned, so a throw leaves
                    // adSession null and the later complete event does nothing.
                    adSession = session
                } catch (e: RuntimeException) {
                    // A RuntimeException from any step is only logged, and the ad then plays
                    // without a session.
                    Log.w(TAG, "no ad session for client-side ad", e)
                }
            }
            is AdCompleteTelemetryEvent -> adSession?.let {
                // The field is cleared before the calls, so a throw from onComplete or onFinish
                // still leaves no session behind.
                adSession = null
                it.onComplete()
                it.onFinish()
            }
        }
    }

    companion object {
        private const val TAG = "ClientSideAdSession"

        /** Measures the client-side ads that [player] plays in [playerView]. */
        fun createClientSideAdSessionWrapperFactory(player: VDMSPlayer, playerView: View): ClientSideAdSessionWrapperFactory {
            val factory = ClientSideAdSessionWrapperFactory(player, playerView)
            // Events reach the factory only through this registration; a factory built with the
            // plain constructor is not registered.
            player.addTelemetryListener(factory)
            return factory
        }
    }
}

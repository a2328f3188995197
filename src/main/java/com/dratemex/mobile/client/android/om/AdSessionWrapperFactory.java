/*
 * Listens to a player's telemetry and runs one measurement session per live in-stream ad break. A
 * break-started event ends any open session, builds a publisher for the new break and drives it
 * through create, view registration, load, start and impression; the publisher is kept in
 * adSession only if all of these steps succeed. Later pause, play and buffer events are forwarded
 * to that session, and a break-ended event completes and finishes it. Other events, and all events
 * while no session is open, are ignored.
 */
package com.dratemex.mobile.client.android.om;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;
import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.OMCustomReferenceData;
import com.dratemex.mobile.client.android.om.common.OMFactory;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.iab.omid.library.verizonmedia1.adsession.video.Position;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * Opens an open measurement ad session for each live in-stream ad break that a player plays: the OM,
 * BATS and OPSS publishers of the break behind one {@link OMEventPublisher} (an
 * {@link OMEventMultiplexer}, the OM publisher first), fed from the player's telemetry until the
 * break ends. A break with no measurable verification entry gets no session.
 */
public class AdSessionWrapperFactory implements TelemetryListener {
    private static final String TAG = "AdSessionWrapperFactory";

    private final VDMSPlayer player;
    private final View playerView;
    /**
     * One OMFactory is shared by every session this factory opens.
     */
    private final OMFactory omFactory = new OMFactory();
    /**
     * The session of the break now playing; null between breaks and after a failed start.
     */
    @Nullable
    private OMEventPublisher adSession;
    /**
     * Set on BUFFER_START and read on BUFFER_FINISH to give the stall length; elapsedRealtime is
     * monotonic, so changes to the wall clock do not affect it.
     */
    private long bufferStartMs;

    AdSessionWrapperFactory(VDMSPlayer player, View playerView) {
        this.player = player;
        this.playerView = playerView;
    }

    /** Measures the live ad breaks that {@code player} plays in {@code playerView}. */
    public static AdSessionWrapperFactory createAdSessionWrapperFactory(VDMSPlayer player, View playerView) {
        AdSessionWrapperFactory factory = new AdSessionWrapperFactory(player, playerView);
        // The factory works only once it is registered as a telemetry listener; this method does
        // both, while the constructor does not register.
        player.addTelemetryListener(factory);
        return factory;
    }

    OMEventPublisher createAdSessionWrapper(LiveInStreamBreakItem breakItem) {
        // The reference data is a lambda over the break's getId, so asOMString yields the event id
        // as text.
        OMCustomReferenceData customReferenceData = breakItem::getId;
        // This OM publisher is also handed to the BATS publisher.
        OMEventPublisherToOM omPublisher = new OMEventPublisherToOM(breakItem, OMSDK.getINSTANCE().getPartner(),
                customReferenceData, player, omFactory);
        List<OMEventPublisher> publishers = Arrays.asList(omPublisher,
                new OMEventPublisherToBATS(customReferenceData, player, omPublisher),
                new OMEventPublisherToOPSS(customReferenceData, player));
        // A dynamic proxy implementing OMEventPublisher sends every interface call to the
        // OMEventMultiplexer handler, which gets the three publishers in list order.
        return (OMEventPublisher) Proxy.newProxyInstance(OMEventPublisher.class.getClassLoader(),
                new Class<?>[]{OMEventPublisher.class},
                new OMEventMultiplexer(publishers, player, customReferenceData, omFactory));
    }

    @Override
    public void onEvent(TelemetryEvent event) {
        if (event instanceof LiveInStreamBreakItemStartedEvent) {
            LiveInStreamBreakItemStartedEvent started = (LiveInStreamBreakItemStartedEvent) event;
            LiveInStreamBreakItem breakItem = (LiveInStreamBreakItem) started.getBreakItem();
            // Ends the previous session first, so a new break never runs beside an unfinished one.
            finish();
            try {
                // All setup steps sit in one try block. If any of them throws a RuntimeException,
                // adSession stays null, the break is only logged, and its later events are
                // ignored.
                OMEventPublisher session = createAdSessionWrapper(breakItem);
                session.createSession();
                session.registerAdView(playerView);
                // Every break is reported as a non-skippable mid-roll with autoplay on.
                session.onNonSkippableAdLoaded(true, Position.MIDROLL);
                session.onStart(breakItem.getDuration(), started.getAudioLevel());
                session.impressionOccurred();
                adSession = session;
            } catch (RuntimeException e) {
                Log.w(TAG, "no ad session for break " + breakItem.getId(), e);
            }
            return;
        }
        if (adSession == null) {
            return;
        }
        // onComplete is sent before finish, which clears the field and then calls onFinish.
        if (event instanceof LiveInStreamBreakItemEndedEvent) {
            adSession.onComplete();
            finish();
            return;
        }
        TelemetryEventType type = TelemetryEventType.fromString(event.type());
        if (type == TelemetryEventType.PAUSE_REQUESTED) {
            adSession.onPaused();
        } else if (type == TelemetryEventType.PLAY_REQUESTED) {
            adSession.onResumed();
        } else if (type == TelemetryEventType.BUFFER_START) {
            bufferStartMs = SystemClock.elapsedRealtime();
            adSession.onBufferStart();
        } else if (type == TelemetryEventType.BUFFER_FINISH) {
            long bufferEndMs = SystemClock.elapsedRealtime();
            // For example, a buffer start at 10000 ms and a finish at 10750 ms give a stall of 750
            // ms.
            adSession.onBufferFinish(bufferStartMs, bufferEndMs, bufferEndMs - bufferStartMs);
        }
    }

    private void finish() {
        if (adSession != null) {
            OMEventPublisher session = adSession;
            // The field is cleared before onFinish runs, so the session is already detached and
            // cannot be finished twice through this class.
            adSession = null;
            session.onFinish();
        }
    }
}

/*
 * Builds TrackEvent instances for plain events and screen views, each with fresh TrackEventArgs
 * and the tracking delegate read from TDSEnvironment.config at call time.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import com.yahoo.mobile.client.android.tripledots.BuildConfig
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

/**
 * Events get a cap of 9 parameters; overflow throws only when the build type is exactly "debug",
 * otherwise extra parameters are dropped.
 */
internal fun createEvent(name: TrackEventName): TrackEvent =
        TrackEvent(
                type = TrackEventType.Event,
                eventName = name.eventName,
                args = TrackEventArgs(
                        maxParameters = TrackEventArgs.MAX_PARAMETERS_FOR_EVENT,
                        throwIfParamsOverflow = BuildConfig.BUILD_TYPE == "debug"
                ),
                trackingDelegate = TDSEnvironment.config.trackingDelegate
        )

/**
 * Screen views use the tighter cap of 7 and also carry the screen they belong to.
 */
internal fun createScreenView(name: TrackEventName, screen: TrackScreen): TrackEvent =
        TrackEvent(
                type = TrackEventType.ScreenView,
                eventName = name.eventName,
                args = TrackEventArgs(
                        maxParameters = TrackEventArgs.MAX_PARAMETERS_FOR_SCREEN_VIEW,
                        throwIfParamsOverflow = BuildConfig.BUILD_TYPE == "debug"
                ),
                trackingDelegate = TDSEnvironment.config.trackingDelegate,
                screen = screen
        )

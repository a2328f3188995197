/*
 * Wraps the event in a sender from the factory, so it shares that factory's history.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal fun TrackEvent.withSender(factory: TrackEventSenderFactory) = factory.createSender(this)

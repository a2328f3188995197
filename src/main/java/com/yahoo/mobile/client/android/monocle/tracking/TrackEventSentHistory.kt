/*
 * A mutable set of sent event names that passes every call to a mutableSetOf it owns.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal class TrackEventSentHistory : MutableSet<String> by mutableSetOf()

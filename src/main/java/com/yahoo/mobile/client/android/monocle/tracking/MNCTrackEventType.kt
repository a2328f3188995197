/*
 * Two kinds of tracking hit: a plain event or a screen view.
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCTrackEventType {

    Event, ScreenView,
}

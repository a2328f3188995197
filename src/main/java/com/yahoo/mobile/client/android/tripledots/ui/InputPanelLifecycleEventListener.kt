/*
 * Implements the event listener interfaces of the keyboard, two-button, function and input panels
 * by forwarding each event to an InputPanel.EventListener that is held weakly. Forwarding happens
 * only while the given Lifecycle is at least STARTED. Events that arrive earlier or later are
 * dropped, as are events sent after the target has been collected. Nothing is queued or replayed.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import androidx.lifecycle.Lifecycle
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.FunctionPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.InputPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TwoButtonsPanel
import java.lang.ref.WeakReference

/**
 * The weak reference means this forwarder, which the panels may hold, does not keep the target
 * listener alive.
 */
internal class InputPanelLifecycleEventListener(
    private val lifecycle: Lifecycle,
    private val listenerRef: WeakReference<InputPanel.EventListener>
) : KeyboardPanel.EventListener,
    TwoButtonsPanel.EventListener,
    FunctionPanel.EventListener,
    InputPanel.EventListener {

    override fun onFunctionPanelClicked(function: TDSInputPanelFunction, position: Int) {
        // isAtLeast(STARTED) is also true in RESUMED, so events go through in both states; in
        // CREATED or DESTROYED they are ignored.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onFunctionPanelClicked(function, position)
        }
    }

    override fun onFunctionToggleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onFunctionToggleClicked()
        }
    }

    override fun onKeyboardPanelClicked(event: KeyboardPanel.Event) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onKeyboardPanelClicked(event)
        }
    }

    override fun onKeyboardPanelInterceptTouchEvent(): Boolean {
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // "== true" turns a missing listener's null into false.
            getListener()?.onKeyboardPanelInterceptTouchEvent() == true
        } else {
            // When not started, the touch is reported as not intercepted.
            false
        }
    }

    override fun onMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onMenuItemClicked(menuItem, position)
        }
    }

    override fun onPermanentMenuToggleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onPermanentMenuToggleClicked()
        }
    }

    override fun onPrimaryButtonClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onPrimaryButtonClicked()
        }
    }

    override fun onSearchResultNavigationClicked(position: Int) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onSearchResultNavigationClicked(position)
        }
    }

    override fun onSecondaryButtonClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onSecondaryButtonClicked()
        }
    }

    override fun onStatusChanged(oldStatus: KeyboardPanel.Status, newStatus: KeyboardPanel.Status) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onStatusChanged(oldStatus, newStatus)
        }
    }

    override fun onStickerToggleClicked() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onStickerToggleClicked()
        }
    }

    override fun onSymbolDetected(
        keywords: List<String>,
        callback: TDSCallback<TDSLoadSuggestionResult>
    ) {
        // When the event is dropped, callback is never called here, so no suggestion result is
        // delivered for these keywords.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            getListener()?.onSymbolDetected(keywords, callback)
        }
    }

    /**
     * Returns null once the target is collected; each forwarder uses a safe call, so a missing
     * target makes the event a no-op.
     */
    private fun getListener() = listenerRef.get()
}

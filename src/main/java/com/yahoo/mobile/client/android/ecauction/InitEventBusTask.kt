package com.yahoo.mobile.client.android.ecauction

import org.greenrobot.eventbus.EventBus

/**
 * Installs the default EventBus with the auction's subscriber index.
 */
object InitEventBusTask : () -> Unit {
    override fun invoke() {
        EventBus.builder().addIndex(AucEventBusIndex()).installDefaultEventBus()
    }
}

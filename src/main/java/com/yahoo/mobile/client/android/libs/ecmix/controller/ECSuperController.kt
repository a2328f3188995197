/*
 * Declares nine controller properties whose default getters all return null, so an implementation
 * overrides only those it supports and every caller has to handle null for the rest.
 */
package com.yahoo.mobile.client.android.libs.ecmix.controller

import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.DeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.handler.HandlerController
import com.yahoo.mobile.client.android.libs.ecmix.intent.SwitchIntentController
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleDetector
import com.yahoo.mobile.client.android.libs.ecmix.live.PipController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.searchview.SearchViewController
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController

/**
 * Gives access to the optional controllers of the super app.
 *
 * Each controller is null unless an implementation provides it.
 */
interface ECSuperController {

    /**
     * These are getter-only properties with no backing field in the interface, so an override
     * decides whether it returns one fixed instance or a new value on each read.
     */
    val navigationController: NavigationController?
        get() = null
    val actionBarController: ActionBarController?
        get() = null
    val pipController: PipController?
        get() = null
    val switchIntentController: SwitchIntentController?
        get() = null
    val deepLinkController: DeepLinkController?
        get() = null
    val lifecycleDetector: LifecycleDetector?
        get() = null
    val tabBarController: TabBarController?
        get() = null
    val searchViewController: SearchViewController?
        get() = null
    val handlerController: HandlerController?
        get() = null
}

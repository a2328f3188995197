/*
 * Lets any FragmentActivity open a URL by trying the switch-property handler first, then the
 * activity's deep-link controller, and finally, if allowed, handing the URL to the system as a
 * VIEW intent.
 */
@file:JvmName("AucDeepLinkControllerImplKt")

package com.yahoo.mobile.client.android.ecauction.controller.impl

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.AucEnvironment
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.findDeepLinkController

/**
 * Returns true when the URL was handled; with throwOut true, every URL that reaches the fallback
 * also counts as handled.
 */
fun FragmentActivity.runDeepLink(url: String, throwOut: Boolean = true): Boolean {
    return AucEnvironment.getConfig().switchPropertyDeepLinkHandler.handleSwitchPropertyDeepLink(
        this,
        url
    ) {
        // Yields false when no runnable maps to the URL or the activity has no deep-link
        // controller.
        DeepLinkUtils.getDeepLinkRunnable(this, url, true, false)?.let {
            this.findDeepLinkController()?.runDeepLinkRunnable(it) ?: false
        } ?: false
    } || if (throwOut) {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        )
        true
    } else {
        false
    }
}

/*
 * Builds the intents that open the auction and store activities, each carrying the selected
 * property object under the same extra key.
 */
@file:JvmName("PropertySwitchDialogFragmentKt")

package com.yahoo.mobile.client.android.libs.ecmix.core.fragments

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreActivity
import com.yahoo.mobile.client.android.libs.ecmix.model.ECSuperProperty

fun ECSuperProperty.Auction.createIntent(activity: FragmentActivity?): Intent {
    return Intent(
        activity,
        ECAuctionActivity::class.java
    ).apply {
        putExtra(
            "com.yahoo.mobile.client.android.ecmix.property_switched",
            this@createIntent
        )
        // Only the auction intent sets this flag, to false; the store intent leaves it absent.
        putExtra(
            "enable_splash_screen",
            false
        )
    }
}

fun ECSuperProperty.Store.createIntent(activity: FragmentActivity?): Intent {
    return Intent(activity, ECStoreActivity::class.java).apply {
        putExtra(
            "com.yahoo.mobile.client.android.ecmix.property_switched",
            this@createIntent
        )
    }
}

/*
 * Stateless singleton that prepares a transaction by adding it to the back stack under a fixed tag
 * and then applying the default animation.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

internal object ChannelFragmentOpenGroupBubbleEditor : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        // Every use shares this one back-stack entry name.
        transaction.addToBackStack("pop_back_tag_back_to_channel")
        transaction.applyDefaultAnimation()
    }
}

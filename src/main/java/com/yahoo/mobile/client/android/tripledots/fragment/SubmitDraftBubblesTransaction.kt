/*
 * Stateless function object that adds a fragment transaction to the back stack without a name, so
 * Back reverses it, and applies the default animation. Committing is left to the caller.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation

internal object SubmitDraftBubblesTransaction : (FragmentTransaction) -> Unit {

    override fun invoke(transaction: FragmentTransaction) {
        transaction.addToBackStack(null)
        transaction.applyDefaultAnimation()
    }
}

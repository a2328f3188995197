/*
 * Function object that adds any fragment transaction it is given to the back stack under the
 * stored tag, which may be null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction

internal class BubbleEditorTransaction(private val popBackTag: String?) :
    (FragmentTransaction) -> Unit {

    override fun invoke(transaction: FragmentTransaction) {
        transaction.addToBackStack(popBackTag)
    }
}

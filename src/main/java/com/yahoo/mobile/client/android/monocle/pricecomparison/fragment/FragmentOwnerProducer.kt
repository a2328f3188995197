/*
 * Wraps a fragment as a function that always returns that same fragment.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}

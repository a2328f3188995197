/*
 * Wraps a fragment as a no-argument function that returns that same fragment instance on every
 * call.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.fragment.app.Fragment

internal class FragmentViewModelOwner(
        private val fragment: Fragment,
        ) : () -> Fragment
{
    override fun invoke(): Fragment {
        return fragment
    }
}

/*
 * Wraps one fixed fragment as a no-argument producer that returns that same instance on every
 * call.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import androidx.fragment.app.Fragment

private class FragmentProvider(
    private val viewModelsFragment: Fragment,
) : () -> Fragment {

    override operator fun invoke(): Fragment {
        return viewModelsFragment
    }
}

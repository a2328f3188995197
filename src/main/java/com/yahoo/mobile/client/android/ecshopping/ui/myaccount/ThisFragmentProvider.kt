/*
 * Function object that always returns the fragment given at construction.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.myaccount

import androidx.fragment.app.Fragment

class ThisFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}

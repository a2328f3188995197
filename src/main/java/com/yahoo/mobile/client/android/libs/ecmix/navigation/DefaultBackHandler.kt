/*
 * Asks each interceptor in list order to handle back, stopping at the first that returns true; an
 * empty list returns false.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import com.yahoo.mobile.client.android.libs.ecmix.fragment.OnBackPressedListener

class DefaultBackHandler(private val interceptors: List<OnBackPressedListener>) :
    OnBackPressedListener {

    override fun onBackPressed(): Boolean {
        return interceptors.any {
            it.onBackPressed()
        }
    }

}

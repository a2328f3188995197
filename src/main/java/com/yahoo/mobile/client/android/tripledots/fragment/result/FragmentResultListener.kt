package com.yahoo.mobile.client.android.tripledots.fragment.result

import android.os.Bundle

/**
 * Receives the result that a screen set under [requestKey] through [FragmentResultManager].
 */
interface FragmentResultListener {
    fun onFragmentResult(requestKey: String, result: Bundle)
}

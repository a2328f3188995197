/*
 * Sets the library's slide animations on a transaction, reusing the enter and exit pair for
 * pop-back transitions.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.R

internal fun FragmentTransaction.applyDefaultAnimation() { setCustomAnimations(R.anim.tds_slide_in_left, R.anim.tds_slide_out_right, R.anim.tds_slide_in_left, R.anim.tds_slide_out_right) }

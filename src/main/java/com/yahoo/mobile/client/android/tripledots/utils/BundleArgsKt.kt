package com.yahoo.mobile.client.android.tripledots.utils

import android.os.Bundle

internal inline fun <reified T: BundleArgs> bundleOf(init: T.() -> Unit): Bundle {
  // T must have a public no-arg constructor, or the reflective call throws.
  return T::class.java.newInstance().apply(init).bundle
}

/**
 * Gives the fragment its arguments: a T filled by init.
 */
internal inline fun <reified T : BundleArgs> androidx.fragment.app.Fragment.withArgs(init: T.() -> Unit) {
    arguments = bundleOf(init)
}

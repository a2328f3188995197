/*
 * A function reference bound to a PreferenceUtils instance; each call reads
 * getTestAutoPlayOption() again, so a changed preference applies at once.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import kotlin.jvm.internal.FunctionReferenceImpl

private class ChannelFragmentShouldAutoPlayPreference(preferenceUtils: PreferenceUtils) :
  FunctionReferenceImpl(0, preferenceUtils, PreferenceUtils::class.java, "getTestAutoPlayOption",
    "getTestAutoPlayOption()Z", 0), () -> Boolean {
  /**
   * The receiver is the PreferenceUtils passed to the constructor, cast back before the call.
   */
  override fun invoke(): Boolean = (receiver as PreferenceUtils).getTestAutoPlayOption()
}

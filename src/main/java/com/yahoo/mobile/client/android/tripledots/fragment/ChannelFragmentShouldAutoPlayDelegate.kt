/*
 * A function reference bound to one TDSBehaviorDelegate; each call asks that delegate's
 * shouldAutoPlay() again, so the answer is never cached.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.delegation.TDSBehaviorDelegate
import kotlin.jvm.internal.FunctionReferenceImpl

private class ChannelFragmentShouldAutoPlayDelegate(delegate: TDSBehaviorDelegate) :
  FunctionReferenceImpl(0, delegate, TDSBehaviorDelegate::class.java, "shouldAutoPlay",
    "shouldAutoPlay()Z", 0), () -> Boolean {
  /**
   * The receiver is the delegate passed to the constructor, cast back to TDSBehaviorDelegate
   * before the call.
   */
  override fun invoke(): Boolean =
    (receiver as TDSBehaviorDelegate).shouldAutoPlay()
}

/*
 * A mutable property reference bound to one ChannelFragment's bubbleListAdapter, so code holding
 * the reference can read or replace that fragment's adapter without holding the fragment directly.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

private class ChannelFragmentBubbleListAdapterReference(fragment: ChannelFragment) :
  MutablePropertyReference0Impl(
    fragment,
    ChannelFragment::class.java,
    "bubbleListAdapter",
    "getBubbleListAdapter()Lcom/yahoo/mobile/client/android/tripledots/adapter/MessageBubbleListAdapter;",
    0
  ) {
  override fun get(): Any? = (receiver as ChannelFragment).bubbleListAdapter

  /**
   * The cast targets the non-null MessageBubbleListAdapter type, so passing null or any other type
   * throws instead of setting the property.
   */
  override fun set(value: Any?) {
    (receiver as ChannelFragment).bubbleListAdapter = value as MessageBubbleListAdapter
  }
}

package com.valsatec.mobile.client.android.opss.util

import java.util.HashSet
import java.util.LinkedHashSet
import java.util.LinkedList

/** Holds the expected sequence of ad events and the set of distinct expected events */
object AdEventSequenceHelper {
  val adsEventSeq = LinkedList<String>()
  val expectedAdsEvent: HashSet<String> = LinkedHashSet()

  @JvmStatic
  fun initializeData() {
    // Appends without clearing, so each extra call repeats the sequence in the list.
    adsEventSeq.add("ad_oppty")
    adsEventSeq.add("ad_call")
    adsEventSeq.add("ad_dlv")
    adsEventSeq.add("ad_view")
    adsEventSeq.add("ad_prog")
    adsEventSeq.add("ad_prog")
    adsEventSeq.add("ad_prog")
    adsEventSeq.add("ad_comp")
    // The set keeps first-seen order and holds "ad_prog" once, leaving five names.
    expectedAdsEvent.addAll(adsEventSeq)
  }
}

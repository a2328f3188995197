/*
 * Supplies search view hints: coupon-apply conditions show their own hint text, and every other
 * condition falls back to the library's default formatter.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.search.CouponApplyItemConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCDefaultSearchHintFormatter
import com.yahoo.mobile.client.android.monocle.view.MNCSearchView

class SearchHintFormatter : MNCSearchView.IMNCSearchViewHintFormatter {
  override fun formatHint(conditionData: MNCConditionData): String? {
    return if (conditionData is CouponApplyItemConditionData) {
      return conditionData.hintText
    } else {
      // Non-coupon conditions get the default hint unchanged.
      MNCDefaultSearchHintFormatter.formatHint(conditionData)
    }
  }
}

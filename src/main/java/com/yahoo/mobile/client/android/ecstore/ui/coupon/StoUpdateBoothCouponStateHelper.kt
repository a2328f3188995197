/*
 * Booth-page form of StoUpdateCouponStateHelper. When user coupons change, it finds the
 * featured-promotions row in the adapter's current snapshot, marks the affected promotions dirty,
 * and asks the adapter to rebind that row.
 */
package com.yahoo.mobile.client.android.ecstore.ui.coupon

import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoBoothMainPageAdapter
import com.yahoo.mobile.client.android.libs.ecmix.ui.promotioncardview.FeaturedPromotionListLayout

class StoUpdateBoothCouponStateHelper(lifecycleOwner: LifecycleOwner) :
        StoUpdateCouponStateHelper<StoBoothMainPageAdapter>(lifecycleOwner) {


    override fun onNotifyCouponChanged(
            adapter: StoBoothMainPageAdapter,
            changeType: ChangeType
    ) {
        val snapshot = adapter.snapshot()
        val index = snapshot.indexOfFirst { it is StoBoothPromotionItem.FeaturedPromotionsItem }
        // With no featured row there is nothing to refresh.
        if (index == -1) return
        val item = snapshot[index] as? StoBoothPromotionItem.FeaturedPromotionsItem
                ?: return

        when (changeType) {
            is ChangeType.SingleCoupon -> {
                // Promotions are matched by id against the coupon's activityId. If none matches,
                // nothing is marked, but the row is still notified below.
                item.data.promotions.firstOrNull { it.id == changeType.coupon.activityId }?.isDirty = true
            }
            is ChangeType.AllCoupons -> {
                item.data.promotions.forEach { it.isDirty = true }
            }
        }
        // Notifies the single row once, because all the promotions live inside one adapter item.
        adapter.notifyItemChanged(index)
    }
}

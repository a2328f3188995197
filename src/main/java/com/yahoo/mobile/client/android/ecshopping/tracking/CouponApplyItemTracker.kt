package com.yahoo.mobile.client.android.ecshopping.tracking

import com.yahoo.mobile.client.android.monocle.fragment.MNCSrpDefaultTracker
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker

/**
 * The search result tracker of the coupon's applicable items: every event goes to the search's
 * default tracker.
 */
class CouponApplyItemTracker(defaultTracker: MNCSrpDefaultTracker) : IMNCSrpTracker by defaultTracker

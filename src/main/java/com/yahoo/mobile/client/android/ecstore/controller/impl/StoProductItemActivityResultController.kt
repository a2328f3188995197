/*
 * Registers three activity-result launchers when it is built and exposes one launch method for
 * each of the three screens. Because it calls registerForActivityResult in its initializers, it
 * has to be created before the activity reaches STARTED. When a launched screen returns OK with
 * certain pushFragmentType values, this activity forwards that result with setResult and finishes,
 * so the signal moves on down the activity stack.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.controller.StoActivityResultController
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECProductQnaActivity
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity

class StoProductItemActivityResultController(private val activity: FragmentActivity): StoActivityResultController {
    /**
     * Results from the Q&A screen are ignored.
     */
    private val productQnaLauncher = activity.registerForActivityResult(ECProductQnaActivity.StartActivityContract()) {}
    private val promotionDetailLauncher = activity.registerForActivityResult(
        ECPromotionDetailActivity.StartActivityContract()) { result ->
        if (result.resultCode == Activity.RESULT_OK
            && result.data?.getSerializableExtra("pushFragmentType") == ECConstants.PushFragmentType.SHOPPING_CART) {
            activity.setResult(Activity.RESULT_OK, result.data)
            activity.finish()
        }
    }
    private val productItemLauncher = activity.registerForActivityResult(
        ECProductItemActivity.StartActivityContract()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val type = result.data?.getSerializableExtra("pushFragmentType")
            // Either the close-all-products or the shopping-cart type forwards the result, and an
            // absent extra reads as null and matches neither.
            if (type == ECConstants.PushFragmentType.CLOSE_ALL_PRODUCTS
                || type == ECConstants.PushFragmentType.SHOPPING_CART) {
                activity.setResult(result.resultCode, result.data)
                activity.finish()
            }
        }
    }

    override fun launchProductItem(request: ECProductItemActivity.ActivityRequest) = productItemLauncher.launch(request)
    override fun launchProductQna(request: ECProductQnaActivity.ActivityRequest) = productQnaLauncher.launch(request)
    override fun launchPromotionDetail(request: ECPromotionDetailActivity.ActivityRequest) = promotionDetailLauncher.launch(request)
}

/*
 * Shows the payment confirmation web page and, once its view is resumed, passes the stored result
 * Intent to LinePayUtils.handleLinePayResult. If that call returns a redirect URL, the fragment
 * pops itself and opens the URL as an external link. Otherwise it pops itself and pushes the order
 * list fragment. The Intent must come in through newInstance, because onCreate reads it from the
 * arguments and fails without it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.tappay.LinePayUtils
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity

class LinePayConfirmFragment : ECWebPageFragment() {

    private lateinit var result: Intent

    override fun getUrl(): String {
        return WebConstants.URL_SHOPPING_BASE + "checkout/payconfirm"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException when the arguments are missing or hold no
        // parcelable under ARG_RESULT.
        result = requireNotNull(arguments?.getParcelable(ARG_RESULT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity
        // When the host is not an ECShoppingActivity, nothing is launched and the page simply
        // stays open.
        if (activity is ECShoppingActivity) {
            // Tied to the view lifecycle, the block waits until the view is resumed and is
            // cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                LinePayUtils.handleLinePayResult(view.context, result)
                    ?.let { redirectPayUrl ->
                        activity.popFragment()
                        activity.handleExternalLink(redirectPayUrl)
                    } ?: run {
                    activity.popFragment()
                    activity.pushChildFragment(
                        ECMyAccountOrderListFragment.newInstance("tappayerror", "1"),
                        R.anim.shp_enter,
                        R.anim.shp_exit
                    )
                }
            }
        }
    }

    companion object {

        private const val TAG = "LinePayConfirmFragment"
        private const val ARG_RESULT = "result"

        @JvmStatic
        fun newInstance(intent: Intent): LinePayConfirmFragment {
            val fragment = LinePayConfirmFragment()
            // The Intent travels in the arguments Bundle so that onCreate can read it.
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_RESULT, intent)
            }
            fragment.mIsAutoTitleSync = true
            return fragment
        }

    }
}

/*
 * A modal dialog that shows the pickup web page for one order inside a child web-page fragment and
 * closes itself once that child reports a successful pickup. newInstance stores the order id in
 * the arguments. onViewCreated reuses a restored child or adds a new one that shares those
 * arguments, registers this dialog as its pickup listener, then posts the page load. On success
 * the refreshed order goes to orderRefreshListener before the dialog dismisses. onDestroyView
 * clears that listener, so a recreated view has none until a caller sets it again.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMetroExpressPickupBinding
import com.yahoo.mobile.client.android.ecauction.listener.OrderRefreshListener
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView

class MetroExpressPickupFragment : ECModalDialogFragment(), MetroExpressPickupWebPageFragment.MetroExpressPickupActionListener {

    private var _binding: AucFragmentMetroExpressPickupBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var metroExpressPickupWebPageFragment: MetroExpressPickupWebPageFragment

    var orderRefreshListener: OrderRefreshListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AucFragmentMetroExpressPickupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        orderRefreshListener = null
        _binding = null
        super.onDestroyView()
    }

    override fun onPickupSucceed(order: ECOrder) {
        // The caller is refreshed before dismiss runs. After onDestroyView this call does nothing,
        // because the listener is null by then.
        orderRefreshListener?.refresh(order)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivCancel.setOnClickListener {
            dismiss()
        }

        // After recreation the child fragment manager has already restored the child into the
        // container. Looking it up by container id avoids adding a second copy.
        val restoredWebPageFragment = childFragmentManager
            .findFragmentById(R.id.fl_webview_container) as? MetroExpressPickupWebPageFragment
        metroExpressPickupWebPageFragment = restoredWebPageFragment ?: MetroExpressPickupWebPageFragment().apply {
            // Passes this dialog's bundle on unchanged, so the child sees the same order id
            // argument.
            arguments = this@MetroExpressPickupFragment.arguments
            setIsShowTabBar(false)
            pickupActionListener = this@MetroExpressPickupFragment
        }
        // Set on both paths. A restored child is a new instance, so its listener field starts out
        // null.
        metroExpressPickupWebPageFragment.pickupActionListener = this
        if (restoredWebPageFragment == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_webview_container, metroExpressPickupWebPageFragment)
                .commit()
        }

        // Load the page once the child fragment's view has been attached
        view.post {
            metroExpressPickupWebPageFragment.removeRefreshLayoutMargin()
            metroExpressPickupWebPageFragment.showWebPage(ECWebView.PageType.METRO_EXPRESS_PICKUP)
        }
    }

    companion object {

        private const val ARG_ORDER_ID = "order_id"

        /**
         * Returns null when the bundle is null or holds no order id.
         */
        fun getPickupOrderId(bundle: Bundle?): String? = bundle?.getString(ARG_ORDER_ID, null)

        @JvmStatic
        fun newInstance(orderId: String): MetroExpressPickupFragment {
            return MetroExpressPickupFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ORDER_ID, orderId)
                }
            }
        }
    }
}

/*
 * Builds one radio button per cancel reason when the view is created and tags each button with its
 * list index. The button with the highest index is the free-text option: the initial setup and
 * every change of the checked button enable the text field only for that option. Submit first
 * checks that a reason is chosen and, for the free-text option, that the trimmed text is not
 * blank. It then calls the cancel API and, after that, reloads the order in the buyer view. The
 * reloaded order reaches the parent only if the parent fragment implements
 * OnOrderCanceledListener; otherwise the dialog just closes.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMyOrderCancelBinding
import com.yahoo.mobile.client.android.ecauction.models.ECOrder
import com.yahoo.mobile.client.android.ecauction.models.repositories.OrdersRepository
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The buyer cancels an order: one of the listed reasons, or the last option with a reason of
 * their own. A cancelled order is loaded again and handed to the parent fragment
 * (OnOrderCanceledListener).
 */
class MyOrderCancelFragment : ECModalDialogFragment() {

    /**
     * Implemented by the parent fragment. An order is delivered only after both the cancel call
     * and the detail reload have succeeded.
     */
    interface OnOrderCanceledListener {
        fun onOrderCanceled(order: ECOrder)
    }

    private var _binding: AucFragmentMyOrderCancelBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, so
     * callbacks that may run after the view is gone use _binding instead.
     */
    private val binding: AucFragmentMyOrderCancelBinding
        get() = checkNotNull(_binding)

    private lateinit var orderId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves an empty id, which is still sent to the API.
        orderId = requireArguments().getString(ARG_ORDER_ID).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentMyOrderCancelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fixed reasons come first and the free-text label last, so with three array entries
        // the label gets index 3.
        val reasons = resources.getStringArray(R.array.auc_my_order_cancel_reasons).toList() +
            getString(R.string.auc_my_order_cancel_other_reason)
        reasons.forEachIndexed { index, reason ->
            binding.radioGroupMyOrderCancelOption.addView(RadioButton(requireContext()).apply {
                // Each button needs its own id so that checkedRadioButtonId and findViewById can
                // find it.
                id = View.generateViewId()
                text = reason
                // The index is the only link from a button back to its position;
                // isOtherReasonChosen compares it.
                tag = index
            })
        }
        binding.radioGroupMyOrderCancelOption.setOnCheckedChangeListener { _, _ -> updateOtherReason() }
        binding.etMyOrderCancelOtherReason.doAfterTextChanged {
            // Shows the length of the raw text, spaces included, not the trimmed length that
            // submit checks.
            binding.tvMyOrderCancelOtherReasonCount.text = (it?.length ?: 0).toString()
        }
        binding.ivMyOrderCancelClose.setOnClickListener { dismiss() }
        binding.btnMyOrderCancelSubmit.setOnClickListener { submit() }
        // Puts the field in its disabled state before any button is checked.
        updateOtherReason()
    }

    /**
     * Null when nothing is checked, because checkedRadioButtonId is then -1 and no child has that
     * id.
     */
    private fun selectedReason(): RadioButton? =
        binding.radioGroupMyOrderCancelOption.findViewById(binding.radioGroupMyOrderCancelOption.checkedRadioButtonId)

    /**
     * The tag is a boxed Int, so equality compares values. With four buttons, only the one tagged
     * 3 matches, as long as the group holds only the added buttons.
     */
    private fun isOtherReasonChosen(): Boolean =
        selectedReason()?.tag == binding.radioGroupMyOrderCancelOption.childCount - 1

    private fun updateOtherReason() {
        binding.etMyOrderCancelOtherReason.isEnabled = isOtherReasonChosen()
    }

    private fun submit() {
        // The button's own label is sent as the reason, also for the free-text option.
        val reason = selectedReason()?.text?.toString()
        if (reason == null) {
            ToastUtils.showToast(R.string.auc_my_order_cancel_error_no_reason)
            return
        }
        val otherReason = binding.etMyOrderCancelOtherReason.text.toString().trim()
        // Text typed while the free-text option was checked stays in the field after switching,
        // but it is only checked and sent when that option is chosen.
        if (isOtherReasonChosen() && otherReason.isEmpty()) {
            ToastUtils.showToast(R.string.auc_my_order_cancel_error_no_custom_remark)
            return
        }
        // Disabled so repeated taps cannot send the cancel twice; only the error path enables it
        // again.
        binding.btnMyOrderCancelSubmit.isEnabled = false
        // The order detail is requested only after the cancel completes, and a failure in either
        // step reaches the same error handler.
        compositeDisposable.add(
            ApiClient.cancelOrder(orderId, reason, otherReason.takeIf { isOtherReasonChosen() })
                .andThen(OrdersRepository().getOrderDetail(orderId, ECConstants.OrderViewType.BUYER))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ order ->
                    (parentFragment as? OnOrderCanceledListener)?.onOrderCanceled(order)
                    // Allows state loss because the result can arrive after the host has saved its
                    // state.
                    dismissAllowingStateLoss()
                }, { error ->
                    _binding?.btnMyOrderCancelSubmit?.isEnabled = true
                    // The button is re-enabled through _binding just above because the view may be
                    // gone when the error arrives; the error itself goes to the shared handler.
                    ErrorHandleUtils.errorHandling(error, activity, TAG)
                })
        )
    }

    override fun onDestroyView() {
        // Cleared so the destroyed view hierarchy is not held; any later read of binding throws.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MyOrderCancelFragment"
        private const val ARG_ORDER_ID = "ARG_ORDER_ID"

        @JvmStatic
        fun newInstance(orderId: String): MyOrderCancelFragment {
            // The id travels in the arguments, so it survives the fragment being recreated.
            return MyOrderCancelFragment().apply { arguments = bundleOf(ARG_ORDER_ID to orderId) }
        }
    }
}

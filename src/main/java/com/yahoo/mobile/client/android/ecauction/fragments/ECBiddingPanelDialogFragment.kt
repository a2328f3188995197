/*
 * Loads one listing's detail when the view is created and binds its prices into the header and the
 * price input. It then turns the typed price into a bid. The price input reports each change
 * through its listener, which stores the number in inputPrice and enables the bid button only when
 * the number is valid. The button and the keyboard's enter key both lead to postBid. postBid sends
 * the bid, then fetches the detail again. Results come back on the main thread through
 * subscriptions added to compositeDisposable, and the auto bid switch is read at the moment each
 * call is made.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBiddingPanelBinding
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.ui.BiddingDelayedTextInput
import com.yahoo.mobile.client.android.ecauction.ui.BidContentItemViewHolder
import com.yahoo.mobile.client.android.ecauction.util.BidUtils
import com.yahoo.mobile.client.android.ecauction.util.ECProductHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * The bidding panel of one listing: the product with its prices, and a price input that places a
 * bid (or, with auto bid on, sets the highest price to bid up to). A placed bid closes the panel and
 * tells the product page (DISMISS_BIDDING_PANEL_AND_BID_SUCCESS).
 */
class ECBiddingPanelDialogFragment : ECModalDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Asynchronous callbacks reach it through
     * safe calls, so a result that arrives after the view is gone changes nothing.
     */
    private var _binding: AucFragmentBiddingPanelBinding? = null
    /**
     * Throws IllegalStateException when read while no view exists, so only code that runs with a
     * live view may use it.
     */
    private val binding: AucFragmentBiddingPanelBinding
        get() = checkNotNull(_binding)

    /**
     * A missing argument gives an empty id rather than a null one.
     */
    private lateinit var listingId: String

    /**
     * The last number reported by the price input. postBid sends this value as it stands, so the
     * button's enabled state is what guards it.
     */
    private var inputPrice = 0

    /**
     * Read fresh from the switch each time, so a bid uses the switch position at the moment it is
     * sent.
     */
    private val bidWay: ECProductHelper.BidWay
        get() = if (binding.bidPanel.switchAutoBid.isChecked) ECProductHelper.BidWay.AUTO_BID else ECProductHelper.BidWay.MANUAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listingId = requireArguments().getString(ARG_LISTING_ID).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBiddingPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvBiddingPanelTitle.setText(R.string.auc_bidding_panel_title)
        binding.ivBiddingPanelCancel.setOnClickListener { dismiss() }
        setGestureDetection(binding.gestureSlide, binding.gestureContainer, null, null)
        binding.bidPanel.switchAutoBid.setText(R.string.auc_auto_bid)
        binding.bidPanel.btnBid.setText(R.string.auc_bidding_panel_bid)
        binding.bidPanel.btnBid.isEnabled = false
        binding.bidPanel.btnBid.setOnClickListener { postBid() }
        // The input reports each parsed number together with whether it is valid; the bid button
        // follows that flag.
        binding.bidPanel.inputBidPrice.setTextListener(object : BiddingDelayedTextInput.TextListener {
            override fun onChange(userInputNumber: Int, isValid: Boolean) {
                inputPrice = userInputNumber
                // A safe call, so a change that comes in after onDestroyView is ignored.
                _binding?.bidPanel?.btnBid?.isEnabled = isValid
            }

            override fun onEnterClick() {
                // Enter passes the same gate as the button, so an invalid price, or one already
                // being sent, is not posted again.
                if (binding.bidPanel.btnBid.isEnabled) postBid()
            }
        })
        loadProductDetail()
    }

    private fun loadProductDetail() {
        showLoading(true)
        compositeDisposable.add(
            ApiClient.getProductDetail(listingId, true, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ detail ->
                    showLoading(false)
                    bindProductDetail(detail)
                }, {
                    showLoading(false)
                    // On a failed load, the empty state replaces the panel content.
                    _binding?.emptyContent?.root?.isVisible = true
                    _binding?.vgBiddingPanelContent?.isVisible = false
                })
        )
    }

    private fun bindProductDetail(detail: ECProductDetail) {
        // Returns early if the view was destroyed while the request was running.
        val binding = _binding ?: return
        val bid = detail.bid
        BidContentItemViewHolder.Header(binding.bidContentHeader).bind(detail, bid.currentPrice.toInt(), bid.autoBidIncrement)
        // The status line is shown only when lastBidPrice is above zero; otherwise it is hidden
        // and its text is left unchanged.
        binding.bidPanel.tvBidStatus.isVisible = bid.lastBidPrice > 0
        if (bid.lastBidPrice > 0) {
            binding.bidPanel.tvBidStatus.text = BidUtils.getStatusString(bid, bidWay)
        }
        // The buy-now number goes to the input only when it is positive.
        if (bid.buyNowPrice > 0) {
            binding.bidPanel.inputBidPrice.setBuyNowInputNumber(bid.buyNowPrice.toInt())
        }
        // As in the live bidding view: the current price sets the cap, the minimum accepted price
        // is the least bid, and it is suggested to a bidder who is not the highest.
        val suggestedPrice = bid.minAcceptPrice.toInt()
        // Example: currentPrice 500 and minAcceptPrice 520 pass 500 and 520 to the input, and a
        // bidder who is not the highest sees 520 as the placeholder.
        binding.bidPanel.inputBidPrice.setMinNumber(bid.currentPrice.toInt(), suggestedPrice)
        if (!bid.isHighest) {
            binding.bidPanel.inputBidPrice.setPlaceholder(suggestedPrice)
        }
    }

    private fun postBid() {
        val price = inputPrice
        // The button is disabled before the request, so a second tap or enter cannot send the bid
        // twice. It is enabled again only on failure.
        binding.bidPanel.btnBid.isEnabled = false
        showLoading(true)
        compositeDisposable.add(
            ApiClient.postBid(listingId, bidWay, 1, price)
                .flatMap { ApiClient.getProductDetail(listingId, true, false) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ detail ->
                    showLoading(false)
                    BidUtils.showToastAfterBiddingSuccess(detail)
                    // Posted sticky, so EventBus keeps the event for a subscriber that registers
                    // after this dialog has closed.
                    EventBus.getDefault().postSticky(ECEventObject(ECEventObject.EcEventType.DISMISS_BIDDING_PANEL_AND_BID_SUCCESS))
                    // dismissAllowingStateLoss is used because the result may arrive after the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss()
                }, { error ->
                    showLoading(false)
                    _binding?.bidPanel?.btnBid?.isEnabled = true
                    // Without an attached activity, no alert is shown; the button has already been
                    // re-enabled.
                    val activity = activity ?: return@subscribe
                    // Errors that are not ApiRequestException pass a null error list.
                    BidUtils.handleMessageAlertError((error as? ApiRequestException)?.errors, activity, TAG, listingId, null)
                })
        )
    }

    private fun showLoading(show: Boolean) {
        _binding?.layoutBiddingPanelLoading?.root?.isVisible = show
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ECBiddingPanelDialogFragment"
        private const val ARG_LISTING_ID = "ARG_LISTING_ID"

        @JvmStatic
        fun newInstance(listingId: String): ECBiddingPanelDialogFragment {
            return ECBiddingPanelDialogFragment().apply {
                arguments = bundleOf(ARG_LISTING_ID to listingId)
            }
        }
    }
}

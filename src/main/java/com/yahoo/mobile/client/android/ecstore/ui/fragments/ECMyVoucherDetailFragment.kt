/*
 * Shows a voucher either straight from its JSON argument or, when only an order id is given, after
 * fetching the first voucher of that order. showVoucher installs a two-page PagerAdapter, and
 * createRedemptionPage and createInstructionPage build its pages from the same voucher. The tab
 * layout mirrors the pager. Nothing is shown if neither argument is present or the fetch returns
 * no voucher.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMyVoucherDetailBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentVoucherDetailInstructionBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentVoucherDetailRedemptionBinding
import com.yahoo.mobile.client.android.ecstore.models.ECVoucher
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.ecstore.util.BitmapUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One of the user's vouchers in two tabs: how to redeem it (the store, product, order, status, valid
 * period and the QR code of its serial number while it is redeemable) and its instructions (the
 * redemption text, prize details and the publisher's escrow registration). Opened with the voucher, or
 * with an order id, for which the voucher is loaded.
 */
class ECMyVoucherDetailFragment : StoFragment() {

    private var _binding: StoFragmentMyVoucherDetailBinding? = null
    private val binding get() = _binding!!

    override fun getToolbarTitle(): String = getString(R.string.sto_my_voucher_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentMyVoucherDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tabs are attached before any adapter is set, and they fill in when showVoucher sets
        // one.
        binding.tabs.setupWithViewPager(binding.viewPager)
        // A voucher argument takes priority: the order id is read only when no voucher is given.
        val voucher = arguments?.getString(ARG_VOUCHER)?.let { fromJson(ECVoucher::class.java, it) }
        if (voucher != null) {
            showVoucher(voucher)
            return
        }
        // Without either argument the pager never gets an adapter and the page stays blank.
        val orderId = arguments?.getString(ARG_ORDER_ID) ?: return
        val loadingView = ViewUtils.inflateLoadingView(binding.loadingView, View.VISIBLE)
        viewLifecycleOwner.lifecycleScope.launch {
            // Asks for one voucher (count 1, starting at 1) filtered by the order id, sending the
            // account's full cookies.
            val filters = mapOf("orderId" to orderId, "start" to "1", "count" to "1")
            val loaded = GraphQLRepository.getMyVouchers(ECAccountUtils.getFullCookies(), filters)?.vouchers?.firstOrNull()
            // The loading view hides whether or not a voucher came back. If none did, the pager
            // stays without pages.
            loadingView.isVisible = false
            loaded?.let { showVoucher(it) }
        }
    }

    private fun showVoucher(voucher: ECVoucher) {
        // Pairs of tab title and page builder. Their order is the tab order, so redemption comes
        // first.
        val pages = listOf(
            getString(R.string.sto_voucher_detail_tab_redemption) to ::createRedemptionPage,
            getString(R.string.sto_voucher_detail_tab_instruction) to ::createInstructionPage
        )
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            override fun getPageTitle(position: Int): CharSequence = pages[position].first

            // The page view itself serves as the key object. That is why isViewFromObject compares
            // by identity and destroyItem casts the key back to View.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].second(container, voucher).also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
        }
    }

    private fun createRedemptionPage(container: ViewGroup, voucher: ECVoucher): View {
        val page = StoFragmentVoucherDetailRedemptionBinding.inflate(layoutInflater, container, false)
        page.voucherDetailStoreNameValue.text = voucher.store?.getStoreName()
        page.voucherDetailProductNameValue.text = voucher.title ?: voucher.product?.productName
        page.voucherDetailProductPriceValue.text = voucher.price
        page.voucherDetailOrderIdValue.text = voucher.orderId
        // -1 marks a missing string resource, which leaves the status text as the layout has it.
        voucher.statusStringRes.takeIf { it != -1 }?.let { page.voucherDetailStatusValue.setText(it) }
        // formatDate multiplies by 1000 because Date takes milliseconds. Its pattern uses the
        // default locale and time zone.
        page.voucherDetailPromotionPeriodValue.text = getString(
            R.string.sto_product_item_voucher_promotion_period,
            formatDate(voucher.startTime),
            formatDate(voucher.expiredTime)
        )
        val isPrize = voucher.isPrize
        page.voucherDetailPrizeNameLabel.isVisible = isPrize
        page.voucherDetailPrizeNameValue.isVisible = isPrize
        page.voucherDetailPrizeNameValue.text = voucher.eventName
        // The hint shows only for a prize that has a description, but its text is set either way.
        page.prizeHint.isVisible = isPrize && !voucher.prizeDescription.isNullOrEmpty()
        page.prizeHintText.text = voucher.prizeDescription

        val serialNumber = voucher.serialNumber
        page.voucherDetailQrCodeSerial.text = serialNumber
        // The QR image is drawn only for a voucher marked to be shown that has a non-empty serial.
        // The serial text above is set regardless.
        if (voucher.isShowVoucher && !serialNumber.isNullOrEmpty()) {
            page.voucherDetailQrCodeImage.setImageBitmap(
                BitmapUtils.buildQRCodeBitmap(serialNumber, getDpInt(QR_CODE_SIZE_DP), Color.BLACK)
            )
        }
        // Unused vouchers have no message under the code; the other states say why it can't be used.
        voucher.qrCodeMsgStringRes.let { message ->
            page.voucherDetailQrCodeMessage.isVisible = message != -1
            if (message != -1) page.voucherDetailQrCodeMessage.setText(message)
        }
        return page.root
    }

    private fun createInstructionPage(container: ViewGroup, voucher: ECVoucher): View {
        val page = StoFragmentVoucherDetailInstructionBinding.inflate(layoutInflater, container, false)
        page.textInstruction.text = voucher.redemptionDesc
        // Each optional block hides as a whole: an empty description hides both prize views, and a
        // null registration hides both escrow views.
        val hasPrizeDesc = !voucher.prizeDescription.isNullOrEmpty()
        page.prizeDescTitle.isVisible = hasPrizeDesc
        page.prizeDesc.isVisible = hasPrizeDesc
        page.prizeDesc.text = voucher.prizeDescription
        val registration = voucher.trustRegistration
        page.escrowTitle.isVisible = registration != null
        page.escrowData.isVisible = registration != null
        // Fields are copied only when a registration exists, so hidden views keep their layout
        // text.
        if (registration != null) {
            page.voucherPublisher.text = registration.publishName
            page.voucherAddress.text = registration.publishAddress
            page.voucherBusinessRegistrationCode.text = registration.EIN
            page.voucherPersionResposible.text = registration.personInChargeName
            page.voucherEcsrowBank.text = registration.promiseBankName
            page.voucherEcsrowDuration.text = registration.promisePeriod
            page.voucherEcsrowMonetary.text = registration.promisePrice
            page.voucherDetailContent.text = registration.promiseDetail
            page.voucherAppealPhone.text = registration.appealPhone
            page.voucherPublishEmail.text = registration.publishEmail
        }
        return page.root
    }

    /** Voucher times are in seconds. */
    private fun formatDate(seconds: Long): String =
        SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date(seconds * 1000))

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_VOUCHER = "voucher"
        private const val ARG_ORDER_ID = "orderId"
        /**
         * Size of the QR bitmap in dp; getDpInt converts it to pixels for the current screen.
         */
        private const val QR_CODE_SIZE_DP = 200

        /**
         * The voucher travels in the arguments as a JSON string and is parsed back in
         * onViewCreated.
         */
        @JvmStatic
        fun newInstance(voucher: ECVoucher): ECMyVoucherDetailFragment =
            ECMyVoucherDetailFragment().apply { arguments = bundleOf(ARG_VOUCHER to voucher.toJson()) }

        /** For a link to a voucher by its order: the voucher is loaded. */
        @JvmStatic
        fun newInstance(orderId: String): ECMyVoucherDetailFragment =
            ECMyVoucherDetailFragment().apply { arguments = bundleOf(ARG_ORDER_ID to orderId) }
    }
}

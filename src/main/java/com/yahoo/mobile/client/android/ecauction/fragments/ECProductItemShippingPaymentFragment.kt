/*
 * Shows a product's shipping options and accepted payment methods on one screen, driven by a
 * presenter built from the product detail stored in the fragment arguments. onCreate builds the
 * presenter, onCreateView caches the child views, and onViewCreated attaches and starts the
 * presenter, which then fills the screen through the show methods. onDestroyView stops and
 * detaches the presenter and clears every cached view. Shipping rows are inflated per entry and
 * added in the order of the space-separated ids in ECConstants.SHIPPING_ALL_ID, while the payment
 * methods only reveal or bind views already present in the layout.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECShipping
import com.yahoo.mobile.client.android.ecauction.presenter.ProductItemShippingPaymentPresenter
import com.yahoo.mobile.client.android.ecauction.ui.ItemPaymentEasyPayView
import com.yahoo.mobile.client.android.ecauction.util.ECShippingHelper
import com.yahoo.mobile.client.android.ecauction.view.ECProductItemShippingPaymentFragmentView
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isAtLeastStarted
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.inflate

class ECProductItemShippingPaymentFragment : AucFragment(), ECProductItemShippingPaymentFragmentView {
    /**
     * Created once in onCreate, so it outlives view recreation; every call goes through a safe
     * call because it is nullable.
     */
    private var presenter: ProductItemShippingPaymentPresenter? = null

    // Payment container
    private var paymentFamiView: ItemPaymentEasyPayView? = null
    private var paymentHiLifeView: ItemPaymentEasyPayView? = null
    private var paymentSevenView: ItemPaymentEasyPayView? = null
    private var paymentCodVg: LinearLayout? = null
    private var paymentCreditCardView: ItemPaymentEasyPayView? = null
    /**
     * The four installment groups are separate views, so the presenter can reveal any combination
     * of them.
     */
    private var paymentCreditCard3Vg: LinearLayout? = null
    private var paymentCreditCard6Vg: LinearLayout? = null
    private var paymentCreditCard12Vg: LinearLayout? = null
    private var paymentCreditCard24Vg: LinearLayout? = null
    private var paymentCashLayout: View? = null
    private var paymentCashDescTv: TextView? = null
    /**
     * Parent for the inflated shipping rows; once onDestroyView clears it, showShipping returns
     * without adding anything.
     */
    private var shippingContainer: LinearLayout? = null

    companion object {
        private const val ARG_PRODUCT_DETAIL = "ARG_PRODUCT_DETAIL"

        /**
         * Use this factory method to create a new instance of this fragment using the provided
         * parameters.
         *
         * @return A new instance of fragment ECProductItemShippingPaymentFragment.
         */
        @JvmStatic
        fun newInstance(productDetail: ECProductDetail?): ECProductItemShippingPaymentFragment {
            // A null productDetail is stored as is, and the presenter then receives null from
            // getParcelable.
            val fragment = ECProductItemShippingPaymentFragment()
            val args = Bundle()
            args.putParcelable(ARG_PRODUCT_DETAIL, productDetail)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsShowTabBar(false)
        // The product detail is read from the arguments only here, once per fragment instance
        // rather than once per view.
        presenter = ProductItemShippingPaymentPresenter(
            arguments?.getParcelable(ARG_PRODUCT_DETAIL)
        )
    }

    override fun getToolbarTitle(): String = getString(R.string.auc_product_item_payment_shipping)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(
            R.layout.auc_fragment_product_item_shipping_rate_type,
            container, false)
        // Init payment
        paymentFamiView = view.findViewById(R.id.item_payment_easy_pay_view_payment_fami)
        paymentHiLifeView = view.findViewById(R.id.item_payment_easy_pay_view_payment_hilife)
        paymentSevenView = view.findViewById(R.id.item_payment_easy_pay_view_payment_seven)

        paymentCodVg = view.findViewById(R.id.vg_payment_cod)

        paymentCreditCardView =
            view.findViewById(R.id.item_payment_easy_pay_view_payment_credit_card)
        paymentCreditCard3Vg = view.findViewById(R.id.vg_payment_credit_card3)
        paymentCreditCard6Vg = view.findViewById(R.id.vg_payment_credit_card6)
        paymentCreditCard12Vg = view.findViewById(R.id.vg_payment_credit_card12)
        paymentCreditCard24Vg = view.findViewById(R.id.vg_payment_credit_card24)

        paymentCashLayout = view.findViewById(R.id.layout_payment_cash)
        paymentCashDescTv = view.findViewById(R.id.tv_payment_cash_desc)

        shippingContainer = view.findViewById(R.id.product_shipping_container)

        return view
    }

    override fun onDestroyView() {
        // The presenter is stopped and detached before the view references are cleared; a show
        // call arriving later hits only null fields and does nothing.
        presenter?.stopPresenting()
        presenter?.detachView()
        // Payment
        paymentFamiView = null
        paymentHiLifeView = null
        paymentSevenView = null

        paymentCodVg = null

        paymentCreditCardView = null
        paymentCreditCard3Vg = null
        paymentCreditCard6Vg = null
        paymentCreditCard12Vg = null
        paymentCreditCard24Vg = null

        paymentCashLayout = null
        paymentCashDescTv = null

        shippingContainer = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        // triggerFrom is ignored; screen logging is left entirely to the presenter.
        presenter?.logScreen()
    }

    override fun onViewCreated(view: View, saveInstance: Bundle?) {
        super.onViewCreated(view, saveInstance)
        // Runs after onCreateView has cached the views, so a show call made during startPresenting
        // finds them bound.
        presenter?.attachView(this)
        presenter?.startPresenting()
    }

    override fun showShipping(shippings: List<ECShipping>) {
        // Keyed by shipping type id; if two allowed entries share an id, the later row overwrites
        // the earlier and only it is added.
        val shippingViewMap = mutableMapOf<String, View>()
        // Views are added in the order of the ids listed in SHIPPING_ALL_ID
        val sortShippingString = ECConstants.SHIPPING_ALL_ID
        // Ids are split on single spaces. With a list such as "a b" and incoming entries ordered b
        // then a, rows are added as a then b, and an id missing from the list is never shown.
        val shipIds = sortShippingString.split(" ").toTypedArray()

        for (shipping in shippings) {
            // only show allowed shipping
            if (!shipping.isAllowed) {
                continue
            }
            var shippingLayout: View
            // The ".sge" type gets its own layout with title, ship-from location and two clickable
            // links; unlike other types it needs no rule.
            if (".sge" == shipping.type?.id) {
                // A missing title skips only this entry.
                val shippingTitle = shipping.type?.title ?: continue
                val shipFrom = shipping.shipFrom
                // Uses return rather than continue, so a missing container ends the whole method
                // and nothing is added, including rows already inflated.
                val inflater = shippingContainer ?: return
                shippingLayout =
                    R.layout.auc_listitem_product_item_shipping_rate_type_metro_express.inflate(inflater)
                (shippingLayout.findViewById<View>(R.id.tv_listitem_productitem_shipping_metro_express_title) as TextView).text =
                    shippingTitle
                (shippingLayout.findViewById<View>(R.id.tv_listitem_productitem_shipping_metro_express_from_location_content) as TextView).text =
                    shipFrom
                shippingLayout.findViewById<View>(R.id.tv_listitem_productitem_shipping_metro_express_range_parts)
                    .setOnClickListener {
                        // FastClickUtils.isFastClick filters rapid repeat taps so the presenter is
                        // not called twice for one gesture.
                        if (FastClickUtils.isFastClick()) {
                            return@setOnClickListener
                        }
                        presenter?.onMetroExpressRangePartsClicked()
                    }
                shippingLayout.findViewById<View>(R.id.tv_listitem_productitem_shipping_metro_express_fee_detail)
                    .setOnClickListener {
                        if (FastClickUtils.isFastClick()) {
                            return@setOnClickListener
                        }
                        presenter?.onMetroExpressFeeDetailClicked()
                    }
            } else {
                // A missing title or rule, or a rule that ECShippingHelper cannot format, skips
                // only this entry.
                val shippingTitle = shipping.type?.title ?: continue
                val rawShippingString = shipping.rule ?: continue
                // A null result means the rule could not be formatted, and the entry is skipped
                // before any layout is inflated.
                val formatSting = ECShippingHelper.getFormatRule(rawShippingString)
                if (formatSting == null) continue
                val inflater = shippingContainer ?: return
                shippingLayout =
                    R.layout.auc_listitem_product_item_shipping_rate_type.inflate(inflater)
                (shippingLayout.findViewById<View>(R.id.tv_listitem_productitem_shipping_title) as TextView).text =
                    shippingTitle
                (shippingLayout.findViewById<View>(R.id.tv_listitem_productitem_shipping_description) as TextView).text =
                    formatSting
            }
            // A row already inflated is dropped here if its type has no id; in the ".sge" branch
            // the id is known to be non-null.
            val id = shipping.type?.id ?: continue
            shippingViewMap[id] = shippingLayout
        }
        // Traversal follows the id list, not the input order, which fixes the on-screen order of
        // the shipping rows.
        for (shipId in shipIds) {
            if (shippingViewMap[shipId] != null) {
                shippingContainer?.addView(shippingViewMap[shipId])
            }
        }
    }

    override fun showPaymentFami(@ItemPaymentEasyPayView.DisplayState easyPayState: Int) {
        // Binds the icon, the label and the display state from the presenter, then reveals the
        // view; none of these methods ever hides a view again.
        paymentFamiView?.bind(
            R.drawable.auc_icon_fami, R.string.auc_payment_post_fami, easyPayState
        )
        paymentFamiView?.isVisible = true
    }

    override fun showPaymentHiLife(@ItemPaymentEasyPayView.DisplayState easyPayState: Int) {
        paymentHiLifeView?.bind(
            R.drawable.auc_icon_hilife, R.string.auc_payment_post_hilife, easyPayState
        )
        paymentHiLifeView?.isVisible = true
    }

    override fun showPaymentSeven(@ItemPaymentEasyPayView.DisplayState easyPayState: Int) {
        paymentSevenView?.bind(
            R.drawable.auc_icon_seven, R.string.auc_payment_post_seven, easyPayState
        )
        paymentSevenView?.isVisible = true
    }

    override fun showPaymentCod() {
        // Cash on delivery has no display state, so it only becomes visible.
        paymentCodVg?.isVisible = true
    }

    override fun showPaymentCreditCard(@ItemPaymentEasyPayView.DisplayState easyPayState: Int) {
        // Same pattern as the store payments, with the credit-card icon and label; the installment
        // groups are revealed separately.
        paymentCreditCardView?.bind(
            R.drawable.auc_icon_creditcard,
            R.string.auc_payment_post_credit_payoff,
            easyPayState
        )
        paymentCreditCardView?.isVisible = true
    }

    override fun showPaymentCreditCard3() {
        paymentCreditCard3Vg?.isVisible = true
    }

    override fun showPaymentCreditCard6() {
        paymentCreditCard6Vg?.isVisible = true
    }

    override fun showPaymentCreditCard12() {
        paymentCreditCard12Vg?.isVisible = true
    }

    override fun showPaymentCreditCard24() {
        paymentCreditCard24Vg?.isVisible = true
    }

    override fun showPaymentCashEasyPayOnly() {
        // The cash layout is reused with a fixed message for the easy-pay-only case.
        paymentCashLayout?.isVisible = true
        paymentCashDescTv?.text =
            getString(R.string.auc_product_item_payment_cash_easypay_only)
    }

    override fun showMetroExpressFeeDetail() {
        // Navigation happens only when the fragment is at least started, so a click delivered
        // while it is stopped pushes nothing.
        if (isAtLeastStarted) {
            // Opens a fixed web page with the metro express detail title on the activity's
            // navigation stack; a missing activity or navigation controller skips it.
            activity?.findNavigationController()?.pushChildFragment(
                ECPromotionWebPageFragment.newInstance(
                    "https://yahoometroexpress.tumblr.com/shippinginfo",
                    resources.getString(R.string.auc_product_item_shipping_metro_express_detail_title),
                    false
                )
            )
        }
    }
}

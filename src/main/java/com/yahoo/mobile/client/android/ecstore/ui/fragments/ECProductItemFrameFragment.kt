package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.util.generateProductDetailHtmlContent
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.launch

/**
 * A page that the product page opens over itself, holding what [EmbedFragmentBuilder] names: one of the
 * store's pages (a web page, the coupon, point activity, shopping note, voucher instruction, add-ons, the
 * freebies' search results) as its child, or its own view of the product's details (their HTML) or of
 * its payment ways.
 */
class ECProductItemFrameFragment : StoFragment() {

    /**
     * What the frame holds, kept in its arguments: the kind and that kind's values.
     */
    class EmbedFragmentBuilder {
        internal val args = Bundle()

        private fun embed(kind: String, vararg values: Pair<String, Any?>) = apply {
            args.putString(ARG_KIND, kind)
            args.putAll(bundleOf(*values))
        }

        fun embedCrossPromotion(url: String?) = embed(KIND_WEB_PAGE, ARG_URL to url)

        fun embedCoBrandedCardPromotion(url: String?) = embed(KIND_WEB_PAGE, ARG_URL to url)

        fun embedStorePromotion(url: String?) = embed(KIND_WEB_PAGE, ARG_URL to url)

        /** The product loads by its id, when the page has no product yet. */
        fun embedProductDetail(productId: String?) = embed(KIND_PRODUCT_DETAIL, ARG_PRODUCT_ID to productId)

        fun embedProductDetail(productId: String?, productJson: String?, htmlContent: String?) =
            embed(KIND_PRODUCT_DETAIL, ARG_PRODUCT_ID to productId, ARG_PRODUCT to productJson, ARG_HTML to htmlContent)

        fun embedPaymentInfo(productJson: String?, campaignTitles: List<String>?) =
            embed(KIND_PAYMENT_INFO, ARG_PRODUCT to productJson, ARG_TITLES to campaignTitles?.let { ArrayList(it) })

        fun embedCouponPage(storeId: String?, link: String?) = embed(KIND_COUPON, ARG_STORE_ID to storeId, ARG_URL to link)

        fun embedPointEvents(storeId: String?, activityId: String?) =
            embed(KIND_POINT_EVENTS, ARG_STORE_ID to storeId, ARG_ACTIVITY_ID to activityId)

        fun embedShoppingNote(storeId: String?, storeBanner: String?) =
            embed(KIND_SHOPPING_NOTE, ARG_STORE_ID to storeId, ARG_URL to storeBanner)

        fun embedVoucherInstruction(productJson: String?) = embed(KIND_VOUCHER_INSTRUCTION, ARG_PRODUCT to productJson)

        /** freebieIds: the freebies' product ids, comma-joined. */
        fun embedFreebiesInfo(freebieIds: String?, productJson: String?) =
            embed(KIND_FREEBIES, ARG_IDS to freebieIds, ARG_PRODUCT to productJson)

        fun embedAddonsPage(addonIds: String?, productJson: String?, selectedAddonIds: ArrayList<String>?) =
            embed(KIND_ADDONS, ARG_IDS to addonIds, ARG_PRODUCT to productJson, ARG_SELECTED_IDS to selectedAddonIds)
    }

    private val args: Bundle get() = requireArguments()

    override fun getToolbarTitle(): String = (childFragmentManager.findFragmentById(CONTAINER_ID) as? StoFragment)?.toolbarTitle
        ?: getString(
            when (args.getString(ARG_KIND)) {
                KIND_PAYMENT_INFO -> R.string.sto_product_item_payment_info
                else -> R.string.sto_product_item_detail
            }
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        if (savedInstanceState == null) {
            createChild()?.let { childFragmentManager.beginTransaction().replace(CONTAINER_ID, it).commit() }
        }
    }

    private fun createChild(): Fragment? = when (args.getString(ARG_KIND)) {
        KIND_WEB_PAGE -> ECCommonWebPageFragment.newInstance(args.getString(ARG_URL))
        KIND_COUPON -> ECEcouponPromotionDetailsFragment.newInstance(null, args.getString(ARG_STORE_ID), args.getString(ARG_URL))
        KIND_POINT_EVENTS -> ECPointActivityDetailFragment.newInstance(args.getString(ARG_ACTIVITY_ID), args.getString(ARG_STORE_ID))
        KIND_SHOPPING_NOTE -> ECProductShoppingNoteFragment.newInstance(args.getString(ARG_STORE_ID).orEmpty(), args.getString(ARG_URL))
        KIND_VOUCHER_INSTRUCTION -> ECProductVoucherInstruction.newInstance(args.getString(ARG_PRODUCT).orEmpty())
        KIND_ADDONS -> ECProductAddonsFragment.newInstance(
            args.getString(ARG_IDS).orEmpty(),
            args.getString(ARG_PRODUCT).orEmpty(),
            args.getStringArrayList(ARG_SELECTED_IDS)
        )
        KIND_FREEBIES -> SearchResultFragment.newInstance(
            MNCSearchConditionData(productIds = args.getString(ARG_IDS)?.split(",")?.filter { it.isNotEmpty() })
        )
        else -> null
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return when (args.getString(ARG_KIND)) {
            KIND_PRODUCT_DETAIL -> WebView(context).also { showProductDetail(it) }
            KIND_PAYMENT_INFO -> ScrollView(context).apply {
                addView(TextView(context).apply {
                    val padding = getDpInt(16)
                    setPadding(padding, padding, padding, padding)
                    text = paymentInfoText()
                })
            }
            else -> FrameLayout(context).apply { id = CONTAINER_ID }
        }
    }

    private fun showProductDetail(webView: WebView) {
        val html = args.getString(ARG_HTML)
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            return
        }
        val productId = args.getString(ARG_PRODUCT_ID) ?: return
        lifecycleScope.launch {
            runCatching { ECStoreClient.getProductDetails(productId) }.getOrNull()?.let {
                webView.loadDataWithBaseURL(null, it.generateProductDetailHtmlContent().orEmpty(), "text/html", "utf-8", null)
            }
        }
    }

    /** The product's payment ways, one a line, then the store's campaign titles. */
    private fun paymentInfoText(): String {
        val product = args.getString(ARG_PRODUCT)?.let { fromJson(ECProductDetails::class.java, it) }
        val payTypes = product?.payTypes?.payType.orEmpty().sorted().mapNotNull { it.name }
        val titles = args.getStringArrayList(ARG_TITLES).orEmpty()
        return (payTypes + titles).joinToString("\n")
    }

    companion object {
        private val CONTAINER_ID = R.id.sto_product_item_frame_container

        private const val ARG_KIND = "embed_kind"
        private const val ARG_URL = "url"
        private const val ARG_PRODUCT_ID = "productId"
        private const val ARG_PRODUCT = "product"
        private const val ARG_HTML = "html"
        private const val ARG_TITLES = "titles"
        private const val ARG_STORE_ID = "storeId"
        private const val ARG_ACTIVITY_ID = "activityId"
        private const val ARG_IDS = "ids"
        private const val ARG_SELECTED_IDS = "selectedIds"

        private const val KIND_WEB_PAGE = "web_page"
        private const val KIND_PRODUCT_DETAIL = "product_detail"
        private const val KIND_PAYMENT_INFO = "payment_info"
        private const val KIND_COUPON = "coupon"
        private const val KIND_POINT_EVENTS = "point_events"
        private const val KIND_SHOPPING_NOTE = "shopping_note"
        private const val KIND_VOUCHER_INSTRUCTION = "voucher_instruction"
        private const val KIND_FREEBIES = "freebies"
        private const val KIND_ADDONS = "addons"

        @JvmStatic
        fun newInstance(builder: EmbedFragmentBuilder): ECProductItemFrameFragment =
            ECProductItemFrameFragment().apply { arguments = Bundle(builder.args) }
    }
}

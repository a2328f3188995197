/*
 * Hosts one sub-page of the product page under its own toolbar with a back button. A caller fills
 * an EmbedFragmentBuilder through one embed* call, and newInstance copies the builder's Bundle
 * into the frame's arguments. onViewCreated turns those arguments back into a child fragment
 * through EmbedFragmentBuilder.create. The nested info pages read their data from the same Bundle
 * through the builder's internal accessors, so the ARG_* keys are the contract between the code
 * that writes the Bundle and the code that reads it. The addLine extension stacks the text rows of
 * the info pages.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentEcproductitemPaymentBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentProductItemFrameBinding
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.ECWebView
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import kotlinx.coroutines.launch

/**
 * A page of the product page (detail, payment, coupons, promotions, notes, freebies, add-ons...)
 * under its own toolbar: the page is the fragment that [EmbedFragmentBuilder] describes, built in
 * the frame from the arguments, so it comes back after recreation.
 */
class ECProductItemFrameFragment : StoFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView; reading binding outside that
     * window throws.
     */
    private var _binding: StoFragmentProductItemFrameBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setIsShowActionBar is given false before any view exists, because the frame supplies its
        // own toolbar in onViewCreated.
        setIsShowActionBar(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentProductItemFrameBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fragmentFrameToolbar.toolbar.apply {
            setNavigationIcon(R.drawable.sto_ic_back)
            // The toolbar's back arrow goes through the activity's back handling, the same path as
            // a hardware back press.
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
        // After recreation, findFragmentById returns the child that the FragmentManager restored.
        // A fresh page is built from the arguments only when it is null, so a second copy is never
        // stacked over the restored one.
        val content = childFragmentManager.findFragmentById(R.id.fragment_content_frame)
            ?: EmbedFragmentBuilder.create(requireArguments()).also {
                // Uses commitNow rather than commit because the child must be attached before its
                // getToolbarTitle runs on the next statement. The info pages build that title with
                // getString, which needs a context.
                childFragmentManager.beginTransaction().replace(R.id.fragment_content_frame, it).commitNow()
            }
        // Only a child that is a StoFragment supplies a title; any other fragment leaves the title
        // null.
        binding.fragmentFrameToolbar.toolbar.title = (content as? StoFragment)?.getToolbarTitle()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept while the fragment itself lives on.
        _binding = null
    }

    companion object {
        /**
         * The frame of the page that [builder] describes.
         */
        @JvmStatic
        fun newInstance(builder: EmbedFragmentBuilder) = ECProductItemFrameFragment().apply {
            // Copies the builder's Bundle, so later embed* calls on the same builder do not change
            // a frame that already exists.
            arguments = Bundle(builder.arguments)
        }
    }

    /**
     * Describes the page to embed; each embed* call sets the page and returns the builder.
     */
    class EmbedFragmentBuilder {
        /**
         * Holds one page description at a time; it is internal so that newInstance can copy it.
         */
        internal val arguments = Bundle()

        /**
         * clear() first removes the keys of any earlier embed* call. A builder reused for another
         * page therefore never carries a stale ARG_HTML or ARG_TITLES into it. ARG_TYPE is always
         * written along with the given values.
         */
        private fun embed(type: String, vararg values: Pair<String, Any?>) = apply {
            arguments.clear()
            arguments.putAll(bundleOf(ARG_TYPE to type, *values))
        }

        /**
         * All three promotion kinds share TYPE_WEB_PAGE, so create shows each one as a plain web
         * page of its url.
         */
        fun embedCrossPromotion(url: String?) = embed(TYPE_WEB_PAGE, ARG_URL to url)

        fun embedStorePromotion(url: String?) = embed(TYPE_WEB_PAGE, ARG_URL to url)

        fun embedCoBrandedCardPromotion(url: String?) = embed(TYPE_WEB_PAGE, ARG_URL to url)

        /**
         * productId is stored under the bare key "productId", not an ARG_* key.
         * ProductDetailFragment receives this whole Bundle as its arguments, so that key reaches
         * it unchanged.
         */
        fun embedProductDetail(productId: String?, productJson: String? = null, htmlContent: String? = null) =
            embed(TYPE_PRODUCT_DETAIL, "productId" to productId, ARG_PRODUCT to productJson, ARG_HTML to htmlContent)

        /**
         * The titles are copied into an ArrayList so titles() can read them back with
         * getStringArrayList. A null list stays null, and titles() then returns an empty list.
         */
        fun embedPaymentInfo(productJson: String?, campaignTitles: List<String>?) =
            embed(TYPE_PAYMENT_INFO, ARG_PRODUCT to productJson, ARG_TITLES to campaignTitles?.let { ArrayList(it) })

        fun embedCouponPage(storeId: String?, link: String?) = embed(TYPE_COUPON, ARG_STORE_ID to storeId, ARG_URL to link)

        fun embedPointEvents(storeId: String?, activityId: String?) =
            embed(TYPE_POINT_EVENTS, ARG_STORE_ID to storeId, ARG_ID to activityId)

        fun embedShoppingNote(storeId: String?, largeImageUrl: String?) =
            embed(TYPE_SHOPPING_NOTE, ARG_STORE_ID to storeId, ARG_URL to largeImageUrl)

        fun embedVoucherInstruction(productJson: String?) = embed(TYPE_VOUCHER_INSTRUCTION, ARG_PRODUCT to productJson)

        /**
         * productIds is a single String, which FreebiesInfoFragment passes unchanged to the
         * freebies request through ids().
         */
        fun embedFreebiesInfo(productIds: String, productJson: String?) =
            embed(TYPE_FREEBIES_INFO, ARG_ID to productIds, ARG_PRODUCT to productJson)

        /**
         * The selected add-ons reuse ARG_TITLES, the key that payment info uses for campaign
         * titles; each page type gives the key its own meaning.
         */
        fun embedAddonsPage(productIds: String, productJson: String, selectedAddons: ArrayList<String>?) =
            embed(TYPE_ADDONS, ARG_ID to productIds, ARG_PRODUCT to productJson, ARG_TITLES to selectedAddons)

        companion object {
            // The ARG_* keys are shared by the embed* writers and by create and the accessors.
            // Fragment arguments are saved with the fragment, so renaming a key breaks frames
            // restored from saved state.
            private const val ARG_TYPE = "embed_type"
            private const val ARG_URL = "embed_url"
            private const val ARG_ID = "embed_id"
            private const val ARG_STORE_ID = "embed_store_id"
            private const val ARG_PRODUCT = "embed_product"
            private const val ARG_HTML = "embed_html"
            private const val ARG_TITLES = "embed_titles"
            // The TYPE_* values are written under ARG_TYPE and matched in create.
            private const val TYPE_WEB_PAGE = "web_page"
            private const val TYPE_PRODUCT_DETAIL = "product_detail"
            private const val TYPE_PAYMENT_INFO = "payment_info"
            private const val TYPE_COUPON = "coupon"
            private const val TYPE_POINT_EVENTS = "point_events"
            private const val TYPE_SHOPPING_NOTE = "shopping_note"
            private const val TYPE_VOUCHER_INSTRUCTION = "voucher_instruction"
            private const val TYPE_FREEBIES_INFO = "freebies_info"
            private const val TYPE_ADDONS = "addons"

            /**
             * The page that [args] (as an embed* call set them) describe.
             */
            internal fun create(args: Bundle): Fragment = when (val type = args.getString(ARG_TYPE)) {
                // A missing type reads as null and falls through to else, which throws. A frame
                // built from a builder on which no embed* call was made fails here.
                TYPE_WEB_PAGE -> ECCommonWebPageFragment.newInstance(args.getString(ARG_URL))
                // Gets the whole Bundle as its arguments, ARG_HTML included, plus a fixed page
                // type; these are the two inputs its showWebPage override checks.
                TYPE_PRODUCT_DETAIL -> ProductDetailFragment().apply {
                    arguments = args
                    pageType = ECWebView.PageType.PRODUCT_DETAILS
                }
                // The payment and freebies pages also take the whole Bundle and read it back
                // through product, titles and ids.
                TYPE_PAYMENT_INFO -> PaymentInfoFragment().apply { arguments = args }
                TYPE_COUPON -> ECEcouponPromotionDetailsFragment.newInstance(null, args.getString(ARG_STORE_ID), args.getString(ARG_URL))
                TYPE_POINT_EVENTS -> ECPointActivityDetailFragment.newInstance(args.getString(ARG_ID), args.getString(ARG_STORE_ID))
                // orEmpty turns a missing store id, product JSON or id into an empty string for
                // the factories that take non-null values.
                TYPE_SHOPPING_NOTE -> ECProductShoppingNoteFragment.newInstance(args.getString(ARG_STORE_ID).orEmpty(), args.getString(ARG_URL))
                TYPE_VOUCHER_INSTRUCTION -> ECProductVoucherInstruction.newInstance(args.getString(ARG_PRODUCT).orEmpty())
                TYPE_FREEBIES_INFO -> FreebiesInfoFragment().apply { arguments = args }
                TYPE_ADDONS -> ECProductAddonsFragment.newInstance(
                    args.getString(ARG_ID).orEmpty(), args.getString(ARG_PRODUCT).orEmpty(), args.getStringArrayList(ARG_TITLES)
                )
                else -> throw IllegalArgumentException("unknown embedded page $type")
            }

            // Null args or a missing ARG_PRODUCT pass null on to ECDataModel.parseArgument.
            internal fun product(args: Bundle?): ECProductDetails? =
                ECDataModel.parseArgument(args?.getString(ARG_PRODUCT), ECProductDetails::class.java)

            internal fun html(args: Bundle?): String? = args?.getString(ARG_HTML)

            // Never returns null: a missing list reads as empty, so callers can iterate over the
            // result directly.
            internal fun titles(args: Bundle?): List<String> = args?.getStringArrayList(ARG_TITLES).orEmpty()

            // A missing id reads as an empty string.
            internal fun ids(args: Bundle?): String = args?.getString(ARG_ID).orEmpty()
        }
    }

    /**
     * The product's description: the HTML the product page already made, else its web page.
     */
    class ProductDetailFragment : ECWebPageFragment() {
        override fun showWebPage(args: Bundle?, pageType: ECWebView.PageType?) {
            val html = EmbedFragmentBuilder.html(args)
            // Loads the pre-rendered HTML directly only when both the HTML and a page type are
            // present; otherwise the base class shows the page. When webView is null, the HTML
            // load is skipped.
            if (html != null && pageType != null) webView?.loadHtmlData(html, pageType) else super.showWebPage(args, pageType)
        }
    }

    /**
     * The product's pay types, then its shippings (sorted as the product page sorts them) with
     * their fees, then the shipping campaigns' titles.
     */
    class PaymentInfoFragment : StoFragment() {
        override fun getToolbarTitle(): String = getString(R.string.sto_product_payment_title)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding = StoFragmentEcproductitemPaymentBinding.inflate(inflater, container, false)
            // The card-promotion block of the shared layout is hidden on this page.
            binding.cardPromoContainer.root.visibility = View.GONE
            val product = EmbedFragmentBuilder.product(arguments)
            // Pay types are listed in their natural sort order. A missing product or pay-type list
            // adds no lines.
            product?.payTypes?.payType.orEmpty().sorted().forEach { binding.productPaymentContainer.addLine(it.name) }
            // Orders the shippings with the list's own sort(). Each line is the formatted fee text
            // with the shipping name and the fee amount, or 0 when the fee or its amount is
            // missing; for example, a shipping with a null fee shows its name with 0.
            product?.shippings?.sort().orEmpty().forEach {
                binding.productShippingContainer.addLine(getString(R.string.sto_product_shipping_fee, it.name.orEmpty(), it.fee?.amount ?: 0))
            }
            // Campaign titles follow the shipping lines in the same container, in the order the
            // caller passed them.
            EmbedFragmentBuilder.titles(arguments).forEach { binding.productShippingContainer.addLine(it) }
            return binding.root
        }
    }

    /**
     * The freebies that come with the product, by name and price.
     */
    class FreebiesInfoFragment : StoFragment() {
        override fun getToolbarTitle(): String = getString(R.string.sto_product_freebies_title)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Runs in the view's lifecycle scope, so the request ends with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                val freebies = try {
                    // A null response and a null product list both leave the page without rows.
                    ECStoreClient.getProductFreebies(EmbedFragmentBuilder.ids(arguments))?.products.orEmpty()
                } catch (t: Throwable) {
                    // Any Throwable from the request is logged and treated as an empty list, so
                    // the page stays blank.
                    ECLog.e("FreebiesInfoFragment", "cannot load the freebies: $t")
                    emptyList()
                }
                // Each row reads "name price", with missing parts as empty strings; for example, a
                // freebie with no price shows its name followed by a space.
                freebies.forEach { (view as LinearLayout).addLine("${it.productName.orEmpty()} ${it.price.orEmpty()}") }
            }
        }
    }
}

/**
 * Appends one padded TextView row. It also forces vertical orientation, so rows stack even when
 * the container was horizontal.
 */
private fun LinearLayout.addLine(text: String?) {
    orientation = LinearLayout.VERTICAL
    addView(TextView(context).apply {
        this.text = text
        // Applies the same padding on all four sides, taken from one dimension resource.
        val padding = resources.getDimensionPixelSize(R.dimen.sto_product_frame_line_padding)
        setPadding(padding, padding, padding, padding)
    })
}

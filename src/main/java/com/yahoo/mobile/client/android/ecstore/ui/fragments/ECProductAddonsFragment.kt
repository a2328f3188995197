/*
 * Lists a product's add-ons as a column of checkable rows and tracks which add-on ids the user has
 * chosen. onCreate builds the selection from saved state or the arguments and parses the product
 * details. onActivityCreated fetches add-ons in the view lifecycle scope and inflates one row per
 * add-on. Tapping a row toggles its id, refreshes the header count and broadcasts the whole
 * selection locally. onCreateView must run before rows are built, because they use the inflater,
 * container and header it stores.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.Addon
import com.yahoo.mobile.client.android.ecstore.models.Addons
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import kotlinx.coroutines.launch

class ECProductAddonsFragment : StoFragment() {

    /**
     * Holds the last add-on response, and stays null until the fetch in onActivityCreated returns.
     */
    private var mAddons: Addons? = null
    /**
     * Kept from onCreateView so updateProductAddons can inflate rows later. Reading it before
     * onCreateView throws.
     */
    private lateinit var mInflater: LayoutInflater
    private lateinit var mAddonsContainer: LinearLayout
    private lateinit var mHeader: TextView
    internal var mProductDetails: ECProductDetails? = null
    /**
     * Ids of the chosen add-ons, in the order they were selected. This one list is read by the
     * rows, the header, the broadcast and the saved state.
     */
    internal val mSelectedAddons = mutableListOf<String>()

    override fun getToolbarTitle(): String {
        return getString(R.string.sto_product_addons_title)
    }

    /**
     * Sends a copy of the list as an ArrayList extra, so the receiver gets a snapshot instead of
     * the live list. Nothing is sent when the fragment has no context.
     */
    internal fun notifySelectedAddonsChanged(productId: String?, productAddons: List<String>) {
        val intent = Intent("product_addons_changed").apply {
            putExtra("productId", productId)
            putExtra("productAddons", ArrayList(productAddons))
        }
        context?.let { context ->
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A missing argument becomes an empty string, which is still passed to the fetch.
        val productIds: String = arguments?.getString(ARG_PRODUCT_IDS).orEmpty()

        // The coroutine is cancelled along with the view. Rows are built only when the response
        // and its product list are both non-null.
        viewLifecycleOwner.lifecycleScope.launch {
            mAddons = ECStoreClient.getProductAddons(productIds)

            mAddons?.let {
                if (it.products != null) updateProductAddons(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        // After recreation the selection is restored from the saved state; otherwise it is
        // built from what newInstance received.
        mSelectedAddons.clear()
        // Saved state is checked first because it holds the selection as toggled, while the
        // arguments keep only the initial one. A stored null list leaves the selection empty.
        if (savedInstanceState?.containsKey(ARG_PRODUCT_SELECTEDIDS) == true) {
            savedInstanceState.getStringArrayList(ARG_PRODUCT_SELECTEDIDS)?.let { mSelectedAddons.addAll(it) }
        } else if (arguments?.containsKey(ARG_PRODUCT_SELECTEDIDS) == true) {
            arguments?.getStringArrayList(ARG_PRODUCT_SELECTEDIDS)?.let { mSelectedAddons.addAll(it) }
        }
        if (arguments?.containsKey(ARG_PRODUCTDETAILS) == true) {
             // The details arrive as a string. They supply the product id for broadcasts and the
             // seller fields in onLogScreen.
             mProductDetails = ECDataModel.parseArgument(arguments?.getString(ARG_PRODUCTDETAILS), ECProductDetails::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied into an ArrayList because that is the type the Bundle stores. onCreate reads it
        // back under the same key.
        outState.putStringArrayList(ARG_PRODUCT_SELECTEDIDS, ArrayList(mSelectedAddons))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflater = inflater
        val rootView = inflater.inflate(R.layout.sto_fragment_ecproductitem_addons, container, false)
        mAddonsContainer = rootView.findViewById(R.id.product_addons_container) as LinearLayout
        mHeader = rootView.findViewById(R.id.addons_header) as TextView
        // At this point the header shows the count from onCreate's selection, before any rows
        // exist.
        updateHeader()
        activity?.setTitle(resources.getString(R.string.sto_product_addons_title))
        return rootView
    }

    internal fun updateHeader() {
        val strTemplate = activity?.getString(R.string.sto_product_addons_header).orEmpty()
        // The selection count fills the template, so two chosen add-ons put 2 in the header.
        val strHeader = String.format(strTemplate, mSelectedAddons.size)
        mHeader.text = strHeader
    }

    @UiThread
    private fun updateProductAddons(addons: Addons) {
        if (!isValid()) {
            return
        }

        val products: List<Addon>? = addons.products
        // orEmpty treats a null list like an empty one. Either way, no rows are added.
        if (products.orEmpty().isEmpty()) {
            return
        }

        // Each add-on's row is appended in response order. The container is not cleared first, so
        // a second call adds more rows.
        for (p in products.orEmpty()) {
            val convertView = mInflater.inflate(R.layout.sto_item_productitem_addon, mAddonsContainer, false)

            mAddonsContainer.addView(convertView)


            val image = convertView?.findViewById<ECSuperImageView>(R.id.addon_image)
            val price = convertView?.findViewById(R.id.addon_price) as? TextView
            val title = convertView?.findViewById(R.id.addon_title) as? TextView
            val checkBox = convertView?.findViewById(R.id.addon_indicator) as? CheckBox


            // Rows whose id is already selected start checked. Other rows keep the layout's
            // default state.
            if (mSelectedAddons.size != 0 && mSelectedAddons.contains(p.productId) && checkBox != null) {
                checkBox!!.isChecked = true
            }


            // Only the first image's small URL is used. getOrNull returns null instead of throwing
            // when the image list is empty.
            val url = p.images?.image?.getOrNull(0)?.smallImageUrl

            if (url != null && image != null) {
                image!!.load(p.images?.image?.get(0)?.smallImageUrl)
            }
            title?.text = p.productName
            price?.text = p.price

            // The whole row is the click target. The check box is set from the list after each
            // toggle, so the two stay in step.
            convertView?.setOnClickListener {
                // Toggle this add-on in the selection and broadcast the updated list
                val productId = p.productId ?: return@setOnClickListener
                if (mSelectedAddons.contains(productId)) {
                    mSelectedAddons.remove(productId)
                } else {
                    mSelectedAddons.add(productId)
                }
                checkBox?.isChecked = mSelectedAddons.contains(productId)
                updateHeader()
                // The broadcast carries the parent product's id, not the add-on's, along with the
                // full selection. Selecting A and then B sends [A, B].
                notifySelectedAddonsChanged(mProductDetails?.productId, mSelectedAddons)
            }
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        // The seller fields come from the parsed product details and stay null when no details
        // were supplied.
        val params = ECSellerParams().apply {
            pageType = "itempage"
            pageSubType = "addons"
            apt = "itempage"
            sellerCategory = mProductDetails?.storeCategoryIdString
            seller = mProductDetails?.storeId
            itemId = mProductDetails?.productId
            itemName = mProductDetails?.productName
        }


        YI13NTracker.logScreen(
                YI13NTracker.SCREENNAME_ITEM_ADDONS,
                ECScreenParams(null, null, null),
                params)

        FlurryTracker.logFlurryEvent(
            "page_view_classic",
            ECFlurryParams()
                .setScreenName(YI13NTracker.SCREENNAME_ITEM_ADDONS))
    }

    companion object {
        /**
         * These Bundle keys are shared by newInstance, onCreate and onSaveInstanceState. Changing
         * one in only one place stops that value from being read back.
         */
        const val ARG_PRODUCT_IDS = "product_ids"
        const val ARG_PRODUCT_SELECTEDIDS = "product_selectedIds"
        const val ARG_PRODUCTDETAILS = "prodcutDetails"

        @JvmStatic
        fun newInstance(productIds: String, productDetails: String, selectedAddons: ArrayList<String>?): ECProductAddonsFragment {
            val fragment = ECProductAddonsFragment()
            val args = Bundle()
            args.putString(ARG_PRODUCT_IDS, productIds)
            args.putString(ARG_PRODUCTDETAILS,productDetails)
            // When no selection is passed, the key is absent and onCreate starts with an empty
            // list.
            if (selectedAddons != null) {
                args.putStringArrayList(ARG_PRODUCT_SELECTEDIDS, selectedAddons)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

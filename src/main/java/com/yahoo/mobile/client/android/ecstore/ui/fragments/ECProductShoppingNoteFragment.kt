/*
 * Shows a store's purchase notes as a column of expandable rows, under a fixed "must know" text
 * and a store banner image. newInstance stores the store id and an optional banner URL in the
 * fragment arguments, and onCreateView reads them back. onCreateView then starts up to two
 * coroutines tied to the view lifecycle. One fetches the store spec and hands its purchase info to
 * updateUI. The other fetches a header banner from StoreTaskRepository, and runs only when no
 * banner argument was given. onLogScreen reports the page using the store id that onCreateView
 * read.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.animation.LayoutTransition
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ShoppingNotesData
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ExpandableItem
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import kotlinx.coroutines.launch

/**
 * For displaying the purchase notes of a store
 */
class ECProductShoppingNoteFragment : StoFragment() {
    private lateinit var mView: View
    private lateinit var layoutNotesContainer: LinearLayout
    private lateinit var tvMustKnow: TextView
    private lateinit var separaterEx: TextView
    private lateinit var imgBanner: ECSuperImageView
    /**
     * Set from the arguments in onCreateView, so it stays null before that or when no id was
     * passed; while null, no store spec is fetched.
     */
    private var mStoreID: String? = null

    override fun getToolbarTitle(): String = getString(R.string.sto_purchasing_note)

    companion object {
        private const val ARG_STORE_ID = "store_id"
        private const val ARG_STORE_BANNER = "store_banner"

        @JvmStatic
        fun newInstance(storeID: String, storeBanner: String?): ECProductShoppingNoteFragment {
            val fragment = ECProductShoppingNoteFragment()
            // The capacity of two matches the two keys put below.
            val args = Bundle(2)
            args.putString(ARG_STORE_ID, storeID)
            args.putString(ARG_STORE_BANNER, storeBanner)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        activity?.title = getString(R.string.sto_purchasing_note)
        val view = inflater.inflate(R.layout.sto_fragment_ecproductitem_shopping_guide, container, false)
        layoutNotesContainer = view.findViewById<LinearLayout>(R.id.layout_notes_container)
        tvMustKnow = view.findViewById<TextView>(R.id.text_must_know)
        imgBanner = view.findViewById(R.id.img_store_banner)
        separaterEx = view.findViewById<TextView>(R.id.txt_shopping_explanation)
        mView = view

        // animate layout changes of the notes container
        val layoutTransition = layoutNotesContainer.layoutTransition
        // The safe call skips this when the container has no LayoutTransition; with one, CHANGING
        // also animates size changes of children, such as an ExpandableItem opening.
        layoutTransition?.enableTransitionType(LayoutTransition.CHANGING)

        mStoreID = arguments?.getString(ARG_STORE_ID)

        tvMustKnow.text = StringUtils.fromHtml(getString(R.string.sto_shopping_must_know))

        mStoreID?.let { storeId ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Launched in the view lifecycle scope, so the request is cancelled when the view
                // is destroyed and updateUI never runs against a dead view.
                StoreTaskRepository.getStoreSpec(storeId).let { storeDetail ->
                    updateUI(storeDetail.purchaseInfo)
                }
            }
        }

        // When the banner argument is absent, the elvis branch fetches the header banner instead.
        arguments?.getString(ARG_STORE_BANNER)?.let { banner ->
            imgBanner.load(banner)
        } ?: viewLifecycleOwner.lifecycleScope.launch {
            StoreTaskRepository.getStoreHeaderBanner()?.let { banner ->
                if (!TextUtils.isEmpty(banner.bannerUrl)) {
                    imgBanner.load(banner.bannerUrl)
                }
            }
        }

        return mView
    }

    /**
     * The explanation separator is shown even when there are no notes. One ExpandableItem is
     * appended per note, in list order; the container is never cleared, so calling this twice
     * duplicates the rows.
     */
    fun updateUI(mPurchaseInfo: ShoppingNotesData?) {
        separaterEx.visibility = View.VISIBLE
        mPurchaseInfo?.shoppingNotes?.shoppingNote?.let { shoppingNotes ->
            for (notes in shoppingNotes) {
                layoutNotesContainer.addView(ExpandableItem(activity, notes.title, notes.description))
            }
        }
    }

    override fun onLogScreen(triggerFrom: String) {
        val screenName = YI13NTracker.SCREENNAME_STORE_PURCHASE_INFO
        // mStoreID serves as both the screen's store id and the seller; it is null if this runs
        // before onCreateView.
        YI13NTracker.logScreen(
                screenName,
                ECScreenParams(null, mStoreID, null),
                ECSellerParams().setPageType("seller")
                        .setPageSubType("purchase_info")
                        .setAPT("seller").setSeller(mStoreID)
        )
        FlurryTracker.logFlurryEvent(
                "page_view_classic",
                ECFlurryParams().setScreenName(screenName)
        )
    }
}

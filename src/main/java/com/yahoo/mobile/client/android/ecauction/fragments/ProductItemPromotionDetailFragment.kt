/*
 * Shows a product's promotions in a vertical list and routes the user to a seller booth page or a
 * promotion link. newInstance packs the campaigns, listing promotions and product detail into the
 * arguments, and a lazily built presenter reads them back and supplies the data to the list
 * adapter. The presenter is attached when the view is created, runs between onStart and onStop,
 * and is detached in onDestroy. The presenter calls back through showBoothPage and showPromoLink,
 * which push child fragments via the activity's navigation controller.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.adapters.PromotionDetailAdapter
import com.yahoo.mobile.client.android.ecauction.controller.impl.runDeepLink
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.presenter.ProductItemPromotionPresenter
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.ECY13NParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.Y13NTracker
import com.yahoo.mobile.client.android.ecauction.view.ProductItemPromotionView
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController

class ProductItemPromotionDetailFragment : AucFragment(), ProductItemPromotionView {

    companion object {
        private const val ARGUMENT_CUPID_CAMPAIGN = "cupid_campaign"
        private const val ARGUMENT_USER_LISTINGS_PROMOTIONS = "user_listings_promotions"
        private const val ARGUMENT_PRODUCT_DETAIL = "productDetail"
        @JvmStatic
        fun newInstance(cupidCampaigns: ECCupidCampaigns?, userListingsPromotions: ECUserListingsPromotions?, productDetail: ECProductDetail): ProductItemPromotionDetailFragment {
            val fragment = ProductItemPromotionDetailFragment()
            val arguments = Bundle().apply {
                putParcelable(ARGUMENT_CUPID_CAMPAIGN, cupidCampaigns)
                putParcelable(ARGUMENT_USER_LISTINGS_PROMOTIONS, userListingsPromotions)
                putParcelable(ARGUMENT_PRODUCT_DETAIL, productDetail)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Built on first access and kept for the fragment's lifetime, so it survives view recreation;
     * requireArguments throws if the fragment was created without arguments.
     */
    private val presenter by lazy {
        val arguments = requireArguments()
        ProductItemPromotionPresenter(
                arguments.getParcelable(ARGUMENT_CUPID_CAMPAIGN),
                arguments.getParcelable(ARGUMENT_USER_LISTINGS_PROMOTIONS),
                arguments.getParcelable(ARGUMENT_PRODUCT_DETAIL)!!)
    }

    private lateinit var contentRv: RecyclerView

    /**
     * Created once per fragment and reused on each new view; it takes the promotions list and
     * seller id from the presenter's product detail and receives the presenter itself as its last
     * argument.
     */
    private val productItemPromotionAdapter by lazy {
            PromotionDetailAdapter(presenter.cupidCampaigns,
                    presenter.userListingsPromotions,
                    presenter.productDetail.productPromotions,
                    true,
                    presenter.productDetail.sellerId,
                    presenter)
    }

    override fun getToolbarTitle() = resources.getString(R.string.auc_product_item_promotion)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.auc_fragment_product_item_promotions, container, false)
        contentRv = view.findViewById(R.id.rv_product_item_promotions)
        // Attached on every view creation, and detached in onDestroy rather than onDestroyView.
        presenter.attachView(this)
        return view
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter outlives the view through the lazy property, so it is removed from the
        // RecyclerView here so the adapter does not keep the old view hierarchy reachable.
        contentRv.adapter = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ITEM_PROMOTIONS, ECEventParams())
        val detail = presenter.productDetail
        // The screen event carries the fixed item target and fields taken from the current product
        // detail.
        Y13NTracker.logScreen(ECY13NParams.Y13N_TITLE_ITEM_PROMOTIONS, ECY13NParams()
                .setItemTarget("prom_list")
                .setItemDefault(detail))
    }

    override fun onStart() {
        super.onStart()
        presenter.startPresenting()
    }

    override fun onStop() {
        presenter.stopPresenting()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // contentRv is assigned in onCreateView, which runs before this method, so it is ready
        // here.
        contentRv.layoutManager = LinearLayoutManager(requireContext())
        contentRv.adapter = productItemPromotionAdapter
    }

    override fun showBoothPage(sellerId: String) {
        // Does nothing when the fragment is detached from an activity.
        activity?.findNavigationController()?.pushChildFragment(AucBoothPageFactory.newInstance(sellerId))
    }

    override fun showPromoLink(url: String) {
        activity?.let {
            // The URL is first offered as a deep link; only when runDeepLink returns false is it
            // opened in an in-app promotion web page.
            if(!it.runDeepLink(url, false)) {
                it.findNavigationController()?.pushChildFragment(ECPromotionWebPageFragment.newInstance(url))
            }
        }
    }
}

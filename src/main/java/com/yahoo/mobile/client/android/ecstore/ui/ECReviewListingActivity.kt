/*
 * Builds the screen that lists a product's reviews. A pager of ECReviewListingFragment pages, one
 * per REVIEW_TABS entry, is tied to the tab strip by TabLayoutMediator, and a rating dashboard
 * sits above it. The dashboard uses the product JSON passed by the fragment-based open, or loads
 * the product by id through ECStoreClient when that extra is missing or fromJson gives null. Each
 * page reports its item count to onUpdateTabCount, which stores the count and retitles that tab;
 * onAttachFragment makes the activity each page's listener. A product picked in a review's detail
 * either goes back to the caller with RESULT_OK or, on the deep-link path, opens the product page.
 */
package com.yahoo.mobile.client.android.ecstore.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoActivityProductReviewTabBinding
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECReviewListingFragment
import com.yahoo.mobile.client.android.ecstore.util.fromJson
import com.yahoo.mobile.client.android.ecstore.util.toJson
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * A product's reviews: the rating dashboard of the product on top, and one tab of reviews per
 * [ECConstants.ReviewType] (all, positive, negative, with photos), each tab titled with its count.
 * A product that the user picks in a review's detail comes back to the caller as RESULT_OK with the
 * "productDetails" JSON; opened from a link, the product page opens instead.
 */
class ECReviewListingActivity : ECBaseActivity(), ECReviewListingFragment.OnUpdateTabCountListener {

    /**
     * Nullable so onDestroy can drop the view tree; binding throws if it is read before onCreate
     * inflates or after onDestroy clears it.
     */
    private var _binding: StoActivityProductReviewTabBinding? = null
    private val binding get() = _binding!!

    private lateinit var productId: String
    private var isFromDeepLink = false
    /**
     * One slot per tab, indexed like REVIEW_TABS and the pager positions; a slot stays null until
     * that page reports, so its title shows no count yet.
     */
    private val tabCounts = arrayOfNulls<Int>(REVIEW_TABS.size)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = StoActivityProductReviewTabBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing id becomes an empty string, which is still passed to every page and to the
        // ratings request.
        productId = intent.getStringExtra(EXTRA_PRODUCT_ID).orEmpty()
        isFromDeepLink = intent.getBooleanExtra(EXTRA_IS_FROM_DEEP_LINK, false)

        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.sto_all_reviews)
        binding.emptyView.noResultView.visibility = View.GONE

        // Pages are built by position when the pager needs them, and each reads productId then,
        // which is why the id is set before the adapter.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = REVIEW_TABS.size

            override fun createFragment(position: Int): Fragment =
                ECReviewListingFragment.newInstance(position, REVIEW_TABS[position].first, productId)
        }
        // The mediator sets the titles when it builds the tabs; counts that arrive later retitle
        // the tab directly in onUpdateTabCount.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitle(position)
        }.attach()

        // With a product passed in, the dashboard shows at once; without one it is fetched by id.
        val product = intent.getStringExtra(EXTRA_PRODUCT)?.let { fromJson(ECProductDetails::class.java, it) }
        if (product != null) {
            showRatings(product)
        } else {
            loadRatings()
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // Pages recreated by the pager after a configuration change report their counts here too.
        (fragment as? ECReviewListingFragment)?.setUpdateTabCountListener(this)
    }

    private fun loadRatings() {
        binding.loadingView.visibility = View.VISIBLE
        lifecycleScope.launch {
            // Any failure of the request becomes null, so an error hides the dashboard instead of
            // throwing out of the coroutine.
            val product = runCatching { ECStoreClient.getProductDetails(productId) }.getOrNull()
            // Throws if the scope was cancelled while the request ran (the activity was
            // destroyed), so binding is not touched afterwards.
            ensureActive()
            binding.loadingView.visibility = View.GONE
            if (product != null) {
                showRatings(product)
            } else {
                binding.ratingDashboardView.visibility = View.GONE
            }
        }
    }

    private fun showRatings(product: ECProductDetails) {
        binding.loadingView.visibility = View.GONE
        // animateScore's boolean decides the visibility: false hides the dashboard.
        binding.ratingDashboardView.visibility = if (binding.ratingDashboardView.animateScore(product)) View.VISIBLE else View.GONE
    }

    private fun tabTitle(position: Int): String {
        val title = getString(REVIEW_TABS[position].second)
        // With a count, sto_review_tab_count is filled with the tab's title and the count (a
        // positive tab with 12 reviews gets its title and 12); with none, the plain title is used.
        return tabCounts[position]?.let { getString(R.string.sto_review_tab_count, title, it) } ?: title
    }

    override fun onUpdateTabCount(position: Int, itemCount: Int) {
        // Positions outside the four tabs are ignored, e.g. a report for position 4 or -1.
        if (position !in tabCounts.indices) return
        tabCounts[position] = itemCount
        // getTabAt can return null before the mediator has attached the tabs; the stored count
        // still appears once the mediator builds that title.
        binding.tabLayout.getTabAt(position)?.text = tabTitle(position)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A product picked in a review's detail (request code 9978 of ECReviewDetailActivity).
        if (requestCode == 9978 && resultCode == Activity.RESULT_OK) {
            val productJson = data?.getStringExtra("productDetails")
            // The context-based open starts this screen without asking for a result, so on that
            // path the picked product's page opens here; with no JSON it falls back to setting the
            // result.
            if (isFromDeepLink && productJson != null) {
                startActivity(ECProductItemActivity.ActivityRequest.fromProductJson(productJson).toIntent(this))
            } else {
                setResult(Activity.RESULT_OK, data)
            }
            // Runs in both branches, so the listing closes once a product comes back.
            finish()
        }
    }

    override fun onDestroy() {
        // Clears the binding; binding must not be read after this.
        _binding = null
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PRODUCT_ID = "productId"
        private const val EXTRA_PRODUCT = "product"
        private const val EXTRA_IS_FROM_DEEP_LINK = "isFromDeepLink"

        /**
         * This order fixes each tab's position, the review type its page gets and its tabCounts
         * slot.
         */
        private val REVIEW_TABS = listOf(
            ECConstants.ReviewType.ALL to R.string.sto_review_tab_all,
            ECConstants.ReviewType.POSITIVE to R.string.sto_review_tab_positive,
            ECConstants.ReviewType.NEGATIVE to R.string.sto_review_tab_negative,
            ECConstants.ReviewType.HAS_IMAGE to R.string.sto_review_tab_has_image
        )

        /** From the product page: the product's ratings show at once; the result comes back to [fragment]. */
        fun open(fragment: Fragment, productId: String, product: ECProductDetails, requestCode: Int) {
            // Carries the product JSON, so onCreate skips the network load; the result returns to
            // the fragment under requestCode.
            val intent = Intent(fragment.requireContext(), ECReviewListingActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_PRODUCT, product.toJson())
            fragment.startActivityForResult(intent, requestCode)
        }

        /** From a link: the ratings are loaded by the product id. */
        fun open(context: Context, productId: String, isFromDeepLink: Boolean) {
            // There is no product extra, so onCreate loads the ratings by id; the activity is
            // started without a result request.
            val intent = Intent(context, ECReviewListingActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_IS_FROM_DEEP_LINK, isFromDeepLink)
            context.startActivity(intent)
        }
    }
}

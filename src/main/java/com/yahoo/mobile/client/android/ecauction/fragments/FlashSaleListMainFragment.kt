/*
 * Shows flash sale events as tabs over a ViewPager, one page per event, each holding a two-column
 * product grid. Events come from the arguments. When there are none, onViewCreated binds an empty
 * pager at once and binds again when the repository returns. bindEvents rebuilds the adapter from
 * the events field and selects the clamped start index, and bindHeader copies the selected event
 * into the header on each page change. Product cells reuse the home page delegate's view holder,
 * with a listener that only acts on product clicks.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainFlashSaleListBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainFlashSaleListScreenBinding
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageCmsFlashSalesDelegate
import com.yahoo.mobile.client.android.ecauction.models.FlashSale
import com.yahoo.mobile.client.android.ecauction.models.FlashSaleProduct
import com.yahoo.mobile.client.android.ecauction.models.repositories.FlashSaleEventsRepository
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * All flash sale events, one tab each (the event's title), opened on [ARG_INDEX]; the header shows
 * the selected event's title and subtitle, the tab its products (the home page module's product
 * cells), or the no-result view when it has none. A product opens its item page. Opened with no
 * events (the deep link), it loads the available ones itself.
 */
class FlashSaleListMainFragment : AucFragment() {

    /**
     * Null outside the view's lifetime. binding throws IllegalStateException there, so code that
     * may run late reads _binding instead.
     */
    private var _binding: AucFragmentMainFlashSaleListScreenBinding? = null
    private val binding: AucFragmentMainFlashSaleListScreenBinding
        get() = checkNotNull(_binding)

    /**
     * Set in onCreate from the arguments and replaced by the loaded list; both the pager adapter
     * and the header read it by position.
     */
    private lateinit var events: List<FlashSale>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if no arguments were set; a missing events list becomes empty,
        // which starts the load in onViewCreated.
        events = requireArguments().getParcelableArrayList<FlashSale>(ARG_EVENTS).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentMainFlashSaleListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Added before the adapter is bound, so every later tab change updates the header.
        binding.flashSaleTabViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = bindHeader(position)
        })
        if (events.isEmpty()) {
            // A failed load is turned into an empty list, so the page stays with no tabs instead
            // of erroring.
            compositeDisposable.add(FlashSaleEventsRepository().getAvailableFlashSaleEvents()
                .onErrorReturn { emptyList() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { loaded ->
                    events = loaded
                    // The result may arrive after the view is destroyed; then only events is
                    // updated, and the next onViewCreated binds it.
                    if (_binding != null) bindEvents()
                })
        }
        // Runs at once even while loading, binding whatever events holds now, possibly none.
        bindEvents()
    }

    private fun bindEvents() {
        // A new adapter each time, so getCount reflects the current events list.
        binding.flashSaleTabViewpager.adapter = EventPagerAdapter()
        binding.flashSaleTabs.setupWithViewPager(binding.flashSaleTabViewpager)
        // Clamps the start tab: 3 events with index 5 gives 2. With no events, coerceAtLeast lifts
        // the upper bound from -1 to 0, since coerceIn(0, -1) would throw.
        val index = requireArguments().getInt(ARG_INDEX).coerceIn(0, (events.size - 1).coerceAtLeast(0))
        binding.flashSaleTabViewpager.setCurrentItem(index, false)
        // Called directly because setCurrentItem does not report onPageSelected when the target
        // equals the current item, as index 0 on a fresh adapter does.
        bindHeader(index)
    }

    private fun bindHeader(position: Int) {
        // An out-of-range position, including any position when there are no events, leaves the
        // header as it is.
        val event = events.getOrNull(position) ?: return
        // Read from _binding because this also runs from page changes and after the async load.
        val binding = _binding ?: return
        binding.tvFlashSaleEventTitle.text = event.eventTitle
        binding.tvFlashSaleEventSubtitle.text = event.eventSubtitle
        // A null or empty subtitle hides its view.
        binding.tvFlashSaleEventSubtitle.visibility = if (event.eventSubtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun showProduct(merchantId: String) {
        // An empty id is ignored, and nothing opens when no navigation controller is found.
        if (merchantId.isNotEmpty()) {
            findNavigationController(this)?.pushChildFragment(ProductItemContainerFragment.newInstance(merchantId))
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Shared by every product cell; only product clicks do anything here.
     */
    private val productListener = object : LandingPageCmsFlashSalesDelegate.CmsFlashSalesEventListener {
        override fun onFlashSaleProductClicked(merchantId: String, position: Int) = showProduct(merchantId)
        override fun onViewAllFlashSalesClicked() {}
        override fun onViewNextFlashSaleClicked() {}
        override fun onFlashSaleEventEnded() {}
    }

    /** One page a event: its products, or the no-result view. */
    private inner class EventPagerAdapter : PagerAdapter() {

        override fun getCount(): Int = events.size

        /**
         * The tab shows title, while bindHeader shows eventTitle.
         */
        override fun getPageTitle(position: Int): CharSequence? = events[position].title

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = AucFragmentMainFlashSaleListBinding.inflate(LayoutInflater.from(container.context), container, false)
            val products = events[position].products
            // The grid and the no-result view exclude each other: an event with no products shows
            // only the empty view.
            page.emptyViewContainer.root.visibility = if (products.isEmpty()) View.VISIBLE else View.GONE
            page.recyclerView.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
            page.recyclerView.layoutManager = GridLayoutManager(container.context, SPAN_COUNT)
            page.recyclerView.adapter = ProductAdapter(products)
            // The page root is both added and returned, so the root view itself is the key that
            // destroyItem and isViewFromObject expect.
            container.addView(page.root)
            return page.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun isViewFromObject(view: View, item: Any): Boolean = view === item
    }

    private inner class ProductAdapter(private val products: List<FlashSaleProduct>) :
        RecyclerView.Adapter<LandingPageCmsFlashSalesDelegate.FlashSaleItemViewHolder>() {

        override fun getItemCount(): Int = products.size

        /**
         * Cells use the landing page's flash sale item layout and holder, all sharing
         * productListener.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LandingPageCmsFlashSalesDelegate.FlashSaleItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.auc_landing_page_flash_sales_item, parent, false),
                productListener
            )

        override fun onBindViewHolder(holder: LandingPageCmsFlashSalesDelegate.FlashSaleItemViewHolder, position: Int) =
            holder.bind(products[position])
    }

    companion object {
        private const val ARG_EVENTS = "ARG_EVENTS"
        private const val ARG_INDEX = "ARG_INDEX"
        /**
         * Column count of each event's product grid.
         */
        private const val SPAN_COUNT = 2

        /**
         * JvmOverloads gives Java a newInstance(events) that starts on the first tab.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(events: List<FlashSale>, index: Int = 0): FlashSaleListMainFragment =
            FlashSaleListMainFragment().apply {
                arguments = Bundle().apply {
                    // Copied into an ArrayList, the type putParcelableArrayList takes.
                    putParcelableArrayList(ARG_EVENTS, ArrayList(events))
                    putInt(ARG_INDEX, index)
                }
            }
    }
}

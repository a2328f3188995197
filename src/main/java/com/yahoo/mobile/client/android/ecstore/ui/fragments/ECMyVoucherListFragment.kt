/*
 * Shows one category of the user's vouchers (unused, redeemed or expired) in a pull-to-refresh
 * list, with the category chosen by the "voucherStatus" argument. onViewCreated reads that status,
 * sets up the empty view, header and item decoration, then builds or reuses the adapter and
 * registers this fragment as its data-ready, refresh-completed and click listener. The adapter's
 * callbacks then toggle the empty view and header and stop the refresh spinner. A background
 * city/district lookup runs only while no result is cached, and its result is pushed into the
 * adapter when it arrives. Only the unused category reloads itself each time it becomes visible
 * again.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentMyvoucherListBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemHeaderMyvoucherListBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnDataReadyListener
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECVoucher
import com.yahoo.mobile.client.android.ecstore.tasks.GetCityTask
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.MyVoucherListItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.adapters.MyVoucherListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.MyVoucherViewHolder
import com.yahoo.mobile.client.android.libs.ecmix.compat.AsyncTaskCompat
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnRefreshCompletedListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import kotlin.math.max

class ECMyVoucherListFragment : StoFragment(), OnDataReadyListener,
    GetCityTask.GetCityTaskListener, SwipeRefreshLayout.OnRefreshListener, OnRefreshCompletedListener {

    /**
     * Set per instance through newInstance; it drives the title, empty-state text, item
     * decoration, tracking names and whether the list reloads itself when shown.
     */
    enum class VoucherStatus {
        UNUSED, REDEEMED, INVALID
    }

    private var _binding: StoFragmentMyvoucherListBinding? = null
    private var _headerBinding: StoItemHeaderMyvoucherListBinding? = null
    /**
     * Non-null accessors for the bindings, usable only between onCreateView/onViewCreated and
     * onDestroyView; after onDestroyView clears the backing fields they throw.
     */
    private val binding: StoFragmentMyvoucherListBinding
        get() = _binding!!
    private val headerBinding: StoItemHeaderMyvoucherListBinding
        get() = _headerBinding!!

    /**
     * Cached lookup result; once set, getCityData starts no new task. onDestroyView does not clear
     * it, so it outlives view recreation.
     */
    private var cityDistrictCollection: ECCityDistrictCollection? = null
    private var getCityTask: GetCityTask? = null

    /**
     * Cleared in onDestroyView, so each new view gets a fresh adapter from onViewCreated.
     */
    private var voucherAdapter: MyVoucherListAdapter? = null
    private var voucherStatus: VoucherStatus = VoucherStatus.UNUSED

    /**
     * Runs only when nothing is cached. Any task still running is cancelled first so that only one
     * lookup is in flight, and the new one is put on the thread-pool executor.
     */
    private fun getCityData() {
        if (cityDistrictCollection == null) {
            getCityTask?.cancel(true)
            getCityTask = GetCityTask(this)
                .apply {
                    executeOnExecutor(AsyncTaskCompat.THREAD_POOL_EXECUTOR)
                }
        }
    }

    /**
     * Also used as the list's content description in onViewCreated.
     */
    override fun getToolbarTitle(): String {
        return when (voucherStatus) {
            VoucherStatus.INVALID -> getString(R.string.sto_voucher_no_result_expired)
            VoucherStatus.REDEEMED -> getString(R.string.sto_voucher_no_result_used)
            VoucherStatus.UNUSED -> getString(R.string.sto_voucher_no_result_unused)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableSearchMenu = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = StoFragmentMyvoucherListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter calls this with its loaded item count: zero shows the no-result view and hides
     * the header, and any other count does the opposite. It returns early once the fragment is no
     * longer valid, because the bindings may already be null.
     */
    override fun onDataReady(count: Int) {
        if (!isValid) {
            return
        }

        if (count == 0) {
            binding.emptyView.noResultView.visibility = View.VISIBLE
            headerBinding.myvoucherHeader.visibility = View.GONE
        } else {
            binding.emptyView.noResultView.visibility = View.GONE
            headerBinding.myvoucherHeader.visibility = View.VISIBLE
        }
    }

    /**
     * The lookup task is cancelled only when the fragment itself is destroyed, not when its view
     * is, so a lookup can still finish across a view recreation.
     */
    override fun onDestroy() {
        getCityTask?.let {
            it.cancel(true)
            getCityTask = null
        }

        super.onDestroy()
    }

    /**
     * Drops the adapter and both bindings so no views are held after the view is gone; callbacks
     * that arrive later are screened out by the isValid checks.
     */
    override fun onDestroyView() {
        voucherAdapter = null
        _binding = null
        _headerBinding = null
        super.onDestroyView()
    }

    /**
     * Caches the result and hands it to the current adapter, then redraws all rows with it.
     */
    override fun onGetCityTaskCompleted(cityDistrictCollection: ECCityDistrictCollection) {
        if (!isValid) {
            return
        }

        this.cityDistrictCollection = cityDistrictCollection
        voucherAdapter?.setCityDistrictCollection(cityDistrictCollection)
        voucherAdapter?.notifyDataSetChanged()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Only the unused list reloads when the fragment is shown again; redeemed and expired
        // lists keep what they have.
        if (!hidden
            && voucherStatus == VoucherStatus.UNUSED
        ) {
            // The spinner is switched on by hand because this reload does not come from a swipe;
            // onRefreshCompleted switches it off.
            if (!binding.myVoucherRefreshLayout.isRefreshing) {
                binding.myVoucherRefreshLayout.isRefreshing = true
            }
            voucherAdapter?.refreshData()
        }
    }

    /**
     * Each status logs a screen view and a "page_view_classic" event; the three branches differ
     * only in the screen name they pass.
     */
    override fun onLogScreen(triggerFrom: String) {
        when (voucherStatus) {
            VoucherStatus.UNUSED -> {
                ECScreenParams(null, null, null, null).apply {
                    YI13NTracker.logScreen(YI13NTracker.SCREENNAME_UNUSED_VOUCHER, this)
                    ECFlurryParams().apply {
                        setScreenName(YI13NTracker.SCREENNAME_UNUSED_VOUCHER)
                        FlurryTracker.logFlurryEvent("page_view_classic", this)
                    }
                }
            }
            VoucherStatus.REDEEMED -> {
                ECScreenParams(null, null, null, null).apply {
                    YI13NTracker.logScreen(YI13NTracker.SCREENNAME_USED_VOUCHER, this)
                    ECFlurryParams().apply {
                        setScreenName(YI13NTracker.SCREENNAME_USED_VOUCHER)
                        FlurryTracker.logFlurryEvent("page_view_classic", this)
                    }
                }
            }
            VoucherStatus.INVALID -> {
                ECScreenParams(null, null, null, null).apply {
                    YI13NTracker.logScreen(YI13NTracker.SCREENNAME_EXPIRED_VOUCHER, this)
                    ECFlurryParams().apply {
                        setScreenName(YI13NTracker.SCREENNAME_EXPIRED_VOUCHER)
                        FlurryTracker.logFlurryEvent("page_view_classic", this)
                    }
                }
            }
        }
    }

    /**
     * Called on a swipe, where the layout already shows its spinner.
     */
    override fun onRefresh() {
        voucherAdapter?.refreshData()
    }

    /**
     * The adapter signals the end of a refresh here; this is skipped once the view is gone, since
     * the binding would be null.
     */
    override fun onRefreshCompleted() {
        if (!isValid) {
            return
        }

        binding.myVoucherRefreshLayout.isRefreshing = false
    }

    /**
     * A reload on resume happens only for the unused list, and only while the fragment is marked
     * visible to the user.
     */
    override fun onResume() {
        super.onResume()
        if (voucherStatus == VoucherStatus.UNUSED) {
            if (userVisibleHint) {
                if (!binding.myVoucherRefreshLayout.isRefreshing) {
                    binding.myVoucherRefreshLayout.isRefreshing = true
                }
                voucherAdapter?.refreshData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The argument is required; a fragment created without newInstance fails here with a
        // missing-arguments exception or a cast error.
        voucherStatus = requireArguments().getSerializable("voucherStatus") as VoucherStatus

        with(binding.emptyView) {
            noResultImg.setImageResource(R.drawable.sto_icon_novoucher)
            noResultView.visibility = View.GONE
        }
        binding.myVoucherRefreshLayout.setOnRefreshListener(this)
        with(binding.myVoucherList) {
            contentDescription = getToolbarTitle()
            layoutManager = LinearLayoutManager(this@ECMyVoucherListFragment.context)
            itemAnimator = null
        }
        binding.myVoucherList.setHasFixedSize(true)
        // The decoration receives true for the redeemed and expired lists and false for the unused
        // list.
        binding.myVoucherList.addItemDecoration(
            MyVoucherListItemDecoration(
                (voucherStatus == VoucherStatus.INVALID)
                    || (voucherStatus == VoucherStatus.REDEEMED)
            )
        )

        // The header is inflated with the list as parent for layout parameters but is not
        // attached; onDataReady switches its visibility.
        _headerBinding = StoItemHeaderMyvoucherListBinding.inflate(
            layoutInflater,
            binding.myVoucherList,
            false
        )

        when (voucherStatus) {
            VoucherStatus.INVALID -> binding.emptyView.noResultText.setText(R.string.sto_voucher_no_result_expired)
            VoucherStatus.REDEEMED -> binding.emptyView.noResultText.setText(R.string.sto_voucher_no_result_used)
            VoucherStatus.UNUSED -> binding.emptyView.noResultText.setText(R.string.sto_voucher_no_result_unused)
        }

        // A reused adapter has its current count applied at once, so the empty view and header
        // match the data already loaded.
        if (voucherAdapter == null) {
            voucherAdapter = MyVoucherListAdapter(this, voucherStatus)
        } else {
            onDataReady(voucherAdapter!!.getDataCount())
        }

        voucherAdapter?.let {
            onDataReady(it.getDataCount())
        }
        (voucherAdapter ?: MyVoucherListAdapter(
            this, voucherStatus).also { voucherAdapter = it }
        )
            .apply {
                // Registers this fragment for refresh-end and data-count callbacks and routes
                // clicks on voucher rows to onVoucherClicked, then attaches the adapter to the
                // list.
                this.setOnRefreshCompletedListener(this@ECMyVoucherListFragment)
                this.setDataReadyListener(this@ECMyVoucherListFragment)
                eventHub {
                    setOnClickListener(
                        MyVoucherViewHolder::class.java,
                        onVoucherClicked
                    )
                }
            }.let { binding.myVoucherList.adapter = it }

        // Started last, after the adapter exists, so that a finished lookup has an adapter to
        // update.
        getCityData()
    }

    /**
     * Covers visibility changes made by a pager. The _binding check skips calls that arrive before
     * the view exists or after it is destroyed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && _binding != null && voucherStatus == VoucherStatus.UNUSED) {
            if (!binding.myVoucherRefreshLayout.isRefreshing) {
                binding.myVoucherRefreshLayout.isRefreshing = true
            }
            voucherAdapter?.refreshData()
        }
    }

    /**
     * Ignores clicks whose row data is not an ECVoucher. The logged position is the adapter
     * position minus one, clamped at zero, so positions 0 and 1 both log as 0 and position 5 logs
     * as 4. A status-specific click event follows, and then the detail fragment is pushed if a
     * navigation controller is found.
     */
    private val onVoucherClicked = OnViewHolderClickListener { origin ->
        val voucher = (origin.holder.configuration.data as? ECVoucher) ?: return@OnViewHolderClickListener

        YI13NTracker.logEvent(
            "tap", ECEventParams(
                "vouchers", "voucher", "voucher",
                voucher.productId, voucher.product?.productName,
                max(origin.holder.bindingAdapterPosition - 1, 0), 0, null
            )
        )

        ECFlurryParams().apply {
            setTargetId(voucher.productId)
            setTargetName(voucher.title)
            when (voucherStatus) {
                VoucherStatus.UNUSED -> {
                    FlurryTracker.logFlurryEvent("unused_voucher_click", this)
                }
                VoucherStatus.REDEEMED -> {
                    FlurryTracker.logFlurryEvent("used_voucher_click", this)
                }
                VoucherStatus.INVALID -> {
                    FlurryTracker.logFlurryEvent("expired_voucher_click", this)
                }
            }
        }

        findNavigationController()
            ?.pushChildFragment(ECMyVoucherDetailFragment.newInstance(voucher))
    }

    companion object {

        /**
         * Stores the status as a Serializable under the key that onViewCreated reads.
         */
        fun newInstance(status: VoucherStatus): ECMyVoucherListFragment = ECMyVoucherListFragment().apply {
            arguments = bundleOf(
                "voucherStatus" to status
            )
        }
    }
}

/*
 * Shows one tab of flash-sale products. It reads a tab index from its arguments, observes an
 * activity list held by a view model shared with the parent fragment, and shows the products at
 * that index in a RecyclerView, or an empty view when there are none. Tapping an item either opens
 * its product page or, for items not yet on sale, toggles a sell-start reminder after login and
 * notification checks. Reminder changes reported by StartSellRemindManager update the matching
 * row. Refresh, up-swipe and scroll events go to listeners that the host sets and that are held
 * only weakly.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.flashsale

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecshopping.core.R
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpFragmentFlashSaleListBinding
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.FlashSaleProductAdapterDelegate
import com.yahoo.mobile.client.android.ecshopping.listener.OnFlashSaleItemClickListener
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecshopping.ui.UpDownSwipeRefreshLayout
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.viewmodel.FlashSaleViewModel
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECDealsMainFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleActivityUiModel
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct
import com.yahoo.mobile.client.android.ecshopping.util.ChallengeUtils
import com.yahoo.mobile.client.android.ecshopping.util.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.ecshopping.util.FlashSaleUtils
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FlashSaleListFragment : ECFragment(),
        OnFlashSaleItemClickListener,
        StartSellRemindManager.OnReminderItemUpdateListener {

    companion object {
        private const val ARG_TAB_INDEX = "arg_tag_index"

        /**
         * The index is stored in the arguments so that onCreate can read it back after the
         * fragment is recreated.
         */
        fun newInstance(index: Int): FlashSaleListFragment =
                FlashSaleListFragment().apply {
                    arguments = bundleOf(ARG_TAB_INDEX to index)
                }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the non-null binding getter throws outside
     * that window.
     */
    private var _binding: ShpFragmentFlashSaleListBinding? = null

    /**
     * Position of this tab's activity in the shared list; stays 0 if no arguments arrive in a
     * release build.
     */
    private var index: Int = 0

    /**
     * Created once in onViewCreated and kept when the view is recreated, so rows and their
     * reminder states carry over between views.
     */
    private lateinit var delegationAdapter: DelegationAdapter

    // The view model is shared with the parent fragment
    private val flashSaleViewModel: FlashSaleViewModel by viewModels({ parentFragment as ViewModelStoreOwner })

    /**
     * Holds "na" until the observer finds an activity at this tab's index.
     */
    private var startTimeForI13n: String = "na"
    /**
     * Weak references do not keep listeners alive: the host must hold its own reference, or the
     * callbacks are silently skipped.
     */
    private var pageScrollListenerRef: WeakReference<ChallengeUtils.OnPageScrollListener?> = WeakReference(null)
    private var flashSaleListRefreshListenerRef: WeakReference<OnFlashSaleListRefreshListener?> = WeakReference(null)
    private var upSwipeListenerRef: WeakReference<UpDownSwipeRefreshLayout.OnUpSwipeListener?> = WeakReference(null)

    /**
     * Valid only between onCreateView and onDestroyView; any call outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override val title: String? get() = null

    /**
     * Runs after every data update. The no-network toast is shown even when cached rows are
     * present.
     */
    private fun resetLoadingAndEmptyView() {
        if (!NetworkUtils.isNetworkAvailable) {
            ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, Toast.LENGTH_LONG)
        }

        // An empty adapter hides the list (INVISIBLE keeps its layout) and shows the empty view
        // instead.
        if (delegationAdapter.itemCount <= 0) {
            showNoResultView(true)
            binding.recyclerView.visibility = View.INVISIBLE
        } else {
            showNoResultView(false)
            binding.recyclerView.visibility = View.VISIBLE
        }
        // The loading view and refresh spinner are cleared whatever the outcome, so a finished
        // refresh never leaves them spinning.
        binding.includeLoadingView.loadingView.visibility = View.INVISIBLE
        binding.refreshLayout.isRefreshing = false
    }

    private fun setupNoResultView() {
        with(binding.includeEmptyContent) {
            with(noResultText) {
                text = this@FlashSaleListFragment.resources.getString(R.string.shp_flash_sale_no_activity)
            }
            noResultImg.setImageResource(R.drawable.shp_ic_no_flash_sale)

            with(optionButton) {
                visibility = View.VISIBLE
                setText(R.string.shp_flash_sale_no_activity_action)
                setOnClickListener {
                    (activity as? ECShoppingActivity)?.let {
                        // The deals screen is pushed only while the hosting activity reports
                        // itself valid.
                        if (it.isActivityValid()) {
                            it.pushChildFragment(ECDealsMainFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit)
                        }
                    }
                }
            }
        }
    }

    /**
     * Pull-down refresh and up-swipe release are passed on to the host; this fragment does not
     * reload data itself.
     */
    private fun setupPullToRefreshView() {
        with(binding.refreshLayout) {
            setOnRefreshListener {
                flashSaleListRefreshListenerRef.get()?.onRefresh()
            }
            setOnUpSwipeListener {
                upSwipeListenerRef.get()?.OnUpSwipeRelease()
            }
            setNoResultView(binding.includeEmptyContent.root)
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = delegationAdapter
            setHasFixedSize(true)
            addItemDecoration(CellItemDecoration())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the start of a drag is reported; idle and settling states are ignored.
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            pageScrollListenerRef.get()?.onPageScrollStarted()
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(-1) is false when the list is at its top, so this fires
                    // on every scroll callback that ends at the top, not just once.
                    if (!recyclerView.canScrollVertically((-1))) {
                        pageScrollListenerRef.get()?.onPageScrollComplete()
                    }
                }
            })
        }
    }

    private fun createAdapter(): DelegationAdapter {
        return DelegationAdapter().apply {
            // The fragment is passed as the click listener, so row taps arrive in
            // onFlashSaleItemClick and onFlashSaleItemActionClick.
            addAdapterDelegate(R.layout.shp_listitem_flash_sale_product, FlashSaleProductAdapterDelegate(this@FlashSaleListFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ShpFragmentFlashSaleListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reuses the existing adapter when the view is recreated from the back stack.
        if (!::delegationAdapter.isInitialized) {
            delegationAdapter = createAdapter()
        }

        // setupRecyclerView attaches the adapter, so it must run after the adapter exists, as it
        // does here.
        setupNoResultView()
        setupPullToRefreshView()
        setupRecyclerView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasSearchMenu(false)
        arguments?.let {
            index = it.getInt(ARG_TAB_INDEX, 0)
        } ?: run {
            // Missing arguments throw only in non-release builds; release builds leave a
            // breadcrumb and keep index 0.
            if (!ECShoppingApplication.isRelease()) {
                throw IllegalStateException("FlashSaleListFragment wihtout incorrect arguments")
            } else {
                YI13NTracker.leaveBreadcrumb("FlashSaleListFragment wihtout incorrect arguments")
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registered here and removed in onDetach, so row updates can arrive while no view exists.
        StartSellRemindManager.getInstance().addReminderUpdateListener(this)
        // Bound to viewLifecycleOwner, so updates stop at onDestroyView. getOrNull turns an
        // out-of-range index into an empty list: with 3 activities and index 4, the empty view is
        // shown.
        flashSaleViewModel.flashSaleActivityUiModelListLiveData.observe(viewLifecycleOwner, {
            (it as List<FlashSaleActivityUiModel>).getOrNull(index).let { flashSaleActivityUiModel ->
                delegationAdapter.setData(flashSaleActivityUiModel?.products ?: listOf())

                resetLoadingAndEmptyView()

                startTimeForI13n = flashSaleActivityUiModel?.startTimeI13NText ?: "na"
            }
        })
    }

    /**
     * Listeners and the adapter are detached before the binding is dropped, so the views do not
     * keep this fragment or the adapter.
     */
    override fun onDestroyView() {
        binding.refreshLayout.setOnRefreshListener(null)
        binding.recyclerView.adapter = null
        binding.includeEmptyContent.optionButton.setOnClickListener(null)
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        StartSellRemindManager.getInstance().removeReminderUpdateListener(this)
        super.onDetach()
    }

    /**
     * Handles the action button on a row; only the two not-yet-started states toggle a reminder.
     */
    override fun onFlashSaleItemActionClick(position: Int) {
        (delegationAdapter.getItem(position) as? FlashSaleProduct)?.let { flashSaleProduct ->
            when (flashSaleProduct.actionViewState) {
                FlashSaleProduct.ActionViewState.NOT_YET_START,
                FlashSaleProduct.ActionViewState.NOT_YET_START_BUT_NOTIFY -> {
                    // A logged-out user is sent to sign in and no reminder changes.
                    if (!ECAccountUtils.isLogin()) {
                        ECAccountUtils.displaySignInActivity(activity)
                        return
                    }
                    // With notifications off, a dialog is shown instead. show() can throw
                    // IllegalStateException, for example after state is saved, and that is only
                    // logged.
                    if (!NotificationCheckerUtils.areNotificationsEnable()) {
                        try {
                            NotificationCheckerUtils
                                    .createNotificationCheckerDialog(requireContext())
                                    .show(parentFragmentManager, "notificationCheckerDialog")
                        } catch (e: IllegalStateException) {
                            YCrashManager.logHandledException(e)
                        }
                        return
                    }

                    // Runs in the view's lifecycle scope, so it is cancelled if the view is
                    // destroyed. The reminder lookup runs on IO, and the toggle and row update run
                    // back on the main thread.
                    viewLifecycleOwner.lifecycle.coroutineScope.launch(defaultCoroutineExceptionHandler()) {
                        withContext(Dispatchers.IO) {
                            StartSellRemindManager.getInstance().hasReminder(flashSaleProduct)
                        }.let {
                            if (it) StartSellRemindManager.getInstance().removeReminder(flashSaleProduct) else StartSellRemindManager.getInstance().addReminder(flashSaleProduct)
                            // !it is the new state: a product that had a reminder has it removed,
                            // so false is passed.
                            flashSaleProduct.setActionViewStateWithReminderStatus(requireContext(), !it)
                            delegationAdapter.notifyItemChanged(position)
                        }
                    }

                    // Logged as soon as the toggle starts, without waiting for the coroutine to
                    // finish.
                    YI13NTracker.logEvent(
                            "flashsale_notify_click",
                            ECFlurryParams()
                                    .contentName(flashSaleProduct.startTimeI13NText)
                                    .targetId(flashSaleProduct.productId)
                                    .targetName(flashSaleProduct.title)
                                    .linkPosition(position)
                    )
                }

                else -> this.onFlashSaleItemClick(position)
            }
        }
    }

    /**
     * Opens the product page only when hosted by ECShoppingActivity; the click event is logged
     * either way.
     */
    override fun onFlashSaleItemClick(position: Int) {
        (delegationAdapter.getItem(position) as? FlashSaleProduct)?.let { flashSaleProduct ->
            (activity as? ECShoppingActivity)?.let {
                it.pushChildFragment(FlashSaleUtils.getFlashSaleFragment(flashSaleProduct.productId, flashSaleProduct.searchProductId, null), R.anim.shp_enter, R.anim.shp_exit)
            }

            YI13NTracker.logEvent(
                    "flashsale_item_click",
                    ECFlurryParams()
                            .contentName(flashSaleProduct.startTimeI13NText)
                            .targetId(flashSaleProduct.productId)
                            .targetName(flashSaleProduct.title)
                            .linkPosition(position)
            )
        }
    }

    /**
     * The setters replace any earlier listener; each is stored weakly, like the fields above.
     */
    fun setOnFlashSaleListRefreshListener(flashSaleListRefreshListener: OnFlashSaleListRefreshListener) {
        flashSaleListRefreshListenerRef = WeakReference(flashSaleListRefreshListener)
    }

    fun setOnPageScrollListener(pageScrollListener: ChallengeUtils.OnPageScrollListener) {
        pageScrollListenerRef = WeakReference(pageScrollListener)
    }

    fun setOnUpSwipeListener(upSwipeListener: UpDownSwipeRefreshLayout.OnUpSwipeListener) {
        upSwipeListenerRef = WeakReference(upSwipeListener)
    }

    /**
     * Only update type 1 is handled. Rows are matched on searchProductId, not productId, and the
     * loop stops at the first match.
     */
    override fun onReminderItemUpdate(type: Int, flashSaleProductId: String, hasReminder: Boolean) {
        when (type) {
            1 -> {
                for (i in 0 until delegationAdapter.itemCount) {
                    // Hard cast: any row that is not a FlashSaleProduct would throw here.
                    val flashSaleProduct = delegationAdapter.getItem(i) as FlashSaleProduct
                    if (flashSaleProduct.searchProductId == flashSaleProductId) {
                        flashSaleProduct.setActionViewStateWithReminderStatus(requireContext(), hasReminder)
                        delegationAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Adds a top margin above the first row only; every other row gets zero offsets.
     */
    private class CellItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Read once from the application context when the decoration is constructed.
         */
        val margin = ECShoppingApplication.context.resources.getDimensionPixelOffset(R.dimen.shp_common_margin)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
                outRect.set(0, if (parent.getChildAdapterPosition(view) == 0) margin else 0, 0, 0)
    }

    /**
     * Implemented by the host, which reloads the data behind the shared view model when the user
     * pulls to refresh.
     */
    public interface OnFlashSaleListRefreshListener {
        fun onRefresh()
    }
}

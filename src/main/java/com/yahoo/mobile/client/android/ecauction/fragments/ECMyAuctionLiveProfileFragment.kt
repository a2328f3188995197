/*
 * Shows a live host's profile as a paged list of header, profile card, setup reminder and room
 * rows, backed by a view model built for the host id taken from the fragment arguments.
 * onViewCreated builds the paging adapter, attaches click listeners for header, reminder and room
 * rows, and feeds the view model's page flow into it, while a load state listener keeps the swipe
 * spinner in step. Edits made in the profile editor come back as a child fragment result and
 * trigger a refresh. Expanding or collapsing the profile card runs a delayed AutoTransition, with
 * move animations off and list touches swallowed until it ends.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.yahoo.mobile.client.android.ecauction.adapters.AucLoadStateAdapter
import com.yahoo.mobile.client.android.ecauction.adapters.LiveHostProfilePagingDataAdapter
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveHostProfileBinding
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder
import com.yahoo.mobile.client.android.ecauction.ui.LiveHostProfileCard
import com.yahoo.mobile.client.android.ecauction.ui.LiveProfileViewHolder
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils
import com.yahoo.mobile.client.android.ecauction.util.extension.isPullToRefresh
import com.yahoo.mobile.client.android.ecauction.viewmodel.ECMyLiveProfileFragmentViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.ECMyLiveProfileFragmentViewModelFactory
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.libs.ecmix.animation.SlideInItemAnimator
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.mango.IntentUtils
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * touchEater is set as a touch listener on the list without calling performClick, which this
 * suppression covers.
 */
@SuppressLint("ClickableViewAccessibility")
class ECMyAuctionLiveProfileFragment : AucFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    LiveHostProfileCard.LiveHostProfileCardEventListener {

    private var _binding: AucFragmentLiveHostProfileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: AucFragmentLiveHostProfileBinding get() = _binding!!

    /**
     * Assigned in onCreate from the arguments; the view model factory reads it, so viewModel must
     * not be touched before onCreate runs.
     */
    private lateinit var hostEcid: String

    /**
     * The factory lambda runs on first access of viewModel, not at construction.
     */
    private val viewModel by viewModels<ECMyLiveProfileFragmentViewModel> {
        ECMyLiveProfileFragmentViewModelFactory(hostEcid)
    }

    /**
     * Null until onViewCreated, so onRefresh before then does nothing; kept so onDestroyView can
     * detach loadStateListener.
     */
    private var pagingDataAdapter: LiveHostProfilePagingDataAdapter? = null

    // disable touch
    private val touchEater by lazy {
        // Returning true consumes every touch, so the list can't be scrolled or tapped while the
        // expand/collapse transition runs.
        View.OnTouchListener { _, _ -> true }
    }

    /**
     * One instance is shared by the list's itemAnimator and the transition listener, which both
     * read and flip animateMoves.
     */
    private val profileAnimator: ProfileAnimator by lazy {
        ProfileAnimator()
    }

    private val expandCollapse: AutoTransition by lazy {
        AutoTransition().apply {
            duration = EXPAND_DURATION
            interpolator = LinearInterpolator()
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    // Move animations stay off from onHandlerClick until here, so the item
                    // animator does not run moves while the transition animates the same layout
                    // change.
                    profileAnimator.animateMoves = true
                    binding.recyclerView.setOnTouchListener(null)
                }

                override fun onTransitionStart(transition: Transition) {
                    super.onTransitionStart(transition)
                    binding.recyclerView.setOnTouchListener(touchEater)
                }
            })
        }
    }

    /**
     * The spinner shows only while isPullToRefresh reports the combined state as a
     * pull-to-refresh; other loads leave it hidden.
     */
    private val loadStateListener: (CombinedLoadStates) -> Unit = { combinedLoadStates ->
        Log.d(TAG, "combinedLoadStates: $combinedLoadStates")
        binding.swipeRefresh.isRefreshing = combinedLoadStates.isPullToRefresh()
    }

    /**
     * Carries menu item ids from onOptionsItemSelected to the throttled subscription in
     * monitorOptionsMenuSelected.
     */
    private val menuItemSubject = PublishSubject.create<Int>()

    private val headerViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // A hard cast, which holds because this listener is registered only for Header holders
            // in onViewCreated.
            val viewHolder = event.holder as LiveProfileViewHolder.Header
            when {
                // Branches are checked in order and the first match wins: booth button, then
                // on-air indicator, then background.
                viewHolder.isBoothButton(event.view) -> {
                    val boothPageFragment = AucBoothPageFactory.newInstance(hostEcid)
                    showFragment(boothPageFragment)
                }
                viewHolder.isOnAirIndicator(event.view) -> {
                    // The on-air indicator requires a room; if none is set this throws
                    // IllegalStateException instead of opening the player.
                    val nowOnAirLiveRom = viewHolder.nowOnAirLiveRom ?: error("room can't be null when the on-air indicator is visible")
                    viewModel.onNowOnAirButtonClicked(nowOnAirLiveRom.id)

                    showLivePlayer(nowOnAirLiveRom)
                }
                // Background taps do nothing when no room is on air, unlike the indicator branch.
                viewHolder.isBackground(event.view) -> {
                    viewHolder.nowOnAirLiveRom?.let {
                        viewModel.onNowOnAirButtonClicked(it.id)

                        showLivePlayer(it)
                    }
                }
            }
        }
    }

    private val profileSetupReminderViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            editMyLiveProfile()
        }
    }

    /**
     * Rows whose configured data is not an ECLiveRoom are ignored.
     */
    private val roomViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (getConfiguration(event.holder).data as? ECLiveRoom)?.let { room ->
                viewModel.onLiveRoomClicked(room)

                showLivePlayer(room)
            }
        }
    }

    /**
     * Does nothing when liveHostCopy is null; the editor answers under REQUEST_KEY_LIVE_PROFILE,
     * handled by registerFragmentResultListener.
     */
    private fun editMyLiveProfile() {
        viewModel.liveHostCopy?.let {
            val dialog = LiveProfileEditorFragment.newInstance(it, REQUEST_KEY_LIVE_PROFILE, RESULT_KEY_LIVE_PROFILE)
            showDialogFragment(dialog)
        }
    }

    /**
     * throttleFirst passes the first id and drops any arriving in the next 500 ms; taps at 0, 300
     * and 600 ms let through only those at 0 and 600.
     */
    private fun monitorOptionsMenuSelected() {
        compositeDisposable.add(
            menuItemSubject.hide()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    when (it) {
                        R.id.menu_edit_profile -> {
                            editMyLiveProfile()
                        }
                        R.id.menu_live_tutorial -> {
                            showLiveTutorial()
                        }
                    }
                })
    }

    /**
     * Tied to this fragment's lifecycle; a result without an ECLiveHost under the result key
     * leaves the list as it is.
     */
    private fun registerFragmentResultListener() {
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_LIVE_PROFILE, this) { requestKey, result ->
            if (requestKey == REQUEST_KEY_LIVE_PROFILE && result.getParcelable<ECLiveHost?>(RESULT_KEY_LIVE_PROFILE) != null) {
                onRefresh()
            }
        }
    }

    /**
     * getContentIfNotHandled yields the value once, so a repeated observation does not reapply it;
     * the header is assumed at adapter position 0, and nothing happens if that holder isn't bound
     * or isn't a Header.
     */
    private fun restoreFollowState(event: Event<Boolean>) {
        event.getContentIfNotHandled()?.let { isFollow ->
            binding.recyclerView.findViewHolderForAdapterPosition(0)?.let { holder ->
                (holder as? LiveProfileViewHolder.Header)?.updateFollowState(isFollow)
            }
        }
    }

    /**
     * launchWhenStarted defers the show until the view lifecycle is at least started; the tag is
     * the dialog's toString.
     */
    private fun showDialogFragment(dialogFragment: DialogFragment) {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            dialogFragment.show(childFragmentManager, dialogFragment.toString())
        }
    }

    /**
     * Silently does nothing if the fragment has no activity or no navigation controller is found.
     */
    private fun showFragment(fragment: ECSuperFragment) {
        activity?.findNavigationController()?.pushChildFragment(fragment)
    }

    /**
     * ECLiveUtils.doWifiAlert decides whether gotoLive is reached; dismiss does nothing, so
     * declining just leaves the user here.
     */
    private fun showLivePlayer(room: ECLiveRoom) {
        val context = requireContext()
        ECLiveUtils.doWifiAlert(context, object : ECLiveUtils.WifiAlertListener {
            override fun gotoLive() {
                // Pushing the player waits until the view lifecycle is started, and is skipped if
                // no navigation controller is found.
                viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    activity?.findNavigationController()?.let {
                        val livePlayerFragment = LivePlayerForHelperFragment.newInstance(room)
                        it.pushChildFragment(livePlayerFragment, R.anim.auc_slide_enter_up, R.anim.auc_slide_exit_out)
                    }
                }
            }

            override fun dismiss() {
            }
        })
    }

    private fun showLiveTutorial() {
        val liveTutorialFragment = LiveTutorialPagersFragment.newInstance()
        showDialogFragment(liveTutorialFragment)
    }

    /**
     * The link opens only after the user confirms and only if some activity can handle it;
     * otherwise nothing happens.
     */
    private fun startViewTypeActivity(url: String) {
        // Ask for confirmation before leaving the app to open the link in another application
        ECDialogBuilder(requireActivity())
            .setMessage(R.string.auc_live_profile_click_to_exit_alert)
            .setPositiveButton(R.string.auc_btn_ok) { _, _ ->
                activity?.packageManager?.let {
                    val uri = Uri.parse(url)
                    val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                    // resolveActivityInfo returns null when no installed app handles the intent,
                    // and startActivity would throw ActivityNotFoundException in that case.
                    val resolveInfo = viewIntent.resolveActivityInfo(it, PackageManager.GET_META_DATA)

                    if (resolveInfo != null) {
                        startActivity(viewIntent)
                    }
                }
            }
            .setNegativeButton(R.string.auc_btn_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate, before any view exists, so an editor result arriving after
        // recreation still reaches this fragment.
        registerFragmentResultListener()

        setEnableSearchMenu(false)
        setIsAllowLivePromotion(false)
        setHasOptionsMenu(true)

        // A missing ecid argument throws here, before the view model can be created.
        hostEcid = requireArguments().getString(ARG_ECID) ?: error("ecid can't be null")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.auc_menu_fragment_live_host_profile, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentLiveHostProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // The isRegistered check avoids unregistering an object that was never registered with the
        // default bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // The listener reads binding, so it is removed before _binding is cleared to stop late
        // load-state callbacks from throwing.
        pagingDataAdapter?.removeLoadStateListener(loadStateListener)
        binding.swipeRefresh.setOnRefreshListener(null)

        _binding = null
        super.onDestroyView()
    }

    override fun onEmailClick(address: String?) {
        // Null or empty addresses are ignored; otherwise the mail intent starts only if some app
        // resolves it.
        if (address.isNullOrEmpty()) {
            return
        }

        activity?.packageManager?.let {
            val emailIntent = IntentUtils.createMailIntent(address, "")

            val resolveInfo = emailIntent.resolveActivityInfo(it, PackageManager.GET_META_DATA)

            if (resolveInfo != null) {
                startActivity(emailIntent)
            }
        }
    }

    override fun onFacebookFieldClick(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        startViewTypeActivity(url)
    }

    override fun onHandlerClick(itemView: View) {
        // NO_POSITION comes back when the view has no bound adapter position, for example during a
        // pending update, and the tap is dropped.
        val position = binding.recyclerView.getChildAdapterPosition(itemView)
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        // beginDelayedTransition must come before the change so it captures the starting layout;
        // it also triggers the touch block and move suppression.
        TransitionManager.beginDelayedTransition(binding.recyclerView, expandCollapse)
        profileAnimator.animateMoves = false

        (binding.recyclerView.getChildViewHolder(itemView) as? LiveProfileViewHolder.Profile)?.let {
            // The value from toggleExpandStatus is passed as the change payload, so the adapter
            // gets a partial rebind for this row.
            val isExpand = it.toggleExpandStatus
            pagingDataAdapter?.notifyItemChanged(position, isExpand)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // hide the options menu while this fragment is hidden
        setMenuVisibility(!hidden)
    }

    override fun onInstagramClick(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        startViewTypeActivity(url)
    }

    override fun onLogScreen(triggeredFrom: String) {
        super.onLogScreen(triggeredFrom)
        viewModel.logScreen()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // super's result is returned, so the event is not marked consumed here and other handlers
        // still see it.
        menuItemSubject.onNext(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both items are shown and enabled only when the view model says this is the user's own
     * profile.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        menu.findItem(R.id.menu_edit_profile)?.let {
            it.isEnabled = viewModel.isMyProfile()
            it.isVisible = viewModel.isMyProfile()
        }

        menu.findItem(R.id.menu_live_tutorial)?.let {
            it.isEnabled = viewModel.isMyProfile()
            it.isVisible = viewModel.isMyProfile()
        }
    }

    /**
     * Reloads the paging data from its first page; loadStateListener then drives the spinner.
     */
    override fun onRefresh() {
        pagingDataAdapter?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Decided once per view creation and given to the adapter for how it binds rows.
        val isMyProfile = ECAccountManager.getInstance().isCurrentUser(hostEcid)
        val liveProfileAdapter = LiveHostProfilePagingDataAdapter(isMyProfile, requireActivity(), viewModel, this).apply {
            addLoadStateListener(loadStateListener)

            eventHub {
                setOnClickListener<LiveProfileViewHolder.Header>(headerViewHolderClickListener)
                setOnClickListener<LiveProfileViewHolder.ProfileSetupReminder>(profileSetupReminderViewHolderClickListener)
                setOnClickListener<LiveProfileViewHolder.Room>(roomViewHolderClickListener)
            }
        }
        pagingDataAdapter = liveProfileAdapter

        binding.recyclerView.apply {
            // The footer shows the load state and its retry callback retries the failed page load.
            adapter = liveProfileAdapter.withLoadStateFooter(
                    AucLoadStateAdapter { liveProfileAdapter.retry() }
            )

            layoutManager = LinearLayoutManager(context)
                .apply {
                    // Detached children are returned to the shared view pool instead of kept by
                    // the layout manager.
                    setRecycleChildrenOnDetach(true)
                }

            addItemDecoration(LiveProfileItemDecoration())

            itemAnimator = profileAnimator
        }

        binding.swipeRefresh.setOnRefreshListener(this)

        // collectLatest cancels a pending submitData when a newer PagingData arrives, and the
        // collection stops with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pageFlow.collectLatest {
                pagingDataAdapter?.submitData(it)
            }
        }

        monitorOptionsMenuSelected()

        // Observed with the view lifecycle so the header update never runs after the binding is
        // cleared.
        viewModel.restoreFollowStateEvent.observe(viewLifecycleOwner) {
            restoreFollowState(it)
        }
    }

    override fun onWebsiteClick(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        startViewTypeActivity(url)
    }

    /**
     * Picks the management title for the user's own profile and the public title for anyone
     * else's.
     */
    override fun getToolbarTitle() = if (ECAccountManager.getInstance().isCurrentUser(hostEcid)) {
        getString(R.string.auc_myauction_management_live_profile)
    } else {
        getString(R.string.auc_live_profile_page)
    }

    /**
     * Gives profile and reminder cards 16 dp on every side, and room rows 16 dp sides with a 1 dp
     * gap below, 16 dp under the last item; other holders get no offset.
     */
    private class LiveProfileItemDecoration : RecyclerView.ItemDecoration() {
        private val paddingEdge = getDpInt(16)
        private val smallPaddingEdge = getDpInt(1)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // When no holder is found for the position, the row is left without an offset.
            val holder = parent.findViewHolderForAdapterPosition(position) ?: return
            val adapter = parent.adapter ?: return
            // This is the adapter set on the list, which includes the load-state footer, so
            // itemCount counts the footer row when one shows.
            val itemCount = adapter.itemCount

            when (holder) {
                is LiveProfileViewHolder.Profile -> {
                    outRect.left = paddingEdge
                    outRect.right = paddingEdge
                    outRect.top = paddingEdge
                    outRect.bottom = paddingEdge
                }
                is LiveProfileViewHolder.Room -> {
                    outRect.left = paddingEdge
                    outRect.right = paddingEdge
                    outRect.bottom = smallPaddingEdge

                    // With 6 items, position 5 gets 16 dp below; when the footer is showing a row,
                    // the last room is not last and keeps 1 dp.
                    if (position == itemCount - 1) {
                        outRect.bottom = paddingEdge
                    }
                }
                is LiveProfileViewHolder.ProfileSetupReminder -> {
                    outRect.left = paddingEdge
                    outRect.right = paddingEdge
                    outRect.top = paddingEdge
                    outRect.bottom = paddingEdge
                }
            }
        }
    }

    /**
     * Starts with animateMoves false, so moves are not animated until the first expand/collapse
     * transition has ended.
     */
    class ProfileAnimator : SlideInItemAnimator() {
        var animateMoves: Boolean = false

        override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
            // With moves off the move is reported finished at once and false says no animation is
            // pending, so the view jumps to its new place.
            return if (!animateMoves) {
                dispatchMoveFinished(holder)
                false
            } else {
                super.animateMove(holder, fromX, fromY, toX, toY)
            }
        }
    }

    companion object {
        private const val TAG = "ECMyLiveProfileFragment"

        /**
         * In milliseconds, used by the expand/collapse AutoTransition.
         */
        private const val EXPAND_DURATION = 240L

        private const val ARG_ECID = "arg_ecid"

        /**
         * Shared with LiveProfileEditorFragment so its result reaches the listener set in
         * registerFragmentResultListener.
         */
        private const val REQUEST_KEY_LIVE_PROFILE = "request_key_live_profile"
        private const val RESULT_KEY_LIVE_PROFILE = "result_key_live_profile"

        @JvmStatic
        fun newInstance(ecid: String) = ECMyAuctionLiveProfileFragment().apply {
            arguments = bundleOf(ARG_ECID to ecid)
        }
    }
}

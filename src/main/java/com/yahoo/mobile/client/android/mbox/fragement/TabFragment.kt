/*
 * Shows one tab of a message list that pages through results and takes in newly arrived messages
 * at the top. The Builder packs position, tab config and host config into arguments, and onCreate
 * reads them back. onViewCreated wires the adapter, the scroll-driven paging trigger and
 * pull-to-refresh, and onActivityCreated starts the first fetch through TabViewModel. isLoading
 * keeps a refresh and a page load from overlapping, and nextPivot carries the paging offset
 * between calls. currentFirstMessageId and firstMessageCreateTime decide when the list is reported
 * as seen, and clicks update message status before going to a listener or a link.
 */
package com.yahoo.mobile.client.android.mbox.fragement

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.mango.Loader
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.FragmentLifecycleViewReferenceFactory
import com.yahoo.mobile.client.android.libs.planeswalker.viewfinder.ViewFinder
import com.yahoo.mobile.client.android.mbox.adapter.MessageAdapter
import com.yahoo.mobile.client.android.mbox.adapter.payload.UpdateMessageStatusPayload
import com.yahoo.mobile.client.android.mbox.adapter.viewholder.MessageViewHolder
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageClickListener
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageFilter
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.model.MboxUserInfo
import com.yahoo.mobile.client.android.mbox.tracking.FlurryParams
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.android.mbox.tracking.Tracker
import com.yahoo.mobile.client.android.mbox.ui.SnackbarFactory
import com.yahoo.mobile.client.android.mbox.util.AppIdUtils
import com.yahoo.mobile.client.android.mbox.util.BroadcastEvent
import com.yahoo.mobile.client.android.mbox.util.ErrorUtils
import com.yahoo.mobile.client.android.mbox.util.MboxLog
import com.yahoo.mobile.client.android.mbox.util.requireThemedContext
import com.yahoo.mobile.client.android.mbox.util.resolveStyledColor
import com.yahoo.mobile.client.android.mbox.util.resolveStyledDrawable
import com.yahoo.mobile.client.android.mbox.util.withMboxStyle
import com.yahoo.mobile.client.android.mbox.viewmodel.MboxResult
import com.yahoo.mobile.client.android.mbox.viewmodel.TabViewModel
import com.yahoo.platform.mobile.messaging.mbox.R

/**
 * Create instances through Builder, because onCreate calls requireNotNull on each argument and
 * throws if position's companions tabConfig or tabHostConfig are absent.
 */
class TabFragment : Fragment() {

    /**
     * Tab index taken from the arguments; it goes out with every ShowRedDot broadcast so the
     * receiver can tell which tab it concerns.
     */
    private var position:Int = 0
    private lateinit var tabHostConfig: MboxTabHostConfig
    private lateinit var tabConfig: MboxTabConfig
    private lateinit var userInfo:MboxUserInfo
    /**
     * Set in onViewCreated; reading it or adapter before then throws
     * UninitializedPropertyAccessException, so every method using them must run after the view
     * exists.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: MessageAdapter
    /**
     * Each view is looked up through requireView, so touching these properties while the fragment
     * has no view throws IllegalStateException.
     */
    private val recyclerView: RecyclerView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<RecyclerView>(R.id.lvMessages) }
    private val errorView: View by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<View>(R.id.error_view) }
    private val errorBtnAction: Button by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<Button>(R.id.error_btn_action) }
    private val errorTextView: TextView by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<TextView>(R.id.error_text) }
    private val swipeLayout: SwipeRefreshLayout by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer) }
    private val loadingView: Loader by ViewFinder(FragmentLifecycleViewReferenceFactory(this)) { requireView().findViewById<Loader>(R.id.loading_progress) }
    private var messageClickListener: MboxMessageClickListener? = null
    private var messageFilter: MboxMessageFilter? = null
    /**
     * Page size from tabConfig.listingLimit, passed to both the first-page and next-page requests.
     */
    private var messageLimit: Int = 0
    /**
     * Offset for the next page from the last full fetch or page load; null stops loadNextPage from
     * requesting anything.
     */
    private var nextPivot: String? = null
    /**
     * Set true when a fetch starts and false in each result branch; pull-to-refresh and
     * loadNextPage check it, but fetchMessages itself does not.
     */
    private var isLoading: Boolean = false
    private val viewModel by viewModels<TabViewModel>()
    private lateinit var snackbarFactory: SnackbarFactory
    /**
     * createdAt of the first message of the latest fetch, sent as the seen timestamp by
     * updateAllToSeenStatus; null when that fetch returned nothing.
     */
    private var firstMessageCreateTime: Long? = null
    private var spaceId:Long = 0L
    /**
     * Runs the delayed new-message check and the slow scroll; onDestroy drops anything still
     * queued.
     */
    private val handler =  Handler()
    /**
     * Latest unseen total from the server, shown in the new-message snackbar text.
     */
    private var unseenCount = 0
    /**
     * Top message id at the time the list was last marked seen; it starts as "" so the first
     * onFetchCompleted differs from any adapter state and marks seen.
     */
    private var currentFirstMessageId = ""
    /**
     * Null both for an empty adapter and for a top message whose id is null.
     */
    private fun getFirstMessageId() = if (adapter.itemCount == 0) null else adapter[0].id
    private val onPullToRefresh = SwipeRefreshLayout.OnRefreshListener {
        // Tracking is logged even when a fetch is already running; then the spinner is cleared at
        // once.
        if (!isLoading) fetchMessages(FetchType.PullToRefresh) else swipeLayout.isRefreshing = false
        Tracker.logEvent("mboxsdk_list_refresh", spaceId)
        // The same space id goes into the params as a string and into the call as a number.
        val params = FlurryParams()
                .screenName(tabConfig.i13nParamOfScreenName)
                .tabName(tabConfig.title)
                .spaceId(spaceId.toString())
        Tracker.logScreenView(tabConfig.i13nScreenName, tabConfig.i13nEventName, spaceId, params)
    }

    /**
     * Each call observes a new LiveData bound to viewLifecycleOwner, so the observer goes away
     * with the view. The type decides the merge: FirstTime fills the list, PullToRefresh replaces
     * it, and NewComing prepends only the unseen-before ids.
     */
    private fun fetchMessages(type: FetchType) {
        isLoading = true
        viewModel.loadMessages(userInfo.cookie, tabConfig.categories, tabConfig.tags, messageLimit)
            .observe(viewLifecycleOwner, Observer { mboxResult ->

                when (mboxResult) {
                    is MboxResult.Succeed -> {

                        val response = mboxResult.response
                        isLoading = false
                        errorView.visibility = View.GONE
                        loadingView.visibility = View.GONE
                        swipeLayout.visibility = View.VISIBLE
                        // Drops invalid messages and treats a null list as empty; for example,
                        // [valid m1, invalid m2] becomes [m1].
                        val list = response.messages?.mapNotNull { it.takeIf { it.isValid } } ?: emptyList()

                        when (type) {
                            FetchType.FirstTime -> {
                                if (list.isEmpty()) {
                                    // An empty first page shows the error panel with the
                                    // no-message text instead of an empty list.
                                    showErrorView(InfoType.Error(string(R.string.mbox_nc_no_message)))
                                } else {
                                    adapter.run {
                                        addAll(list)
                                        notifyDataSetChanged()
                                    }
                                    // Only the newest message is checked; if it is unseen the host
                                    // is told to mark this tab.
                                    if (list[0].status == MboxMessageStatus.Unseen.value) {
                                        BroadcastEvent.ShowRedDot(position).send(requireContext())
                                    }
                                }
                            }
                            FetchType.PullToRefresh -> {
                                swipeLayout.isRefreshing = false
                                adapter.run {
                                    // Clearing before adding replaces the old contents, and
                                    // notifyDataSetChanged rebinds every row.
                                    clear()
                                    addAll(list)
                                    notifyDataSetChanged()
                                }
                            }
                            FetchType.NewComing -> {
                                // The new-message fetch asks for the first page again, so rows
                                // already in the adapter come back and are filtered out by id.
                                val noDuplicatesList = removeDuplicates(list)

                                if (noDuplicatesList.isNotEmpty()) {
                                    // Inserting at 0 and notifying the range 0 to size-1 keeps
                                    // existing rows in place below; with 2 new messages, positions
                                    // 0 and 1 are new.
                                    adapter.addAll(0, noDuplicatesList)
                                    adapter.notifyItemRangeInserted(0, noDuplicatesList.size)
                                    // Near the top the list drifts up gradually; farther down it
                                    // smooth-scrolls straight to position 0.
                                    if (isAboveTheFlod()) {
                                        scrollToTopSlowly()
                                    } else {
                                        recyclerView.smoothScrollToPosition(0)
                                    }
                                }
                            }
                        }

                        // Full fetches other than NewComing reset the pagination pivot. A
                        // null pivot ends paging in loadNextPage.
                        if (type != FetchType.NewComing) nextPivot = response.pagination?.nextOffset

                        // Taken from the fetched list before deduplication, so for NewComing it is
                        // the newest message the server returned.
                        firstMessageCreateTime = list.firstOrNull()?.createdAt
                        // Must follow the adapter update, because onFetchCompleted compares the
                        // adapter's new top id.
                        onFetchCompleted()
                    }
                    is MboxResult.Failed -> {
                        isLoading = false
                        // A failure restores the list views and stops the spinner; only a
                        // FirstTime failure replaces the list with the error panel, while other
                        // types keep the rows and show a snackbar.
                        errorView.visibility = View.GONE
                        loadingView.visibility = View.GONE
                        swipeLayout.visibility = View.VISIBLE
                        swipeLayout.isRefreshing = false
                        val errorMessage = ErrorUtils.getApiErrorMessage(mboxResult.error)
                        when (type) {
                            FetchType.FirstTime -> {
                                showErrorView(InfoType.Error(errorMessage))
                            }
                            else -> {
                                snackbarFactory.showStaticSnackbar(errorMessage)
                            }
                        }

                    }
                }
            })
    }

    /**
     * Estimates how far the list is scrolled, in pixels, as the hidden part of the first child
     * plus firstVisiblePosition times that child's height, and compares it with the screen height.
     * For example, position 2, height 200 and top -50 give 450; on a 1920 px screen that is 23.4%,
     * not below 12, so false. An empty list makes getChildAt return null, and the resulting
     * exception yields false.
     */
    private fun isAboveTheFlod(): Boolean {

        return try {

            val firstVisibleView = recyclerView.getChildAt(0)
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val top = -firstVisibleView.top
            val currentPosition = top + firstVisiblePosition * firstVisibleView.height
            val dm = DisplayMetrics()
            requireActivity().windowManager.defaultDisplay.getMetrics(dm)
            val screenHeight = dm.heightPixels
            val topPercentage = (currentPosition.toFloat()) / (screenHeight) * 100
            topPercentage < ABOVE_THE_FLOD_PERCENTAGE
        } catch (e: RuntimeException) {
            MboxLog.e(TabFragment.TAG, "failed to get the percentage of 'AboveTheFlod' : $e")
            false
        }
    }

    /**
     * True when the adapter's top id differs from the one stored at the last seen update,
     * including "" against null for an empty list.
     */
    private fun isNewMessageComing() = currentFirstMessageId != getFirstMessageId()

    /**
     * Ignored unless the fragment is at least STARTED; otherwise it waits DELAY_1_SECNOND
     * milliseconds and then asks for the unseen count.
     */
    fun handleNewMessageEvent(isCurrentPage: Boolean) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        handler.postDelayed({
            showIncomingMessagesIfNecessary(isCurrentPage)
        }, DELAY_1_SECNOND.toLong())
    }

    /**
     * Observed with the fragment itself as owner. A zero or missing total does nothing. On the
     * visible tab, it fetches directly when near the top and otherwise offers a snackbar. On
     * another tab, it raises the red dot and fetches at once.
     */
    private fun showIncomingMessagesIfNecessary(isCurrentPage: Boolean) {
        viewModel.loadUnseenMessagesCount(userInfo.cookie, tabConfig.categories, tabConfig.tags)
                .observe(this, Observer { mboxResult ->
                    when (mboxResult) {
                        is MboxResult.Succeed -> {
                            val totalResults = mboxResult.response.resultsTotal ?: 0
                            if (totalResults <= 0) return@Observer
                            unseenCount = totalResults.toInt()
                            if (isCurrentPage) {
                                if (isAboveTheFlod()) {
                                    fetchMessages(FetchType.NewComing)
                                } else {
                                    showNewMessageToast()
                                }
                            } else {
                                BroadcastEvent.ShowRedDot(position).send(requireContext())
                                fetchMessages(FetchType.NewComing)
                            }
                        }
                        is MboxResult.Failed -> {
                            MboxLog.e(TabFragment.TAG, "error happen while update all messages to seen status")
                        }
                    }
                })
    }

    /**
     * Also runs from onPause. It marks the list seen and records the top id only when the top
     * changed, and it always stops the refresh spinner.
     */
    private fun onFetchCompleted() {
        MboxLog.d(TabFragment.TAG, "isNewMessageComing : ${isNewMessageComing()}")
        if (isNewMessageComing()) {
            updateAllToSeenStatus()
            setCurrentFirstMessageId()
        }
        swipeLayout.isRefreshing = false
    }

    /**
     * Collects every adapter id, nulls included, and keeps incoming messages whose id is not among
     * them; adapter [a, b] with incoming [c, a] gives [c].
     */
    private fun removeDuplicates(messages: List<MboxMessage>): List<MboxMessage> {
        val existingMessageIds = mutableListOf<String?>().apply { this@TabFragment.adapter.forEach { add(it.id) } }
        return messages.toMutableList().apply { retainAll { !existingMessageIds.contains(it.id) } }
    }

    /**
     * Posted so the timer starts after the current callback returns. The timer ticks every 25 ms
     * for 500 ms, moving up 20 px per tick (about 20 ticks, at most about 400 px), and stops early
     * once item 0 is both first visible and fully visible.
     */
    private fun scrollToTopSlowly() {
        handler.post {
            object : CountDownTimer(500L, 25L) {
                override fun onFinish() {
                    cancel()
                }

                override fun onTick(millisUntilFinished: Long) {
                    val isUnderTop = 0 == layoutManager.findFirstVisibleItemPosition() && 0 == layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (isUnderTop) {
                        cancel()
                    } else {
                        recyclerView.scrollBy(0, -20)
                    }
                }
            }.start()
        }
    }

    /**
     * An empty adapter leaves the stored id unchanged; a null top id is stored as "".
     */
    private fun setCurrentFirstMessageId() {
        if (adapter.itemCount > 0) {
            currentFirstMessageId = adapter[0].id ?: ""
        }
    }

    /**
     * Skipped below STARTED. Either case hides the list; NetworkUnavailable also needs the
     * fragment attached and sets a retry button that reruns FirstTime, while Error hides the
     * button.
     */
    private fun showErrorView(type: InfoType) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        errorView.visibility = View.VISIBLE
        swipeLayout.visibility = View.GONE
        when (type) {

            InfoType.NetworkUnavailable -> {
                if (!isAdded || activity == null) {
                    return
                }
                errorTextView.text = getString(R.string.mbox_error_no_internet)
                errorBtnAction.text = getString(R.string.mbox_nc_refresh)
                errorBtnAction.setOnClickListener {
                    errorView.visibility = View.GONE
                    loadingView.visibility = View.VISIBLE
                    fetchMessages(FetchType.FirstTime)
                }
            }
            is InfoType.Error -> {
                errorTextView.text = type.errorMessage
                errorBtnAction.visibility = View.GONE

            }
        }
    }

    /**
     * Does nothing until a fetch has set firstMessageCreateTime; it sends the categories and that
     * timestamp, without tags, and only failures are logged.
     */
    private fun updateAllToSeenStatus() {
        firstMessageCreateTime?.let {
            viewModel.updateSeenTimestamp(userInfo.cookie, tabConfig.categories, it).observe(viewLifecycleOwner, Observer { mboxResult ->
                if (mboxResult is MboxResult.Failed) {
                    MboxLog.e(TAG, "error happen while update all messages to seen status")
                }
            })
        }
    }

    private fun updateToActedStatus(message: MboxMessage) {
        // No request is made for a message without an id.
        message.id?.let {
            viewModel.updateMessageStatus(userInfo.cookie, it, MboxMessageStatus.Clicked)
                .observe(this, Observer { mboxResult ->
                    when (mboxResult) {
                        is MboxResult.Succeed -> {
                            MboxLog.e(
                                TAG,
                                "error happen while update message to acted status"
                            )
                        }
                        is MboxResult.Failed -> {
                            MboxLog.e(
                                TAG,
                                "error happen while update message to acted status"
                            )
                        }
                    }
                })
        }
    }

    /**
     * Ignores clicks on rows whose data is not an MboxMessage or that lack an id or appId. It
     * marks the message clicked locally with a payload-based row update, then tells the server.
     */
    private val onMessageClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val message = (event.holder.configuration.data as? MboxMessage) ?: return
            val id = message.id ?: return
            val appId = message.appId ?: return
            val messageTitle = message.data?.title
            val oid = message.data?.oid
            val deepLink = message.data?.deepLink
            val universalLinkRedirect = message.data?.universalLink
            // Update local message status
            message.status = MboxMessageStatus.Clicked.value
            adapter.notifyItemChanged(event.holder.adapterPosition,UpdateMessageStatusPayload)
            // Request to server
            updateToActedStatus(message)
            // A title "Sale" with oid "42" gives "Sale;42"; without an oid, a null title becomes
            // the text "null".
            val clickItemName = if(oid.isNullOrEmpty()) messageTitle.toString() else "$messageTitle;$oid"

            Tracker.logEvent("mboxsdk_list_message_click", spaceId, FlurryParams()
                    .targetId(id)
                    .targetName(clickItemName)
                    .targetStatus(message.status.toString())
                    .tabName(tabConfig.title)
                    .appId(appId))
            MboxLog.d(TAG, message.toString())
            // Copied to a local so the null check holds for the call below.
            val listener = messageClickListener
            // The listener gets the message only when the filter accepts its appId. Otherwise the
            // deep link opens when the app's launch intent resolves, else the universal link if
            // present.
            if (listener != null && shouldHandleMessage(message.appId)) {
                listener.onMessageClicked(message)
            } else {
                try {
                    val packageName = AppIdUtils.getLaunchPackageName(appId)
                    val intent = if (packageName == null) {
                        null
                    } else {
                        requireActivity().packageManager.getLaunchIntentForPackage(packageName)
                    }
                    if (intent != null && !deepLink.isNullOrEmpty()) {
                        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(deepLink) })
                    } else if (!universalLinkRedirect.isNullOrEmpty()) {
                        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(universalLinkRedirect) })
                    }
                } catch (e: ActivityNotFoundException) {
                    MboxLog.e(TAG, "Fail to open deeplink or universal link.")
                }
            }
        }
    }


    /**
     * Fire a view model request to pagination messages with pivot
     */
    private fun loadNextPage() {
        // Skips while any fetch is running or when the last response gave no next offset.
        if (isLoading || nextPivot == null) {
            return
        }
        isLoading = true
        Tracker.logEvent("mboxsdk_list_loadmore", spaceId)
        viewModel.loadNextPage(userInfo.cookie, tabConfig.categories, tabConfig.tags, messageLimit, nextPivot).observe(this, Observer { mboxResult ->
            when (mboxResult) {
                is MboxResult.Succeed -> {
                    val response = mboxResult.response
                    isLoading = false
                    val list = response.messages?.mapNotNull { it.takeIf { it.isValid } } ?: emptyList()
                    // Read before addAll so the notified range starts after the old rows; 20 rows
                    // plus 10 new notifies 20 through 29.
                    val startPosition = adapter.itemCount
                    adapter.run {
                        addAll(list)
                        notifyItemRangeInserted(startPosition, list.size)
                    }
                    // Replaced on every successful page; a null offset ends paging until a full
                    // fetch sets it again.
                    nextPivot = response.pagination?.nextOffset
                }
                is MboxResult.Failed -> {
                    isLoading = false
                    val errorMessage = ErrorUtils.getApiErrorMessage(mboxResult.error)
                    snackbarFactory.showStaticSnackbar(errorMessage)
                    MboxLog.e(TAG, "error happen while getMessages with nextPivot")
                }
            }
        })
    }

    /**
     * A set filter decides alone; without one, the message matches the tab's appId or the appId of
     * any of its categories.
     */
    private fun shouldHandleMessage(messageAppId: String?) = messageFilter?.shouldHandleMessage(messageAppId) ?: (messageAppId == tabConfig.appId || tabConfig.categories.any { messageAppId == it.appId })

    /**
     * Needs the fragment attached. The action re-checks STARTED when pressed, then runs a
     * NewComing fetch, which prepends the new rows and scrolls to them.
     */
    private fun showNewMessageToast() {
        if (!isAdded || activity == null) {
            return
        }
        Tracker.logEvent("mboxsdk_list_remind_display", spaceId, FlurryParams().linkName("new_message"))
        snackbarFactory.showActiveSnackbar(string(R.string.mbox_nc_n_new_messages, unseenCount),
            getString(R.string.mbox_nc_goto_top), TOAST_MESSAGE_DURATION,
            View.OnClickListener {

                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@OnClickListener
                Tracker.logEvent("mboxsdk_list_remind_click", spaceId, FlurryParams().linkName("new_message"))
                fetchMessages(FetchType.NewComing)
            })

    }

    /**
     * Chooses how fetchMessages merges results and whether it resets nextPivot.
     */
    enum class FetchType {
        FirstTime, PullToRefresh, NewComing
    }

    /**
     * NetworkUnavailable shows a retry button; Error shows only its message.
     */
    sealed class InfoType{
        object NetworkUnavailable : InfoType()
        data class Error(val errorMessage:String):InfoType()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments come from Builder.build; requireNotNull throws IllegalArgumentException when
        // they are missing.
        val args = requireNotNull(arguments)

        position = args.getInt("position")
        tabConfig = requireNotNull(args.getParcelable<MboxTabConfig>("tabConfig"))
        tabHostConfig = requireNotNull(args.getParcelable<MboxTabHostConfig>("tabHostConfig"))
        userInfo = tabHostConfig.userInfo
        // The MessageList space id is used by every tracking call in this fragment.
        spaceId = tabHostConfig.spaceIdConfig.getSpaceId(MboxSpaceType.MessageList)
        messageLimit = tabConfig.listingLimit
    }

    /**
     * Runs after onViewCreated, so the adapter exists; an empty adapter shows the loader and
     * starts the FirstTime fetch.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (adapter.itemCount == 0) {
            loadingView.visibility = View.VISIBLE
            fetchMessages(FetchType.FirstTime)
        } else {
            loadingView.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mbox_fragment_tab, container, false)
    }

    override fun onDestroy() {
        // Drops the pending delayed new-message check and any queued slow scroll, so they cannot
        // run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Needs tabHostConfig, so it relies on onCreate having run first; the inflater's context
     * carries the mbox style with the host's forced theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?) =
            super.onGetLayoutInflater(savedInstanceState).cloneInContext(
                    requireContext().withMboxStyle(tabHostConfig.uiSpec.forceThemeId)
            )!!

    override fun onPause() {
        // Marks the list seen when the user leaves, if the top message changed since the last
        // update.
        onFetchCompleted()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before swapAdapter and PreloadTrigger use it, and before
        // onActivityCreated reads its size.
        snackbarFactory = SnackbarFactory(view)

        swipeLayout.setOnRefreshListener(onPullToRefresh)

        swipeLayout.setColorSchemeColors(
                requireThemedContext().resolveStyledColor(R.attr.mboxSwipeRefreshLoadingColor)
        )
        adapter = MessageAdapter().apply {
            eventHub {
                setOnClickListener(MessageViewHolder::class.java, onMessageClicked)
            }
        }

        recyclerView.swapAdapter(adapter, false)

        layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        // PreloadTrigger calls loadNextPage when it judges more rows are needed; loadNextPage's
        // own guard prevents overlapping requests.
        recyclerView.addOnScrollListener(PreloadTrigger(layoutManager, adapter, onLoadMoreNeeded = ::loadNextPage))

        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            // requireNotNull throws if the theme gives no drawable for the divider attribute.
            setDrawable(requireNotNull(requireThemedContext().resolveStyledDrawable(R.attr.mboxMessageDivider)))
        }
        recyclerView.addItemDecoration(divider)
        if (tabConfig.showPropertyIcon) {
            adapter.showPropertyIcon = true
            // The app id set is replaced, not merged, so only the ids in tabConfig are kept.
            adapter.showPropertyIconAppIds.apply {
                clear()
                addAll(tabConfig.showPropertyIconAppIds)
            }
        } else {
            adapter.showPropertyIcon = false
        }
    }

    /**
     * Read at click time, so it can be set or cleared at any point.
     */
    fun setMessageClickListener(listener: MboxMessageClickListener?) {
        messageClickListener = listener
    }

    /**
     * Read by shouldHandleMessage on each click; null falls back to the tab's own app ids.
     */
    fun setMessageFilter(filter: MboxMessageFilter?) {
        messageFilter = filter
    }

    companion object {
        private const val TAG = "TabFragment"
        private const val TOAST_MESSAGE_DURATION = 6000
        /**
         * Percentage of the screen height below which isAboveTheFlod reports true.
         */
        private const val ABOVE_THE_FLOD_PERCENTAGE = 12
        private const val DELAY_1_SECNOND = 1000
    }

    /**
     * All three values are required; build throws IllegalArgumentException through requireNotNull
     * if any was not set.
     */
    class Builder {
        private var position: Int? = null
        private var tabConfig: MboxTabConfig? = null
        private var tabHostConfig: MboxTabHostConfig? = null

        fun setPosition(position:Int): Builder {
            this.position = position
            return this
        }

        /**
         * [MboxTabConfig] describes the information of this tab,
         * such as the categories and tags of this tab.
         */
        fun setTabConfig(config: MboxTabConfig): Builder {
            this.tabConfig = config
            return this
        }

        /**
         * [MboxTabHostConfig] holds the settings shared by the tab host,
         * such as the user info, space id and UI spec.
         */
        fun setTabHostConfig(config: MboxTabHostConfig): Builder {
            this.tabHostConfig = config
            return this
        }

        fun build(): TabFragment {
            val bundle = Bundle()
            bundle.putInt("position", requireNotNull(position))
            bundle.putParcelable("tabConfig", requireNotNull(tabConfig))
            bundle.putParcelable("tabHostConfig", requireNotNull(tabHostConfig))
            return TabFragment().apply {
                arguments = bundle
            }
        }
    }
}

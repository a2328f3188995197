/*
 * Serves the chat channel screen's observers, setting each request's result on a LiveData as an
 * Event. Rx requests (subscribe state, power pack, booth listings, unlike) live in
 * compositeDisposable and coroutine requests (store state, promotions, permanent menu, menu
 * clicks) in viewModelScope, all delivering on the main thread; onCleared disposes the first, and
 * the scope ends the second. getPermanentMenuConfig fills the menu state that item clicks read, so
 * positions only make sense after it has run. Tutorials queue up and show one at a time, the next
 * one built when the last is dismissed.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager.Status
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelDelegate.Action
import com.yahoo.mobile.client.android.ecauction.models.BroadcastBlockPanelData
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeDialogData
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions
import com.yahoo.mobile.client.android.ecauction.models.TutorialFeatureQueData
import com.yahoo.mobile.client.android.ecauction.models.repositories.TripleDotsChannelRepository
import com.yahoo.mobile.client.android.ecauction.tracking.BroadcastTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ChatPermanentMenuTracker
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.await
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuType
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayDeque
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * The chat channel's data for TripleDotsChannelDelegate: the broadcast owner's subscribe and power
 * pack state (dialogs, input panel blocker, create flow), a broadcast creator's listing and
 * promotion counts, the input panel functions by store state, a single chat's permanent menu (the
 * seller's welcome, the fans campaign item, the auto Q&As) and the feature tutorials, queued one
 * after another. Each result is an [Event] for the delegate's observers.
 */
class TripleDotsChannelViewModel : ViewModel() {

    /** The broadcast owner's subscribe state, from the status the server reports. */
    enum class SubscribeState {
        UNDEFINED, ELIGIBLE, ACTIVE, INACTIVE, EXPIRED, SUSPENDED;

        companion object {
            /**
             * Matches names ignoring case and skips UNDEFINED itself; e.g. "active" gives ACTIVE,
             * while null or an unknown name falls back to UNDEFINED.
             */
            fun fromStatus(status: String?): SubscribeState =
                values().firstOrNull { it != UNDEFINED && it.name.equals(status, true) } ?: UNDEFINED
        }
    }

    private val repository = TripleDotsChannelRepository()
    private val compositeDisposable = CompositeDisposable()

    /**
     * Private, read through the getter functions below, unlike the public MutableLiveData fields
     * that follow.
     */
    private val showError = MutableLiveData<Event<String>>()
    private val showHandleSubscribeDialog = MutableLiveData<Event<BroadcastSubscribeDialogData>>()
    private val blockPanel = MutableLiveData<Event<BroadcastBlockPanelData>>()

    val showInputPanelLiveData = MutableLiveData<Event<Unit>>()
    val subscribeStateActionLiveData = MutableLiveData<Event<Action>>()
    val unlikeBoothLiveData = MutableLiveData<Event<String>>()
    val storeAvailableLiveData = MutableLiveData<Event<AucTripleDotsUtils.ConfigType>>()
    /**
     * Set from the booth listing total; a failed request sets nothing.
     */
    val listingCountLiveData = MutableLiveData<Event<Int>>()
    /**
     * Campaign count plus promotion count, each 0 when its request failed.
     */
    val promotionCountLiveData = MutableLiveData<Event<Int>>()
    val tutorialFeatureQueLiveData = MutableLiveData<Event<FeatureCue>>()
    val permanentMenuTutorialLiveData = MutableLiveData<Event<String>>()
    /**
     * Status, expiry (or null) and the action asked for; this class always sets a non-null triple.
     */
    val powerPackStatusActionLiveData = MutableLiveData<Event<Triple<Status, Instant?, Action>?>>()
    val permanentMenuLiveData = MutableLiveData<Event<List<TDSPermanentMenuItem>>>()
    val creatorCupidCampaignsLiveData = MutableLiveData<Event<ECCupidCampaigns?>>()
    val creatorUserPromotionsLiveData = MutableLiveData<Event<ECUserListingsPromotions?>>()

    /**
     * Writable from within the module; observers use the read-only view below.
     */
    @Suppress("PropertyName")
    internal val _permanentMenuClickLiveData = MutableLiveData<Event<TDSMessage>>()
    val permanentMenuClickLiveData: LiveData<Event<TDSMessage>> = _permanentMenuClickLiveData

    /** Campaign bubbles' details by group id, loaded once per channel screen. */
    val campaignExtraMap = HashMap<String, TDSCampaignMessageExtra>()

    // The single chat's permanent menu: [welcome header] [fans campaign] auto Q&As.
    internal var isShowWelcome = false
    /**
     * Set by getPermanentMenuConfig: true when campaigns exist and the user does not follow the
     * peer.
     */
    internal var isShowForFansCampaign = false
    /**
     * Only Q&As that pass isValid, in the order that built the menu items.
     */
    internal var autoQnas: List<TDSAutoQna> = emptyList()
    /**
     * A no-op until getPermanentMenuConfig sets it to follow that peer for the fans campaign.
     */
    internal var permanentMenuClickBlock: suspend (TripleDotsChannelViewModel) -> Unit = {}

    /**
     * The head is the tutorial on screen; it leaves the queue only when dismissed.
     */
    private val tutorialQueue = ArrayDeque<TutorialFeatureQueData>()
    /**
     * The latest context given to addTutorials, used to build each cue; onCleared drops it.
     */
    private var tutorialContext: Context? = null

    fun showErrorLiveData(): LiveData<Event<String>> = showError

    fun showHandleSubscribeDialogLiveData(): LiveData<Event<BroadcastSubscribeDialogData>> = showHandleSubscribeDialog

    fun blockPanelLiveData(): LiveData<Event<BroadcastBlockPanelData>> = blockPanel

    fun showInputPanel() {
        showInputPanelLiveData.value = Event(Unit)
    }

    /**
     * An active owner goes on ([action] back through subscribeStateActionLiveData); otherwise the
     * dialog of the state is shown and the input panel is blocked with its way out.
     */
    fun checkSubscribeState(action: Action = Action.NONE) {
        compositeDisposable.add(
            repository.getBroadcastSubscribeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    val subscribeState = SubscribeState.fromStatus(state.status)
                    // Only ACTIVE passes the action on; UNDEFINED and every other state get the
                    // dialog and the blocked panel.
                    if (subscribeState == SubscribeState.ACTIVE) {
                        subscribeStateActionLiveData.value = Event(action)
                    } else {
                        showHandleSubscribeDialog.value = Event(subscribeDialogDataOf(subscribeState))
                        // Both come from the same state, e.g. EXPIRED gets the subscribe dialog
                        // and a panel linking to the my-service URL.
                        blockPanel.value = Event(blockPanelDataOf(subscribeState))
                    }
                }, {
                    Log.e(TAG, "subscribe state: $it")
                    // Any failure logs and shows the common error; no dialog or panel is set.
                    showError.value = Event(ErrorHandleUtils.ERROR_COMMON)
                })
        )
    }

    /**
     * The power pack's status and expiry, with [action], for the delegate's power pack observer; a
     * failed request reports UNKNOWN.
     */
    fun checkPowerPackStatus(action: Action = Action.NONE) {
        // Same request as checkSubscribeState, but the status is mapped by Status.fromStatusName
        // instead of SubscribeState.
        compositeDisposable.add(
            repository.getBroadcastSubscribeState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    val expiry = runCatching { Instant.parse(state.endTs) }.getOrNull()
                    powerPackStatusActionLiveData.value = Event(Triple(Status.fromStatusName(state.status), expiry, action))
                }, {
                    Log.e(TAG, "power pack status: $it")
                    // The action still reaches the observer, paired with UNKNOWN and no expiry.
                    powerPackStatusActionLiveData.value = Event(Triple(Status.UNKNOWN, null, action))
                })
        )
    }

    /** The creator's store state sets the input panel's functions of [configType]. */
    fun getConfigTypeWithStoreState(ecid: String, configType: AucTripleDotsUtils.ConfigType) {
        viewModelScope.launch {
            // A failed seller lookup counts as not a store.
            val isStore = runCatching { repository.getSellerInfo(ecid).isStore }.getOrDefault(false)
            // configType is changed in place and the same object is sent.
            configType.setIsStore(isStore)
            storeAvailableLiveData.value = Event(configType)
        }
    }

    /** How many listings the broadcast creator's booth holds. */
    fun getListingCount(ecid: String) {
        // Only the response's total is used; a failure is logged and nothing is sent.
        compositeDisposable.add(
            ApiClient.getBoothListings(ecid, null, 0, 0, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ listingCountLiveData.value = Event(it.total) }, { Log.e(TAG, "listing count: $it") })
        )
    }

    /** The creator's store campaigns and listing promotions; their count badges the function. */
    fun getPromotions(ecid: String) {
        viewModelScope.launch {
            // The two requests run one after the other; a failure of either yields null.
            val campaigns = runCatching { repository.getCupidCampaigns(ecid) }.getOrNull()
            val promotions = runCatching { ApiClient.getUserPromotions(ecid).await() }.getOrNull()
            creatorCupidCampaignsLiveData.value = Event(campaigns)
            creatorUserPromotionsLiveData.value = Event(promotions)
            // E.g. 2 campaigns and a failed promotions request give 2; both failing still sends 0
            // and two null events.
            promotionCountLiveData.value = Event((campaigns?.campaign?.size ?: 0) + (promotions?.promotion?.size ?: 0))
        }
    }

    /**
     * On success the booth's ecid is sent, so the observer knows which booth was unliked; a
     * failure shows the common error.
     */
    fun unlikeBooth(ecid: String) {
        compositeDisposable.add(
            repository.unlikeBooth(ecid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ unlikeBoothLiveData.value = Event(ecid) }, {
                    Log.e(TAG, "unlike booth: $it")
                    showError.value = Event(ErrorHandleUtils.ERROR_COMMON)
                })
        )
    }

    /**
     * The permanent menu of a chat with [peerUserId]: the seller's welcome as a header, the fans
     * campaign item when the seller runs store campaigns and the user does not follow the seller
     * yet (with its tutorial text), then the seller's auto Q&As.
     */
    fun getPermanentMenuConfig(peerUserId: String, context: Context) {
        viewModelScope.launch {
            // Four lookups in turn, each with a fallback on failure: no welcome, no Q&As, no
            // campaigns, not followed.
            val welcome = runCatching { repository.getIMUser(peerUserId).welcome }.getOrNull()
            val qnas = runCatching { repository.getAutoQnaList(peerUserId) }.getOrDefault(emptyList()).filter { it.isValid() }
            val hasCampaigns = runCatching { repository.getCupidCampaigns(peerUserId).campaign }.getOrNull().isNullOrEmpty().not()
            // A failed follow check counts as not followed, which, with campaigns present, shows
            // the fans campaign item.
            val isFollowed = runCatching { repository.isFavoriteSeller(peerUserId) }.getOrDefault(false)
            // Set before the items are built; onPermanentMenuItemClicked reads isShowWelcome later
            // to skip the header.
            isShowWelcome = !welcome.isNullOrEmpty()
            isShowForFansCampaign = hasCampaigns && !isFollowed
            autoQnas = qnas
            val fansCampaignText = context.getString(R.string.auc_chat_permanent_menu_fans_campaign)
            // Captures peerUserId; calling it follows that seller and sends campaigns to the last
            // clicked channel.
            permanentMenuClickBlock = { viewModel ->
                viewModel.followForFansCampaign(peerUserId)
            }
            val items = ArrayList<TDSPermanentMenuItem>()
            // E.g. a welcome, campaigns the user doesn't follow, and Q&As q1 and q2 give [header,
            // fans campaign, q1, q2], positions 0 to 3.
            if (isShowWelcome) items.add(TDSPermanentMenuItem(TDSPermanentMenuType.Header, welcome.orEmpty()))
            if (isShowForFansCampaign) {
                items.add(TDSPermanentMenuItem(TDSPermanentMenuType.Content, fansCampaignText))
                // The preference is only read here; nothing in this method marks the tutorial as
                // shown.
                if (PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.PERMANENT_MENU_FANS_COUPON)) {
                    permanentMenuTutorialLiveData.value = Event(fansCampaignText)
                }
            }
            // A null question becomes an empty item, so one item still stands for each entry of
            // autoQnas in order.
            qnas.forEach { items.add(TDSPermanentMenuItem(TDSPermanentMenuType.Content, it.question.orEmpty())) }
            permanentMenuLiveData.value = Event(items)
        }
    }

    /** The welcome header does nothing; the other items go to handlePermanentMenuItemClick. */
    fun onPermanentMenuItemClicked(position: Int, peerUserId: String, channelId: String?) {
        // Position 0 is the header only when a welcome is shown; without one, position 0 is an
        // ordinary item.
        if (isShowWelcome && position == 0) return
        // Stored before the launch so followForFansCampaign, which reads the field, sends to this
        // channel.
        this.channelId = channelId
        viewModelScope.launch {
            // Any failure, including a failed follow, is only logged.
            runCatching { handlePermanentMenuItemClick(position, channelId.orEmpty(), peerUserId) }
                .onFailure { Log.e(TAG, "permanent menu item $position: $it") }
        }
    }

    /**
     * The channel of the latest menu click; while null, the fans campaign follows the seller but
     * sends nothing.
     */
    private var channelId: String? = null

    /** Follows the seller, then has the server send the fans campaigns into the chat. */
    private suspend fun followForFansCampaign(peerUserId: String) {
        // Tracks the click first, then follows, then sends the campaigns, in that order.
        ChatPermanentMenuTracker.logForFansCampaignClicked()
        ApiClient.setFollowedSeller(peerUserId, true).await()
        channelId?.let { repository.sendCampaignsToChatRoom(peerUserId, it) }
    }

    /**
     * Queues the tutorials; they show one at a time, each marked as shown once it is dismissed.
     */
    fun addTutorials(context: Context, vararg tutorials: TutorialFeatureQueData) {
        tutorialContext = context
        // Read before adding, so a batch starts showing only when nothing was queued; otherwise
        // the cue on screen chains to the new ones when dismissed. E.g. with A showing, adding B
        // and C sends nothing until A is dismissed, then B is shown.
        val wasEmpty = tutorialQueue.isEmpty()
        // Tutorials already marked as shown are dropped before queueing.
        tutorials.filter { PreferenceUtils.isNeedShowTutorialWithPos(it.tutorialPrefPos) }.forEach { tutorialQueue.add(it) }
        if (wasEmpty) showNextTutorial()
    }

    private fun showNextTutorial() {
        // After onCleared, or before any addTutorials, nothing is shown.
        val context = tutorialContext ?: return
        // peek leaves the head queued; onTutorialDone removes it.
        val data = tutorialQueue.peek() ?: return
        val builder = FeatureCue.Builder(context, data.anchorView)
            .setIcon(data.iconDrawableRes)
            .setTitleText(context.getString(data.titleTextRes))
            .setHighlightBackgroundShapeType(data.highlightBackgroundShapeType)
            .setHighlightRadius(context.resources.getDimensionPixelSize(data.highlightBackgroundRadius))
            .setListener(object : FeatureCue.FeatureCueClickListener {
                // Button, cancel and content clicks all count as dismissing the cue.
                override fun onFeatureCueButtonClick() = onTutorialDone(data)
                override fun onFeatureCueCancelClick() = onTutorialDone(data)
                override fun onFeatureCueContentClick() = onTutorialDone(data)
            })
        // A descTextRes of 0 means no resource, so the plain descText is used; an empty result
        // sets no description.
        val desc = if (data.descTextRes != 0) context.getString(data.descTextRes) else data.descText
        if (desc.isNotEmpty()) builder.setDescText(desc)
        data.screenBoundary?.let { builder.setScreenBoundary(context.resources.getDimensionPixelSize(it)) }
        // Only the built cue is sent; the observer shows it.
        tutorialFeatureQueLiveData.value = Event(builder.build())
    }

    private fun onTutorialDone(data: TutorialFeatureQueData) {
        // Marked first so later addTutorials filter it out, then the next queued cue is built.
        PreferenceUtils.setNeedShowTutorialWithPos(data.tutorialPrefPos, false)
        tutorialQueue.remove(data)
        showNextTutorial()
    }

    fun logShowAdImpression(creatorId: String?, channelId: String?, messageId: String?) {
        logAdImpression(EVENT_AD_IMPRESSION_SHOW, creatorId, channelId, messageId)
    }

    fun logClickAdImpression(creatorId: String?, channelId: String?, messageId: String?) {
        logAdImpression(EVENT_AD_IMPRESSION_CLICK, creatorId, channelId, messageId)
    }

    /**
     * Both ad events share the broadcast room screen name and target the message and channel.
     */
    private fun logAdImpression(eventName: String, creatorId: String?, channelId: String?, messageId: String?) {
        FlurryTracker.logEvent(
            eventName,
            ECEventParams().setScreenName(BroadcastTracker.SCREEN_NAME_BROADCAST_ROOM)
                .setTargetSeller(creatorId)
                .setTarget(messageId, channelId)
        )
    }

    /**
     * SUSPENDED logs the suspended popup name; every other state, ELIGIBLE included, logs the
     * undefined one.
     */
    fun logSubscribeDialogScreen(data: BroadcastSubscribeDialogData) {
        BroadcastTracker.logStatusPopupViewScreen(
            BroadcastTracker.SCREEN_NAME_BROADCAST_ROOM,
            if (data.subscribeState == SubscribeState.SUSPENDED) {
                BroadcastTracker.POPUP_VIEW_EVENT_NAME_SUSPENDED
            } else {
                BroadcastTracker.POPUP_VIEW_EVENT_NAME_UNDEFINED
            }
        )
    }

    fun logSubscribeDialogPositiveButtonClicked(data: BroadcastSubscribeDialogData) {
        // ACTIVE and UNDEFINED fall through to the undefined link name.
        val linkName = when (data.subscribeState) {
            SubscribeState.ELIGIBLE -> BroadcastTracker.CLICK_LINK_NAME_ACTIVATE
            SubscribeState.INACTIVE -> BroadcastTracker.CLICK_LINK_NAME_SUBSCRIBE
            SubscribeState.EXPIRED -> BroadcastTracker.CLICK_LINK_NAME_UPGRADE
            SubscribeState.SUSPENDED -> BroadcastTracker.CLICK_LINK_NAME_CONTACTCC
            else -> BroadcastTracker.CLICK_LINK_NAME_UNDEFINED
        }
        FlurryTracker.logEvent(
            EVENT_POPUP_CLICK,
            ECEventParams().setScreenName(BroadcastTracker.SCREEN_NAME_BROADCAST_ROOM).setLinkName(linkName)
        )
    }

    override fun onCleared() {
        // Disposes all Rx requests and drops the context so no further cue is built; coroutines
        // end with viewModelScope.
        compositeDisposable.clear()
        tutorialContext = null
        super.onCleared()
    }

    companion object {
        private const val TAG = "TripleDotsChannelViewModel"
        private const val EVENT_AD_IMPRESSION_SHOW = "broadcastroom_ad_view"
        private const val EVENT_AD_IMPRESSION_CLICK = "broadcastroom_ad_click"
        private const val EVENT_POPUP_CLICK = "broadcastroom_popup_click"

        /**
         * An eligible owner activates the room; a suspended one reaches customer service; the
         * others subscribe (inactive) or renew (expired) on the service page.
         */
        fun subscribeDialogDataOf(state: SubscribeState): BroadcastSubscribeDialogData = when (state) {
            // The positive button carries no link here; the negative one opens the description
            // page.
            SubscribeState.ELIGIBLE -> BroadcastSubscribeDialogData(
                state, R.string.auc_broadcast_subscribe_eligible_title, R.string.auc_broadcast_subscribe_eligible_desc,
                R.string.auc_broadcast_subscribe_activate, R.string.auc_broadcast_subscribe_help,
                negBtnLink = ECConstants.BROADCAST_DESC_URL
            )
            // Title resource 0 and no links. Every state not matched here, EXPIRED and INACTIVE
            // alike, gets the same subscribe dialog with the my-service URL as its positive link.
            SubscribeState.SUSPENDED -> BroadcastSubscribeDialogData(
                state, 0, R.string.auc_broadcast_subscribe_suspended_desc, R.string.auc_broadcast_subscribe_contact_cc
            )
            else -> BroadcastSubscribeDialogData(
                state, R.string.auc_broadcast_subscribe_title, R.string.auc_broadcast_subscribe_desc,
                R.string.auc_broadcast_subscribe_subscribe, R.string.auc_broadcast_subscribe_help,
                posBtnLink = ECConstants.BROADCAST_MY_SERVICE_URL, negBtnLink = ECConstants.BROADCAST_DESC_URL
            )
        }

        /**
         * The suspended panel has an empty link; the eligible one links its help button to the
         * description page; any other state links the subscribe button to the my-service URL.
         */
        fun blockPanelDataOf(state: SubscribeState): BroadcastBlockPanelData = when (state) {
            SubscribeState.SUSPENDED -> BroadcastBlockPanelData(
                R.string.auc_broadcast_subscribe_suspended_desc, R.string.auc_broadcast_subscribe_contact_cc, "", state
            )
            SubscribeState.ELIGIBLE -> BroadcastBlockPanelData(
                R.string.auc_broadcast_subscribe_eligible_desc, R.string.auc_broadcast_subscribe_help, ECConstants.BROADCAST_DESC_URL, state
            )
            else -> BroadcastBlockPanelData(
                R.string.auc_broadcast_subscribe_desc, R.string.auc_broadcast_subscribe_subscribe,
                ECConstants.BROADCAST_MY_SERVICE_URL, state
            )
        }
    }
}

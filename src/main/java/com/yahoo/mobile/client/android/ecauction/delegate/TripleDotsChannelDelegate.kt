/*
 * Connects a chat channel screen to the auction app. It answers the chat library's data requests
 * (header, permanent menu, top banner, campaign and order extras, bubble editors) and turns its
 * clicks into pushed fragments, dialogs, toasts and sent messages. Once componentProvider is set,
 * the delegate attaches itself to each view lifecycle of the hosting fragment. ON_START fetches
 * two fragment-scoped view models and wires their LiveData to the observer fields; ON_DESTROY
 * clears the bubble editor registry, cancels uiScope's coroutines and disposes pending Rx
 * subscriptions. Requests go out through the view models or ApiClient and come back either through
 * TDSCallback or as LiveData events, which the observers turn into input panel changes, tutorials,
 * dialogs and messages. The action field carries a pending broadcast-create request across that
 * round trip and returns to NONE once the group bubble editor opens.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.annotation.SuppressLint
import android.app.Dialog
import com.yahoo.mobile.client.share.logging.Log
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager.Status
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory
import com.yahoo.mobile.client.android.ecauction.factory.DialogueFactory
import com.yahoo.mobile.client.android.ecauction.fragments.AucFragment
import com.yahoo.mobile.client.android.ecauction.fragments.BoothAboutMeFragment
import com.yahoo.mobile.client.android.ecauction.fragments.BoothPromotionDialogFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ChatListingsPickersContainerFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ChatOrderPickersContainerFragment
import com.yahoo.mobile.client.android.ecauction.fragments.CupidCampaignPickerFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyOrderDetailFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECProductItemSpecChooserFragment
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment
import com.yahoo.mobile.client.android.ecauction.fragments.PreviewListingDialogFragment
import com.yahoo.mobile.client.android.ecauction.models.BroadcastSubscribeDialogData
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.TutorialFeatureQueData
import com.yahoo.mobile.client.android.ecauction.models.repositories.TripleDotsBubbleEditorRegistry
import com.yahoo.mobile.client.android.ecauction.runnable.AdvertisementDashboardDeepLinkRunnable
import com.yahoo.mobile.client.android.ecauction.ui.ClickableString
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ConsumerServiceDialogueUtil
import com.yahoo.mobile.client.android.ecauction.util.CupidCampaignsType
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.util.getOfferDescription
import com.yahoo.mobile.client.android.ecauction.util.getRuleDescription
import com.yahoo.mobile.client.android.ecauction.util.isQuantityAvailable
import com.yahoo.mobile.client.android.ecauction.viewmodel.BroadcastRoomViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModel
import com.yahoo.mobile.client.android.ecauction.viewmodel.SharableViewModelFactory
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsChannelViewModel
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.AbsMediaPickerFragment
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.MultiImagePickerFragment
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.SingleVideoPickerFragment
import com.yahoo.mobile.client.android.libs.ecmix.chat.ECSuperChannelDelegate
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.findDeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSInterceptableButton
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSCampaignBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSCollectionBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSImageBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSListingBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSLotteryBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSStickerBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSTextBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSVideoBubbleEditorFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import org.threeten.bp.Instant

/**
 * Implements the chat library's order, campaign, error handler, toast and bubble editor interfaces
 * in one object. Toast presenter creation is delegated to TripleDotsToastPresenterFactory, but the
 * create(parent) override below takes precedence over that delegate. The registry parameter
 * defaults to a new TripleDotsBubbleEditorRegistry, and every create*BubbleEditorFactory call is
 * forwarded to it.
 */
class TripleDotsChannelDelegate(
        private val tripleDotsBubbleEditorRegistry: TripleDotsBubbleEditorRegistry = TripleDotsBubbleEditorRegistry()
) : ECSuperChannelDelegate(),
        TDSOrderDataSource,
        TDSCampaignDataSource,
        TDSErrorHandlerFactory,
        TDSToastPresenterFactory by TripleDotsToastPresenterFactory(),
        TDSBubbleEditorRegistry,
        LifecycleObserver {
    /**
     * Both view model fields stay null until onFragmentStart runs, so every use goes through ?.
     * and does nothing before then.
     */
    internal var broadcastRoomViewModel: BroadcastRoomViewModel? = null
    internal var tripleDotsChannelViewModel: TripleDotsChannelViewModel? = null

    /**
     * Holds the last customer service dialogue shown by showCustomerServiceDialogue; each
     * successful call replaces it.
     */
    internal var dialogue: Dialogue? = null
    /**
     * Collects the Rx subscriptions started by this delegate. onFragmentDestroyView clears it,
     * which disposes them while leaving the container usable for new ones.
     */
    internal val compositeDisposable = CompositeDisposable()
    /**
     * Taken from the activity's ViewModelProvider in onFragmentCreated, so the same instance is
     * shared with anything else scoped to that activity.
     */
    private var sharableViewModel: SharableViewModel? = null

    /**
     * Marks what a power-pack or subscribe check was started for. The value is passed with the
     * check and read back from the result event, so the observers can tell a plain channel entry
     * (NONE) from a host starting a broadcast (BROADCAST_CREATE).
     */
    enum class Action(val param:String){
        NONE("none"),
        BROADCAST_CREATE("create");
    }
    /**
     * While BROADCAST_CREATE, showInputPanelObserver starts a create-mode check and
     * onChannelDataReady skips its default check. It returns to NONE only when the group bubble
     * editor is opened, in subscribeStateActionObserver or powerPackStateActionObserver.
     */
    var action = Action.NONE
    private var hasLogShowLastMsg = false // only log first time channel show
    /**
     * Filled by permanentMenuTutorialObserver. While it is blank, showInputPanelObserver queues no
     * permanent menu tutorial, so that tutorial appears only if the description event arrives
     * before the input panel event.
     */
    private var permanentMenuTutorialDesc = ""

    /**
     * As a SupervisorJob, it keeps a failure in one child coroutine from cancelling the other
     * children or the job itself.
     */
    private val cookiesJob = SupervisorJob()
    /**
     * Runs on the main thread. It is handed to every TripleDotsErrorHandler made by
     * create(toastPresenter), so their coroutines share this job.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main + cookiesJob)

    /**
     * Observes the error LiveData of both view models. It acts only when getContentIfNotHandled
     * yields content and an activity is still attached; the string goes to ErrorHandleUtils tagged
     * with TAG.
     */
    private val showErrorObserver = Observer<Event<String>?> { event ->
        event?.getContentIfNotHandled()?.let {
            activity?.let { ecAuctionActivity ->
                ErrorHandleUtils.errorHandling(it, ecAuctionActivity, TAG)
            }
        }
    }

    /**
     * Registered on broadcastRoomViewModel's like-success LiveData in onFragmentStart.
     */
    private val onLikeOfficialIdSuccessObserver = LikeOfficialIdSuccessObserver

    @SuppressLint("InflateParams")
    private val blockPanelObserver = BlockPanelObserver(this)

    /**
     * Constructed with this delegate and registered on showHandleSubscribeDialogLiveData in
     * onFragmentStart.
     */
    private val showHandleSubscribeDialogObserver = SubscribeDialogObserver<BroadcastSubscribeDialogData>(this)

    /**
     * Runs on showInputPanelLiveData events. It makes the panel visible first; then, for single
     * chats, it queues feature tutorials, and for broadcast chats it may start a create-mode
     * check.
     */
    private val showInputPanelObserver = Observer<Event<Unit>?> { event ->
        event?.getContentIfNotHandled()?.let {
            componentProvider?.inputPanelView?.visibility = View.VISIBLE

            when (channel?.type) {
                TDSChannelType.SINGLE -> {
                    // Tutorials are collected in order and passed to addTutorials in one call, so
                    // the send-video tutorial, when present, comes before the permanent menu one.
                    val tutorialFeatureQue = ArrayList<TutorialFeatureQueData>()
                    context?.let { context ->
                        tripleDotsChannelViewModel?.let { viewModel ->
                            if (FeatureControlUtils.isEnableChatSendVideoInSingle()) {
                                if (PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.SINGLE_SEND_VIDEO)) {
                                    // If the toggle view cannot be found, return@Observer leaves
                                    // the whole observer, so addTutorials is never called for this
                                    // event.
                                    val videoInputPanelFunctionView
                                            = componentProvider?.inputPanelView?.findViewById<View>(R.id.tds_iv_input_panel_function_toggle)
                                            ?: return@Observer
                                    tutorialFeatureQue.add(
                                            TutorialFeatureQueData(
                                                    ECConstants.TutorialPrefPos.SINGLE_SEND_VIDEO,
                                                    videoInputPanelFunctionView,
                                                    R.drawable.auc_tun_jiang_love_right,
                                                    R.string.auc_broadcast_send_video_text_title,
                                                    R.string.auc_broadcast_send_video_text_desc))
                                }
                            }

                            if (permanentMenuTutorialDesc.isNotBlank()) {
                                // As above, a missing toggle ends the observer early; a send-video
                                // tutorial already in the list is then dropped, because
                                // addTutorials is never reached.
                                val permanentMenuInputPanelFunctionView
                                        = componentProvider?.inputPanelView?.findViewById<View>(R.id.tds_iv_input_panel_permanent_menu_toggle)
                                        ?: return@Observer
                                // Unlike the send-video entry, the fifth argument is 0 here. The
                                // text travels as a sixth argument: the description fetched by
                                // permanentMenuTutorialObserver.
                                tutorialFeatureQue.add(TutorialFeatureQueData(
                                        ECConstants.TutorialPrefPos.PERMANENT_MENU_FANS_COUPON,
                                        permanentMenuInputPanelFunctionView,
                                        R.drawable.auc_tun_jiang_love_right,
                                        R.string.auc_chat_permanent_menu_tutorial_title,
                                        0,
                                        permanentMenuTutorialDesc))
                            }
                            // Called even with an empty list, for example when the video feature
                            // is off and no menu description has arrived.
                            viewModel.addTutorials(context, *tutorialFeatureQue.toTypedArray())
                        }
                    }
                }
                TDSChannelType.BROADCAST -> {
                    // Only a pending create request from the channel owner triggers a check here.
                    // The check carries BROADCAST_CREATE, so its result lands in the create branch
                    // of powerPackStateActionObserver or in subscribeStateActionObserver.
                    if (action == Action.BROADCAST_CREATE) {
                        channel
                                ?.takeIf { it.isOwner() }
                                ?.also {
                                    // When power pack is enabled, the status check replaces the
                                    // subscribe-state check; onChannelDataReady and
                                    // onInterceptButtonClicked make the same choice.
                                    if (FeatureControlUtils.isEnablePowerPack()) {
                                        tripleDotsChannelViewModel?.checkPowerPackStatus(Action.BROADCAST_CREATE)
                                    } else {
                                        tripleDotsChannelViewModel?.checkSubscribeState(Action.BROADCAST_CREATE)
                                    }
                                }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Only a BROADCAST_CREATE result does anything. It clears action first, so a later input panel
     * event won't start another check, and then opens the group bubble editor. Any other value, or
     * no content, is ignored.
     */
    private val subscribeStateActionObserver = Observer<Event<Action>?> { event ->
        if ((event?.getContentIfNotHandled() == Action.BROADCAST_CREATE)){
            action = Action.NONE
            componentProvider?.openGroupBubbleEditor()
        }
    }

    /**
     * The event content is a seller id. The channel is dismissed first, and then that seller is
     * removed from FavoriteSellersManager.
     */
    private val unlikeBoothCompleteObserver = Observer<Event<String>?> {  event ->
        event?.getContentIfNotHandled()?.let {
            componentProvider?.dismiss()
            FavoriteSellersManager.getInstance().removeItem(it)
        }
    }

    /**
     * Replaces the input panel functions with the config type's store-state set when it has one,
     * and otherwise with its plain keyboardFunctions.
     */
    private val storeAvailableObserver = Observer<Event<AucTripleDotsUtils.ConfigType>?> { event ->
        event?.getContentIfNotHandled()?.let {
            componentProvider?.replaceInputPanelFunction(it.storeStateKeyboardFunctions ?: it.keyboardFunctions)
        }
    }

    /**
     * Builds a fresh all-merchandise function whose icon text is the count (12 becomes "12") and
     * passes it as a one-element set to updateInputPanelFunction. Nothing happens while
     * componentProvider is null.
     */
    private val listingCountObserver = Observer<Event<Int>?> { event ->
        event?.getContentIfNotHandled()?.let { count ->
            componentProvider?.let { provider ->
                val newAllMerchandiseInputPanelFunction = TDSInputPanelFunction.newAllMerchandiseInstance()
                newAllMerchandiseInputPanelFunction.iconText = count.toString()
                provider.updateInputPanelFunction(setOf(newAllMerchandiseInputPanelFunction))
            }
        }
    }

    /**
     * Sets the promotion function's badge to the count and activates it. The "tag_promotion" click
     * in onInputPanelFunctionClicked opens the dialog only when the clicked function is activated.
     */
    private val promotionCountObserver = Observer<Event<Int>?> {
        it?.getContentIfNotHandled()?.let { promotions ->
            componentProvider?.let {provider ->
                val newPromotionInputPanelFunction = TDSInputPanelFunction.newPromotionInstance().apply {
                    title = string(R.string.auc_booth_promotions)
                    badgeCount = promotions
                    isActivated = true
                }
                provider.updateInputPanelFunction(setOf(newPromotionInputPanelFunction))
            }
        }
    }

    private val tutorialFeatureCueObserver = TutorialFeatureCueObserver

    /**
     * Sends the message carried by permanentMenuClickLiveData through componentProvider, with the
     * same validationCallback as every other send in this class.
     */
    private val sendMessageObserver = Observer<Event<TDSMessage>?> { event ->
        event?.getContentIfNotHandled()?.let {
            componentProvider?.sendMessage(it, validationCallback)
        }
    }

    private val permanentMenuTutorialObserver = Observer<Event<String>?> {
        it?.getContentIfNotHandled()?.let { desc ->
            permanentMenuTutorialDesc = desc
        }
    }

    /**
     * The event holds a (status, expiry, action) triple. With Action.NONE, a dialog is shown only
     * when there is something to warn about, for example an ACTIVE pack that isSoonToExpired
     * reports as close to expiry; an ACTIVE pack with a null expiry shows nothing. With
     * BROADCAST_CREATE, an ACTIVE pack goes straight to the group bubble editor.
     */
    private val powerPackStateActionObserver = Observer<Event<Triple<Status, Instant?, Action>?>?> {
        it?.getContentIfNotHandled()?.also {triple ->
            val status = triple.first
            val expiryInstant = triple.second
            when (triple.third) {
                Action.NONE-> {
                    // isSoonToExpired is an extension from CmsSocialServiceDialogManager reached
                    // through with(). Because of the && chain, it is evaluated only for an ACTIVE
                    // status with a non-null expiry.
                    if (status == Status.EXPIRED ||
                            status == Status.INACTIVE ||
                            (status == Status.ACTIVE &&
                                    expiryInstant != null &&
                                    with(CmsSocialServiceDialogManager) { expiryInstant.isSoonToExpired() })) {

                        showPowerPackDialog(status, expiryInstant)
                    }
                }

                Action.BROADCAST_CREATE -> {
                    when (status) {
                        // Any status other than EXPIRED, INACTIVE or ACTIVE falls to the generic
                        // error toast, and action stays BROADCAST_CREATE.
                        Status.EXPIRED, Status.INACTIVE -> showPowerPackDialog(status, expiryInstant)
                        Status.ACTIVE -> {
                            // Clearing action before opening the editor matches
                            // subscribeStateActionObserver, so one create request opens the editor
                            // at most once.
                            action = Action.NONE
                            componentProvider?.openGroupBubbleEditor()
                        }
                        else -> showToast(R.string.auc_social_service_default_error)
                    }
                }
            }
        }
    }

    /**
     * A single shared instance. Every sendMessage call in this class passes it, so a message that
     * fails validation is logged the same way wherever it was sent from.
     */
    internal val validationCallback: TDSValidationCallback = ChannelValidationCallback()

    /**
     * Two empty lambdas fill the first two callback slots; the rest of the handling goes through
     * PowerPackDialogCallback, which receives this delegate.
     */
    private fun showPowerPackDialog(status: Status, expiryInstant: Instant?) {
        CmsSocialServiceDialogManager.getSocialServiceDialogFragment(
                status,
                expiryInstant,
                {},
                {},
                PowerPackDialogCallback(this))
    }

    /**
     * Replaces the TripleDotsToastPresenterFactory delegate named on the class, because an
     * explicit override wins over Kotlin interface delegation. The same parent view is passed for
     * both constructor arguments.
     */
    override fun create(parent: ViewGroup): TDSToastPresenter {
        return TripleDotsToastPresenter(parent, parent)
    }

    /**
     * The toastPresenter argument is not passed on. Each handler gets uiScope, so any coroutine it
     * launches is cancelled in onFragmentDestroyView, along with the activity as it is at creation
     * time, which may be null.
     */
    override fun create(toastPresenter: TDSToastPresenter): TDSErrorHandler {
        return TripleDotsErrorHandler(uiScope, activity)
    }

    private fun getOrderViewType(role: Int, isSentByMe: Boolean): ECConstants.OrderViewType {
        return if (role == TDSMessageContentOrder.Role.BUYER.value) {
            if (isSentByMe) {
                ECConstants.OrderViewType.BUYER
            } else {
                ECConstants.OrderViewType.SELLER
            }
        } else {
            if (isSentByMe) {
                ECConstants.OrderViewType.SELLER
            } else {
                ECConstants.OrderViewType.BUYER
            }
        }
    }

    /**
     * Click impressions are logged only in broadcast channels viewed by someone other than the
     * owner; see shouldLogAdImpression.
     */
    private fun logAdImpressionClicked(message: TDSMessage) {
        val tds = channel
        if (shouldLogAdImpression(tds)) {
            tripleDotsChannelViewModel?.logClickAdImpression(tds?.creatorId, tds?.id, message.messageId)
        }
    }

    /**
     * Only broadcast pickers get the on-air label. launchWhenStarted waits until the picker
     * fragment is started and drops the work if its lifecycle is destroyed first. A fragment that
     * is not an AbsMediaPickerFragment is left unchanged.
     */
    private fun setActionButtonTextForBroadcastChannel(channelType: TDSChannelType?, fragment: Fragment) {
        if (channelType != TDSChannelType.BROADCAST) return
        fragment.lifecycleScope.launchWhenStarted {
            (fragment as? AbsMediaPickerFragment)?.setActionText(fragment.getString(R.string.auc_action_show_on_air))
        }
    }

    private fun shouldLogAdImpression(tds: TDSChannel?): Boolean {
        tds ?: return false
        return tds.type == TDSChannelType.BROADCAST && !tds.isOwner()
    }

    /**
     * The owner-side counterpart of shouldLogAdImpression: true only for a broadcast channel the
     * current user owns, and false when no channel is set.
     */
    private fun shouldLogConfirmClicked(): Boolean {
        val tds = channel ?: return false
        return tds.type == TDSChannelType.BROADCAST && tds.isOwner()
    }

    /**
     * Pushes the fragment through the activity's navigation controller; without an attached
     * activity or a controller, nothing is shown.
     */
    internal fun show(aucFragment: AucFragment) {
        activity?.let {
            findNavigationController(it)?.pushChildFragment(aucFragment)
        }
    }

    private fun showBoothFragment(ecid: String) {
        val aucFragment = AucBoothPageFactory.newInstance(ecid)
        show(aucFragment)
    }

    private fun showCamera() {
        val pickerFragment = MultiImagePickerFragment.newInstance(1)
        pickerFragment.setMediaPickerEventListener(object : AbsMediaPickerFragment.MediaPickerEventListener {
            override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
                componentProvider?.let {
                    // Sending is deferred until the channel fragment's lifecycle reaches STARTED,
                    // and it is dropped if that lifecycle is destroyed first.
                    it.fragment.lifecycleScope.launchWhenStarted {
                        for (imagePicked in mediaPathList) {
                            it.sendMessage(
                                    TDSMessage(content = TDSMessageContentImage().apply { localImagePath = imagePicked }),
                                    validationCallback)
                            // Exits after one iteration, so only the first path in mediaPathList
                            // is sent; an empty list sends nothing.
                            break
                        }
                    }
                }
            }
        })
        show(pickerFragment)
    }

    /**
     * Takes componentProvider as a parameter, so the listener uses the provider captured when the
     * picker opened, not the field's value at click time.
     */
    private fun showCupidCampaignFragment(componentProvider: TDSChannelDelegate.ComponentProvider?) {
        val cupidCampaignFragment = CupidCampaignPickerFragment.newInstance(true)
        cupidCampaignFragment.setEventListener(object : CupidCampaignPickerFragment.CupidCampaignPickerEventListener {
            override fun onSendSelectedListingsButtonClicked(campaignLists: List<List<Campaign>>) {
                // Each inner list becomes one message built from its first campaign only; first()
                // requires every inner list to be non-empty.
                campaignLists.forEach {
                    componentProvider?.sendMessage(
                            TDSMessage(content = with(AucTripleDotsUtils) { it.first().toMessageContent() }),
                            validationCallback)
                }
            }
        })
        show(cupidCampaignFragment)
    }

    /**
     * Needs both a context and a fragmentManager; without either, nothing is shown and dialogue
     * keeps its previous value.
     */
    internal fun showCustomerServiceDialogue() {
        val context = context ?: return
        fragmentManager?.let {
            dialogue = ConsumerServiceDialogueUtil().getDialogue(context)
            dialogue?.show(it, "DialCustomerServiceDialogue")
        }
    }

    /**
     * The caller decides showRecent; onInputPanelFunctionClicked passes true for every channel
     * type except BROADCAST.
     */
    private fun showListingPickerFragment(
            channelId: String?,
            channelType: TDSChannelType?,
            peerUserId: String?,
            showRecent: Boolean
    ) {
        val listingPickerFragment = ChatListingsPickersContainerFragment.newInstance(peerUserId, channelId, showRecent, true)
        listingPickerFragment.setOnSendSelectedListingsButtonClickListener(ListingPickerSendListener(this, channelType))
        show(listingPickerFragment)
    }

    private fun showOrderPickerFragment(peerUserId: String) {
        val orderPickerFragment = ChatOrderPickersContainerFragment.newInstance(peerUserId)
        orderPickerFragment.setOnSendSelectedOrdersButtonClickListener(OrderPickerSendListener(this))
        show(orderPickerFragment)
    }

    /**
     * Resolves the string resource and forwards it to showToast(String); does nothing once the
     * context is gone.
     */
    internal fun showToast(messageRes: Int) {
        val context = context ?: return
        context.getString(messageRes)?.let { showToast(it) }
    }

    /**
     * Answers through callback, never by return value; the returned request only lets the library
     * cancel the Rx work. A broadcast channel with a creator id takes priority over a peer user
     * id. With neither, or with no context, an empty config is delivered at once and a
     * NoopCancellableRequest is returned.
     */
    @SuppressLint("CheckResult")
    override fun getChannelHeaderConfig(callback: TDSCallback<TDSChannelHeaderDelegateConfig>): TDSCancellableRequest {
        val context = context ?: run {
            callback.onSuccess(TDSChannelHeaderDelegateConfig())
            return NoopCancellableRequest()
        }

        val channel = channel
        val channelCreatorId = channel?.creatorId
        val peerUserId = componentProvider?.peerUserId

        val isCreatorLoaded = channel?.type == TDSChannelType.BROADCAST &&
                !channelCreatorId.isNullOrEmpty()

        val isPeerUserIdLoaded = !peerUserId.isNullOrEmpty()

        val disposable = when {
            isCreatorLoaded -> {
                // isCreatorLoaded is true only when channelCreatorId is non-null and non-empty,
                // which is what the !! relies on. SellerInfoConsumer builds the header from the
                // seller info and the channel.
                ApiClient.getInstance().getSellerInfo(channelCreatorId!!)
                        .doOnSubscribe { compositeDisposable.add(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SellerInfoConsumer(channel, callback, context), ChannelHeaderErrorConsumer(callback))
            }
            isPeerUserIdLoaded -> {
                val orderCountObservable = ApiClient.getInstance().getOrdersCount(peerUserId!!)
                        .doOnSubscribe {
                            // Only the order-count subscription is added to compositeDisposable.
                            // The zip as a whole is cancelled through the returned
                            // DisposableCancellableRequest.
                            compositeDisposable.add(it)
                        }
                        .map(ChatTransactionCountMapper)
                        .onErrorReturnItem("")
                // Each source substitutes a fallback on error: "" for the count, (false, false)
                // for the seller pair and false for following. So one failed request still lets
                // zip combine the other results.
                val sellerNameObservable = ApiClient.getInstance().getSellerInfo(peerUserId).map(SellerInfoPairMapper)
                        .onErrorReturnItem(Pair(false, false))
                        .observeOn(AndroidSchedulers.mainThread())
                val followersObservable = ApiClient.getInstance().getMyFollowers(peerUserId).map(FollowerCheckMapper(peerUserId))
                        .onErrorReturnItem(false)
                        .observeOn(AndroidSchedulers.mainThread())

                // ChannelHeaderConfigMapper, given this delegate and the context, combines the
                // three results into the header config delivered by ConfigSuccessConsumer.
                Single.zip(orderCountObservable, sellerNameObservable, followersObservable,
                        ChannelHeaderConfigMapper(this, context))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ConfigSuccessConsumer(callback), ChannelHeaderErrorConsumer(callback))
            }
            else -> {
                callback.onSuccess(TDSChannelHeaderDelegateConfig())
                return NoopCancellableRequest()
            }
        }

        // Wrapping the disposable lets the caller cancel the header request. In the broadcast
        // branch, the subscription is also in compositeDisposable, so leaving the view stops it
        // too.
        return DisposableCancellableRequest(disposable)
    }

    /**
     * Returns without calling callback when there is no fragment. Broadcast channels get an empty
     * menu config and then ask the view model to show the input panel. Types other than SINGLE and
     * BROADCAST fail with a RuntimeException naming the type.
     */
    override fun getPermanentMenuConfig(channel: TDSChannel, callback: TDSCallback<TDSPermanentMenuConfig?>) {
        val fragment = fragment ?: return

        when (channel.type) {
            TDSChannelType.BROADCAST -> {
                callback.onSuccess(TDSPermanentMenuConfig())
                tripleDotsChannelViewModel?.showInputPanel()
            }
            TDSChannelType.SINGLE -> {
                val peerUserId
                        = componentProvider?.peerUserId?.takeIf { it.isNotEmpty() }

                // The observer is registered before the request, so the result reaches the
                // callback through PermanentMenuConfigObserver rather than a return value. An empty
                // peerUserId counts as missing.
                if (null != peerUserId) {
                    tripleDotsChannelViewModel?.permanentMenuLiveData
                            ?.observe(
                                    fragment.viewLifecycleOwner,
                                    PermanentMenuConfigObserver(
                                            channel = channel,
                                            callback = callback))
                    tripleDotsChannelViewModel?.getPermanentMenuConfig(
                            peerUserId,
                            fragment.requireContext())
                } else {
                    callback.onFailure(RuntimeException("peerUserId is null or empty."))
                }
            }
            else -> {
                callback.onFailure(RuntimeException("Unhandled type: ${channel.type}"))
            }
        }
    }

    /**
     * With no channel, there is no rule (null). Otherwise, a lastReadTimestamp older than the
     * threshold, or missing and treated as 0, gives BOTTOM. For example, last read 11 days ago is
     * 950,400,000 ms > 864,000,000 ms, so BOTTOM, while 2 days gives TOP.
     */
    override fun getRegulationRule(): TDSChannelRegulationPosition? {
        channel?.let {
            val now = Instant.now().toEpochMilli()
            val lastTimeStamp = it.lastReadTimestamp ?: 0L
            return if (now - lastTimeStamp > BOTTOM_REGULATION_THRESHOLD) {
                TDSChannelRegulationPosition.BOTTOM
            } else {
                TDSChannelRegulationPosition.TOP
            }
        }

        return null
    }

    /**
     * Only the owner of a broadcast channel gets a banner, fetched asynchronously through
     * TopBannerLambda; everyone else gets null right away.
     */
    override fun getTopBanner(callback: TDSCallback<TDSChannelTopBannerFactory?>) {
        val channel = channel
        if (channel?.type == TDSChannelType.BROADCAST &&
                channel.isOwner()) {
            CmsSocialServiceDialogManager.getSocialServicePromoteBannerConfig(
                    TopBannerLambda(this, callback))
        } else {
            callback.onSuccess(null)
        }
    }

    /**
     * Results are cached by groupId in the view model's campaignExtraMap, so a later call for the
     * same group is answered synchronously. Empty results are delivered but not cached, so they
     * are fetched again next time.
     */
    override fun loadCampaignMessageExtra(campaignContent: TDSMessageContentCampaign, callback: TDSCallback<TDSCampaignMessageExtra>) {
        val campaignMessageExtra = tripleDotsChannelViewModel?.campaignExtraMap?.get(campaignContent.groupId)
        if (campaignMessageExtra != null) {
            callback.onSuccess(campaignMessageExtra)
        } else {
            // Requests the campaigns of this group and type. The subscription joins
            // compositeDisposable, so it is disposed with the view, and results are handled on the
            // main thread.
            ApiClient.getInstance().getCupidCampaigns(null, campaignContent.groupId, CupidCampaignsType.fromValue(campaignContent.type), null,
                    null, null, true, true, 0, 50)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { compositeDisposable.add(it) }
                    .subscribe(Consumer<ECCupidCampaigns> {
                        val campaigns = it.campaign
                        // The first campaign supplies the title, link, status and redeem window
                        // for the whole group. Without a non-empty list and both of its redeem
                        // timestamps, an empty extra is delivered instead.
                        if (null != campaigns) {
                            val startTime = campaigns.firstOrNull()?.redeemStartTs
                            val endTime = campaigns.firstOrNull()?.redeemEndTs
                            if (!campaigns.isNullOrEmpty() && startTime != null && endTime != null) {
                                val campaignsArrayList = ArrayList<TDSCampaignMessageExtra.TDSCampaign>()
                                campaigns.forEach {
                                    // Every campaign, not only the first, contributes one entry
                                    // with its rule and offer text, coupon code and quantity flag.
                                    val campaign = TDSCampaignMessageExtra.TDSCampaign(
                                            it.id,
                                            it.getRuleDescription(true),
                                            it.getOfferDescription(true),
                                            it.couponCode,
                                            it.isQuantityAvailable())
                                    campaignsArrayList.add(campaign)
                                }
                                val campaignMessageExtra = TDSCampaignMessageExtra(
                                        campaignContent.groupId,
                                        campaigns.first().title,
                                        campaigns.first().promoLink,
                                        campaigns.first().status,
                                        TimesUtils.getEpochSecondFromIsoDateTimeString(startTime),
                                        TimesUtils.getEpochSecondFromIsoDateTimeString(endTime),
                                        campaignsArrayList)
                                // Cached before the callback runs, so onCampaignMessageClicked can
                                // later find the promo link for this group.
                                tripleDotsChannelViewModel?.campaignExtraMap?.put(campaignContent.groupId, campaignMessageExtra)
                                callback.onSuccess(campaignMessageExtra)
                            } else {
                                callback.onSuccess(TDSCampaignMessageExtra.emptyInstance())
                            }
                        } else {
                            callback.onSuccess(TDSCampaignMessageExtra.emptyInstance())
                        }
                    }, CampaignMessageErrorConsumer(campaignContent, callback))
        }
    }

    @SuppressLint("CheckResult")
    override fun loadOrderMessageExtra(orderContent: TDSMessageContentOrder, isSentByMe: Boolean, callback: TDSCallback<TDSOrderMessageExtra>) {
        // Both the order id and the role must be present; otherwise the callback fails with
        // IllegalArgumentException and no request is made.
        val orderId = orderContent.id
        if (orderId.isNullOrEmpty()) {
            callback.onFailure(IllegalArgumentException("order id should not be null or empty"))
            return
        }

        val role = orderContent.role
        if (null == role) {
            callback.onFailure(IllegalArgumentException("role should not be null or empty"))
            return
        }

        // The view type from getOrderViewType decides which side's order detail is requested and
        // goes to OrderMessageExtraConsumer along with the id.
        val orderViewType = getOrderViewType(role, isSentByMe)
        ApiClient.getInstance().getOrderDetail(
                orderId,
                orderViewType,
                false)
                .doOnSubscribe { compositeDisposable.add(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderMessageExtraConsumer(callback, orderViewType, orderId), OrderMessageErrorConsumer(callback))
    }

    /**
     * Dismisses the channel, then runs the advertisement dashboard deep link on its fragment's
     * activity; without an activity or a deep link controller, only the dismiss happens.
     */
    override fun onAnalyticsPanelClicked(message: TDSMessage) {
        componentProvider?.let {
            it.dismiss()
            it.fragment.activity?.let { activity ->
                findDeepLinkController(activity)?.runDeepLinkRunnable(AdvertisementDashboardDeepLinkRunnable(activity, true, true))
            }
        }
    }

    /**
     * The click is logged first. The promo page opens only when loadCampaignMessageExtra has
     * already cached an extra for this group; otherwise nothing more happens.
     */
    override fun onCampaignMessageClicked(message: TDSMessage) {
        logAdImpressionClicked(message)
        val campaignMsgContent = message.content as? TDSMessageContentCampaign
        if (null != campaignMsgContent) {
            val campaignMessageExtra = tripleDotsChannelViewModel?.campaignExtraMap?.get(campaignMsgContent.groupId)
            if (null != campaignMessageExtra) {
                show(ECPromotionWebPageFragment.newInstance(campaignMessageExtra.promoLink))
            }
        }
    }

    /**
     * Puts a link span over the clickable phrase inside the base text. If the base were "See about
     * me here" and the phrase "about me", the span would cover indexes 4 to 12. Needs both an
     * activity and a fragment; the dialogue goes on the fragment's childFragmentManager.
     */
    override fun onChannelAboutMeClicked() {
        val activity = activity ?: return
        val fragment = fragment ?: return
        activity.apply {
            val clickableText = getString(R.string.auc_chat_message_about_me_dialog_subtitle_clickable_text)
            val baseText = getString(R.string.auc_chat_message_about_me_dialog_subtitle)
            val finalText: SpannableString = SpannableString.valueOf(baseText)
            val clickableTextStartIndex = baseText.indexOf(clickableText)
            val clickableTextEndIndex = clickableTextStartIndex + clickableText.length

            finalText.setSpan(
                    ClickableString(AboutMeLinkClickListener(this), getStyledAttrs().getColor(R.attr.aucLinkActive), resources.getDimension(R.dimen.text_size_14), true),
                    clickableTextStartIndex,
                    clickableTextEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            DialogueFactory.newDialogueBuilderInstance(this)
                    .setTitle(getString(R.string.auc_chat_message_about_me_dialog_title))
                    .setSubtitle(finalText)
                    .setPositiveButtonText(getString(R.string.auc_btn_ok))
                    .setGroupActionButtonClickListener(AboutMeGroupActionListener())
                    .build()
                    .show(fragment.childFragmentManager, "AboutMeDialogue")
        }
    }

    /**
     * Logs the show impression of the last message once per delegate, then sets up by channel type
     * and role. A broadcast owner gets store config and a status check, and a broadcast viewer
     * gets listing and promotion counts and the input panel. Every other type gets store config
     * for the signed-in user and the input panel.
     */
    override fun onChannelDataReady() {
        val channel = channel
        val channelCreatorId = channel?.creatorId

        // log show last msg
        if (shouldLogAdImpression(channel)) {
            if (!hasLogShowLastMsg) {
                hasLogShowLastMsg = true
                tripleDotsChannelViewModel?.logShowAdImpression(channelCreatorId, channel?.id, channel?.lastMessage?.messageId)
            }
        }

        when (channel?.type) {
            TDSChannelType.BROADCAST -> {
                if (channel?.isOwner() == true) {
                    if (FeatureControlUtils.isEnableCupidCampaignPicker() && channelCreatorId != null) {
                        tripleDotsChannelViewModel?.getConfigTypeWithStoreState(channelCreatorId, AucTripleDotsUtils.ConfigType.Broadcast.Default)
                    }
                    // For owner of the broadcasting channel
                    if (action == Action.NONE) {
                        if (FeatureControlUtils.isEnablePowerPack()) {
                            tripleDotsChannelViewModel?.checkPowerPackStatus()
                        } else {
                            tripleDotsChannelViewModel?.checkSubscribeState()
                        }
                    }
                } else {
                    // For normal user who is entering the broadcasting channel
                    channelCreatorId
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                tripleDotsChannelViewModel?.getListingCount(it)

                                tripleDotsChannelViewModel?.getPromotions(it)

                                componentProvider?.inputPanelView?.visibility = View.VISIBLE
                            }
                }
            }
            else -> {
                if (FeatureControlUtils.isEnableCupidCampaignPicker()) {
                    // Uses the signed-in account's ecid. An empty ecid skips the store config
                    // request, but the panel is still shown.
                    ECAccountManager.getInstance().ecid.takeIf { it.isNotEmpty() }?.let {
                        tripleDotsChannelViewModel?.getConfigTypeWithStoreState(it, AucTripleDotsUtils.ConfigType.Default)
                    }
                }

                componentProvider?.let {
                    it.inputPanelView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A peer user id wins. Otherwise, only a broadcast viewer who is not the owner opens the
     * creator's booth; owners and channels with neither get nothing.
     */
    override fun onChannelHeaderTitleClicked() {
        val channel = channel
        val peerUserId = componentProvider?.peerUserId
        when {
            !peerUserId.isNullOrEmpty() -> showBoothFragment(peerUserId)
            channel?.type == TDSChannelType.BROADCAST &&
                    channel?.isOwner() != true ->
                channel?.creatorId
                        ?.let { showBoothFragment(it) }
            // else drop
        }
    }

    /**
     * A block without a non-empty link opens nothing, and a host that is not an ECAuctionActivity
     * ignores the link, but the impression is logged in every case.
     */
    override fun onCollectionMessageBlockClicked(block: TDSMessageContentCollection.Block, message: TDSMessage) {
        (activity as? ECAuctionActivity)?.also { activity ->
            block.link
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { AucTripleDotsUtils.openChatDeepLink(activity, it) }
        }

        logAdImpressionClicked(message)
    }

    /**
     * Runs on ON_CREATE of each view lifecycle the delegate is attached to through the
     * componentProvider setter. Scoping to the activity gives every fragment of that activity the
     * same SharableViewModel.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFragmentCreated() {
        val activity = activity ?: return

        sharableViewModel = ViewModelProvider(
                activity,
                SharableViewModelFactory()
        ).get(SharableViewModel::class.java)
    }

    /**
     * Runs when the view lifecycle is destroyed. Cancelling the children of cookiesJob cancels
     * every coroutine started in uiScope, including those from error handlers made by
     * create(toastPresenter). The job itself stays active, so uiScope can launch again later.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFragmentDestroyView() {
        tripleDotsBubbleEditorRegistry.clear()
        cookiesJob.cancelChildren()
        // Disposes every pending Rx request added to compositeDisposable, such as header, order
        // and campaign loads, so their consumers won't run after the view is gone.
        compositeDisposable.clear()
    }

    /**
     * The view models are scoped to the fragment, so they survive view recreation, while the
     * observers are bound to viewLifecycleOwner and removed with the view. If ON_START fires again
     * for the same view, LiveData ignores re-adding the same observer with the same owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onFragmentStart() {
        val fragment = fragment ?: return

        broadcastRoomViewModel = ViewModelProvider(fragment)
                .get(BroadcastRoomViewModel::class.java)
        broadcastRoomViewModel?.also {
            // showErrorObserver is added to both view models' error streams, so errors from either
            // reach ErrorHandleUtils.
            it.showErrorLiveData().observe(fragment.viewLifecycleOwner, showErrorObserver)
            it.onLikeOfficialIdSuccessLiveData().observe(fragment.viewLifecycleOwner, onLikeOfficialIdSuccessObserver)
        }

        tripleDotsChannelViewModel = ViewModelProvider(fragment)
                .get(TripleDotsChannelViewModel::class.java)
        tripleDotsChannelViewModel?.also { viewModel ->
            viewModel.showErrorLiveData().observe(fragment.viewLifecycleOwner, showErrorObserver)
            viewModel.showHandleSubscribeDialogLiveData().observe(fragment.viewLifecycleOwner, showHandleSubscribeDialogObserver)
            viewModel.blockPanelLiveData()
                    .observe(fragment.viewLifecycleOwner, blockPanelObserver)
            viewModel.showInputPanelLiveData
                    .observe(fragment.viewLifecycleOwner, showInputPanelObserver)
            viewModel.subscribeStateActionLiveData
                    .observe(fragment.viewLifecycleOwner, subscribeStateActionObserver)
            viewModel.unlikeBoothLiveData
                    .observe(fragment.viewLifecycleOwner, unlikeBoothCompleteObserver)
            viewModel.storeAvailableLiveData
                    .observe(fragment.viewLifecycleOwner, storeAvailableObserver)
            viewModel.listingCountLiveData
                    .observe(fragment.viewLifecycleOwner, listingCountObserver)
            viewModel.promotionCountLiveData
                    .observe(fragment.viewLifecycleOwner, promotionCountObserver)
            viewModel.tutorialFeatureQueLiveData
                    .observe(fragment.viewLifecycleOwner, tutorialFeatureCueObserver)
            // The permanent menu click stream feeds sendMessageObserver, so a menu item's result
            // is sent as a chat message.
            viewModel.permanentMenuClickLiveData
                    .observe(fragment.viewLifecycleOwner, sendMessageObserver)
            viewModel.permanentMenuTutorialLiveData
                    .observe(fragment.viewLifecycleOwner, permanentMenuTutorialObserver)
            viewModel.powerPackStatusActionLiveData
                    .observe(fragment.viewLifecycleOwner, powerPackStateActionObserver)
        }
    }

    /**
     * A null error means the image was saved; any throwable shows the failure toast.
     */
    override fun onImageDownloadCompleted(error: Throwable?) {
        if (error == null) {
            showToast(R.string.auc_image_save_complete)
        } else {
            showToast(R.string.auc_image_save_fail)
        }
    }

    /**
     * Dispatches on the function's tag string and ignores unknown tags. Channel values are read
     * once at the start, so later changes to channel don't affect this click.
     */
    override fun onInputPanelFunctionClicked(function: TDSInputPanelFunction) {
        val channel = channel
        val channelId = channel?.id
        val channelType = channel?.type
        val peerUserId = componentProvider?.peerUserId
        val outBoundEcid = channel?.creatorId
        val activity = activity

        when (function.tag) {
            "tag_camera" -> {
                // Without camera permission, the click is ignored; no permission request is made
                // here.
                if (activity != null && PermissionUtils.hasCameraPermission(activity)) {
                    showCamera()
                }
            }

            "tag_image" -> {
                showImagePicker()
            }

            "tag_video" -> {
                showVideoPicker()
            }

            "tag_listing" -> {
                showListingPickerFragment(channelId, channelType, peerUserId, channelType != TDSChannelType.BROADCAST)
            }

            "tag_order" -> {
                peerUserId?.takeIf { it.isNotEmpty() }?.let {
                    showOrderPickerFragment(it)
                }
            }

            "tag_coupon" -> {
                showCupidCampaignFragment(componentProvider)
            }

            "tag_promotion" -> {
                // Needs an activated function and a creator id. peekContent reads the latest
                // campaigns and promotions even if those events were already handled, and gives
                // null if nothing has loaded yet.
                if (function.isActivated && !outBoundEcid.isNullOrEmpty()) {
                    val campaigns = tripleDotsChannelViewModel?.creatorCupidCampaignsLiveData
                            ?.value?.peekContent()
                    val promotions = tripleDotsChannelViewModel?.creatorUserPromotionsLiveData
                            ?.value?.peekContent()
                    show(BoothPromotionDialogFragment.newInstance(
                            campaigns,
                            promotions,
                            outBoundEcid))
                }
            }

            "tag_information" -> {
                if (!outBoundEcid.isNullOrEmpty()){
                    show(BoothAboutMeFragment.newInstance(outBoundEcid))
                }
            }

            "tag_all_merchandise" -> {
                if (!outBoundEcid.isNullOrEmpty()) {
                    show(AucBoothPageFactory.newInstance(outBoundEcid))
                }
            }

            "tag_im" -> {
                // Opens a one-to-one chat with the broadcast creator through
                // showSingleTypeChannel.
                if (!outBoundEcid.isNullOrEmpty()) {
                    showSingleTypeChannel(outBoundEcid)
                }
            }

            else -> {}
        }
    }

    /**
     * Without a peer user id, the click is dropped; the channel id may be null.
     */
    override fun onInputPanelPermanentMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int) {
        componentProvider?.peerUserId?.let { peerUserId ->
            val channelId = channel?.id
            tripleDotsChannelViewModel?.onPermanentMenuItemClicked(position, peerUserId, channelId)
        }
    }

    /**
     * Returning true marks the host buttons as consumed here. Their result comes back with
     * BROADCAST_CREATE through powerPackStateActionObserver or subscribeStateActionObserver, which
     * open the group bubble editor. Other buttons go to the superclass.
     */
    override fun onInterceptButtonClicked(button: TDSInterceptableButton): Boolean {
        return when (button) {
            TDSInterceptableButton.BroadcastHostChannelPrimaryButton,
            TDSInterceptableButton.BroadcastHostChannelEmptyViewActionButton -> {
                if (FeatureControlUtils.isEnablePowerPack()) {
                    tripleDotsChannelViewModel?.checkPowerPackStatus(Action.BROADCAST_CREATE)
                } else {
                    tripleDotsChannelViewModel?.checkSubscribeState(Action.BROADCAST_CREATE)
                }
                return true
            }

            else -> {
                super.onInterceptButtonClicked(button)
            }
        }
    }

    /**
     * Unlikes the creator's booth; nothing happens without a channel or a creator id.
     */
    override fun onLeaveChannelClicked() {
        channel?.let {
            it.creatorId?.let { ecid -> tripleDotsChannelViewModel?.unlikeBooth(ecid) }
        }
    }

    override fun onMessageAvatarClicked(message: TDSMessage) {
        // Opens the booth of the message's displaySender; without one, nothing happens.
        message.displaySender?.let { showBoothFragment(it) }
    }

    /**
     * Needs order content with a role. newInstance may return null, and then nothing is shown.
     */
    override fun onOrderMessageClicked(message: TDSMessage) {
        (message.content as? TDSMessageContentOrder)?.apply {
            role?.also {
                val viewType = getOrderViewType(it, message.isSentByMe)
                ECMyOrderDetailFragment.newInstance(
                        ECMyOrderDetailFragment.PageType.ORDER_LIST,
                        viewType,
                        id)?.also { orderDetailFragment ->
                    show(orderDetailFragment)
                }
            }
        }
    }

    /**
     * Fetches the product detail before choosing. A positive total quantity opens the spec chooser
     * in add-to-cart mode, zero or less shows the no-item toast, and a request error shows the
     * common error toast. The subscription joins compositeDisposable.
     */
    override fun onProductMessageAddToCartClicked(message: TDSMessage) {
        (message.content as? TDSMessageContentListing)
                ?.apply {
                    id?.let { listingId ->
                        val disposable = ApiClient.getInstance().getProductDetail(listingId, true, false)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        Consumer<ECProductDetail>
                                        {
                                            if (it.totalQuantity > 0) {
                                                show(ECProductItemSpecChooserFragment.newInstance(
                                                        it,
                                                        ECProductItemSpecChooserFragment.ActionType.ADD_TO_CART))
                                            } else {
                                                showToast(R.string.auc_product_item_status_no_item)
                                            }
                                        },
                                        Consumer<Throwable>
                                        {
                                            showToast(R.string.auc_common_error)
                                        })
                        compositeDisposable.add(disposable)
                        // Logged as soon as the request starts, whatever its outcome.
                        logAdImpressionClicked(message)
                    }
                }
    }

    /**
     * Only listing messages in a channel with an id open the preview; a missing send time is
     * passed as 0.
     */
    override fun onProductMessageClicked(message: TDSMessage) {
        channel?.let {
            it.id?.let { channelId ->
                if (message.content is TDSMessageContentListing) {
                    show(PreviewListingDialogFragment.newInstance(
                            message,
                            channelId,
                            message.timeToSend ?: 0L))
                    logAdImpressionClicked(message)
                }
            }
        }
    }

    /**
     * Each picked path becomes its own image message, sent in picker order once the channel
     * fragment is started. Broadcast channels first relabel the picker's action button.
     */
    override fun onShowImagePickerFragment() {
        val channelType = channel?.type
        val multiImagePickerFragment = MultiImagePickerFragment.newInstance(3)
        setActionButtonTextForBroadcastChannel(channelType, multiImagePickerFragment)
        multiImagePickerFragment.setMediaPickerEventListener(object : AbsMediaPickerFragment.MediaPickerEventListener {
            override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
                componentProvider?.let {
                    it.fragment.lifecycleScope.launchWhenStarted {
                        val imageSize = mediaPathList.size
                        for (index in 0 until imageSize) {
                            val tdsMessageContent = TDSMessageContentImage().apply { localImagePath = mediaPathList[index] }
                            val tdsMessage = TDSMessage(content = tdsMessageContent)
                            it.sendMessage(tdsMessage, validationCallback)
                        }
                    }
                }
            }
        })
        show(multiImagePickerFragment)
    }

    override fun onShowVideoPickerFragment() {
        val channelType = channel?.type
        val fragment = SingleVideoPickerFragment.newInstance()
        setActionButtonTextForBroadcastChannel(channelType, fragment)
        // VideoPickerListener receives the channel type as it was when the picker opened.
        fragment.setMediaPickerEventListener(VideoPickerListener(this, channelType))
        show(fragment)
    }

    /**
     * Returns true even when the host is not an ECAuctionActivity and the URL is not opened, so
     * the click is always reported as handled.
     */
    override fun onUrlClicked(url: String): Boolean {
        (activity as? ECAuctionActivity)?.also {
            AucTripleDotsUtils.openChatDeepLink(it, url)
        }
        return true
    }

    /**
     * Setting the provider hooks the delegate into the fragment's view lifecycle. Each time
     * viewLifecycleOwnerLiveData emits a non-null owner, the delegate is added as an observer of
     * that lifecycle, so onFragmentCreated, onFragmentStart and onFragmentDestroyView follow each
     * view. Null emissions between views are skipped.
     */
    override var componentProvider: TDSChannelDelegate.ComponentProvider? = null
        set(value) {
        field = value

        value?.also {
            it.fragment?.viewLifecycleOwnerLiveData?.observeForever(object : Observer<LifecycleOwner?> {
                override fun onChanged(lifecycleOwner: LifecycleOwner?) {
                    if (lifecycleOwner != null) {
                        lifecycleOwner.lifecycle?.addObserver(this@TripleDotsChannelDelegate)
                    }
                }
            })
        }
    }

    /**
     * Builds the one-to-one channel fragment asynchronously and shows it on the main thread;
     * errors go to SingleTypeChannelErrorLogger. The click is logged only when the attached
     * message has content.
     */
    override fun showSingleTypeChannel(peerUserId: String, attachedMessage: TDSMessage?) {
        val disposable = AucTripleDotsUtils.createSingleTypeChannelFragment(peerUserId, attachedMessage?.content)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<DialogFragment> {
                            show(it)
                        },
                        SingleTypeChannelErrorLogger
                )
        compositeDisposable.add(disposable)

        if (attachedMessage?.content != null) logAdImpressionClicked(attachedMessage)
    }

    /**
     * Shows the dialog on the parent fragment's childFragmentManager; a channel fragment with no
     * parent shows nothing. Without a tag, the dialog's hash code string is used, so repeated
     * shows of the same instance share a tag.
     */
    internal fun show(dialogFragment: DialogFragment, tagName: String? = null) {
        fragment?.let {
            it.parentFragment?.childFragmentManager?.let { fragmentManager ->
                dialogFragment.show(fragmentManager, tagName ?: dialogFragment.hashCode().toString())
            }
        }
    }

    /**
     * The context check only guards the call; ToastUtils is then called without it.
     */
    internal fun showToast(message: String) {
        context ?: return
        ToastUtils.showToast(message)
    }

    /**
     * Every bubble editor factory comes from tripleDotsBubbleEditorRegistry, which
     * onFragmentDestroyView clears.
     */
    override fun createBubbleEditorFactory(tag: String): TDSBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createBubbleEditorFactory(tag)
    }

    override fun createCampaignBubbleEditorFactory(): TDSCampaignBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createCampaignBubbleEditorFactory()
    }

    override fun createCollectionBubbleEditorFactory(): TDSCollectionBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createCollectionBubbleEditorFactory()
    }

    override fun createImageBubbleEditorFactory(): TDSImageBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createImageBubbleEditorFactory()
    }

    override fun createListingBubbleEditorFactory(): TDSListingBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createListingBubbleEditorFactory()
    }

    override fun createLotteryBubbleEditorFactory(): TDSLotteryBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createLotteryBubbleEditorFactory()
    }

    override fun createStickerBubbleEditorFactory(): TDSStickerBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createStickerBubbleEditorFactory()
    }

    override fun createTextBubbleEditorFactory(): TDSTextBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createTextBubbleEditorFactory()
    }

    override fun createVideoBubbleEditorFactory(): TDSVideoBubbleEditorFactory {
        return tripleDotsBubbleEditorRegistry.createVideoBubbleEditorFactory()
    }

    companion object {
        /**
         * Also used for log tagging by showErrorObserver and ChannelValidationCallback.
         */
        internal val TAG: String = TripleDotsChannelDelegate::class.java.simpleName
        // 10 days in milliseconds
        private val BOTTOM_REGULATION_THRESHOLD: Long = 10 * 24 * 60 * 60 * 1000L
    }
}

/** The about-me dialogue has only an OK button, which closes it. */
private class AboutMeGroupActionListener : Dialogue.GroupActionButtonClickListener {
    override fun onPositiveButtonClicked(dialog: Dialog) {
        dialog.dismiss()
    }

    override fun onNegativeButtonClicked(dialog: Dialog) {
    }

    override fun onNeutralButtonClicked(dialog: Dialog) {
    }
}

/** A message that fails the chat's validation is not sent; the failure is logged. */
private class ChannelValidationCallback : TDSValidationCallback {
    override fun onVerified(isValid: Boolean) {
        if (!isValid) {
            Log.e(TripleDotsChannelDelegate.TAG, "message not sent: it failed validation")
        }
    }
}

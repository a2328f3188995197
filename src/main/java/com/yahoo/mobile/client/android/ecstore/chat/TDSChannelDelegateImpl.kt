/*
 * Connects a chat channel screen to store features. It reacts to chat UI callbacks, such as
 * header, avatar, product, order and URL clicks and input-panel actions, by opening pages, dialogs
 * and pickers. It forwards picked images, videos and products back into the chat through
 * componentProvider. Setting componentProvider starts the wiring: a fragment lifecycle observer
 * manages a local broadcast receiver for abuse reports, and each view lifecycle's ON_START fetches
 * the fragment-scoped TripleDotsChannelViewModel, observes its LiveData and stores it in
 * channelViewModel. Work that goes through channelViewModel (add-to-cart, product sending, header
 * and menu config) does nothing or falls back to defaults until a view has started once.
 */
package com.yahoo.mobile.client.android.ecstore.chat

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.getNoSpecId
import com.yahoo.mobile.client.android.ecstore.models.hasSpec
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.ecstore.reminder.ReminderManager
import com.yahoo.mobile.client.android.ecstore.ui.ECProductItemActivity
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ChatListingProductPickerFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECOrderDetailsFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.ECProductItemSpecChooserFragment
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoBoothFragment
import com.yahoo.mobile.client.android.ecstore.util.StoTripleDotsUtils
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.util.toMessageContent
import com.yahoo.mobile.client.android.ecstore.viewmodel.TripleDotsChannelViewModel
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.AbsMediaPickerFragment
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.MultiImagePickerFragment
import com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment.SingleVideoPickerFragment
import com.yahoo.mobile.client.android.libs.ecmix.chat.ECSuperChannelDelegate
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest
import com.yahoo.mobile.client.android.tripledots.network.TDSCoroutineCancellableRequest
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.utils.TDSVideoNotification
import com.yahoo.mobile.client.share.logging.Log
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Observers and the receiver are kept as fields so the same instances are registered and
 * unregistered. LocalBroadcastManager.unregisterReceiver needs the exact receiver object that was
 * registered.
 */
class TDSChannelDelegateImpl : ECSuperChannelDelegate() {

    companion object {
        private val TAG = "TripleDotsChannelDelegate"

        /**
         * Notification channel id used by videoUploadNotification.
         */
        private val CHANNEL_ID_VIDEO_UPLOAD_SERVICE = "video_upload_service"
        /**
         * Passed to MultiImagePickerFragment.newInstance when the image picker opens; each
         * confirmed path is then sent as a separate image.
         */
        private val IMAGE_PICKER_MAX_SELECT_COUNT = 3

        /**
         * 3 days in milliseconds, 259,200,000; getRegulationRule compares the time since the last
         * read against it.
         */
        private val BOTTOM_REGULATION_THRESHOLD = TimeUnit.DAYS.toMillis(3)
        private val REPORT_URL = "https://tw.mall.yahoo.com/help/policy/copyright.html"
    }

    /**
     * Every non-null assignment runs notifyComponentProviderIsReady, which hooks observers onto
     * the provider's fragment. Assigning null only clears the field and removes no observer.
     */
    override var componentProvider: TDSChannelDelegate.ComponentProvider? = null
        set(value) {
            field = value
            value?.let {
                notifyComponentProviderIsReady(it)
            }
        }
    /**
     * Set only in viewEventObserver's onStart. It is null before the first view start, so callers
     * that go through it silently skip their work.
     */
    private var channelViewModel: TripleDotsChannelViewModel? = null
    private val validationCallback: TDSValidationCallback = ValidationCallback()

    /**
     * Decides what an add-to-cart tap does. Stock is checked first, so a product with currentStock
     * 0 shows the no-stock toast even if it has specs. A stocked product with specs opens the spec
     * chooser, and one without specs goes straight to addToCart with its no-spec id.
     */
    private val onProductAddToCartClickedObserver = object : Observer<Event<ECProductDetails>> {
        override fun onChanged(event: Event<ECProductDetails>) {
            val productDetails = event.getContentIfNotHandled()
            if (productDetails != null) {
                if (productDetails.currentStock <= 0) {
                    context?.let {
                        Toast.makeText(it, R.string.sto_product_status_nostock, Toast.LENGTH_SHORT).show()
                    }
                } else if (productDetails.hasSpec()) {
                    showSpecChooserDialog(productDetails)
                } else {
                    addToCart(productDetails, productDetails.getNoSpecId())
                }
            } else {
                context?.let {
                    Toast.makeText(it, R.string.sto_error_system_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Turns the cart result into a toast: true shows the success string, false shows the failure
     * string, and a null content shows nothing.
     */
    private val addToCartResultObserver = object : Observer<Event<Boolean>> {
        override fun onChanged(event: Event<Boolean>) {
            val isSuccess = event.getContentIfNotHandled()
            if (isSuccess != null) {
                context?.let {
                    val prompt = if (isSuccess) {
                        R.string.sto_error_add_into_cart_success
                    } else {
                        R.string.sto_error_add_into_cart_fail
                    }
                    Toast.makeText(it, prompt, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Forwards each emitted auto-QnA message straight into the chat, using the shared
     * validationCallback.
     */
    private val onAutoQnaClickedObserver = object : Observer<TDSMessage> {
        override fun onChanged(message: TDSMessage) {
            componentProvider?.sendMessage(message, validationCallback)
        }
    }

    /**
     * Sends one chat message per product, in list order. An empty list sends nothing and shows no
     * toast, while a null content shows the system-error toast.
     */
    private val onSendProductsClickedObserver = object : Observer<Event<List<ECProduct>>> {
        override fun onChanged(event: Event<List<ECProduct>>) {
            val products = event.getContentIfNotHandled()
            if (products != null) {
                for (product in products) {
                    componentProvider?.sendMessage(product.toMessageContent().createMessage(), validationCallback)
                }
            } else {
                context?.let {
                    Toast.makeText(it, R.string.sto_error_system_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Bound to the provider fragment's lifecycle: the abuse receiver is registered on ON_CREATE
     * and unregistered on ON_DESTROY, so both calls must use the same onAbuseMessage instance.
     */
    private val fragmentEventObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(onAbuseMessage, IntentFilter("report_abuse_message"))
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(onAbuseMessage)
        }

    }

    /**
     * Added to every new view lifecycle owner by notifyComponentProviderIsReady. On each ON_START
     * it looks up the view model scoped to the fragment, so the same instance comes back across
     * view recreations. It observes the four streams with the view lifecycle owner, so observation
     * stops when that view is destroyed.
     */
    private val viewEventObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            fragment?.let { top ->
                val topView = top.viewLifecycleOwner
                val topVmProvider = ViewModelProvider(top)
                val tripleDotsChannelViewModel = topVmProvider.get(TripleDotsChannelViewModel::class.java)
                tripleDotsChannelViewModel.onProductAddToCartClickedLiveData.observe(topView, onProductAddToCartClickedObserver)
                tripleDotsChannelViewModel.addToCartResultLiveData.observe(topView, addToCartResultObserver)
                tripleDotsChannelViewModel.onAutoQnaClickedLiveData.observe(topView, onAutoQnaClickedObserver)
                tripleDotsChannelViewModel.onSendProductsClickedLiveData.observe(topView, onSendProductsClickedObserver)
                channelViewModel = tripleDotsChannelViewModel
            }
        }

    }

    /**
     * Reacts to any report_abuse_message broadcast by opening the report policy page. The intent's
     * contents are ignored, and nothing happens when activity is null.
     */
    private val onAbuseMessage = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            activity?.let {
                UriUtils.pushFragmentByUri(REPORT_URL, it)
            }
        }

    }

    /**
     * Does nothing while channelViewModel is null. Both the no-spec path and the spec chooser's OK
     * path end here.
     */
    private fun addToCart(productDetails: ECProductDetails, specId: Int) {
        channelViewModel?.addToCart(productDetails, specId)
    }

    /**
     * Shows reminder hints on the input panel toggles of the enclosing chat dialog.
     */
    internal fun displayFeatureHints() {
        // Walks two parent levels up to the enclosing DialogFragment. If either level is missing
        // or is not a dialog, or its view is gone, no hint is shown.
        val dialogFragment = fragment?.parentFragment?.parentFragment as? DialogFragment ?: return
        val view = dialogFragment.view ?: return
        // When displayAtPermanentMenu returns true, the function-toggle hint is not attempted.
        // When it returns false, or the menu toggle view is missing, the function toggle gets its
        // chance.
        view.findViewById<View>(R.id.tds_iv_input_panel_permanent_menu_toggle)?.let { menuToggle ->
            if (ReminderManager.displayAtPermanentMenu(dialogFragment, menuToggle)) {
                return
            }
        }
        view.findViewById<View>(R.id.tds_iv_input_panel_function_toggle)?.let { functionToggle ->
            ReminderManager.displayAtActionToggle(dialogFragment, functionToggle)
        }
    }

    /**
     * Adding the observer to the fragment lifecycle replays events that have already passed, so
     * ON_CREATE still reaches fragmentEventObserver when the provider is set after the fragment
     * was created. Views can be recreated on the same fragment, so viewEventObserver is attached
     * to each new view owner through viewLifecycleOwnerLiveData rather than once.
     */
    private fun notifyComponentProviderIsReady(componentProvider: TDSChannelDelegate.ComponentProvider) {
        componentProvider.fragment.let { _fragment ->
            _fragment.lifecycle.addObserver(fragmentEventObserver)
            _fragment.viewLifecycleOwnerLiveData.observe(_fragment, object : Observer<LifecycleOwner> {
                override fun onChanged(viewLifecycleOwner: LifecycleOwner) {
                    viewLifecycleOwner.lifecycle.addObserver(viewEventObserver)
                }
            })
        }
    }

    /**
     * Opens the store booth for the peer only when isSellerUid accepts the peer id. The lookup
     * runs in the fragment's lifecycleScope and waits until the fragment is started. Any exception
     * from getStoresByIMUUID is swallowed by runCatching, so a failed lookup simply opens nothing.
     * Only the first returned store is used, and a null storeId also opens nothing.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun openBoothPageIfRequired() {
        activity?.let { _activity ->
            findNavigationController(_activity)?.let { naviController ->
                fragment?.let { _fragment ->
                    componentProvider?.peerUserId?.let { peerUserId ->
                        if (!StoTripleDotsUtils.isSellerUid(peerUserId)) {
                            return
                        }
                        _fragment.lifecycleScope.launchWhenStarted {
                            runCatching {
                                GraphQLRepository.getStoresByIMUUID(peerUserId, false)
                            }.getOrNull()?.firstOrNull()?.let { storeData ->
                                storeData.storeId?.let { storeId ->
                                    naviController.pushChildFragment(
                                        StoBoothFragment.newInstance(storeId)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pushes with the sto_enter and sto_exit animations; silently does nothing without an activity
     * or a navigation controller.
     */
    private fun pushFragment(fragment: Fragment) {
        activity?.let { _activity ->
            findNavigationController(_activity)?.let { navigationController ->
                navigationController.pushChildFragment(
                    fragment,
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
            }
        }
    }

    /**
     * Shows the dialog in the parent fragment's child manager, tagged with its hashCode string so
     * each instance gets its own tag. Without a fragment or a parent fragment, the dialog is
     * dropped.
     */
    private fun show(dialogFragment: DialogFragment) {
        fragment?.let { _fragment ->
            _fragment.parentFragment?.let { parentFragment ->
                dialogFragment.show(parentFragment.childFragmentManager, dialogFragment.hashCode().toString())
            }
        }
    }

    /**
     * Opens the product picker for the peer and the current channel id, which is null when there
     * is no channel. The chosen product ids go to channelViewModel, or are dropped if it is null.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun showProductPickerFragment(peerUserId: String) {
        val dialog = ChatListingProductPickerFragment.newInstance(peerUserId, channel?.id).apply {
            setOnSendButtonClickListener(object : ChatListingProductPickerFragment.OnSendButtonClickListener {
                override fun onSendButtonClicked(productIds: List<String>) {
                    channelViewModel?.onSendProductsClicked(productIds)
                }
            })
        }
        show(dialog)
    }

    /**
     * Cancel is ignored. OK adds to cart using the product details and spec id that the chooser
     * hands back, not the ones passed in here.
     */
    private fun showSpecChooserDialog(productDetails: ECProductDetails) {
        val specChooserFragment = ECProductItemSpecChooserFragment.newInstance(productDetails.toString())
        specChooserFragment.setOnSpecChooserListener(object : ECProductItemSpecChooserFragment.OnSpecChooserListener {
            override fun onSpecChooserOK(productDetails: ECProductDetails, specId: Int) {
                addToCart(productDetails, specId)
            }

            override fun onSpecChooserCancel(productDetails: ECProductDetails) {
            }

        })
        show(specChooserFragment)
    }

    /**
     * === [ECSuperChannelDelegate] implementation ===
     */
    override fun getChannelHeaderConfig(callback: TDSCallback<TDSChannelHeaderDelegateConfig>): TDSCancellableRequest {
        // Loads the header config asynchronously only when a view model exists and peerUserId is
        // non-blank, returning a cancellable wrapper around the launched job. Otherwise the
        // callback receives a default TDSChannelHeaderDelegateConfig synchronously, and the
        // returned request wraps a new standalone Job tied to no work.
        return channelViewModel?.let { viewModel ->
            componentProvider?.peerUserId?.takeIf { it.isNotBlank() }?.let { peerUserId ->
                TDSCoroutineCancellableRequest(
                    viewModel.viewModelScope.launch {
                        loadChannelHeaderConfig(viewModel, peerUserId, callback)
                    }
                )
            }
        } ?: run {
            callback.onSuccess(TDSChannelHeaderDelegateConfig())
            TDSCoroutineCancellableRequest(Job())
        }
    }

    /**
     * Launches loading only when peerUserId is non-empty and both fragment and channelViewModel
     * exist; in every other case the callback is never invoked. launchWhenStarted defers the load
     * until the fragment is at least started.
     */
    override fun getPermanentMenuConfig(channel: TDSChannel, callback: TDSCallback<TDSPermanentMenuConfig?>) {
        componentProvider?.peerUserId
            ?.takeIf { it.isNotEmpty() }
            ?.let { peerUserId ->
                fragment?.let { _fragment ->
                    channelViewModel?.let { viewModel ->
                        _fragment.lifecycleScope.launchWhenStarted {
                            loadPermanentMenuConfig(this@TDSChannelDelegateImpl, viewModel, channel, peerUserId, callback, _fragment)
                        }
                    }
                }
            }
    }

    override fun getRegulationRule(): TDSChannelRegulationPosition? {
        return channel?.let {
            // Returns null when there is no channel. A missing last-read time counts as 0, so a
            // never-read channel gets BOTTOM. Example: a read 4 days ago gives about 345,600,000
            // ms elapsed, above the 259,200,000 ms threshold, so BOTTOM; a read 1 day ago gives
            // TOP. Exactly 3 days is not greater than the threshold, so it stays TOP.
            val lastReadTimestamp = it.lastReadTimestamp ?: 0L
            val now = Calendar.getInstance().timeInMillis

            // 1) if last read timestamp less than 3 days setup regulation on the TOP of the chat
            // 2) if more than 3 days, then on the BOTTOM
            if (now - lastReadTimestamp > BOTTOM_REGULATION_THRESHOLD) {
                TDSChannelRegulationPosition.BOTTOM
            } else {
                TDSChannelRegulationPosition.TOP
            }
        }
    }

    /**
     * Builds a fresh notification on every read, from the application context so it does not
     * depend on the fragment. The channel name and the content text share the same string.
     */
    override val videoUploadNotification: Notification
        get() = TDSVideoNotification.Builder(ContextRegistry.getApplicationContext())
            .setChannelId(CHANNEL_ID_VIDEO_UPLOAD_SERVICE)
            .setChannelName(R.string.tds_notification_text_video_upload_service.string())
            .setContentTitle(R.string.app_name.string())
            .setContentText(R.string.tds_notification_text_video_upload_service.string())
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()

    override fun onChannelHeaderTitleClicked() {
        openBoothPageIfRequired()
    }

    /**
     * StoOrderCache is cleared when the dialog is destroyed, so onOrderMessageClicked finds no
     * cached order afterwards until the cache is filled again.
     */
    override fun onDialogCreated(dialogFragment: DialogFragment) {
        super.onDialogCreated(dialogFragment)
        dialogFragment.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Clear order model cache
                StoOrderCache.clearAll()
            }
        })
    }

    /**
     * Only success is reported; a download error shows nothing.
     */
    override fun onImageDownloadCompleted(error: Throwable?) {
        if (error == null) {
            R.string.sto_chat_download_success.showToast()
        }
    }

    /**
     * Dispatches on the function tag and ignores unknown tags. The listing picker opens only when
     * there is a peer user id.
     */
    @ExperimentalCoroutinesApi
    override fun onInputPanelFunctionClicked(function: TDSInputPanelFunction) {
        when (function.tag) {
            "tag_listing" -> {
                componentProvider?.peerUserId?.let {
                    showProductPickerFragment(it)
                }
            }
            "tag_video" -> showVideoPicker()
            "tag_image" -> showImagePicker()
        }
    }

    /**
     * Only the item's position and the peer id reach the view model. With no peer id or no view
     * model, the click is dropped.
     */
    override fun onInputPanelPermanentMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int) {
        componentProvider?.peerUserId?.let { peerUserId ->
            channelViewModel?.onInputPanelPermanentMenuItemClicked(position, peerUserId)
        }
    }

    /**
     * Uses the same booth-opening path as a header title click.
     */
    override fun onMessageAvatarClicked(message: TDSMessage) {
        openBoothPageIfRequired()
    }

    /**
     * Works only for order content with an id whose order is still in StoOrderCache and has a
     * detail URL; otherwise the click does nothing.
     */
    override fun onOrderMessageClicked(message: TDSMessage) {
        (message.content as? TDSMessageContentOrder)?.id?.let { orderId ->
            StoOrderCache.getOrder(orderId)?.orderDetailUrl?.let {
                pushFragment(ECOrderDetailsFragment.newInstanceWithUrl(it))
            }
        }
    }

    /**
     * Only listing content with an id is forwarded, by product id, to the view model.
     */
    override fun onProductMessageAddToCartClicked(message: TDSMessage) {
        (message.content as? TDSMessageContentListing)?.id?.let { productId ->
            channelViewModel?.onProductMessageAddToCartClicked(productId)
        }
    }

    /**
     * Opens the product page by id through the activity result controller. It needs an activity,
     * listing content with an id, and a controller.
     */
    override fun onProductMessageClicked(message: TDSMessage) {
        activity?.let { _activity ->
            (message.content as? TDSMessageContentListing)?.id?.let { productId ->
                findActivityResultController(_activity)?.let {
                    it.launchProductItem(ECProductItemActivity.ActivityRequest.fromProductId(productId))
                }
            }
        }
    }

    /**
     * Captures the current provider when the picker opens. On confirm, each chosen path is sent as
     * its own image, in the order returned.
     */
    override fun onShowImagePickerFragment() {
        componentProvider?.let { _componentProvider ->
            show(MultiImagePickerFragment.newInstance(IMAGE_PICKER_MAX_SELECT_COUNT).apply {
                setMediaPickerEventListener(object : AbsMediaPickerFragment.MediaPickerEventListener {
                    override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
                        mediaPathList.forEach { mediaPath ->
                            _componentProvider.sendImage(mediaPath)
                        }
                    }
                })
            })
        }
    }

    /**
     * Only the first chosen path is used: it is turned into a file Uri and sent as a video
     * message, and the outcome is only logged.
     */
    override fun onShowVideoPickerFragment() {
        componentProvider?.let { _componentProvider ->
            show(SingleVideoPickerFragment.newInstance("https://tw.mall.yahoo.com/help/policy/im.html").apply {
                setMediaPickerEventListener(object : AbsMediaPickerFragment.MediaPickerEventListener {
                    override fun onMediaPickerConfirmClicked(mediaPathList: List<String>) {
                        mediaPathList.firstOrNull()?.let { mediaPath ->
                            val videoUri = Uri.fromFile(File(mediaPath))
                            _componentProvider.sendVideoMessage(videoUri, object : TDSCallback<Uri> {
                                override fun onFailure(throwable: Throwable) {
                                    Log.e(TAG, "Send video onFailure $throwable")
                                }

                                override fun onSuccess(response: Uri) {
                                    Log.d(TAG, "Send video onSuccess $response")
                                }
                            })
                        }
                    }
                })
                // Policy links open through UriUtils using requireActivity.
                setOnVideoPolicyClickListener(object : SingleVideoPickerFragment.OnVideoPolicyClickListener {
                    override fun onVideoPolicyClicked(url: String) {
                        UriUtils.pushFragmentByUri(url, requireActivity())
                    }

                })
            })
        }
    }

    /**
     * Returns true once the URL is pushed through UriUtils. With no activity, nothing opens and
     * false is returned.
     */
    override fun onUrlClicked(url: String): Boolean {
        activity?.let {
            UriUtils.pushFragmentByUri(url, it)
            return true
        }
        return false
    }

}

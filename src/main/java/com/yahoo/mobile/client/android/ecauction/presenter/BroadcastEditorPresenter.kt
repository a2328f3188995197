/*
 * Runs the broadcast editor screen: it keeps a store wrapping a container of broadcast items and
 * pushes that container's photo, link and title state to an optional view. The expected order is
 * attachView, then startPresenting, which registers with EventBus, refreshes the view and starts
 * uploads for pending photos; stopPresenting unregisters and clears the disposable set, which
 * cancels in-flight uploads and lookups. Photo uploads move each item from NONE or RETRY to
 * UPLOADING, then to UPLOADED or back to RETRY, and the view is refreshed after each change. Link
 * choices either open a picker through the view or, for a booth, build a link config from seller
 * info and then refresh the link display.
 */
package com.yahoo.mobile.client.android.ecauction.presenter

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.BroadcastEditorFragment
import com.yahoo.mobile.client.android.ecauction.models.BroadcastEditorStore
import com.yahoo.mobile.client.android.ecauction.models.BroadcastEditorStore.LinkAction
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.LayoutType.TYPE_1
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.LinkItem
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.LinkItem.BOOTH
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.LinkItem.CAMPAIGN
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.LinkItem.CUSTOM
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.LinkItem.PRODUCT
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer
import com.yahoo.mobile.client.android.ecauction.tracking.BroadcastTracker
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper
import com.yahoo.mobile.client.android.ecauction.view.BroadcastEditorView
import com.yahoo.mobile.client.android.ecauction.view.LinkActionSelectBottomSheetDialog
import com.yahoo.mobile.client.android.ecauction.view.LinkItemSelectBottomSheetDialog
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BroadcastEditorPresenter(broadcastItemContainer: BroadcastItemContainer) :
    Presenter<BroadcastEditorView>,
    LinkItemSelectBottomSheetDialog.LinkItemSelectedListener,
    LinkActionSelectBottomSheetDialog.LinkActionSelectedListener,
    BroadcastEditorFragment.BroadcastEditorListener {

    /**
     * Every read of the container in this class goes through the store, including the public
     * broadcastItemContainer getter below.
     */
    private val store: BroadcastEditorStore = BroadcastEditorStore(broadcastItemContainer)
    /**
     * Collects the upload, seller-info and ecid subscriptions. clear() in stopPresenting disposes
     * them but leaves the set usable, so a later startPresenting can add new ones.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var view: BroadcastEditorView? = null

    /**
     * EventBus registration doubles as the presenting flag. It is true only between
     * startPresenting and stopPresenting, and onPhotoSelected checks it.
     */
    private val isStartPresenting: Boolean
        get() = EventBus.getDefault().isRegistered(this)

    val broadcastItemContainer: BroadcastItemContainer
        get() = store.broadcastItemContainer

    override fun startPresenting() {
        // EventBus throws when the same subscriber registers twice, so a repeated startPresenting
        // must skip registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val container = store.broadcastItemContainer

        view?.updatePhotoStatus(container)
        view?.updateLinkConfig(container)
        view?.updateTitle(container.title)
        // uploadImage does its own filtering, so this starts uploads only for items in NONE or
        // RETRY that have a photo path. For example, an item whose upload was cancelled by
        // stopPresenting is in RETRY and restarts here.
        container.broadcastItems.forEach {
            uploadImage(it)
        }
    }

    override fun stopPresenting() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Disposing running uploads fires their doOnDispose, which moves UPLOADING items to RETRY
        // so they resume on the next startPresenting.
        compositeDisposable.clear()
    }

    override fun attachView(view: BroadcastEditorView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    /**
     * RETRY re-uploads the existing photo, NONE opens the picker, and any other state (such as an
     * upload in progress or finished) does nothing.
     */
    fun onSelectImageClicked(broadcastItem: BroadcastItemContainer.BroadcastItem) {
        when (broadcastItem?.photoUploadState) {
            BroadcastItemContainer.PhotoUploadState.RETRY -> uploadImage(broadcastItem)
            BroadcastItemContainer.PhotoUploadState.NONE -> {
                view?.let {
                    it.showPhotoPicker(broadcastItem)
                }
            }

            else -> {
            }
        }
    }

    /**
     * With photoPath null, uploadImage skips this item until a new photo is chosen.
     */
    fun onClearImageClicked(broadcastItem: BroadcastItemContainer.BroadcastItem) {
        broadcastItem.apply {
            photoUploadState = BroadcastItemContainer.PhotoUploadState.NONE

            imageUploadResult = null
            photoPath = null
        }

        view?.updatePhotoStatus(store.broadcastItemContainer)
    }

    fun onActionLinkClicked(broadcastItem: BroadcastItemContainer.BroadcastItem) {
        // An item with no link first chooses a link type. An item with a link gets the preview,
        // delete or edit sheet instead.
        when (broadcastItem.linkConfig == null) {
            true -> view?.showLinkSelectBottomSheet(broadcastItem)
            else -> view?.showLinkActionBottomSheet(broadcastItem)
        }
    }

    fun onPreviewClicked() {
        val container = store.broadcastItemContainer
        // The trimmed title is written back to the view before checks. For example, a title of "
        // " becomes "" and shows the content error. With a non-empty title, preview opens only if
        // isDataValid passes; otherwise nothing happens here.
        val trimmedTitle = container.title.trim()
        view?.updateTitle(trimmedTitle)

        if (trimmedTitle.isEmpty()) {
            view?.displayError(R.string.auc_broadcast_editor_content_error)
        } else if (container.isDataValid()) {
            view?.previewInDraftPage(container)
        }
    }

    fun onPhotoClicked(broadcastItem: BroadcastItemContainer.BroadcastItem) {
        broadcastItem?.let {
            // The editor only opens for items that already have a non-blank photo path.
            if (!it.photoPath.isNullOrBlank()) {
                view?.showPhotoEditor(broadcastItem)
            }
        }
    }

    /**
     * Receives events only while registered, that is, between startPresenting and stopPresenting.
     */
    @Subscribe
    fun onEvent(eventObj: ECEventObject) {
        when (eventObj.eventType) {

            ECEventObject.EcEventType.REQUEST_CAMERA_PERMISSION_OK -> {
                val container = store.broadcastItemContainer
                when (container.layoutType) {
                    // After camera permission is granted, a TYPE_1 layout opens the picker for its
                    // first item. This assumes the item list is not empty, since first() throws on
                    // an empty list. Other layouts do nothing.
                    TYPE_1 -> view?.showPhotoPicker(container.broadcastItems.first())
                }
            }

            else -> {
            }
        }
    }

    override fun onPhotoSelected(broadcastItem: BroadcastItemContainer.BroadcastItem) {
        val container = store.broadcastItemContainer

        // When not presenting, the selection is ignored here and no upload starts. The item can
        // still be uploaded by the next startPresenting if it is in NONE or RETRY with a path.
        if (isStartPresenting) {
            view?.updatePhotoStatus(container)
            uploadImage(broadcastItem)
        }
    }

    override fun onLinkItemSelected(broadcastItem: BroadcastItemContainer.BroadcastItem, linkItem: LinkItem) {
        when (linkItem) {
            PRODUCT -> {
                showProductPickerPage(broadcastItem)
                BroadcastTracker.logItemLinkClicked()
            }
            CAMPAIGN -> {
                view?.showCampaignPickerFragment(broadcastItem)
            }
            BOOTH -> {
                // The seller-info subscription is added on subscribe so stopPresenting can cancel
                // it. Its result is handled on the main thread.
                store.sellerInfo
                    .doOnSubscribe { compositeDisposable.add(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            broadcastItem?.run {
                                // The link title is the seller's title text if non-empty, else the
                                // screen name, else "". For example, title "" with screen name
                                // "abc" gives "abc", and a null title with a null screen name
                                // gives "".
                                linkConfig = BroadcastItemContainer.LinkConfig(
                                    linkItem,
                                    "https://tw.bid.yahoo.com/booth/${it.ecid}",
                                    it.getTitleSpanned()?.toString()?.let { titleString ->
                                           if (titleString.isEmpty()) {
                                               it.screenName
                                           } else {
                                               titleString
                                           }
                                       } ?: it.screenName
                                       ?: ""
                                )
                            } ?: return@subscribe

                            // Same refresh that picker screens trigger through the listener after
                            // they set a config.
                            onLinkConfigUpdated()
                        },
                        {
                            // A failed seller lookup leaves the item's link config unchanged and
                            // only shows the error.
                            view?.displayError(it)
                        }
                    )
                // logClick myBoothTracker
                BroadcastTracker.logMyBoothLinkClicked()
            }

            CUSTOM -> view?.showCustomLinkFragment(broadcastItem)
            else -> Log.d(BroadcastEditorPresenter::class.java.simpleName, "Select unimplemented link item: ${linkItem.name}")
        }
    }

    /**
     * These are the choices from the sheet shown when the item already has a link config.
     */
    override fun onLinkActionSelected(
        broadcastItem: BroadcastItemContainer.BroadcastItem,
        linkAction: LinkAction
    ) {
        when (linkAction) {
            LinkAction.PREVIEW -> {
                // Preview and edit do nothing if the config was cleared in the meantime.
                broadcastItem.linkConfig?.let {
                    view?.showActionPreview(it)
                }
            }
            LinkAction.DELETE -> {
                broadcastItem.linkConfig = null
                view?.updateLinkConfig(store.broadcastItemContainer)
            }
            LinkAction.EDIT -> {
                broadcastItem.linkConfig?.let {
                    // Edit reopens the picker for the stored link type. Booth links fall into the
                    // empty branch, so they can only be previewed or deleted.
                    when (it.linkItem) {
                        PRODUCT -> showProductPickerPage(broadcastItem)
                        CAMPAIGN -> view?.showCampaignPickerFragment(broadcastItem)
                        CUSTOM -> view?.showCustomLinkFragment(broadcastItem)
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Listener callback from the fragment, also reused after the booth link is built. It redraws
     * link state for the whole container.
     */
    override fun onLinkConfigUpdated() {
        view?.updateLinkConfig(store.broadcastItemContainer)
    }

    /**
     * Starts an upload only when the item is in NONE or RETRY and has a non-empty photo path, so
     * repeated calls do not duplicate an UPLOADING or UPLOADED item. The item's state is the only
     * record of progress.
     */
    fun uploadImage(broadcastItem: BroadcastItemContainer.BroadcastItem) {
        (
            broadcastItem.takeIf {
                it?.photoUploadState == BroadcastItemContainer.PhotoUploadState.NONE ||
                    it?.photoUploadState == BroadcastItemContainer.PhotoUploadState.RETRY
            }?.takeIf {
                !it.photoPath.isNullOrEmpty()
            }
            )?.let { broadcastItemToUpload ->
            broadcastItemToUpload.photoPath?.let { path ->
                compositeDisposable.add(
                    store.uploadImage(path)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Marks the item UPLOADING and drops any old result before the request
                            // runs, so the view never shows a stale upload result.
                            broadcastItem.run {
                                photoUploadState = BroadcastItemContainer.PhotoUploadState.UPLOADING
                                imageUploadResult = null
                            }
                            view?.updatePhotoStatus(store.broadcastItemContainer)
                        }
                        .doOnDispose {
                            broadcastItem.run {
                                // Disposal happens through clear() in stopPresenting. Only an
                                // unfinished upload is reverted, so an UPLOADED item keeps its
                                // result.
                                if (photoUploadState == BroadcastItemContainer.PhotoUploadState.UPLOADING) {
                                    photoUploadState = BroadcastItemContainer.PhotoUploadState.RETRY
                                }
                            }
                        }
                        .subscribe(
                            {
                                broadcastItem.run {
                                    // The stored result replaces the one cleared when the upload
                                    // began.
                                    photoUploadState = BroadcastItemContainer.PhotoUploadState.UPLOADED
                                    imageUploadResult = it
                                }
                                view?.updatePhotoStatus(store.broadcastItemContainer)
                            },
                            {
                                broadcastItem.run {
                                    // RETRY lets a later tap in onSelectImageClicked, or the next
                                    // startPresenting, upload the same path again.
                                    photoUploadState = BroadcastItemContainer.PhotoUploadState.RETRY
                                }
                                view?.updatePhotoStatus(store.broadcastItemContainer)
                                view?.displayError(it)
                            }
                        )
                )
            }
        }
    }

    private fun showProductPickerPage(broadcastItem: BroadcastItemContainer.BroadcastItem) {
        // Fetches the seller's ecid, then opens the product picker limited to that seller, in list
        // mode with the display switcher hidden. Errors are only logged, so a failed lookup opens
        // nothing.
        compositeDisposable.add(
            store.ecidSingle
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { ecid ->
                        view?.showProductPickerPage(
                            broadcastItem,
                            SearchConditionDataHelper.newInstance().apply {
                                seller = MNCSeller.buildSeller {
                                    id = ecid
                                    name = string(R.string.auc_broadcast_editor_action_link_product_store_name)
                                }
                                uiSpec.apply {
                                    showDisplaySwitcher = false
                                    setDisplayMode(MNCDisplayMode.List, false)
                                }
                            }
                        )
                    },
                    LogErrorConsumer(TAG)
                )
        )
    }

    companion object {
        /**
         * Log tag for errors from the ecid lookup.
         */
        private val TAG = BroadcastEditorPresenter::class.java.simpleName
    }
}

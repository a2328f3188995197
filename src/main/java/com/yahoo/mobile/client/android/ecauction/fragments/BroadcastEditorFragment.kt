/*
 * Edits the first item of a BroadcastItemContainer through a BroadcastEditorPresenter. The
 * presenter owns the container and decides what happens; this fragment, as BroadcastEditorView,
 * forwards clicks to it and renders its update and show calls. Photo picks and photo edits both go
 * through pickingItem, which remembers the item being changed. The result arrives either by the
 * picker callback or by an EventBus FINISH_PHOTO_EDITING event; either way the item is reset to an
 * unuploaded photo and handed to the presenter. Link pickers and bottom sheets get the presenter
 * as their listener. The presenter is attached in onViewCreated, started and stopped with the
 * EventBus registration, and detached before the binding is cleared.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBroadcastEditorBinding
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer
import com.yahoo.mobile.client.android.ecauction.models.BroadcastItemContainer.BroadcastItem
import com.yahoo.mobile.client.android.ecauction.models.Campaign
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.broadcastItemsFactory
import com.yahoo.mobile.client.android.ecauction.presenter.BroadcastEditorPresenter
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.MediaUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.view.BroadcastEditorView
import com.yahoo.mobile.client.android.ecauction.view.LinkActionSelectBottomSheetDialog
import com.yahoo.mobile.client.android.ecauction.view.LinkItemSelectBottomSheetDialog
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * The broadcast (collection message) editor: a photo with an optional link and a title, over
 * BroadcastEditorPresenter. Preview hands the finished container to [onPreviewListener] (the chat's
 * collection bubble editor makes the message of it).
 */
class BroadcastEditorFragment : Fragment(), BroadcastEditorView, SingleImagePickerFragment.EventListener {

    /**
     * What the editor's pickers report: a photo picked for an item, or an item's link changed.
     */
    interface BroadcastEditorListener {
        fun onPhotoSelected(broadcastItem: BroadcastItem)
        fun onLinkConfigUpdated()
    }

    /** Set by the host before the editor is shown; a fresh single-photo container otherwise. */
    var broadcastItemContainer: BroadcastItemContainer? = null
    /**
     * Called by previewInDraftPage with the finished container. While it is null, Preview does
     * nothing visible.
     */
    var onPreviewListener: ((BroadcastItemContainer) -> Unit)? = null

    /**
     * Created in onCreate from the container. From then on every view method reads
     * presenter.broadcastItemContainer, not the public property.
     */
    private lateinit var presenter: BroadcastEditorPresenter
    /** The item whose photo the picker or the editor is changing. */
    private var pickingItem: BroadcastItem? = null

    private var _binding: AucFragmentBroadcastEditorBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Each edit of the title is written straight into the container's title, and the counter shows
     * its length; typing "Sale" shows 4. The binding is reached through ?., so an event that fires
     * without a view updates only the title.
     */
    private val titleWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            presenter.broadcastItemContainer.title = s?.toString().orEmpty()
            _binding?.tvBroadcastEditorTitleCount?.text = (s?.length ?: 0).toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the host set no container, a TYPE_1 container holding one item from
        // broadcastItemsFactory(0) is made. It is written back to the property, so the host and
        // the presenter share that one object.
        val container = broadcastItemContainer
            ?: BroadcastItemContainer(BroadcastItemContainer.LayoutType.TYPE_1, listOf(broadcastItemsFactory(0)))
                .also { broadcastItemContainer = it }
        presenter = BroadcastEditorPresenter(container)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentBroadcastEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first item is edited, and the click lambdas capture it. An empty item list
        // would make first() throw.
        val item = presenter.broadcastItemContainer.broadcastItems.first()
        binding.tvBroadcastEditorSectionTitle.setText(R.string.auc_broadcast_editor_section_title)
        binding.etBroadcastEditorTitle.setHint(R.string.auc_broadcast_editor_title_hint)
        binding.btnBroadcastEditorPreview.setText(R.string.auc_broadcast_editor_preview)
        binding.etBroadcastEditorTitle.addTextChangedListener(titleWatcher)
        binding.tvBroadcastEditorSelectImage.setOnClickListener { presenter.onSelectImageClicked(item) }
        binding.ivBroadcastEditorImage.setOnClickListener { presenter.onPhotoClicked(item) }
        binding.ivBroadcastEditorClear.setOnClickListener { presenter.onClearImageClicked(item) }
        binding.tvBroadcastEditorAction.setOnClickListener { presenter.onActionLinkClicked(item) }
        binding.btnBroadcastEditorPreview.setOnClickListener { presenter.onPreviewClicked() }
        // Attached last, once every listener is in place, so any view call the presenter makes
        // finds a bound layout.
        presenter.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so photo editor events are received between onStart and
        // onStop.
        EventBus.getDefault().register(this)
        presenter.startPresenting()
    }

    override fun onStop() {
        // The presenter is stopped before this fragment leaves the EventBus, the reverse of the
        // order in onStart.
        presenter.stopPresenting()
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Detach first, then remove the watcher, then clear the binding, so nothing writes to
        // views that are about to go.
        presenter.detachView()
        binding.etBroadcastEditorTitle.removeTextChangedListener(titleWatcher)
        _binding = null
        super.onDestroyView()
    }

    /** An edited photo replaces the item's photo and is uploaded again. */
    @Subscribe
    fun onEvent(eventObject: ECEventObject) {
        if (eventObject.eventType != ECEventObject.EcEventType.FINISH_PHOTO_EDITING) return
        // Any other payload type, or a missing one, is ignored.
        val photo = eventObject.payload as? ECEditPhoto ?: return
        // Acts only when showPhotoEditor started the edit; a stray event finds pickingItem null
        // and returns.
        val item = pickingItem ?: return
        // Removing the event keeps a sticky copy from being delivered again at the next register
        // in onStart.
        EventBus.getDefault().removeStickyEvent(eventObject)
        pickingItem = null
        item.photoPath = photo.outputPath
        // The old upload result is dropped and the state set to NONE, so the presenter treats the
        // edited file as not yet uploaded.
        item.imageUploadResult = null
        item.photoUploadState = BroadcastItemContainer.PhotoUploadState.NONE
        presenter.onPhotoSelected(item)
    }

    override fun displayError(@StringRes stringResId: Int) {
        ToastUtils.showToast(stringResId)
    }

    override fun displayError(throwable: Throwable) {
        ErrorHandleUtils.errorHandling(throwable, activity, TAG)
    }

    override fun updateTitle(title: String) {
        // When no view exists, the title stays only in the container.
        val editText = _binding?.etBroadcastEditorTitle ?: return
        // setText is skipped when the text already matches, because it would re-run titleWatcher
        // and move the cursor. After a change, the cursor goes to the end; "Summer" puts it at 6.
        if (editText.text.toString() != title) {
            editText.setText(title)
            editText.setSelection(title.length)
        }
    }

    override fun updateLinkConfig(broadcastItemContainer: BroadcastItemContainer) {
        val linkConfig = broadcastItemContainer.broadcastItems.firstOrNull()?.linkConfig
        // The label is chosen in order: a non-empty link title, then the URL, then the add-link
        // text. A config with title "" and a URL shows the URL.
        _binding?.tvBroadcastEditorAction?.text = linkConfig?.title?.takeIf { it.isNotEmpty() }
            ?: linkConfig?.url
            ?: getString(R.string.auc_broadcast_editor_add_link)
    }

    /**
     * No photo: the select text. Uploading: the photo under a spinner. Uploaded: the photo with a
     * clear button. Failed: the photo with the retry text.
     */
    override fun updatePhotoStatus(broadcastItemContainer: BroadcastItemContainer) {
        // Without a view or a first item there is nothing to show.
        val binding = _binding ?: return
        val item = broadcastItemContainer.broadcastItems.firstOrNull() ?: return
        val path = item.photoPath
        val state = item.photoUploadState
        // The image group is hidden when the path is null or empty, and only a non-empty path is
        // loaded as a file Uri.
        binding.vgRoundedBroadcastEditorImage.visibility = if (path.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!path.isNullOrEmpty()) {
            binding.ivBroadcastEditorImage.loadFile(Uri.fromFile(File(path)))
        }
        binding.progressBarBroadcastEditorImage.visibility =
            if (state == BroadcastItemContainer.PhotoUploadState.UPLOADING) View.VISIBLE else View.GONE
        binding.ivBroadcastEditorClear.visibility =
            if (state == BroadcastItemContainer.PhotoUploadState.UPLOADED) View.VISIBLE else View.GONE
        binding.tvBroadcastEditorSelectImage.visibility = when (state) {
            // The select text shows for both NONE and RETRY; the setText below picks the wording
            // for each.
            BroadcastItemContainer.PhotoUploadState.NONE, BroadcastItemContainer.PhotoUploadState.RETRY -> View.VISIBLE
            else -> View.GONE
        }
        binding.tvBroadcastEditorSelectImage.setText(
            if (state == BroadcastItemContainer.PhotoUploadState.RETRY) R.string.auc_broadcast_editor_retry_upload
            else R.string.auc_broadcast_editor_select_image
        )
    }

    override fun showPhotoEditor(broadcastItem: BroadcastItem) {
        // An item with no photo opens no editor.
        val path = broadcastItem.photoPath ?: return
        // Remembered so that onEvent can apply the edited output to this same item.
        pickingItem = broadcastItem
        val photo = ECEditPhoto.Builder()
            .path(path)
            .outputPath(MediaUtils.getOutputFileString(ECSuperEnvironment.getContext(), 0, MediaItem.Type.IMAGE).path)
            .build()
        // Each dialog is tagged with its own hash code, so every instance gets a distinct tag.
        PhotoEditorFragment.newInstance(photo, 1, 1).let { it.show(childFragmentManager, it.hashCode().toString()) }
    }

    override fun showPhotoPicker(broadcastItem: BroadcastItem) {
        // Cleared again by either the select callback or the dismiss callback.
        pickingItem = broadcastItem
        SingleImagePickerFragment.newInstance().let { it.show(childFragmentManager, it.hashCode().toString()) }
    }

    override fun onSingleImagePickerSelected(localPath: String) {
        // A callback with no pending item is ignored, and the item is cleared so that a late
        // duplicate does nothing.
        val item = pickingItem ?: return
        pickingItem = null
        item.photoPath = localPath
        // The same reset as for an edited photo: no upload result and state NONE before the
        // presenter sees the item.
        item.imageUploadResult = null
        item.photoUploadState = BroadcastItemContainer.PhotoUploadState.NONE
        presenter.onPhotoSelected(item)
    }

    override fun onSingleImagePickerDismissed() {
        pickingItem = null
    }

    override fun showCampaignPickerFragment(broadcastItem: BroadcastItem) {
        val picker = CupidCampaignPickerFragment.newInstance(false)
        picker.setEventListener(object : CupidCampaignPickerFragment.CupidCampaignPickerEventListener {
            override fun onSendSelectedListingsButtonClicked(campaignLists: List<List<Campaign>>) {
                // Only the first campaign of the first list is used. With nothing picked, the link
                // stays as it was.
                val campaign = campaignLists.firstOrNull()?.firstOrNull() ?: return
                // The link becomes a CAMPAIGN link; a null promo link or title becomes "".
                broadcastItem.linkConfig = BroadcastItemContainer.LinkConfig(
                    BroadcastItemContainer.LinkItem.CAMPAIGN,
                    campaign.promoLink.orEmpty(),
                    campaign.title.orEmpty()
                )
                // Tells the presenter, which then refreshes the link label.
                presenter.onLinkConfigUpdated()
            }
        })
        // When there is no activity or navigation controller, the picker is not shown.
        activity?.findNavigationController()?.pushChildFragment(picker)
    }

    override fun showCustomLinkFragment(broadcastItem: BroadcastItem) {
        BroadcastCustomLinkFragment.newInstance(broadcastItem).let {
            // The presenter receives onLinkConfigUpdated when the custom link is saved.
            it.setBroadcastEditorListener(presenter)
            it.show(childFragmentManager, it.hashCode().toString())
        }
    }

    override fun showProductPickerPage(broadcastItem: BroadcastItem, searchConditionData: MNCSearchConditionData) {
        BroadcastProductPickerFragment.newInstance(broadcastItem, searchConditionData).let {
            // The presenter receives the product pick for this item.
            it.setProductPickedListener(presenter)
            it.show(childFragmentManager, it.hashCode().toString())
        }
    }

    override fun showLinkActionBottomSheet(broadcastItem: BroadcastItem) {
        // The presenter is the sheet's listener, so the chosen action goes back to it.
        LinkActionSelectBottomSheetDialog(requireContext(), broadcastItem, presenter).show()
    }

    override fun showLinkSelectBottomSheet(broadcastItem: BroadcastItem) {
        LinkItemSelectBottomSheetDialog(requireContext(), broadcastItem, presenter).show()
    }

    override fun showActionPreview(linkConfig: BroadcastItemContainer.LinkConfig) {
        // Opens the link's URL in a web page dialog, using the link title as the heading.
        WebPageDialogFragment.newInstance(linkConfig.title, linkConfig.url)
            .let { it.show(childFragmentManager, it.hashCode().toString()) }
    }

    override fun previewInDraftPage(broadcastItemContainer: BroadcastItemContainer) {
        // Hands the presenter's container to the host.
        onPreviewListener?.invoke(broadcastItemContainer)
    }

    companion object {
        /**
         * Passed to ErrorHandleUtils with thrown errors.
         */
        private const val TAG = "BroadcastEditorFragment"

        @JvmStatic
        fun newInstance(broadcastItemContainer: BroadcastItemContainer?): BroadcastEditorFragment =
            BroadcastEditorFragment().apply { this.broadcastItemContainer = broadcastItemContainer }
    }
}

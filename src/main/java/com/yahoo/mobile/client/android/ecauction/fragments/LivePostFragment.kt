/*
 * Hosts the live-broadcast creation form as a modal dialog whose whole body is one RecyclerView.
 * LivePostViewModel holds the form state and calls back through LivePostViewModelEventListener,
 * and each callback here only refreshes adapter rows, shows a toast or opens another dialog. Row 0
 * is always the form header, so cover-upload and category changes rebind just that row, while
 * listing changes rebind every row. The view model is started and stopped in onStart and onStop,
 * together with the EventBus registration that delivers the edited cover photo. The cover's upload
 * state is mirrored in coverStatus and coverPath, which the header row reads on each bind.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLivePostBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePostContentFooterBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePostContentHeaderBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePostContentHeaderStreamRelayKeyBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePostLiveStreamItemBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePostLiveStreamItemHintBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLivePostLiveStreamItemTitleBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.CmsSocialServiceDialogManager
import com.yahoo.mobile.client.android.ecauction.listener.LivePostViewModelEventListener
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategory
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo
import com.yahoo.mobile.client.android.ecauction.ui.UploadImageLayout
import com.yahoo.mobile.client.android.ecauction.util.MediaUtils
import com.yahoo.mobile.client.android.ecauction.util.PermissionUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.LivePostViewModel
import com.yahoo.mobile.client.android.ecsuper.mediapicker.model.MediaItem
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * The live-creation page over LivePostViewModel: the form's header (cover, title, carousel,
 * category, relay key), the workspace listings to pick, and the policy and start button.
 */
class LivePostFragment : ECModalDialogFragment(), LivePostViewModelEventListener,
    LivePostCategorySelectFragment.EventListener, SingleImagePickerFragment.EventListener {

    /**
     * Created in onCreate with this fragment as its listener; the adapter's getters read it, so
     * the adapter's counts must not be asked for before onCreate has run.
     */
    private lateinit var viewModel: LivePostViewModel
    private val adapter = ContentAdapter()

    /**
     * Set between onCreateView and onDestroyView; outside that span the binding getter throws
     * IllegalStateException through checkNotNull.
     */
    private var _binding: AucFragmentLivePostBinding? = null
    private val binding get() = checkNotNull(_binding)

    /**
     * Upload state shown on the header's cover layout, one of UploadImageLayout's status values;
     * the upload callbacks below change it and then rebind row 0.
     */
    private var coverStatus: String = UploadImageLayout.NO_IMAGE
    /**
     * Path of the picked cover, kept so the header's resend action can upload the same file again;
     * it is cleared only when the cover is deleted.
     */
    private var coverPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The seller info is null when newInstance got none, and it is passed to the view model as
        // it is.
        viewModel = LivePostViewModel(this, arguments?.getParcelable(ARG_SELLER_INFO))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentLivePostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.setText(R.string.auc_live_post_title)
        binding.ivCancel.setOnClickListener { dismiss() }
        val expiry = viewModel.powerPackExpiry
        // The expiry line appears only when stream relay is available and an expiry is known;
        // otherwise it is hidden rather than left empty.
        if (viewModel.isStreamRelayAvailable && expiry != null) {
            binding.tvPowerPackExpiryDate.visibility = View.VISIBLE
            binding.tvPowerPackExpiryDate.text = getString(R.string.auc_live_post_power_pack_expiry, formatDate(expiry))
        } else {
            binding.tvPowerPackExpiryDate.visibility = View.GONE
        }
        binding.rvContent.layoutManager = LinearLayoutManager(view.context)
        binding.rvContent.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        // Registering also delivers any sticky photo-editing event posted while the page was
        // stopped, which is why onEvent removes the event after taking it.
        EventBus.getDefault().register(this)
        viewModel.start()
    }

    override fun onStop() {
        // Stops the view model before unregistering from EventBus, the reverse of the order in
        // onStart.
        viewModel.stop()
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /** The live host page asks for the workspace listings again after a live. */
    fun refreshListings() {
        viewModel.refreshListings()
    }

    /** The edited cover photo (a sticky event) is uploaded. */
    @Subscribe(sticky = true)
    fun onEvent(eventObject: ECEventObject) {
        // Other event types are ignored and stay sticky for other subscribers.
        if (eventObject.eventType != ECEventObject.EcEventType.FINISH_PHOTO_EDITING) return
        val photo = eventObject.payload as? ECEditPhoto ?: return
        // Removed before the upload so that the next registration in onStart does not hand the
        // same edit over again.
        EventBus.getDefault().removeStickyEvent(eventObject)
        // A photo without an output path is dropped after removal, so no upload starts.
        photo.outputPath?.let { viewModel.onCoverPhotoPicked(it) }
    }

    override fun onSingleImagePickerSelected(localPath: String) {
        // The editor gets the picked file as its source and a new image file from MediaUtils as
        // its output path; onEvent uploads from outputPath.
        val photo = ECEditPhoto.Builder()
            .path(localPath)
            .outputPath(MediaUtils.getOutputFileString(ECSuperEnvironment.getContext(), 0, MediaItem.Type.IMAGE).path)
            .build()
        // The editor is a child dialog tagged with its own hash code, like the other dialogs
        // opened from this page.
        PhotoEditorFragment.newInstance(photo, 16, 9).let { it.show(childFragmentManager, it.hashCode().toString()) }
    }

    override fun onSingleImagePickerDismissed() {
    }

    override fun onLiveCategoryConfirmed(category: ECLiveCategory?) {
        viewModel.onLiveCategoryConfirmed(category)
    }

    /**
     * A change in the listings can switch between the hint row and listing rows or change badges
     * on many rows, so the whole list is rebound here and in the two callbacks below.
     */
    override fun updateCandidateLiveStreamListings() {
        adapter.notifyDataSetChanged()
    }

    override fun updateSelectedListings() {
        adapter.notifyDataSetChanged()
    }

    override fun updateSelectedLiveCategory(liveCategory: ECLiveCategory?) {
        // The category is shown in the header, which is always at position 0, so only that row is
        // rebound.
        adapter.notifyItemChanged(0)
    }

    override fun onStopLoadingItems() {
    }

    override fun showInvalidInputToast() {
        ToastUtils.showToast(R.string.auc_live_post_invalid_input)
    }

    override fun onListingDataReady() {
        adapter.notifyDataSetChanged()
    }

    override fun showFragment(fragment: ECModalDialogFragment) {
        fragment.show(childFragmentManager, fragment.hashCode().toString())
    }

    /** The host page comes over this one, which it refreshes or closes when the live ends. */
    override fun showLiveFragment(fragment: LivePlayerForHostFragment) {
        fragment.setLivePostFragment(this)
        // Shown through parentFragmentManager, so the host page sits beside this dialog rather
        // than inside it.
        fragment.show(parentFragmentManager, fragment.hashCode().toString())
    }

    override fun showLivePhotoPicker() {
        SingleImagePickerFragment.newInstance().let { it.show(childFragmentManager, it.hashCode().toString()) }
    }

    override fun checkTakePhotoPermission(): Boolean = PermissionUtils.hasCameraPermission(activity)

    override fun checkLivePostPermission(): Boolean = PermissionUtils.hasLivePermission(activity)

    /**
     * Records the path and enters UPLOADING so the header shows the chosen image while it uploads.
     */
    override fun uploadCoverPhoto(coverPhotoUrl: String?) {
        coverPath = coverPhotoUrl
        coverStatus = UploadImageLayout.UPLOADING
        adapter.notifyItemChanged(0)
    }

    override fun uploadCoverPhotoComplete() {
        coverStatus = UploadImageLayout.UPLOAD_SUCCESSFUL
        adapter.notifyItemChanged(0)
    }

    override fun uploadCoverPhotoDeleted() {
        coverPath = null
        coverStatus = UploadImageLayout.NO_IMAGE
        adapter.notifyItemChanged(0)
    }

    /**
     * coverPath is kept so the header's resend action can retry with the same file.
     */
    override fun uploadCoverPhotoFailed() {
        coverStatus = UploadImageLayout.UPLOAD_FAILED
        adapter.notifyItemChanged(0)
    }

    override fun viewLiveBroadcastingPolicy() {
        showFragment(WebPageDialogFragment.newInstance(getString(R.string.auc_live_post_policy), ECConstants.AUCTION_LIVE_BROADCASTING_POLICY_URL))
    }

    override fun showExistLiveToast() {
        ToastUtils.showToast(R.string.auc_live_post_exist_live)
    }

    override fun showStreamRelayTutorial() {
        showFragment(WebPageDialogFragment.newInstance(getString(R.string.auc_live_post_stream_relay_key), ECConstants.STREAM_RELAY_TUTORIAL_URL))
    }

    override fun onPowerPackExpired(status: CmsSocialServiceDialogManager.Status, instant: Instant) {
        // The dialog comes back through a callback and is shown only when loading did not fail and
        // the fragment is still added, since childFragmentManager cannot be used once it is
        // detached.
        CmsSocialServiceDialogManager.getSocialServiceDialogFragment(status, instant) { dialogFragment, isFail ->
            if (!isFail && isAdded) dialogFragment?.show(childFragmentManager, dialogFragment.hashCode().toString())
        }
    }

    /**
     * Formats the instant as year/month/day separated by slashes, in the device's time zone.
     */
    private fun formatDate(instant: Instant): String =
        DateTimeFormatter.ofPattern("yyyy/MM/dd").withZone(ZoneId.systemDefault()).format(instant)

    /**
     * One holder class serves every row type; onBindViewHolder tells rows apart by the class of
     * the binding.
     */
    private class BindingHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Rows: the form header, the relay key (power pack only), the listings title, the workspace
     * listings (or a hint when there are none), the policy and start footer.
     */
    private inner class ContentAdapter : RecyclerView.Adapter<BindingHolder>() {

        // Both getters read the view model on each call, so the counts follow its current state;
        // listingCount is at least 1 because an empty list still takes one hint row.
        private val hasRelayKey get() = viewModel.isStreamRelayAvailable
        private val listingCount get() = viewModel.candidateListings.size.coerceAtLeast(1)

        // Header, title and footer are the 3 fixed rows. Example: with the relay key and 2
        // listings there are 1 + 3 + 2 = 6 rows; with no relay key and no listings, 0 + 3 + 1 = 4.
        override fun getItemCount(): Int = (if (hasRelayKey) 1 else 0) + 3 + listingCount

        override fun getItemViewType(position: Int): Int {
            var index = position
            if (index == 0) return TYPE_HEADER
            // Without the relay key the && stops before the decrement, so index is not lowered and
            // the title falls at position 1 instead of 2.
            if (hasRelayKey && --index == 0) return TYPE_RELAY_KEY
            index--
            return when {
                index == 0 -> TYPE_ITEM_TITLE
                // Example with the relay key and 2 listings: position 2 reaches index 0 and is the
                // title, positions 3 and 4 reach 1 and 2 and are items, and position 5 reaches 3,
                // which is above 2, so it is the footer. With an empty list the single index 1 is
                // the hint.
                index <= listingCount -> if (viewModel.candidateListings.isEmpty()) TYPE_HINT else TYPE_ITEM
                else -> TYPE_FOOTER
            }
        }

        // Skips the header and the title, plus the relay row when it is shown; with the relay key,
        // position 3 maps to listing 0.
        private fun listingIndex(position: Int) = position - (if (hasRelayKey) 3 else 2)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = when (viewType) {
                // The setUp functions run once for each created holder, not on each bind, so
                // listeners and starting texts are attached only once; later refreshes change only
                // what onBindViewHolder sets.
                TYPE_HEADER -> AucLivePostContentHeaderBinding.inflate(inflater, parent, false).also(::setUpHeader)
                TYPE_RELAY_KEY -> AucLivePostContentHeaderStreamRelayKeyBinding.inflate(inflater, parent, false).also(::setUpRelayKey)
                TYPE_ITEM_TITLE -> AucLivePostLiveStreamItemTitleBinding.inflate(inflater, parent, false).also {
                    it.tvLivePostLiveStreamItemTitle.setText(R.string.auc_live_post_listings_title)
                }
                TYPE_HINT -> AucLivePostLiveStreamItemHintBinding.inflate(inflater, parent, false).also {
                    it.tvPickUpListingFromDiscoverStream.setText(R.string.auc_live_post_listings_hint)
                }
                // Item rows are filled in onBindViewHolder, because the listing they show depends
                // on their position.
                TYPE_ITEM -> AucLivePostLiveStreamItemBinding.inflate(inflater, parent, false)
                else -> AucLivePostContentFooterBinding.inflate(inflater, parent, false).also(::setUpFooter)
            }
            return BindingHolder(binding)
        }

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            // Only header and listing rows take data on each bind; the other row types were filled
            // when they were created.
            when (val binding = holder.binding) {
                is AucLivePostContentHeaderBinding -> binding.run {
                    tvCategory.text = viewModel.liveCategory?.name ?: getString(R.string.auc_live_post_category_none)
                    layoutCoverPhoto.setImageLocalPath(coverPath.orEmpty())
                    layoutCoverPhoto.setStatus(coverStatus)
                }
                is AucLivePostLiveStreamItemBinding -> binding.run {
                    val listing = viewModel.candidateListings[listingIndex(position)]
                    ivImage.loadUri(listing.firstImageUrl)
                    tvTitle.text = listing.name
                    tvPrice.text = StringUtils.getPrice(listing.price)
                    tvStoreName.visibility = View.GONE
                    tagType.visibility = View.GONE
                    circleStampStatus.visibility = View.GONE
                    // indexOf gives -1 for an unselected listing, whose badge is hidden; a
                    // selected one shows its 1-based place, so the second selected listing reads
                    // 2.
                    val order = viewModel.selectedListings.indexOf(listing)
                    numberBadge.text = (order + 1).toString()
                    numberBadge.show(order >= 0)
                    // The listener is set again on each bind because a recycled holder may now
                    // show a different listing.
                    root.setOnClickListener { viewModel.onListingClicked(listing) }
                }
                else -> {
                }
            }
        }

        private fun setUpHeader(binding: AucLivePostContentHeaderBinding) = binding.run {
            tvCategoryTitle.setText(R.string.auc_live_post_category)
            etTitle.setHint(R.string.auc_live_post_title_hint)
            etCarousel.setHint(R.string.auc_live_post_carousel_hint)
            // The texts are set before the watchers are added, so restoring the view model's
            // values does not write them back to it.
            etTitle.setText(viewModel.title)
            etCarousel.setText(viewModel.carousel)
            // Each edit writes the whole text to the view model and shows its length in the
            // counter.
            etTitle.onTextChanged { viewModel.title = it; tvLivePostTitleCounter.text = it.length.toString() }
            etCarousel.onTextChanged { viewModel.carousel = it; tvLivePostCarouselCounter.text = it.length.toString() }
            layoutLivePostCategory.setOnClickListener {
                showFragment(LivePostCategorySelectFragment.newInstance(viewModel.liveCategory))
            }
            // Delete and resend are handled by name and every other layout event counts as a click
            // on the cover; resend does nothing when no path is kept.
            layoutCoverPhoto.eventObservable.subscribe { event ->
                when (event) {
                    UploadImageLayout.DELETE_CLICKED -> viewModel.onCoverPhotoDeleted()
                    UploadImageLayout.RESEND_CLICKED -> coverPath?.let { viewModel.onCoverPhotoPicked(it) }
                    else -> viewModel.onCoverPhotoClicked()
                }
            }
        }

        // Built only for the relay row, which exists only while the view model reports stream
        // relay as available.
        private fun setUpRelayKey(binding: AucLivePostContentHeaderStreamRelayKeyBinding) = binding.run {
            tvStreamRelayKeyTitle.setText(R.string.auc_live_post_stream_relay_key)
            tvStreamRelayKeyTutorial.setText(R.string.auc_live_post_stream_relay_tutorial)
            tvStreamRelayKeyTutorial.setOnClickListener { viewModel.onStreamRelayTutorialClicked() }
            etStreamRelayKeyContent.setText(viewModel.streamRelayKey)
            etStreamRelayKeyContent.onTextChanged { viewModel.streamRelayKey = it }
        }

        private fun setUpFooter(binding: AucLivePostContentFooterBinding) = binding.run {
            tvLivePolicyDesc.setText(R.string.auc_live_post_policy)
            tvLivePolicyDesc.setOnClickListener { viewModel.onPolicyClicked() }
            checkboxLivePolicy.isChecked = viewModel.isPolicyAccepted
            // The starting state is set before the listener is attached, so it is not echoed back
            // into the view model.
            checkboxLivePolicy.setOnCheckedChangeListener { _, checked -> viewModel.isPolicyAccepted = checked }
            btnStartLive.setText(R.string.auc_live_post_start)
            btnStartLive.setOnClickListener { viewModel.onStartLiveClicked() }
        }
    }

    /**
     * Forwards only the settled text from afterTextChanged, with a null Editable turned into an
     * empty string.
     */
    private fun EditText.onTextChanged(onChanged: (String) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
        })
    }

    companion object {
        private const val ARG_SELLER_INFO = "arg_seller_info"
        /**
         * View-type ids for ContentAdapter; getItemViewType and onCreateViewHolder only compare
         * them.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_RELAY_KEY = 1
        private const val TYPE_ITEM_TITLE = 2
        private const val TYPE_ITEM = 3
        private const val TYPE_HINT = 4
        private const val TYPE_FOOTER = 5

        @JvmStatic
        @JvmOverloads
        fun newInstance(sellerInfo: ECSellerInfo? = null): LivePostFragment = LivePostFragment().apply {
            // A null seller info is still put into the bundle, so onCreate reads null back.
            arguments = Bundle().apply { putParcelable(ARG_SELLER_INFO, sellerInfo) }
        }
    }
}

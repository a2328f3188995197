/*
 * Builds a listing and submits it from a PostDataModel held by this screen, with a
 * MainPostFragmentStore for photos, seller settings, submission and tracking. The model comes from
 * saved state, the stored draft or the product detail, in that order. Each row either shows a
 * child post dialog or edits the model in place. Every change ends in bindPostDataModel or
 * updateConfirmButton, so the confirm button's activated state follows isReadyToPost. Dialog
 * results arrive over EventBus while the screen is started and replace the model but keep its
 * photos. Photos upload as soon as they are added, and submit posts or modifies depending on
 * editedListingId.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentMainpostBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucMainpostImageUnitBinding
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECAllStoreSetting
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto
import com.yahoo.mobile.client.android.ecauction.event.PostType
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.MainPostFragmentStore
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * The posting screen: photos, then one row per part of the listing. Each row opens its own post
 * dialog, which sends the updated model back (UPDATE_POST_DATAMODEL); price and quantity are typed
 * in place. Confirm uploads nothing more: it posts the listing (or saves the edit of a listing) once
 * every photo is uploaded. A new post left with cancel is kept as the draft that the next post may
 * start from.
 */
class ECMainPostFragment : ECModalDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; asynchronous callbacks reach it through
     * safe calls.
     */
    private var _binding: AucFragmentMainpostBinding? = null
    private val binding: AucFragmentMainpostBinding
        get() = checkNotNull(_binding)

    /**
     * Replaced by each UPDATE_POST_DATAMODEL event. The listeners set up in onViewCreated read
     * this property at call time, so they always work on the current model.
     */
    private lateinit var postDataModel: PostDataModel
    /**
     * Built once from the first model and never rebuilt. When the model is replaced, only its spec
     * is handed over.
     */
    private lateinit var store: MainPostFragmentStore

    /**
     * The listing being edited, or null for a new post (copy and repost post a new listing).
     */
    private var editedListingId: String? = null

    private val photoAdapter = PhotoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the screen behaves as a new post that does not start from a draft.
        val args = arguments ?: Bundle()
        val productDetail = args.getParcelable<ECProductDetail>(ARG_PRODUCT_DETAIL)
        // Any auction type other than PostType.EDIT leaves this null, even when a product detail
        // is given.
        editedListingId = productDetail?.id?.takeIf { args.getInt(ARG_AUCTION_TYPE) == PostType.EDIT }
        // Saved state comes first, so unsaved edits survive recreation. The draft is used only for
        // a new post that asked for it. Otherwise a fresh model is built from the product detail
        // (possibly null) and the auction type, which is 0 when the argument is absent.
        postDataModel = savedInstanceState?.getParcelable(ECPostDialogFragment.KEY_DATA_MODEL)
            ?: (if (productDetail == null && args.getBoolean(ARG_RECOVER_FROM_DRAFT)) PreferenceUtils.getPostDataModelHistory() else null)
            ?: PostDataModel.Builder(productDetail, args.getInt(ARG_AUCTION_TYPE)).build()
        // The store keeps the model it was built with; later model swaps reach it only through
        // setSpec.
        store = MainPostFragmentStore(postDataModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentMainpostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivMainpostCancel.setOnClickListener { onCancel() }
        binding.cbMainPostConfirm.setOnClickListener { submit() }
        binding.vgMainpostHeadMediaItem.editPhotosRv.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = photoAdapter
        }
        // The picker receives the current model and the store's photo limit, and its picks come
        // back as APPEND_EDITED_CHOSEN_PHOTOS.
        binding.vgMainpostHeadMediaItem.root.setOnClickListener {
            PostImagePickerFragment.newInstance(postDataModel, store.photosLimit).show(childFragmentManager, TAG_SUB_DIALOG)
        }
        with(binding) {
            groupCategory.tvTitle.setText(R.string.auc_mainpost_category_title)
            groupIntro.tvTitle.setText(R.string.auc_mainpost_product_intro)
            groupSpec.tvTitle.setText(R.string.auc_mainpost_spec_title)
            groupPrice.tvTitle.setText(R.string.auc_mainpost_price_title)
            groupQty.tvTitle.setText(R.string.auc_mainpost_quantity_title)
            groupLocation.tvTitle.setText(R.string.auc_mainpost_location_title)
            groupDelivery.tvTitle.setText(R.string.auc_mainpost_delivery_title)
            groupPayment.tvTitle.setText(R.string.auc_mainpost_payment_title)
            groupShippingDate.tvTitle.setText(R.string.auc_mainpost_shipping_date_title)
            groupPolicy.cbPolicy.setText(R.string.auc_mainpost_policy_agree)

            // The category of a listing is kept when it is edited.
            groupCategory.root.isEnabled = editedListingId == null
            groupIntro.root.setOnClickListener { showSubDialog(ECPostIntroFragment.newInstance(postDataModel)) }
            // The spec dialog is told whether an existing listing is being edited.
            groupSpec.root.setOnClickListener { showSubDialog(PostSpecFragment.newInstance(postDataModel, editedListingId != null)) }
            groupShippingDate.root.setOnClickListener { showSubDialog(PostShippingDateFragment.newInstance(postDataModel)) }
            groupDelivery.root.setOnClickListener {
                // The delivery and payment dialogs open only after store.allStoreSetting succeeds.
                // On failure the error is handled and no dialog appears.
                withAllStoreSetting { showSubDialog(ECDeliveryPickerFragment.newInstance(it, postDataModel)) }
            }
            groupPayment.root.setOnClickListener {
                withAllStoreSetting { showSubDialog(ECPostPaymentFragment.newInstance(postDataModel, it)) }
            }
            groupPrice.etPrice.doAfterTextChanged {
                // Kept as the typed text; isReadyToPost parses it as a number when it checks.
                postDataModel.currentPrice = it?.toString()
                updateConfirmButton()
            }
            groupQty.etQty.doAfterTextChanged {
                // Empty or non-numeric text becomes 0, which fails the quantity check.
                postDataModel.productQuantity = it?.toString()?.toIntOrNull() ?: 0
                updateConfirmButton()
            }
            groupPolicy.cbPolicy.setOnCheckedChangeListener { _, isChecked ->
                postDataModel.policyAgreement = isChecked
                updateConfirmButton()
            }
        }
        // When the seller info arrives, the photo strip is redrawn.
        compositeDisposable.add(
            store.sellerInfoFromApi
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ photoAdapter.notifyDataSetChanged() }, { ErrorHandleUtils.errorHandling(it, null, TAG) })
        )
        // Fills the rows from the starting model and sets the confirm button's first state.
        bindPostDataModel()
    }

    override fun onStart() {
        super.onStart()
        // Checked first because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads back first.
        outState.putParcelable(ECPostDialogFragment.KEY_DATA_MODEL, postDataModel)
    }

    /**
     * Sticky: photos picked while this screen was stopped still arrive when it starts again.
     */
    @Subscribe(sticky = true)
    fun onEvent(eventObject: ECEventObject) {
        when (eventObject.eventType) {
            ECEventObject.EcEventType.UPDATE_POST_DATAMODEL -> {
                (eventObject.payload as? PostDataModel)?.let {
                    // The post dialogs work on copies of the model, so the photos stay those of this
                    // screen's store.
                    it.chosenPhotos = postDataModel.chosenPhotos
                    it.photoUrls = postDataModel.photoUrls
                    postDataModel = it
                    // The store keeps the spec separately, so it is synced with the incoming
                    // model.
                    store.setSpec(it.postItemSpec)
                    bindPostDataModel()
                }
            }
            ECEventObject.EcEventType.APPEND_EDITED_CHOSEN_PHOTOS -> {
                // Removed at once, so this batch is not appended again when the screen restarts
                // and the sticky event is delivered anew.
                EventBus.getDefault().removeStickyEvent(eventObject)
                @Suppress("UNCHECKED_CAST")
                (eventObject.payload as? List<ECEditPhoto>)?.toList()?.forEach {
                    store.addPhotoData(it)
                    uploadPhoto(it)
                }
                photoAdapter.notifyDataSetChanged()
                // New photos are still uploading here, so readiness is checked again when each
                // upload completes.
                updateConfirmButton()
            }
            else -> Unit
        }
    }

    private fun showSubDialog(fragment: ECPostDialogFragment) {
        fragment.show(childFragmentManager, TAG_SUB_DIALOG)
    }

    private fun withAllStoreSetting(action: (ECAllStoreSetting) -> Unit) {
        compositeDisposable.add(
            store.allStoreSetting
                .doOnSuccess(store::setAllStoreSetting)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ action(it) }, { ErrorHandleUtils.errorHandling(it, null, TAG) })
        )
    }

    private fun bindPostDataModel() {
        val binding = _binding ?: return
        val model = postDataModel
        with(binding) {
            // A row with nothing chosen shows the not-set text; the shipping date row always shows
            // set.
            groupCategory.tvDesc.text = model.categoryPickerItem?.category?.categoryName ?: getString(R.string.auc_mainpost_row_not_set)
            groupIntro.tvDesc.text = model.productName ?: getString(R.string.auc_mainpost_row_not_set)
            groupSpec.tvDesc.setText(if (model.postItemSpec != null) R.string.auc_mainpost_row_set else R.string.auc_mainpost_row_not_set)
            groupLocation.tvDesc.setText(if (model.location != null) R.string.auc_mainpost_row_set else R.string.auc_mainpost_row_not_set)
            groupDelivery.tvDesc.setText(if (model.deliveryPickerItem != null) R.string.auc_mainpost_row_set else R.string.auc_mainpost_row_not_set)
            groupPayment.tvDesc.setText(if (model.paymentPickerItem != null) R.string.auc_mainpost_row_set else R.string.auc_mainpost_row_not_set)
            groupShippingDate.tvDesc.setText(R.string.auc_mainpost_row_set)
            // Text is set only when it differs, because setText would fire doAfterTextChanged,
            // write the model back and move the cursor while the user types. A null price is shown
            // as empty.
            if (groupPrice.etPrice.text.toString() != model.currentPrice.orEmpty()) groupPrice.etPrice.setText(model.currentPrice.orEmpty())
            // A quantity of 0 is shown as 0.
            if (groupQty.etQty.text.toString() != model.productQuantity.toString()) groupQty.etQty.setText(model.productQuantity.toString())
            groupPolicy.cbPolicy.isChecked = model.policyAgreement
        }
        photoAdapter.notifyDataSetChanged()
        updateConfirmButton()
    }

    private fun isReadyToPost(): Boolean = with(postDataModel) {
        // Example: two photos, all ready, a product name, price "1200", quantity 3, policy
        // checked, and delivery and payment chosen gives true. A price of "0", "abc" or empty
        // parses to 0 and gives false.
        store.chosenPhotos.isNotEmpty() && store.isPhotoDataReadyForPost && !productName.isNullOrEmpty() &&
            (currentPrice?.toIntOrNull() ?: 0) > 0 && productQuantity > 0 && policyAgreement &&
            deliveryPickerItem != null && paymentPickerItem != null
    }

    private fun updateConfirmButton() {
        // Uses isActivated, not isEnabled, so the button stays clickable and submit checks
        // readiness again itself.
        _binding?.cbMainPostConfirm?.isActivated = isReadyToPost()
    }

    private fun uploadPhoto(photo: ECEditPhoto) {
        // Marked as uploading before the call, and the notify at the end of this method draws the
        // progress bar.
        photo.uploadingState = ECEditPhoto.UPLOADING
        compositeDisposable.add(
            ApiClient.uploadImage(photo.outputPath?.takeIf { File(it).exists() } ?: photo.path)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    photo.uploadingState = ECEditPhoto.UPLOAD_SUCCEED
                    // Records the returned result for this photo so the post request can use it.
                    store.setPhotoUrlByEditPhoto(photo, result)
                    photoAdapter.notifyDataSetChanged()
                    updateConfirmButton()
                }, {
                    // A failed upload shows the resend area, which calls uploadPhoto again for the
                    // same photo.
                    photo.uploadingState = ECEditPhoto.UPLOAD_FAILED
                    photoAdapter.notifyDataSetChanged()
                })
        )
        photoAdapter.notifyDataSetChanged()
    }

    private fun submit() {
        // Tapping an inactive button lands here too, so nothing is sent unless every check passes.
        if (!isReadyToPost()) return
        val binding = _binding ?: return
        binding.flMainpostLoading.isVisible = true
        val listingId = editedListingId
        // A null editedListingId posts a new listing; otherwise the existing one is modified.
        val request = if (listingId == null) store.submitItem(postDataModel) else store.modifyItem(postDataModel, listingId)
        compositeDisposable.add(
            request
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    _binding?.flMainpostLoading?.isVisible = false
                    val itemId = result.id
                    // A response with no id, or with errors, counts as a failure even though the
                    // request itself completed.
                    if (itemId.isNullOrEmpty() || !result.errors.isNullOrEmpty()) {
                        val errorCode = ErrorHandleUtils.getFirstErrorCode(result.errors)
                        store.trackListingPostError(errorCode, ErrorHandleUtils.getErrorMsgToUser(errorCode, TAG))
                        ErrorHandleUtils.errorHandling(result.errors, activity, TAG)
                        return@subscribe
                    }
                    store.trackItemPosting(postDataModel, ECAccountManager.instance.ecid, itemId)
                    // The draft is cleared only after a new post; an edit never wrote to it.
                    if (listingId == null) PreferenceUtils.clearPostDataModelHistory()
                    ToastUtils.showToast(R.string.auc_mainpost_post_success)
                    dismissAllowingStateLoss()
                }, { error ->
                    _binding?.flMainpostLoading?.isVisible = false
                    // API errors show the server's messages; any other error is treated as a
                    // network failure.
                    if (error is ApiRequestException) {
                        ErrorHandleUtils.errorHandling(error.errors, activity, TAG)
                    } else {
                        ToastUtils.showToast(R.string.auc_mainpost_post_network_error)
                    }
                })
        )
    }

    private fun onCancel() {
        // Only a new post is saved as the draft; leaving an edit discards its changes.
        if (editedListingId == null) {
            PreferenceUtils.pushPostDataModel(postDataModel)
        }
        dismiss()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: AucMainpostImageUnitBinding) : RecyclerView.ViewHolder(binding.root)

        /**
         * Reads the store's list at each layout pass, which is why every change to the list is
         * followed by notifyDataSetChanged.
         */
        override fun getItemCount(): Int = store.chosenPhotos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(AucMainpostImageUnitBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val photo = store.chosenPhotos[position]
            // Shows the edited output when there is one, otherwise the original file.
            val file = photo.outputPath ?: photo.path
            if (file != null) holder.binding.ivPhoto.setImageURI(Uri.fromFile(File(file)))
            holder.binding.progressBar.isVisible = photo.uploadingState == ECEditPhoto.UPLOADING
            holder.binding.resendTouchArea.isVisible = photo.uploadingState == ECEditPhoto.UPLOAD_FAILED
            // Listeners are set again on every bind, so a recycled holder acts on the photo it
            // currently shows.
            holder.binding.resendTouchArea.setOnClickListener { uploadPhoto(photo) }
            holder.binding.ivDelete.setOnClickListener {
                store.removeSelectedPhotoData(photo)
                notifyDataSetChanged()
                updateConfirmButton()
            }
        }
    }

    companion object {
        private const val TAG = "ECMainPostFragment"
        private const val TAG_SUB_DIALOG = "ECMainPostSubDialog"
        private const val ARG_RECOVER_FROM_DRAFT = "ARG_RECOVER_FROM_DRAFT"
        private const val ARG_AUCTION_TYPE = "ARG_AUCTION_TYPE"
        private const val ARG_PRODUCT_DETAIL = "ARG_PRODUCT_DETAIL"

        @JvmStatic
        fun getBundle(isNeedToRecoverFromDraft: Boolean): Bundle = bundleOf(ARG_RECOVER_FROM_DRAFT to isNeedToRecoverFromDraft)

        /**
         * Edits [productDetail]; [auctionType] is the post model's edit type.
         */
        @JvmStatic
        fun getBundle(auctionType: Int, productDetail: ECProductDetail): Bundle =
            bundleOf(ARG_AUCTION_TYPE to auctionType, ARG_PRODUCT_DETAIL to productDetail)

        @JvmStatic
        fun newInstance(): ECMainPostFragment = newInstance(getBundle(false))

        @JvmStatic
        fun newInstance(args: Bundle): ECMainPostFragment = ECMainPostFragment().apply { arguments = args }
    }
}

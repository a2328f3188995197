/*
 * Keeps one PostDataModel built from the given product and fills it step by step. uploadImage sets
 * its photo. validate checks the title, price, quantity, photo and agreement held in the model.
 * submit posts the listing and then adds it to the live room. Each step reports through a LiveData
 * of one-shot Events, and the Rx work is observed on the main thread and held in one
 * CompositeDisposable. validate reports a photo error until an upload succeeds, because
 * isPhotoUploaded is set only there.
 */
package com.yahoo.mobile.client.android.ecauction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECEditPhoto
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.models.ECLiveListing
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.android.ecauction.models.PostDataModel
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Posts a listing while the seller is live: the screen's photo, a title, a price and a quantity,
 * with the other settings of [productDetail]; the posted listing is added to the live room.
 */
class FastPostViewModel(
    private val liveRoomId: String,
    productDetail: ECProductDetail,
    private val imagePath: String
) : ViewModel() {

    /**
     * UPLOADING is sent before the request, then UPLOADED or RETRY with the cause. A response
     * without a url also counts as RETRY.
     */
    sealed class PhotoUploadState {
        object UPLOADING : PhotoUploadState()
        object UPLOADED : PhotoUploadState()
        class RETRY(val error: Throwable) : PhotoUploadState()
    }

    /**
     * isFromSubmit lets the observer tell a check made before submitting from a plain one.
     * validate itself never submits.
     */
    sealed class ValidateResult(val isFromSubmit: Boolean) {
        class Valid(isFromSubmit: Boolean) : ValidateResult(isFromSubmit)
        class Invalid(val msg: String, isFromSubmit: Boolean) : ValidateResult(isFromSubmit)
    }

    /**
     * toSubmitResult chooses among the error cases. Success is sent only after both the post and
     * the add to the room succeed.
     */
    sealed class SubmitResult {
        object Success : SubmitResult()
        class ErrorWssid(val msg: String) : SubmitResult()
        object Error2LC : SubmitResult()
        class ErrorSubmit(val msg: String) : SubmitResult()
        object ErrorCommon : SubmitResult()
    }

    /**
     * A new listing with the settings of [productDetail] (category, payment, delivery, location).
     */
    val postDataModel: PostDataModel = PostDataModel.Builder(productDetail, 0).build().apply {
        // The copied product and its photos are cleared, so the new listing has no photo until an
        // upload fills one in.
        this.productDetail = null
        chosenPhotos = emptyList()
        photoUrls = emptyList()
    }

    private val validate = MutableLiveData<Event<ValidateResult>>()
    private val uploadImage = MutableLiveData<Event<PhotoUploadState>>()
    private val submitProgress = MutableLiveData<Event<Boolean>>()
    private val submit = MutableLiveData<Event<SubmitResult>>()
    private val compositeDisposable = CompositeDisposable()

    val validateLiveData: LiveData<Event<ValidateResult>> = validate
    val uploadImageLiveData: LiveData<Event<PhotoUploadState>> = uploadImage
    val submitProgressLiveData: LiveData<Event<Boolean>> = submitProgress
    val submitLiveData: LiveData<Event<SubmitResult>> = submit

    private var isPhotoUploaded = false

    fun uploadImage() {
        // The flag drops at once, so a validate during a retry fails on the photo even if an
        // earlier upload succeeded.
        isPhotoUploaded = false
        uploadImage.value = Event(PhotoUploadState.UPLOADING)
        compositeDisposable.add(
            ApiClient.uploadImage(imagePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val url = result.src?.url
                    if (url.isNullOrEmpty()) {
                        uploadImage.value = Event(PhotoUploadState.RETRY(IllegalStateException("no url for $imagePath")))
                        return@subscribe
                    }
                    // Each photo list gets exactly one entry, replacing any earlier upload.
                    postDataModel.chosenPhotos = listOf(ECEditPhoto.Builder().path(imagePath).build())
                    postDataModel.photoUrls = listOf(url)
                    isPhotoUploaded = true
                    uploadImage.value = Event(PhotoUploadState.UPLOADED)
                }, { uploadImage.value = Event(PhotoUploadState.RETRY(it)) })
        )
    }

    fun retryUploadImage() {
        uploadImage()
    }

    @JvmOverloads
    fun validate(isFromSubmit: Boolean = false) {
        val title = postDataModel.productName.orEmpty()
        // The checks run in this order and the first failure wins. For example, a blank title with
        // no photo reports only the title message. The price must parse as an Int above 0, so
        // "12.5", "" or null all fail.
        val error = when {
            title.isBlank() -> R.string.auc_mainpost_intro_error_title_not_filled
            // length counts chars, so 80 passes and 81 fails.
            title.length > MAX_TITLE_LENGTH -> R.string.auc_mainpost_intro_error_title_length_exceed
            (postDataModel.currentPrice?.toIntOrNull() ?: 0) <= 0 -> R.string.auc_fast_post_error_price
            postDataModel.productQuantity <= 0 -> R.string.auc_fast_post_error_quantity
            !isPhotoUploaded -> R.string.auc_fast_post_error_photo
            !postDataModel.policyAgreement -> R.string.auc_fast_post_error_policy
            else -> null
        }
        validate.value = Event(
            if (error == null) ValidateResult.Valid(isFromSubmit)
            else ValidateResult.Invalid(ECSuperEnvironment.getContext().getString(error), isFromSubmit)
        )
    }

    fun submit() {
        submitProgress.value = Event(true)
        compositeDisposable.add(
            ApiClient.postItemSubmit(postDataModel)
                .flatMap { result ->
                    val listingId = result.id
                    // A post that returns no id, or any error, becomes an ApiRequestException
                    // carrying result.errors and reaches the error callback. Only a clean result
                    // goes on to add the listing to liveRoomId.
                    if (listingId.isNullOrEmpty() || !result.errors.isNullOrEmpty()) {
                        Single.error<ECLiveListing>(ApiRequestException(result.errors))
                    } else {
                        ApiClient.addLiveRoomListing(liveRoomId, listingId)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both callbacks end the progress before they send the result.
                    submitProgress.value = Event(false)
                    submit.value = Event(SubmitResult.Success)
                }, { error ->
                    submitProgress.value = Event(false)
                    submit.value = Event(toSubmitResult(error))
                })
        )
    }

    private fun toSubmitResult(error: Throwable): SubmitResult {
        val errors: List<ECError>? = (error as? ApiRequestException)?.errors
        // An error that is not an ApiRequestException, or one with an empty error list, becomes
        // ErrorCommon.
        if (errors.isNullOrEmpty()) return SubmitResult.ErrorCommon
        val errorCode = ErrorHandleUtils.getFirstErrorCode(errors)
        val msg = ErrorHandleUtils.getErrorMsgToUser(errors, TAG)
        // Only the first error code decides the case. The no-login and both crumb codes become
        // ErrorWssid, and every other code becomes ErrorSubmit with the user message.
        return when (errorCode) {
            ErrorHandleUtils.ERROR_2LC -> SubmitResult.Error2LC
            ErrorHandleUtils.ERROR_NO_LOGIN, ErrorHandleUtils.ERROR_CRUMB_EMPTY, ErrorHandleUtils.ERROR_CRUMB_VALIDATE_FAIL ->
                SubmitResult.ErrorWssid(msg)
            else -> SubmitResult.ErrorSubmit(msg)
        }
    }

    override fun onCleared() {
        compositeDisposable.clear()
    }

    private companion object {
        const val TAG = "FastPostViewModel"

        /**
         * The screen counts the title against 80 characters.
         */
        const val MAX_TITLE_LENGTH = 80
    }
}

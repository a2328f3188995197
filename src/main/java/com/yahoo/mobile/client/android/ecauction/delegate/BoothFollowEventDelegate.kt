/*
 * Links a follow button for a seller's booth to the server: the Builder collects the activity, the
 * button, the follow target and options, and the constructor copies them into delegateInfo.
 * updateFollowStatusToApi then sends the follow or unfollow request for delegateInfo's targetId.
 * Results are handled on the main thread: a consumer built from the toast and page-refresh
 * settings runs first, then the button state is updated and listeners are notified. When the
 * request fails, the button is set back to the opposite of the requested state.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.rxjava.functions.UpdateLikeBoothManagerConsumer
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Takes every setting from the Builder once, at construction, so Builder changes made after
 * build() do not reach delegateInfo.
 */
class BoothFollowEventDelegate<T>(val builder: Builder<T>) : AbstractFollowEventDelegate<T>() {

    /**
     * Stays at the -1 sentinel until setSuccessToastMsg is called, and this decides which consumer
     * constructor updateFollowStatusToApi uses.
     */
    private var successToastResId: Int = INVALID_RES_ID
    private val postUpdateFavoriteSellersPage: Boolean = builder.postUpdateFavoriteSellersPage

    init {
        // delegateInfo is filled here from the builder's current values; a later reassignment of
        // builder.data or targetId leaves it unchanged.
        delegateInfo = DelegateInfo(builder.activity, builder.targetView, builder.data, builder.targetId,
                builder.followEventListener, builder.confirmRemoveMsg)
    }

    companion object {
        private const val INVALID_RES_ID = -1
    }

    /**
     * Compares against the literal -1, which is the same value as INVALID_RES_ID.
     */
    private fun isToastResIdValid(): Boolean {
        return successToastResId != -1
    }

    class Builder<T>(
        val activity: FragmentActivity,
        val targetView: FollowCapsuleButton,
        var data: T? = null,
        var targetId: String? = null
    ) {
        var followEventListener: OnFollowEventListener<T>? = null
        var postUpdateFavoriteSellersPage: Boolean = true

        fun setOnFollowEventListener(listener: OnFollowEventListener<T>?): Builder<T> {
            followEventListener = listener
            return this
        }

        fun setPostUpdateFavoriteSellersPage(shouldPost: Boolean): Builder<T> {
            this.postUpdateFavoriteSellersPage = shouldPost
            return this
        }

        var confirmRemoveMsg: String? = null
        fun setConfirmRemoveMessage(message: String): Builder<T> {
            confirmRemoveMsg = message
            return this
        }

        /**
         * Sets both follow-target fields together, overriding any values passed to the
         * constructor.
         */
        fun setFollowTargetInfo(data: T, targetId: String): Builder<T> {
            this.data = data
            this.targetId = targetId
            return this
        }

        /**
         * Call this only after all setters, because the delegate reads the builder only in its
         * initializer.
         */
        fun build(): BoothFollowEventDelegate<T> {
            return BoothFollowEventDelegate(this)
        }
    }

    /**
     * Returns null and sends no request when delegateInfo or its targetId is null, so the caller
     * has nothing to dispose in that case.
     */
    override fun updateFollowStatusToApi(shouldFollow: Boolean, data: T?): Disposable? {
        return delegateInfo?.targetId?.let { sellerId ->
            // Api call to follow
            // onSuccess
            //   - Update UI status
            //   - Show toast
            ApiClient.getInstance().setFollowedSeller(sellerId, shouldFollow).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(if (this.isToastResIdValid()) UpdateLikeBoothManagerConsumer(
                    this.successToastResId,
                    this.postUpdateFavoriteSellersPage
                ) else UpdateLikeBoothManagerConsumer(this.postUpdateFavoriteSellersPage))
                .subscribe({ result ->
                    val isSuccess = result["result"] as Boolean
                    // The response map must carry Boolean "result" and "is_like" entries;
                    // "is_like" is the follow state the server reports.
                    val isFollow = result["is_like"] as Boolean
                    //If follow to api is successful or not
                    if(isSuccess) {
                        updateFollowed(isFollow)
                        notifyEventFollowedStatusChange(isFollow, isSuccess, data)
                    } else {
                        //status not sync on api or status not sync on local side
                        updateFollowed(!isFollow)
                        // A rejected request shows the opposite of the reported state; for
                        // example, is_like = true with result = false leaves the button
                        // unfollowed.
                        notifyEventFollowedStatusChange(follow = !isFollow, requestApiSuccess = false, data = data)
                    }
                },
                {
                    //reset
                    updateFollowed(!shouldFollow)
                    // On an error with no response, the button goes back to the state before the
                    // request; for example, shouldFollow = true resets it to unfollowed.
                    notifyEventFollowedStatusChange(follow = !shouldFollow, requestApiSuccess = false, data = data)
                })
        }
    }

    /**
     * Must be called before updateFollowStatusToApi, because the consumer reads the resource id
     * when the request is set up.
     */
    fun setSuccessToastMsg(@StringRes resId: Int) {
        successToastResId = resId
    }
}

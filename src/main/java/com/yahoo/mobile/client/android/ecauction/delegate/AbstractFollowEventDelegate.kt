/*
 * Drives a follow capsule button. A click is checked against login state, confirmed with a dialog
 * when unfollowing and a confirm message exists, and then passed to the subclass's
 * updateFollowStatusToApi. The returned Disposable is kept, so starting a new request disposes the
 * old one. DelegateInfo holds the activity, button, user data, target id and listener. Subclasses
 * report results through notifyEventFollowedStatusChange, updateFollowed and
 * toastEventErrorMessage, which do nothing while delegateInfo is null.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECError
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import io.reactivex.disposables.Disposable

abstract class AbstractFollowEventDelegate<T> :
    FollowCapsuleButton.EventListener {

    /**
     * Assigning a new info also replaces the active listener, and sets it to null when the info or
     * its listener is null.
     */
    var delegateInfo: DelegateInfo<T>? = null
        set(value) {
            field = value
            followEventListener = value?.followEventListener
        }

    var followEventListener: OnFollowEventListener<T>? = null

    private var apiTaskSubscription: Disposable? = null

    /**
     * Disposes any pending follow request so its result is no longer delivered, then forgets it.
     */
    internal fun clearLikeApiTask() {
        apiTaskSubscription?.dispose()
        apiTaskSubscription = null
    }

    private fun isViewAttached(): Boolean {
        return delegateInfo?.targetView?.isAttachedToWindow ?: false
    }

    private fun isViewFollowed(): Boolean {
        return delegateInfo?.targetView?.followed ?: false
    }

    private fun notifyEventClick(followed: Boolean) {
        delegateInfo?.let {
            followEventListener?.onClicked(it.targetView, followed, it.data)
        }
    }

    /**
     * delegateInfo stays in place, so setFollowTargetInfo or assigning delegateInfo again restores
     * the listener.
     */
    fun clear() {
        clearLikeApiTask()
        followEventListener = null
    }

    fun notifyEventFollowedStatusChange(
        follow: Boolean,
        requestApiSuccess: Boolean,
        data: T?
    ) {
        delegateInfo?.let {
            followEventListener?.onFollowStatusChanged(it.targetView, follow, requestApiSuccess, data)
        }
    }

    /**
     * The listener first hears the view's state at click time. A logged-out user gets the view
     * reset to unfollowed, a false status with requestApiSuccess false, and a login prompt, and no
     * request is sent.
     */
    override fun onClick(view: View) {
        notifyEventClick(isViewFollowed())

        delegateInfo?.run {
            if (ECAccountManager.instance.isNotLogin) {
                updateFollowed(false)
                notifyEventFollowedStatusChange(false, false, data)
                ECAccountManager.instance.askUserLogin(activity)
                return
            }

            // Ask for confirmation before unfollowing when a confirm message is given
            if (!isViewFollowed() && !confirmRemoveMsg.isNullOrBlank()) {
                // The positive button sends an unfollow request. Cancelling, including through the
                // negative button, sets the view back to followed and reports true with
                // requestApiSuccess false.
                val buttonColorRes = view.context.getStyledAttrs().getColorRes(R.attr.aucLinkActive)
                Dialogue.Builder(0)
                    .setSubtitle(confirmRemoveMsg)
                    .setGroupActionButtonTextColorRes(buttonColorRes)
                    .setPositiveButtonText(activity.getString(R.string.auc_btn_ok))
                    .setNegativeButtonText(activity.getString(R.string.auc_cancel))
                    .setGroupActionButtonClickListener(object : Dialogue.GroupActionButtonClickListener {
                        override fun onPositiveButtonClicked(dialog: Dialog) {
                            clearLikeApiTask()
                            apiTaskSubscription = updateFollowStatusToApi(false, data)
                            dialog.dismiss()
                        }

                        override fun onNegativeButtonClicked(dialog: Dialog) {
                            dialog.cancel()
                        }

                        override fun onNeutralButtonClicked(dialog: Dialog) {
                        }
                    })
                    .setOnCancelListener(DialogInterface.OnCancelListener {
                        updateFollowed(true)
                        notifyEventFollowedStatusChange(true, false, data)
                    })
                    .build()
                    .show(activity.supportFragmentManager, this.hashCode().toString())
            } else {
                clearLikeApiTask()
                // Sends the view's current followed value as the wanted state, so a view showing
                // followed sends follow = true.
                apiTaskSubscription = updateFollowStatusToApi(isViewFollowed(), data)
            }
        }
    }

    /**
     * Changes made by the button itself are always reported with requestApiSuccess false.
     */
    override fun onFollowedStateChanged(view: View, followed: Boolean) {
        delegateInfo?.let {
            notifyEventFollowedStatusChange(followed, false, it.data)
        }
    }

    /**
     * Starts the follow or unfollow call and returns its Disposable so a later click can cancel
     * it. A null return leaves nothing to dispose.
     */
    protected abstract fun updateFollowStatusToApi(follow: Boolean, data: T?): Disposable?

    fun setFollowTargetInfo(
        data: T,
        targetId: String?
    ) {
        // Has no effect until delegateInfo is set. It also reads the info's listener again,
        // undoing an earlier clear.
        delegateInfo?.let {
            it.data = data
            it.targetId = targetId
            followEventListener = it.followEventListener
        }
    }

    fun toastEventErrorMessage(errors: List<ECError>?, errorSource: String) {
        // No toast is shown while delegateInfo is null, even when errors are given.
        delegateInfo?.let {
            ToastUtils.showToast(ErrorHandleUtils.getErrorMsgToUser(errors, errorSource))
        }
    }

    fun updateFollowed(followed: Boolean) {
        // Writes to a detached or missing button are dropped, so late results do not touch a view
        // that is off screen.
        if (!isViewAttached()) {
            return
        }

        delegateInfo?.targetView?.followed = followed
    }

    interface OnFollowEventListener<T> {

        /**
         * Called when FollowCapsuleButton is clicked.
         * @param view
         * @param isFollowed
         * @param data user data that passed in setFollowTargetInfo
         */
        fun onClicked(view: FollowCapsuleButton, isFollowed: Boolean, data: T?) {}

        /**
         * Implementation class should update UI that follow this status.
         * @param view
         * @param isFollowed The new follow status, true as followed, false as not follow anymore.
         * @param requestApiSuccess true if follow/unFollow succeeded, otherwise false
         * @param data user data that passed in setFollowTargetInfo
         */
        fun onFollowStatusChanged(
            view: FollowCapsuleButton,
            isFollowed: Boolean,
            requestApiSuccess: Boolean,
            data: T?
        ) {
        }
    }

    /**
     * Because data, targetId and listener can change, one button can be rebound to another item
     * without building a new info.
     */
    class DelegateInfo<T>(
        val activity: FragmentActivity,
        val targetView: FollowCapsuleButton,
        var data: T?,
        var targetId: String?,
        var followEventListener: OnFollowEventListener<T>?,
        val confirmRemoveMsg: String?
    )
}

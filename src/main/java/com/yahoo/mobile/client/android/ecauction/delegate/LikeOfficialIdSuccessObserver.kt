/*
 * An AndroidX lifecycle observer that shows a success toast when a like event delivers content.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event

internal object LikeOfficialIdSuccessObserver : Observer<Event<Unit>> {

    override fun onChanged(event: Event<Unit>?) {
        val content = event?.contentIfNotHandled
        // A null event or null contentIfNotHandled shows no toast.
        if (content != null) {
            ToastUtils.showToast(R.string.auc_broadcast_create_dialog_success)
        }
    }
}

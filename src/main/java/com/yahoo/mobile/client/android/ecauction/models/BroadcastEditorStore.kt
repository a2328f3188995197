/*
 * Exposes seller info, the account's ecid and image upload as RxJava Singles, and lists the link
 * actions with their string resources.
 */
package com.yahoo.mobile.client.android.ecauction.models

import com.yahoo.mobile.client.android.ecauction.client.ApiClient
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import io.reactivex.Single

class BroadcastEditorStore(val broadcastItemContainer: BroadcastItemContainer) {
    companion object {
        private val TAG = BroadcastEditorStore::class.java.simpleName
    }
    /**
     * A custom getter, so each read builds a new chain that first resolves the ecid and then
     * requests that seller's info with it.
     */
    val sellerInfo: Single<ECSellerInfo>
        get() = ecidSingle.flatMap {
            ApiClient.getInstance().getSellerInfo(it)
        }
    val ecidSingle: Single<String>
        get() {
            return ECAccountManager.getInstance().ecidSingle
        }

    fun uploadImage(path: String): Single<AucImageUploadResult> {
        return ApiClient.uploadImage(path)
    }
    /**
     * Each action carries a string resource id in nameId.
     */
    enum class LinkAction(val nameId: Int) {
        PREVIEW(R.string.auc_broadcast_editor_action_link_preview),
        EDIT(R.string.auc_broadcast_editor_action_link_edit),
        DELETE(R.string.auc_broadcast_editor_action_link_delete)
    }
}

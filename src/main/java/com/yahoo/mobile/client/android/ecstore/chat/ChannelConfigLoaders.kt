package com.yahoo.mobile.client.android.ecstore.chat

import android.text.SpannableString
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.network.GraphQLRepository
import com.yahoo.mobile.client.android.ecstore.util.StoTripleDotsUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.TripleDotsChannelViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuType
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * The channel header of a chat with a store: its rating as the supporting status. A chat with another
 * user, or a store that can't be loaded, gets the plain header.
 */
internal suspend fun loadChannelHeaderConfig(
    viewModel: TripleDotsChannelViewModel,
    peerUserId: String,
    callback: TDSCallback<TDSChannelHeaderDelegateConfig>
) {
    val store = if (StoTripleDotsUtils.isSellerUid(peerUserId)) {
        GraphQLRepository.getStoresByIMUUID(peerUserId, false)?.firstOrNull()
    } else {
        null
    }
    val status = store?.ratingAvg?.takeIf { it.isNotEmpty() }?.let { SpannableString(string(R.string.sto_rating_avg, it)) }
    callback.onSuccess(TDSChannelHeaderDelegateConfig(supportingStatus = status))
}

/**
 * The permanent menu of a chat with a store: the store's chat shortcuts, each sent as the user's text
 * when tapped (kept in the view model); once it has items, the input panel's hints show. Other chats get
 * an empty menu.
 */
internal suspend fun loadPermanentMenuConfig(
    delegate: TDSChannelDelegateImpl,
    viewModel: TripleDotsChannelViewModel,
    channel: TDSChannel,
    peerUserId: String,
    callback: TDSCallback<TDSPermanentMenuConfig?>,
    fragment: Fragment
) {
    if (!StoTripleDotsUtils.isSellerUid(peerUserId)) {
        callback.onSuccess(TDSPermanentMenuConfig())
        return
    }
    val shortcuts = GraphQLRepository.getChatShortcuts().orEmpty()
    viewModel.permanentMenuShortcuts = shortcuts
    callback.onSuccess(TDSPermanentMenuConfig(shortcuts.map { TDSPermanentMenuItem(TDSPermanentMenuType.Content, it.name) }))
    if (shortcuts.isNotEmpty() && fragment.isAdded) {
        delegate.displayFeatureHints()
    }
}

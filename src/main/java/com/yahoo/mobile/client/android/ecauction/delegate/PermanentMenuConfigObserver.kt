/*
 * Builds a permanent menu config from menu items delivered to an AndroidX lifecycle observer, then
 * passes it to the callback. Each event supplies the item list. A fixed pair of toggle icons sets
 * the menu style. Whether the menu expands on its own comes from the channel, so the same items
 * can open differently in different channels.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal class PermanentMenuConfigObserver(
    private val channel: TDSChannel,
    private val callback: TDSCallback<TDSPermanentMenuConfig?>
) : Observer<Event<List<TDSPermanentMenuItem>>> {

    override fun onChanged(event: Event<List<TDSPermanentMenuItem>>?) {
        // A null event or null contentIfNotHandled skips the callback, so onSuccess runs at most
        // once for each onChanged call.
        val content = event?.contentIfNotHandled
        if (content != null) {
            // A channel with no id yet is treated as a preview, and the menu opens by itself there.
            val isPreview = channel.id == null
            val config = TDSPermanentMenuConfig(
                menuItemList = content,
                menuStyle = TDSPermanentMenuConfig.MenuStyle(
                    selectedToggleIconId = R.drawable.auc_vt_ic_chat_permanent_menu,
                    unSelectedToggleIconId = R.drawable.auc_vt_ic_chat_permanent_menu_black
                ),
                autoExpand = isPreview
            )
            callback.onSuccess(config)
        }
    }
}

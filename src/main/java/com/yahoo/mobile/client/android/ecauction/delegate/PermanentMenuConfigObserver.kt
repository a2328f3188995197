package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.lifecycle.Observer
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuStyle
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

internal class PermanentMenuConfigObserver(
    private val channel: TDSChannel,
    private val callback: TDSCallback
) : Observer<Event<List<TDSPermanentMenuItem>>> {

    override fun onChanged(event: Event<List<TDSPermanentMenuItem>>?) {
        // A null event, or one whose content is null, leaves the callback uncalled.
        val content = event?.contentIfNotHandled
        if (content != null) {
            // A channel with no id yet is treated as a preview, and the config carries that flag.
            val isPreview = channel.id == null
            val config = TDSPermanentMenuConfig(
                style = TDSPermanentMenuStyle(
                    iconResIdClosed = R.drawable.auc_vt_ic_chat_permanent_menu_black,
                    iconResIdOpened = R.drawable.auc_vt_ic_chat_permanent_menu
                ),
                itemList = content,
                isPreview = isPreview
            )
            callback.onSuccess(config)
        }
    }
}

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView

/**
 * a special logic to load default avatar: the placeholder avatar url is
 * replaced by the bundled default icon
 */

fun ECSuperImageView.loadAvatar(url: String?) {
    // Only this exact URL is swapped for the icon. Null and every other URL go to load()
    // unchanged.
    if (url == "https://static.example/avatar/default_192sq.jpg") {
        loadResource(R.drawable.auc_icon_default)
    } else {
        load(url)
    }
}

/*
 * Relabels the media picker's action button with the broadcast preview confirm text; does nothing
 * without a fragment view or button.
 */
package com.yahoo.mobile.client.android.ecauction.delegate

import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton

internal suspend fun setActionButtonText(fragment: Fragment) {
    fragment.view?.findViewById<CapsuleButton>(R.id.cd_media_picker_action)
        ?.setText(R.string.auc_broadcast_preview_confirm)
}

package com.dratemex.mobile.client.android.player.ui.util

import android.content.res.Configuration
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dratemex.mobile.client.android.player.ui.R

/**
 * View helpers of the player's controls.
 */
object ViewUtils {

    /**
     * Light text on the dark theme, dark text on the light one.
     */
    fun setColorBasedOnMode(view: TextView) {
        val night = view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
        view.setTextColor(ContextCompat.getColor(view.context,
            if (night) R.color.vdms_audio_text_dark_mode else R.color.vdms_audio_text_light_mode))
    }
}

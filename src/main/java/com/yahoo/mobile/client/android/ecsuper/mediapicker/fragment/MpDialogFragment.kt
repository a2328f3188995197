package com.yahoo.mobile.client.android.ecsuper.mediapicker.fragment

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * The media picker's dialog, without a title bar of the platform's.
 */
open class MpDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }
}

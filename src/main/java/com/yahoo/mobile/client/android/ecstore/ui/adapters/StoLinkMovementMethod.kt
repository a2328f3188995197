/*
 * Handles taps on link spans in text. UriUtils opens a URL span by pushing a fragment on the given
 * activity, and any other span returns false.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.text.style.ClickableSpan
import android.text.style.URLSpan

import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperLinkMovementMethod

class StoLinkMovementMethod(private val activity: FragmentActivity) : ECSuperLinkMovementMethod() {

    override fun onSpanClicked(span: ClickableSpan): Boolean {
        return when (span) {
            is URLSpan -> {
                UriUtils.pushFragmentByUri(span.url, activity, true)
            }
            else -> false
        }
    }
}

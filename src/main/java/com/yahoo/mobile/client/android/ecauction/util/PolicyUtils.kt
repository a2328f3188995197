/*
 * Turns a TextView into a policy notice whose link part is colored and clickable. The text comes
 * from a pattern string with the link text filled in. A click opens the policy page in an external
 * viewer through ACTION_VIEW when no FragmentManager is given, or else in a WebPageDialogFragment.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.fragments.WebPageDialogFragment
import com.yahoo.mobile.client.android.ecauction.ui.NoUnderlineClickableSpan
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

fun TextView.formatLinkedPolicyDescWithBrowser() {
    formatLinkedPolicyDesc(null)
}

fun TextView.formatLinkedPolicyDescWithDialog(fragmentManager: FragmentManager) {
    formatLinkedPolicyDesc(fragmentManager)
}

private fun TextView.formatLinkedPolicyDesc(fragmentManager: FragmentManager? = null) {
    val navText = string(R.string.auc_mainpost_policy_linked_text)
    val descPattern = string(R.string.auc_mainpost_policy_desc_pattern, navText)
    val sb = SpannableStringBuilder(descPattern)
    // The spans run from the first place the link text appears to the very end, so any text after
    // it in the pattern is also colored and clickable.
    val startIdx = descPattern.indexOf(navText)
    val endIdx = descPattern.length
    // Color is read from the theme attribute aucLinkActive, so it follows the current context's
    // theme.
    val activeColor = context.getStyledAttrs().getColor(R.attr.aucLinkActive)
    val navTextColor = ForegroundColorSpan(activeColor)
    val clickableSpan = object : NoUnderlineClickableSpan() {
        override fun onClick(widget: View) {
            // Clicks do nothing while PreferenceUtils.isEnableMonkey is true.
            if (PreferenceUtils.isEnableMonkey) {
                return
            }
            if (fragmentManager == null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/help/new_auc/policy/"))
                widget.context.startActivity(intent)
            } else {
                val dialog = WebPageDialogFragment.newInstance(string(R.string.auc_mainpost_policy_linked_text), "https://shop.example/help/new_auc/policy/")
                // The instance hash code is used as tag, so each dialog shown gets its own tag.
                dialog.show(fragmentManager, dialog.hashCode().toString())
            }
        }
    }
    sb.setSpan(navTextColor, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    sb.setSpan(clickableSpan, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = sb
    // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
    // clicks would be ignored.
    movementMethod = LinkMovementMethod.getInstance()
}

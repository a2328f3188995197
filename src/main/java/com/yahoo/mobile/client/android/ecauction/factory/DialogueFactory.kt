/*
 * Creates dialogue builders preset as non-cancellable, with title, subtitle and group action
 * button colours set, and leaves content and actions to the caller. The deprecated overload uses
 * fixed colour resources. The other overload resolves theme attributes from the given context.
 */
package com.yahoo.mobile.client.android.ecauction.factory

import android.content.Context

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.mango.Dialogue
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs

object DialogueFactory {
    @Deprecated(message = "use newDialogueBuilderInstance(context) to support theming attributes",
            replaceWith = ReplaceWith("DialogueFactory.newDialogueBuilderInstance(context)"))
    @JvmStatic
    fun newDialogueBuilderInstance(): Dialogue.Builder {
        return Dialogue.Builder(0)
            .setCancellable(false)
            .setTitleTextColorRes(R.color.text_main)
            .setSubtitleTextColorRes(R.color.text_main)
            .setGroupActionButtonTextColorRes(R.color.auc_powder_blue)
    }

    @JvmStatic
    fun newDialogueBuilderInstance(context: Context): Dialogue.Builder {
        // Each attribute is resolved through the context's theme to a colour resource id, so the
        // colours follow the active theme. Title and subtitle share the primary text colour.
        val textColorRes = context.styledAttrs.getColorRes(R.attr.aucTextPrimary)
        val linkColorRes = context.styledAttrs.getColorRes(R.attr.aucLinkActive)
        return Dialogue.Builder(0)
                .setCancellable(false)
                .setTitleTextColorRes(textColorRes)
                .setSubtitleTextColorRes(textColorRes)
                .setGroupActionButtonTextColorRes(linkColorRes)
    }
}

package com.yahoo.mobile.client.android.tripledots.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils

class BubbleNicknamePresenter(private val spec: BubbleNicknamePresenterSpec) {

    fun bindTo(nicknameView: TextView, nicknameIcon: ImageView? = null, nicknameContainer: View? = null, nicknameStartBlock: View? = null) {
        nicknameView.isVisible = spec.isVisible
        // The spec text is parsed through HtmlUtils.fromHtml rather than shown verbatim.
        nicknameView.text = HtmlUtils.fromHtml(spec.text)
        nicknameView.setTextColor(spec.textColor)
        nicknameStartBlock?.isVisible = spec.isForAdminNickname
        // A null adminTagBackground clears the container background instead of keeping the previous
        // one.
        nicknameContainer?.background = spec.adminTagBackground?.drawable()
        val icon = spec.adminTag
        // The icon view is hidden when there is no adminTag. The icon is set as its background,
        // not its image.
        nicknameIcon?.isVisible = icon != null
        nicknameIcon?.background = icon?.drawable()
    }
}

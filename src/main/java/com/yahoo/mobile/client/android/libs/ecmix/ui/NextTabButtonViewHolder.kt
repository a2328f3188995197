package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperItemNextTabButtonBinding
import com.yahoo.mobile.client.android.libs.ecmix.utils.extension.isLightColor
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color

/**
 * A simple view holder wrapping the Mango [CapsuleButton] that could perform the "Next Tab" action
 */
class NextTabButtonViewHolder(
    val capsuleButton: CapsuleButton
) : RecyclerView.ViewHolder(capsuleButton) {

    constructor(parent: ViewGroup) : this(
        capsuleButton = EcsuperItemNextTabButtonBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ).root
    )

    init {
        eventHub {
            // The whole item view is registered as the clickable view, so a tap anywhere on the
            // button is reported.
            clickableViews = arrayOf(itemView)
        }
    }


    /**
     * The config for [NextTabButtonViewHolder]
     *
     * @param _defaultButtonColor the default button color if [_buttonColor] is not defined
     * @param _buttonColor the specific color for this button. if set, this button will ignore [_defaultButtonColor]
     * @param text the text displayed in the button
     */
    data class Config(
        @ColorInt private val _defaultButtonColor: Int,
        @ColorInt private val _buttonColor: Int?,
        val text: String
    ) {
        val buttonColor: Int by lazy {
            // A specific button color always wins over the default.
            _buttonColor ?: _defaultButtonColor
        }
        val textColor: Int by lazy {
            // Light buttons get the dark text color, others white, to keep the text readable.
            if (buttonColor.isLightColor())
                color(R.color.ecsuper_fuji_batcave)
            else
                color(R.color.ecsuper_fuji_white)
        }
    }

    fun bindTo(config: Config) {
        (capsuleButton.config.style as? CapsuleButton.Style.FILL)?.let {
            it.activatedTextColor = config.textColor
            it.fillColor = config.buttonColor
            capsuleButton.updateUI()
        }
        capsuleButton.textSize = 18F
        capsuleButton.text = config.text
    }
}

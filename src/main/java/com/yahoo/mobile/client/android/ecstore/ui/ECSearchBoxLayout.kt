package com.yahoo.mobile.client.android.ecstore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoSearchBoxBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnClickVoiceSearchListener

/**
 * The search box of the store's toolbar: a hint with a search icon (a tap opens the search view)
 * and a voice search button, which hands the hint on as the prompt.
 */
class ECSearchBoxLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val binding = StoSearchBoxBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding.searchIcon.setImageResource(R.drawable.sto_icon_search)
        binding.voiceSearch.setImageResource(R.drawable.sto_ic_voice_search)
        resetThemeStyle()
    }

    fun setOnClickVoiceSearchListener(listener: OnClickVoiceSearchListener?) {
        binding.voiceSearch.setOnClickListener {
            listener?.onClickVoiceSearch(binding.searchHint.text?.takeIf { it.isNotEmpty() }?.toString())
        }
    }

    /**
     * Back to the box's own look (a white box with a grey hint).
     */
    fun resetThemeStyle() {
        setBackgroundResource(R.drawable.sto_search_box_background)
        binding.searchHint.setTextColor(ContextCompat.getColor(context, R.color.sto_text_grey_50a))
    }
}

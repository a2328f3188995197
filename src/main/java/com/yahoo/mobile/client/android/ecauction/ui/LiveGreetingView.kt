/*
 * Shows a row of four greeting shortcut buttons under a header that holds the viewer's nickname,
 * and passes each button's text to a listener when it is clicked. The layout is inflated into this
 * view on construction, and the same click handler is attached to all four buttons. The caller
 * supplies the nickname through setNickname and the receiver through setEventHandler; both can be
 * set at any time.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveMessageGreetingBinding
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton

class LiveGreetingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val nickname: TextView
    /**
     * Stays null until setEventHandler is called, and clicks that arrive while it is null are
     * dropped.
     */
    private var actionEventListener: LiveGreetingEventListener? = null

    init {
        val mBinding = AucLiveMessageGreetingBinding.inflate(LayoutInflater.from(context), this, true)
        nickname = mBinding.nickname

        // All four buttons go through the same handler, so they differ only in the text they
        // carry.
        setOnCLickListener(mBinding.greetingButtonHi)
        setOnCLickListener(mBinding.greetingButtonSmile)
        setOnCLickListener(mBinding.greetingButtonLove)
        setOnCLickListener(mBinding.greetingButtonComing)
    }

    private fun setOnCLickListener(button: CapsuleButton) {
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // When FastClickUtils reports a rapid repeat click, the click is swallowed before
                // it reaches the listener.
                if (FastClickUtils.isFastClick()) {
                    return
                }

                // The message sent is the button's current label, so changing a label also changes
                // what gets sent.
                actionEventListener?.onGreetingShortcutClick(button.text.toString())
            }
        })
    }

    /**
     * 設置 action event listener.
     */
    fun setEventHandler(actionEventListener: LiveGreetingEventListener?) {
        this.actionEventListener = actionEventListener
    }

    /**
     * 設置暱稱.
     *
     * @param nickname 暱稱.
     */
    fun setNickname(nickname: String) {
        // The raw nickname is inserted as the argument of the header format string.
        this.nickname.text = context.getString(R.string.auc_live_viewer_encourage_head, nickname)
    }

    /**
     * The live greeting in live room event handler.
     */
    interface LiveGreetingEventListener {
        /**
         * Callback function for greeting's button click.
         *
         * @param message the text string of greeting button.
         */
        fun onGreetingShortcutClick(message: String)
    }
}

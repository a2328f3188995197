package com.yahoo.mobile.client.android.tripledots.ui.channelheader

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.PopupWindowCompact

/**
 * Defines the channel header menu popup window.
 *
 * @param context The context the view is running in, through which it can access the current theme, resources, etc.
 * @param channelType The [TDSChannelType] of the channel to display in this pop-up window.
 * @param isChannelBlocked Whether the channel is blocked.
 * @param isChannelVisible Whether the channel is visible.
 * @param isNotificationEnabled Whether notification of the channel is enabled.
 * @param isSearchEnabled Whether search in the channel is enabled.
 * @param listener The listener that needs to be notified of changes.
 * @param actionSet The actions whose buttons are shown in the menu.
 */
internal class ChannelHeaderMenuPopupWindow(
        context: Context,
        private val channelType: TDSChannelType,
        private val isChannelBlocked: Boolean,
        private val isChannelVisible: Boolean,
        private val isNotificationEnabled: Boolean,
        private val isSearchEnabled: Boolean,
        private val listener: EventListener?,
        private val actionSet: Set<TDSChannelAction>
) : PopupWindowCompact(), View.OnClickListener {

    /**
     * Interface definition for callbacks to be invoked when an event occurs on this view.
     */
    interface EventListener {

        /**
         * Called when the search button is clicked.
         */
        fun onPopupMenuSearchClicked()

        /**
         * Called when the notification button is clicked.
         *
         * @param isEnabled Whether the notification should be enabled after the button is clicked.
         */
        fun onPopupMenuNotificationClicked(isEnabled: Boolean)

        /**
         * Called when the block button is clicked.
         *
         * @param isBlocked Whether the channel should be blocked after the button is clicked.
         */
        fun onPopupMenuBlockClicked(isBlocked: Boolean)

        /**
         * Called when the exit channel button is clicked.
         *
         * @param title The title of the dialog that asks user to exit the channel.
         * @param subTitle The subtitle of the dialog that asks user to exit the channel.
         */
        fun onPopupMenuExitChannelClicked(title: String, subTitle: String)

        /**
         * Called when the about me button is clicked.
         */
        fun onPopupMenuAboutMeClicked()

        /**
         * Called when the tag button is clicked.
         */
        fun onPopupMenuTagClicked()
    }

    /**
     * The search button.
     */
    private val searchBtn: TextView? by lazy { contentView.findViewById<TextView>(R.id.tds_btn_popup_window_channel_header_search) }

    /**
     * The notification button.
     */
    private val notificationBtn: TextView? by lazy { contentView.findViewById<TextView>(R.id.tds_btn_popup_window_channel_header_notification) }

    /**
     * The block button.
     */
    private val blockBtn: TextView? by lazy { contentView.findViewById<TextView>(R.id.tds_btn_popup_window_channel_header_block) }

    /**
     * The exit channel button.
     */
    private val exitChannelBtn: TextView? by lazy { contentView.findViewById<TextView>(R.id.tds_btn_popup_window_channel_header_exit_channel) }

    /**
     * The about me button.
     */
    private val aboutMeBtn: TextView? by lazy { contentView.findViewById<TextView>(R.id.tds_btn_popup_window_channel_header_about_me) }

    /**
     * The tag button.
     */
    private val tagBtn: TextView? by lazy { contentView.findViewById<TextView>(R.id.tds_btn_popup_window_channel_header_tag) }

    /**
     * Initializes the UI and sets click listeners.
     */
    init {
        // initialize UI
        initUI(context)
    }

    /**
     * The layout is inflated with no parent because a popup window has none, so the root's own
     * layout params are dropped and the size is set explicitly below.
     */
    @SuppressLint("InflateParams")
    private fun initUI(context: Context) {
        // inflate the channel header menu layout
        contentView = LayoutInflater.from(context.withTdsStyle())
                .inflate(R.layout.tds_popupwindow_channel_header_menu, null)
        // set the widget height and width
        height = LayoutParams.WRAP_CONTENT
        // Both dimensions wrap the content, so the menu takes the size of its visible buttons;
        // hidden buttons use GONE so they take no space.
        width = LayoutParams.WRAP_CONTENT

        // config the search button
        searchBtn?.apply {
            // This is the first read of a lazy button, which runs its findViewById, so contentView
            // must already be assigned above. Search is the only button that also needs a flag
            // besides its action in actionSet.
            visibility = if (actionSet.contains(TDSChannelAction.SEARCH) && isSearchEnabled) View.VISIBLE else View.GONE
            setText(R.string.tds_popup_window_channel_header_search)
            setOnClickListener(this@ChannelHeaderMenuPopupWindow)
        }

        // config the notification button
        notificationBtn?.apply {
            visibility = if (actionSet.contains(TDSChannelAction.NOTIFICATION)) View.VISIBLE else View.GONE
            setText(
                    if (isNotificationEnabled) {
                        // The label names the action a click will take, so an enabled notification
                        // shows the disable text.
                        R.string.tds_popup_window_channel_header_disable_notification
                    } else {
                        R.string.tds_popup_window_channel_header_enable_notification
                    }
            )
            setOnClickListener(this@ChannelHeaderMenuPopupWindow)
        }

        // config the block button
        blockBtn?.apply {
            visibility = if (actionSet.contains(TDSChannelAction.BLOCK)) View.VISIBLE else View.GONE
            setText(
                    if (isChannelBlocked) {
                        // Likewise, a blocked channel shows the unblock text.
                        R.string.tds_popup_window_channel_header_unblock
                    } else {
                        R.string.tds_popup_window_channel_header_block
                    }
            )
            setOnClickListener(this@ChannelHeaderMenuPopupWindow)
        }

        // config the exit channel button
        exitChannelBtn?.apply {
            visibility = if (actionSet.contains(TDSChannelAction.EXIT_CHANNEL)) View.VISIBLE else View.GONE
            text = when (channelType) {
                // Only broadcast channels get their own exit label; every other type shares the
                // generic one.
                TDSChannelType.BROADCAST -> string(R.string.tds_popup_window_channel_header_exit_channel_broadcast)
                else -> string(R.string.tds_popup_window_channel_header_exit_channel)
            }

            setOnClickListener(this@ChannelHeaderMenuPopupWindow)
        }

        // config the about Me button
        aboutMeBtn?.apply {
            visibility = if (actionSet.contains(TDSChannelAction.ABOUT_ME)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener(this@ChannelHeaderMenuPopupWindow)
        }

        // config the tag button
        tagBtn?.apply {
            // The tag button is driven by the MARK action.
            visibility = if (actionSet.contains(TDSChannelAction.MARK)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setOnClickListener(this@ChannelHeaderMenuPopupWindow)
        }
    }

    /**
     * Called when this view detects a click.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View) {
        // With no listener, a click only closes the menu.
        if (listener != null) {
            when (view.id) {
                R.id.tds_btn_popup_window_channel_header_search -> listener.onPopupMenuSearchClicked()
                // The listener receives the state wanted after the click, the opposite of the
                // state this menu was built with.
                R.id.tds_btn_popup_window_channel_header_notification -> listener.onPopupMenuNotificationClicked(!isNotificationEnabled)
                // As with notifications, the listener gets the opposite of the current blocked
                // state.
                R.id.tds_btn_popup_window_channel_header_block -> listener.onPopupMenuBlockClicked(!isChannelBlocked)
                R.id.tds_btn_popup_window_channel_header_exit_channel -> {
                    // The dialog title and subtitle are resolved here, so the listener shows them
                    // without knowing the channel type.
                    when (channelType) {
                        TDSChannelType.GROUP -> listener.onPopupMenuExitChannelClicked(
                                string(R.string.tds_channel_leave_group_channel_dialog_title),
                                string(R.string.tds_channel_leave_group_channel_dialog_subtitle)
                        )
                        TDSChannelType.BROADCAST -> listener.onPopupMenuExitChannelClicked(
                                string(R.string.tds_channel_leave_broadcast_channel_dialog_title),
                                string(R.string.tds_channel_leave_broadcast_channel_dialog_subtitle)
                        )
                        else -> {
                        }
                    }
                }
                R.id.tds_btn_popup_window_channel_header_about_me -> listener.onPopupMenuAboutMeClicked()
                R.id.tds_btn_popup_window_channel_header_tag -> listener.onPopupMenuTagClicked()
            }
        }

        // The menu closes after every click, whatever the view id and whether or not a listener
        // was called.
        dismiss()
    }
}

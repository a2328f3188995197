package com.quatador.mobile.platform.phoenix.core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.DialogFragment
import kotlin.math.roundToInt

/**
 * This variation of DialogFragment is used for the interface of a notification
 * pop-up at the bottom of the screen.  Provides options for up to two buttons,
 * setting an icon, and the option of a close button.
 */
@OpenForTesting
open class FloatingNotification: DialogFragment() {

    /**
     * Callback provided for the dialogFragment to handle the click of the
     * appropriate button on the dialog.
     */
    var onClickListener1: View.OnClickListener = View.OnClickListener { v: View -> }
    /**
     * The builder copies these listeners into the fragment; they are not stored in the arguments
     * bundle.
     */
    var onClickListener2: View.OnClickListener = View.OnClickListener { v: View -> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Keeps this instance across configuration changes, so the click listeners held in fields
        // survive.
        setRetainInstance(true)

        context?.apply {
            // A theme id of 0 means none was set, so the default day/night style is used. Applying
            // with force=false keeps attributes that are already defined.
            if (ThemeManager.getThemeResId() == 0) {
                theme.applyStyle(R.style.Theme_Phoenix_DayNight_Default, false)
            } else {
                theme.applyStyle(ThemeManager.getThemeResId(), false)
            }
        }

        return inflater.inflate(R.layout.phoenix_floating_notification_dialog_fragment, container, false)
    }

    override fun onStart() {
        super.onStart()
        if(arguments?.getBoolean("ShouldAllowInteractionWithBackground") == true) {
            val window = dialog!!.window
            val params = window!!.attributes

            // With no dimming and FLAG_NOT_TOUCH_MODAL, touches outside the pop-up reach the
            // windows behind it.
            params.dimAmount = 0.0f
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)

            window.attributes = params
        }
    }

    override fun onStop() {
        super.onStop()
        if (arguments?.getBoolean("ShouldAllowAutoDismiss") == true) {
            // Dismisses without state loss, because onStop can run after the state was saved, when
            // dismiss() would throw.
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog!!.window?.setGravity(Gravity.BOTTOM)
        dialog!!.window?.setBackgroundDrawable(
            context?.getDrawable(R.drawable.phoenix_floating_notification_dialog_background))

        val buttonText1: String? = arguments?.getString("ButtonTextKey1")
        val buttonText2: String? = arguments?.getString("ButtonTextKey2")
        // Read with "arguments!!", so a fragment with no arguments crashes here. A missing key
        // reads as false.
        val shouldShowCloseButton =
            arguments!!.getBoolean("ShouldShowCLoseButton")

        val params = dialog?.window?.attributes
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            var bottomOffsetRatio = arguments?.getInt("BottomOffsetRatio", -1) ?: -1
            // -1 is the value build() stores when no ratio was set.
            if (bottomOffsetRatio == -1) {
                // Fall back to the value from the current theme
                bottomOffsetRatio = UIUtils.AttributeUtils.resolveAttribute(context!!,
                    R.attr.phoenixFloatingNotificationBottomOffsetRatio).data
            }
            // With bottom gravity, y is the offset from the bottom edge. For example, a 2000 px
            // screen with ratio 5 gives round(2000 * 0.05) = 100 px.
            params.y = (Resources.getSystem().getDisplayMetrics().heightPixels *
                (bottomOffsetRatio.toFloat() / 100)).roundToInt()

            dialog?.window?.setAttributes(params)
        }

        // An empty or missing title or content hides its view. The text is still assigned below.
        if (TextUtils.isEmpty(arguments?.getString("TitleKey"))) {
            val title = view.findViewById<TextView>(R.id.phoenixFloatingNotificationTitle)
            title.visibility = View.GONE
        }
        if (TextUtils.isEmpty(arguments?.getString("ContentKey"))) {
            val content = view.findViewById<TextView>(R.id.phoenixFloatingNotificationContent)
            content.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.phoenixFloatingNotificationTitle).text =
            arguments?.getString("TitleKey")
        view.findViewById<TextView>(R.id.phoenixFloatingNotificationContent).text =
            arguments?.getString("ContentKey")

        // 0 means no resource was set, and looking up id 0 would throw.
        if (arguments?.getInt("LeftBackgroundKey", 0) != 0) {
            try {
                val left = view.findViewById<LinearLayout>(R.id.phoenixFloatingNotificationLeft)
                // A stale or invalid id throws NotFoundException, which leaves the layout's own
                // background in place.
                left.background = getDrawableByBundleKey("LeftBackgroundKey")
            } catch (e: Resources.NotFoundException) {
                // Current left background variable set does not exist, do nothing
            }
        }

        // A non-empty icon URL takes precedence over an icon resource id.
        if (!TextUtils.isEmpty(arguments?.getString("IconUrlKey", ""))) {
            val iconImageUrl: String? = arguments?.getString("IconUrlKey")
            val iconView: ImageView = view.findViewById<ImageView>(R.id.phoenixFloatingNotificationIcon)

            // The image is fetched through the shared account network client.
            val okHttpClient = AccountNetworkAPI.getInstance(context).okHttpClient
            ImageLoader.loadImageIntoView(okHttpClient, context, iconImageUrl, iconView)
        } else if (arguments?.getInt("IconKey", 0) != 0) {
            try {
                val icon =
                    view.findViewById<ImageView>(R.id.phoenixFloatingNotificationIcon)
                icon.setImageDrawable(getDrawableByBundleKey("IconKey"))
            } catch (exception: Resources.NotFoundException) {
                // Current icon value set does not exist, do nothing
            }
        }


        // The button row is hidden only when both texts are empty. If either is set, both buttons
        // are bound.
        if (TextUtils.isEmpty(buttonText1) && TextUtils.isEmpty(buttonText2)) {
            val buttonLinearLayout =
                view.findViewById<LinearLayout>(R.id.phoenixFloatingNotificationButtonLinearLayout)
            buttonLinearLayout.visibility = View.GONE
        } else {
            bindButtons(view, buttonText1, buttonText2)
        }

        // The close button is hidden unless it was requested.
        if (shouldShowCloseButton) {
            val closeButton =
                view.findViewById<ImageView>(R.id.phoenixFloatingNotificationCloseButton)
            closeButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                }
            })
        } else {
            val closeButton =
                view.findViewById<ImageView>(R.id.phoenixFloatingNotificationCloseButton)
            closeButton.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindButtons(view: View, buttonText1: String?, buttonText2: String?) {
        // The views are nullable, so a layout without either button is skipped rather than
        // crashing.
        val buttonView1: TextView? = view.findViewById(R.id.phoenixFloatingNotificationButton1)
        val buttonView2: TextView? = view.findViewById(R.id.phoenixFloatingNotificationButton2)

        buttonView1?.text = buttonText1
        buttonView2?.text = buttonText2

        buttonView1?.setOnClickListener(onClickListener1)
        buttonView2?.setOnClickListener(onClickListener2)
    }

    @VisibleForTesting
    fun getDrawableByBundleKey(bundleKey: String): Drawable? {
        // Returns null when the fragment is not attached to an activity. A missing key reads as 0,
        // which throws NotFoundException. Callers check for non-zero first.
        return arguments!!
            .getInt(bundleKey)
            .run {
                activity?.resources?.getDrawable(this)
            }
    }

    companion object Builder {
        /**
         * Provides arguments to a FloatingNotification upon build
         */
        private var bundle = Bundle()

        /**
         * These below onclick listeners will do nothing by default if they
         * are not set by any button set for the dialog
         */
        private var onClickListener1: View.OnClickListener = View.OnClickListener { v: View -> }
        private var onClickListener2: View.OnClickListener = View.OnClickListener { v: View -> }

        /**
         * This is used for the custom dismiss functionality of the window
         * for this dialog
         */
        private var allowAutoDismiss = false
        private var allowInteractionWithBackground = false
        /**
         * -1 asks onViewCreated to use the theme's offset ratio.
         */
        private var bottomOffsetRatio = -1

        fun build(): FloatingNotification {
            // The listeners are passed by field because View.OnClickListener cannot be put in a
            // Bundle.
            val currentDialogFragment = FloatingNotification()
            currentDialogFragment.onClickListener1 = onClickListener1
            currentDialogFragment.onClickListener2 = onClickListener2
            currentDialogFragment.arguments = bundle
            // Written on every build, so the -1 default is present even when setBottomOffsetRatio
            // was never called.
            bundle.putInt("BottomOffsetRatio", bottomOffsetRatio)
            bundle = Bundle()
            bottomOffsetRatio = -1
            onClickListener1 = View.OnClickListener { v: View -> }
            onClickListener2 = View.OnClickListener { v: View -> }

            return currentDialogFragment
        }

        /**
         * Sets the title on the pop-up. If set later will overwrite the
         * previously set title.
         *
         * @param titleText the title on the dialog pop-up.
         *
         * @return FloatingNotification builder class
         */
        fun setTitleText(titleText: String): Builder {
            bundle.putString("TitleKey", titleText)
            return this
        }

        /**
         * Sets the content on the pop-up. If set later will overwrite the
         * previously set content.
         *
         * @param contentText the content on the dialog pop-up.
         *
         * @return FloatingNotification builder class
         */
        fun setContentText(contentText: String): Builder {
            bundle.putString("ContentKey", contentText)
            return this
        }

        /**
         * Sets the background style for the left part of the pop-up.
         *
         * @param leftBackgroundResourceId a resource id of a background resource, such as a color
         *
         * @return FloatingNotification builder class
         */
        fun setLeftBackgroundResource(leftBackgroundResourceId: Int): Builder {
            bundle.putInt("LeftBackgroundKey", leftBackgroundResourceId)
            return this
        }

        /**
         * Sets the left most icon image to display from a resource.
         *
         * @param iconResourceId a resource id of an image resource, such as a drawable
         *
         * @return FloatingNotification builder class
         */
        fun setIconResource(iconResourceId: Int): Builder {
            bundle.putInt("IconKey", iconResourceId)
            return this
        }

        /**
         * Sets a url for the left most icon to be fetched and displayed.
         *
         * @param iconImageUrl The image url to use for the icon.
         *
         * @return FloatingNotification builder class
         */
        fun setIconFromUrl(iconImageUrl: String?): Builder {
            bundle.putString("IconUrlKey", iconImageUrl)
            return this
        }

        /**
         * Sets the first button for the dialog pop-up. If not set then no button
         * will show by default.
         *
         * @param buttonText1 The text to display on the button.
         * @param onClickListener The onClickListener for what to do when button is clicked.
         *
         * @return FloatingNotification builder class
         */
        fun setButton1(buttonText1: String, onClickListener: View.OnClickListener?): Builder {
            bundle.putString("ButtonTextKey1", buttonText1)
            // A null listener keeps the one already set, which is a no-op unless a listener was
            // set before.
            onClickListener?.apply { onClickListener1 = this }
            return this
        }

        /**
         * Sets the second button for the dialog pop-up. If not set then no button
         * will show by default.
         *
         * @param buttonText2 The text to display on the button.
         * @param onClickListener The onClickListener for what to do when button is clicked.
         *
         * @return FloatingNotification builder class
         */
        fun setButton2(buttonText2: String, onClickListener: View.OnClickListener?): Builder {
            bundle.putString("ButtonTextKey2", buttonText2)
            onClickListener?.apply { onClickListener2 = this }
            return this
        }

        /**
         * Determines whether the dialog should auto dismiss.
         *
         * @param allowDismiss If allowDismiss, it will dismiss itself when the
         *        fragment is stopped, e.g. when the user leaves the current screen.
         *
         * @return FloatingNotification builder class
         */
        fun setAllowDismiss(allowDismiss: Boolean): Builder {
            bundle.putBoolean("ShouldAllowAutoDismiss", allowDismiss)
            // Stored both in the bundle and in a builder field. onStop reads the bundle entry.
            allowAutoDismiss = allowDismiss

            return this
        }

        /**
         * Determines whether the dialog should allow interactions through the
         * background using the not touch modal flag.
         *
         * @param allow If allow, then it will allow interaction elements on
         *        the screen behind the pop-up dialog.
         *
         * @return FloatingNotification builder class
         */
        fun setAllowInteractionWithBackground(allow: Boolean): Builder {
            bundle.putBoolean("ShouldAllowInteractionWithBackground", allow)
            // onStart reads the bundle entry, not this field.
            allowInteractionWithBackground = allow

            return this
        }

        /**
         * Determines where the "bottom" of the window of the pop-up dialog
         * should appear, as ratio / 100 of the screen height.
         * If not set, the value from the theme attribute is used.
         *
         * @param offsetRatio an int representing ratio / 100 of
         *        the screen height.
         *
         * @return FloatingNotification Builder class
         */
        fun setBottomOffsetRatio(offsetRatio: Int): Builder {
            bundle.putInt("BottomOffsetRatio", offsetRatio)
            this.bottomOffsetRatio = offsetRatio

            return this
        }

        /**
         * Determines if a close button with 'X' icon will appear in the top right of the pop-up dialog.
         * This button will dismiss the dialog.  If not set, no close button is shown.
         *
         * @param shouldShowCloseButton If true, will add the close button with
         *        an 'X' icon to the pop-up dialog.
         *
         * @return FloatingNotification builder class
         */
        fun setShouldShowCloseButton(shouldShowCloseButton: Boolean): Builder {
            // Only the bundle holds this flag. onViewCreated reads it back under the same key,
            // spelled "ShouldShowCLoseButton".
            bundle.putBoolean("ShouldShowCLoseButton", shouldShowCloseButton)

            return this
        }
    }
}

/*
 * Hosts a stack of child panels inside the dialog's own child fragment manager and sends back
 * presses through its own dispatcher. Builder puts the channel, name and avatar url into the
 * arguments bundle and sets the toast presenter factory, tracker and theme id as plain fields. On
 * a fresh start, onViewCreated reads all of these to push the root ChannelAttrPanelFragment.
 * Panels use navController to push, pop or fall back, and popping while one entry or fewer is
 * stacked dismisses the dialog. The dispatcher runs the fallback runnable only when no enabled
 * callback is registered.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

class ChannelAttrDialogFragment : BaseDialogFragment(), NavHost {

    /**
     * Pops a panel while more than one is stacked. With only the root or nothing left, it
     * dismisses the whole dialog instead, so the root panel is never popped to leave an empty
     * container.
     */
    private val fallbackOnBackPressed = Runnable {
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    /**
     * [OnBackPressedDispatcher] instance for this dialog.
     * */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)

    /**
     * Set only by Builder.build as fields rather than arguments, so they are not kept in the saved
     * state.
     */
    private lateinit var toastPresenterFactory: TDSToastPresenterFactory
    private var telemetryTracker: TelemetryTracker? = null
    @StyleRes
    private var forceThemeId: Int? = null

    override val navController: NavController = object : NavController {

        override val onBackPressedDispatcher: OnBackPressedDispatcher =
            backPressedDispatcher

        override fun handleFallbackOnBackPressed() {
            fallbackOnBackPressed.run()
        }

        // With a tag, this pops through that entry inclusively and returns whether anything was
        // popped. Without a tag, it dismisses first when only the root remains, and then still
        // pops immediately.
        override fun popBackStack(popBackTag: String?): Boolean {
            return if (popBackTag != null) {
                childFragmentManager.popBackStackImmediate(
                    popBackTag,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            } else {
                if (childFragmentManager.backStackEntryCount <= 1) {
                    dismiss()
                }
                childFragmentManager.popBackStackImmediate()
            }
        }

        // config runs before add, so callers can set animations or addToBackStack on the same
        // transaction. commit is asynchronous.
        override fun push(fragment: Fragment, config: (FragmentTransaction) -> Unit) {
            childFragmentManager.beginTransaction().run {
                config(this)
                add(R.id.tds_dialog_fragment_container, fragment)
                commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        // The style must be set before the dialog is created, which is why this is done in
        // onCreate and not later.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_DialogWhenLarge)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme is the style id set in onCreate. Overriding onBackPressed sends system back
        // presses to the dispatcher instead of cancelling the dialog directly.
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                backPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.tds_fragment_channel_attr_dialog, container, false)

    /**
     * Clones the inflater with a context styled by withTdsStyle and forceThemeId, so this layout
     * inflates with that style.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle(forceThemeId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On restore the child fragment manager brings back the panel stack, so no root panel is pushed.
        if (savedInstanceState != null) return
        // Any missing argument or a null tracker throws IllegalStateException through error.
        navController.push(ChannelAttrPanelFragment.Builder()
            .setChannel(arguments?.getParcelable<TDSChannel>("arg_channel") ?: error("Channel should not be null"))
            .setName(arguments?.getString("arg_name") ?: error("name should not be null"))
            .setAvatarUrl(arguments?.getString("arg_image_url") ?: error("avatar should not be null"))
            .setToastPresenterFactory(toastPresenterFactory)
            .setTelemetryTracker(telemetryTracker ?: error("TelemetryTracker should not be null"))
            .setForceThemeId(forceThemeId)
            .build()
        ) {
            // The root joins the back stack, so the count is 1 after this push. After one more
            // panel the count is 2, and back pops to the root. At 1, back dismisses the dialog.
            addToBackStack(null)
        }
    }

    class Builder {

        private val args = Bundle()
        private var toastPresenterFactory: TDSToastPresenterFactory? = null
        private var telemetryTracker: TelemetryTracker? = null
        @StyleRes
        private var forceThemeId: Int? = null

        fun setChannel(channel: TDSChannel) = apply {
            args.putParcelable("arg_channel", channel)
        }

        fun setName(name: String) = apply {
            args.putString("arg_name", name)
        }

        fun setAvatarUrl(imageUrl: String) = apply {
            args.putString("arg_image_url", imageUrl)
        }

        fun setToastPresenterFactory(factory: TDSToastPresenterFactory?) = apply {
            toastPresenterFactory = factory
        }

        /**
         * Set the [TelemetryTracker] used to track events.
         * @param telemetryTracker The tracker used to track events.
         * @return The [Builder] instance that was just operated.
         * */
        fun setTelemetryTracker(telemetryTracker: TelemetryTracker) = apply {
            this.telemetryTracker = telemetryTracker
        }

        /**
         * Set a specific style id to apply to the dialog's content, or null to keep the default.
         * @param themeId a style resource id.
         * @return The [Builder] instance that was just operated.
         * */
        fun setForceThemeId(@StyleRes themeId: Int?) = apply {
            this.forceThemeId = themeId
        }

        /**
         * requireNotNull throws IllegalArgumentException when no factory was set, even though the
         * setter accepts null. The tracker is not checked here but in onViewCreated.
         */
        fun build() = ChannelAttrDialogFragment().apply {
            arguments = args
            this.toastPresenterFactory = requireNotNull(this@Builder.toastPresenterFactory)
            this.telemetryTracker = this@Builder.telemetryTracker
            this.forceThemeId = this@Builder.forceThemeId
        }
    }

}

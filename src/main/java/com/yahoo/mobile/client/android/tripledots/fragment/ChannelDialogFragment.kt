/*
 * Shows a channel pager inside a dialog that keeps its own child back stack. Callers inject three
 * dependencies through the setters before `onCreate`. If any of them is missing, `onCreate`
 * removes the fragment; otherwise it reads the pager config from the arguments. `onViewCreated`
 * adds the pager once and hands it the config and dependencies. Back presses go from the dialog to
 * a private dispatcher, whose fallback pops the child back stack or cancels the dialog, and
 * `navController` exposes that dispatcher plus push and pop over the child fragment manager.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.ChannelPagerConfig
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavController
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.NavHost
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory

/**
 * Managing a [ChannelPagerFragment] and its child
 * fragments in a dialog style.
 *
 */
internal class ChannelDialogFragment : BaseDialogFragment(), NavHost {

    companion object {
        /**
         * Every child transaction in this class, including pushes from `navController`, targets
         * this container.
         */
        private val CONTAINER_ID = R.id.tds_channel_dialog_fragment_container
    }

    /**
     * `isValid` checks these three in `onCreate`, so the setters must run before the fragment is
     * created.
     */
    internal lateinit var tabDataSource: ChannelTabDataSource
    internal lateinit var toastPresenterFactory: TDSToastPresenterFactory
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    /**
     * Assigned only after `isValid` passes, and read later by the dialog's `onStart` and by
     * `createChannelPagerFragment`.
     */
    private lateinit var pagerConfig: ChannelPagerConfig

    /**
     * Handles backpress event.
     *
     * Navigate to a fragment in back stack or dismiss the dialog if no fragment in the back stack.
     */
    private val fallbackOnBackPressed = Runnable {
        val fragmentManager = childFragmentManager

        // Once the child back stack is empty, a back press cancels the dialog instead of popping.
        if (fragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            dialog?.cancel()
        }
    }

    /**
     * The dispatcher runs this fallback only when no enabled callback registered on it handles the
     * press.
     */
    private val backPressedDispatcher = OnBackPressedDispatcher(fallbackOnBackPressed)

    /**
     * This object is built during construction and captures `this`, and its members read
     * `childFragmentManager` only when they are called.
     */
    @Suppress("LeakingThis")
    override val navController: NavController = object : NavController {
        override val onBackPressedDispatcher get() = backPressedDispatcher

        override fun handleFallbackOnBackPressed() = fallbackOnBackPressed.run()

        override fun push(fragment: Fragment, config: FragmentTransaction.() -> Unit) {
            // `config` runs before `add`, so callers can set animations or `addToBackStack` on the
            // same transaction.
            childFragmentManager.beginTransaction()
                .also(config)
                .add(CONTAINER_ID, fragment)
                .commit()
        }

        override fun popBackStack(popBackTag: String?): Boolean {
            return if (popBackTag != null) {
                // With a tag, this pops that entry and everything above it; it returns whether
                // anything was popped.
                childFragmentManager.popBackStackImmediate(popBackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else {
                childFragmentManager.popBackStackImmediate()
            }
        }
    }

    private fun isValid(): Boolean =
        ::toastPresenterFactory.isInitialized
                && ::errorHandlerFactory.isInitialized
                && ::tabDataSource.isInitialized


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On failure this returns early, so `pagerConfig` is never set. With no parent fragment,
        // nothing is removed.
        if (!isValid()) {
            parentFragment?.childFragmentManager
                ?.beginTransaction()
                ?.remove(this)
                ?.commitAllowingStateLoss()
            return
        }

        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)
        // The key must match the one written in `createChannelPagerFragment`.
        pagerConfig = requireArguments().getParcelable("channel_host_config")
            ?: throw IllegalStateException("missing hostConfig")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * Routes the dialog's back press through the dispatcher, so registered callbacks run
             * before the fallback.
             */
            override fun onBackPressed() = backPressedDispatcher.onBackPressed()
            override fun onStart() {
                super.onStart()
                // A null resource id leaves the window's default animations in place.
                pagerConfig.windowsAnimationResId?.let { window?.setWindowAnimations(it) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_channel_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragManger = childFragmentManager
        val fragment = fragManger.findFragmentById(CONTAINER_ID)

        // After recreation, the child manager may already hold the restored pager, so this avoids
        // adding a duplicate.
        if (fragment == null) {
            fragManger.beginTransaction()
                .replace(CONTAINER_ID, createChannelPagerFragment())
                .commit()
        }
    }

    private fun createChannelPagerFragment(): ChannelPagerFragment {
        return ChannelPagerFragment().apply {
            arguments = Bundle().apply {
                putParcelable("channel_host_config", pagerConfig)
            }

            // The pager receives the same dependency instances this dialog was given.
            setTabDataSource(this@ChannelDialogFragment.tabDataSource)
            setErrorHandlerFactory(this@ChannelDialogFragment.errorHandlerFactory)
            setToastPresenterFactory(this@ChannelDialogFragment.toastPresenterFactory)
        }
    }

    fun setToastPresenterFactory(factory: TDSToastPresenterFactory) {
        toastPresenterFactory = factory
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        errorHandlerFactory = factory
    }

    fun setTabDataSource(source: ChannelTabDataSource) {
        tabDataSource = source
    }
}

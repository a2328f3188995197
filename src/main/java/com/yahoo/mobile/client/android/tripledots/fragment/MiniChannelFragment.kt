/*
 * Shows one chat channel's newest message as a mini channel inside a bottom sheet, built from the
 * channel id and UI spec passed as arguments. The host must call setDelegate and
 * setMessageExtraDataSource before onCreate, which reads both to build the ChannelViewModel,
 * starts a core session and registers a connection listener. Teardown runs in lifecycle order:
 * view-model handlers are cleared in onDestroyView, the listener and component provider in
 * onDestroy, and the session ends in onDetach. A disconnect, a profile without a registerId, the
 * close button and a hidden sheet all close the view through TDSMiniChannelManager.dismiss().
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.minichannel.MiniChannelComponentProvider
import com.yahoo.mobile.client.android.tripledots.delegation.minichannel.TDSMiniChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelViewModelFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.TDSMiniChannelManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.MiniChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MiniChannelView
import com.yahoo.mobile.client.android.tripledots.ui.MiniChannelViewListener
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.isValid
import java.lang.ref.WeakReference

internal class MiniChannelFragment : Fragment(), ViewBindingHolder<MiniChannelFragment.ViewBindingImpl> by DefaultViewBindingHolder() {

    /**
     * Typed view over the argument bundle; onCreate requires both channelId and spec to be
     * present.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var spec: TDSChannelTabUiSpec? by ParcelableArg()
    }

    /**
     * Looks up the bottom-sheet container and the mini channel view once, when the binding is
     * attached in onViewCreated.
     */
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val bottomSheetLayout: ViewGroup = get(R.id.tds_coordinator_mini_channel)
        val miniChannelView: MiniChannelView = get(R.id.tds_view_mini_channel)
    }

    private val property = TDSEnvironment.requireProperty().copy()
    /**
     * Runs at construction, so the core service comes from a config built from whatever property
     * TDSEnvironment holds when the fragment is instantiated.
     */
    private val service = TDSCoreServiceManager.getInternalCoreService(
        configProvider = ConfigProvider.get(property)
    )

    private val tracker = MiniChannelTracker(lifecycle)
    private val telemetryTracker = TelemetryTracker()

    ///////////////////////////////////////////////////////////////////////////
    // External
    ///////////////////////////////////////////////////////////////////////////

    internal lateinit var delegate: TDSMiniChannelDelegate
    /**
     * Set by the host before onCreate, where it is handed to ChannelViewModelFactory.
     */
    internal lateinit var messageExtraDataSource: MessageExtraDataSource
    private lateinit var storedChannelId: String
    private lateinit var spec: TDSChannelTabUiSpec

    ///////////////////////////////////////////////////////////////////////////
    // Internal
    ///////////////////////////////////////////////////////////////////////////

    val channelId: String? get() = if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        // Reached only while the lifecycle is STARTED or RESUMED, so callers get null both before
        // onStart and after onStop.
        storedChannelId
    } else {
        null
    }

    private lateinit var viewModel: ChannelViewModel

    /**
     * Forwards clicks to the delegate and the tracker, and passes each bubble request straight to
     * the view model.
     */
    private val onMiniChannelViewEvent = object : MiniChannelViewListener {
        override fun onChannelClicked() {
            delegate.onChannelClicked()
            tracker.logContentClick()
        }

        override fun onCloseClicked() {
            TDSMiniChannelManager.dismiss()
            tracker.logCloseButtonClick()
        }

        override fun requestExtra(bubble: MessageBubble) {
            viewModel.requestExtra(bubble)
        }

        override fun requestReplySpec(bubble: MessageBubble) {
            viewModel.requestReplySpec(bubble)
        }

        override fun requestUserInfo(bubble: MessageBubble) {
            viewModel.requestUserInfo(bubble)
        }
    }

    /**
     * Only the connection status matters here; a DISCONNECTED status closes the mini channel,
     * every other status and callback is ignored, and nothing runs unless isValid() holds.
     */
    private val imCoreListener = object : TDSCoreListener {
        override fun onConnectionStatusChanged(status: TDSConnectionStatus) {
            if (!isValid()) return

            if (status == TDSConnectionStatus.DISCONNECTED) {
                TDSMiniChannelManager.dismiss()
            }
        }

        override fun onConnectionError(error: Throwable) {
        }

        override fun onTotalUnreadCountReceived(count: Int) {
        }

        override fun onTotalUnreadCountReceived(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?) {
        }
    }

    /**
     * Dismisses both when the profile itself is null and when it has no registerId.
     */
    private val onUserProfileChanged = Observer<TDSUserProfile?> {
        if (it?.registerId == null) {
            TDSMiniChannelManager.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when no bundle was set, and requireNotNull throws when channelId
        // or spec is missing, so a fragment without both fails here.
        FragmentArgs(requireArguments()).also {
            storedChannelId = requireNotNull(it.channelId)
            spec = requireNotNull(it.spec)
        }

        // Hand the component provider to the delegate once the fragment is started.
        lifecycleScope.launchWhenStarted {
            // The provider holds the fragment through a WeakReference so the delegate does not
            // keep it alive; onDestroy sets the provider back to null.
            delegate.componentProvider = MiniChannelComponentProvider(WeakReference(this@MiniChannelFragment))
        }

        // The provider is scoped to this fragment, so the factory runs only when no
        // ChannelViewModel exists yet for it and a retained one is reused.
        viewModel = ViewModelProvider(
            this,
            ChannelViewModelFactory(
                channelId = storedChannelId,
                messageExtraDataSource = messageExtraDataSource,
                spec = spec,
                tracker = ChannelTracker(lifecycle),
                telemetryTracker = telemetryTracker
            )
        ).get(ChannelViewModel::class.java).apply {
            // These handlers are set here and set to null in onDestroyView.
            onErrorOccurred = onErrorOccurredHandler
            requestDisplayBubblesIndexRangeHandler = requestDisplayBubblesIndexRangeFunction
        }

        // Paired with endSession in onDetach and with unregisterCoreListener in onDestroy.
        TDSCoreServiceManager.startSession(storedChannelId)
        service.registerCoreListener(imCoreListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tds_fragment_mini_channel, container, false)
    }

    override fun onDestroy() {
        delegate.componentProvider = null
        service.unregisterCoreListener(imCoreListener)
        super.onDestroy()
    }

    override fun onDestroyView() {
        viewModel.onErrorOccurred = null
        viewModel.requestDisplayBubblesIndexRangeHandler = null
        super.onDestroyView()
    }

    override fun onDetach() {
        TDSCoreServiceManager.endSession(
            storedChannelId
        )
        super.onDetach()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).run {
            // spec is already assigned by now because onCreate runs before the inflater is
            // requested, so layouts inflate with the theme chosen by spec.forceThemeId.
            cloneInContext(requireContext().withTdsStyle(spec.forceThemeId))
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the data is fetched again each time the fragment returns to the
        // foreground.
        viewModel.fetchMiniChannelData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, since binding is read on the next lines.
        attachViewBinding(ViewBindingImpl(view))

        val miniChannelView = binding.miniChannelView
        miniChannelView.listener = onMiniChannelViewEvent

        // Only the last bubble of each emission is shown; last() throws on an empty list, so
        // displayBubbles has to emit at least one bubble.
        viewModel.displayBubbles.observe(
            viewLifecycleOwner,
            { bubbles ->
                miniChannelView.setMessage(bubbles.last(), viewModel.channelCache, delegate)
            }
        )

        // Hiding the sheet, for example by swiping it away, closes the mini channel like the close
        // button.
        BottomSheetBehavior.from(binding.bottomSheetLayout).addBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        TDSMiniChannelManager.dismiss()
                    }
                }
            }
        )

        // Observed with the fragment itself as owner, so updates keep arriving until the fragment
        // is destroyed rather than its view.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Delegation
    ///////////////////////////////////////////////////////////////////////////

    fun setDelegate(delegate: TDSMiniChannelDelegate) {
        // Has to run before onCreate, which reads delegate when assigning the component provider
        // and when rendering bubbles.
        this.delegate = delegate
    }

    fun setMessageExtraDataSource(dataSource: MessageExtraDataSource) {
        // Has to run before onCreate, which passes this source to the view model factory.
        messageExtraDataSource = dataSource
    }

    private val onErrorOccurredHandler: (error: Throwable) -> Unit = {
    }

    /**
     * Always yields the range holding only index 0.
     */
    private val requestDisplayBubblesIndexRangeFunction: () -> IntRange = {
        0..0
    }
}

/*
 * Hosts the chat channel list, which arrives asynchronously. onViewCreated hides the partner label
 * and then, unless the container already holds a child, builds a TripleDotsChannelListDelegate and
 * a TDSChannelListFragmentConfig. It passes both to AucTripleDotsUtils.createChannelListFragment.
 * The emitted fragment replaces the container's content, but only while this fragment still has a
 * view; an error goes to ErrorHandleUtils. The subscription is kept in compositeDisposable.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentChannelListBinding
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelListDelegate
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsErrorHandler
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelListFragmentConfig
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter

/**
 * The chat tab: the chat's channel list, with the auction's channel behaviour, toasts and error
 * handling, shown once the chat service is connected.
 */
class ChannelListFragment : AucFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the subscribe callback checks it to tell
     * whether the view still exists.
     */
    private var _binding: AucFragmentChannelListBinding? = null
    private val binding: AucFragmentChannelListBinding
        get() = checkNotNull(_binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentChannelListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.channelListPartnerLabel.isVisible = false
        // The fragment manager restores its child after recreation, so building a second list
        // would stack two.
        if (childFragmentManager.findFragmentById(R.id.channel_list_container) != null) return
        // The delegate is also the config's toast presenter factory.
        val channelListDelegate = TripleDotsChannelListDelegate(requireActivity())
        val config = TDSChannelListFragmentConfig(
            errorHandlerFactory = object : TDSErrorHandlerFactory {
                // Every handler is a TripleDotsErrorHandler bound to this fragment's
                // lifecycleScope and activity.
                override fun create(toastPresenter: TDSToastPresenter): TDSErrorHandler =
                    TripleDotsErrorHandler(lifecycleScope, activity)
            },
            toastPresenterFactory = channelListDelegate
        )
        compositeDisposable.add(
            AucTripleDotsUtils.createChannelListFragment(channelListDelegate, config)
                .subscribe({ fragment ->
                    if (_binding != null) {
                        childFragmentManager.beginTransaction()
                            .replace(R.id.channel_list_container, fragment)
                            .commitAllowingStateLoss()
                    }
                }, { ErrorHandleUtils.errorHandling(it, activity, TAG) })
        )
    }

    override fun onDestroyView() {
        // The binding is cleared before super, and any late emission skips the commit from then
        // on.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ChannelListFragment"

        @JvmStatic
        fun newInstance(): ChannelListFragment = ChannelListFragment()
    }
}

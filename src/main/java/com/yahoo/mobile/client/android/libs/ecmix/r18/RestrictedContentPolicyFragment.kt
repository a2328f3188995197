/*
 * Shows an age-restricted content policy screen and reports the user's choice to the caller as a
 * fragment result. onCreate first makes sure an account is active, asking the view model to log in
 * when none is, and it agrees at once if the preference already unlocks that account.
 * onViewCreated wires the two buttons and redraws the age state from the view model's flow. Every
 * exit posts a RestrictedContentPolicyProcessState under REQUEST_KEY, and the FragmentManager
 * extension at the end unpacks it into onAgreed or onIgnored.
 */
package com.yahoo.mobile.client.android.libs.ecmix.r18

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.base.databinding.EcsuperFragmentRestrictedContentPolicyBinding
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.ecmix.preference.PreferenceUtil
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import kotlinx.coroutines.flow.collectLatest

class RestrictedContentPolicyFragment : ECSuperFragment() {

    /**
     * Holds a value only between onCreateView and onDestroyView, so binding throws outside that
     * window.
     */
    private var _binding: EcsuperFragmentRestrictedContentPolicyBinding? = null
    private val binding get() = _binding!!

    /**
     * Handed back unchanged inside Agreed. Only newInstance sets it.
     */
    private var data: Any? = null

    private var guid: String? = null

    /**
     * Only newInstance sets this, and the view model's factory reads it. A fragment that the system
     * re-creates after a rotation reaches the delegate through the view model that it kept.
     */
    private lateinit var delegate: RestrictedContentPolicyDelegate

    /**
     * The result is posted before popping so that the listener receives it as the screen closes.
     */
    private fun agreeRestrictedContentPolicy() {
        setFragmentResult(RestrictedContentPolicyProcessState.Agreed(data))
        requireActivity().findNavigationController()?.popFragment()
    }

    private fun skipRestrictedContentPolicy() {
        setFragmentResult(RestrictedContentPolicyProcessState.Skipped)
        requireActivity().findNavigationController()?.popFragment()
    }

    /**
     * bundleOf accepts the state only as a Serializable or Parcelable type. The listener reads it
     * back with getSerializable.
     */
    private fun setFragmentResult(state: RestrictedContentPolicyProcessState) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to state))
    }

    private val viewModel: RestrictedContentPolicyViewModel by viewModels {
        RestrictedContentPolicyViewModelFactory(delegate)
    }

    /**
     * back button is allow user back to previous fragment, so treat as skipped process here
     */
    override fun onBackPressed(): Boolean {
        setFragmentResult(RestrictedContentPolicyProcessState.Skipped)
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsShowTabBar(false)
        setToolbarTitle(getString(R.string.ecmix_restricted_content_policy_title))

        // With no active account, the screen waits for login. A successful login feeds the account
        // into the age check, and a failed login exits as skipped. The early return skips the
        // unlocked check, because no account is known yet.
        val activeAccount = viewModel.activeAccountGuid ?: run {
            viewModel.requestLogin(
                onLoginSuccess = { viewModel.setupMemberComeOfAge(it) },
                onLoginFailed = ::skipRestrictedContentPolicy
            )
            return
        }
        guid = activeAccount

        // An account that has already unlocked the content never sees the policy: the fragment
        // posts Agreed and pops during onCreate.
        if (PreferenceUtil.isUnlockedRestrictedContent(activeAccount)) {
            agreeRestrictedContentPolicy()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EcsuperFragmentRestrictedContentPolicyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The app's own label is put into the legal text.
        val appName = requireContext().applicationInfo.loadLabel(requireContext().packageManager)
        with(binding.policyDescription) {
            text = string(
                R.string.ecmix_restricted_content_policy_law,
                appName
            )
        }
        binding.confirmButton.throttle.setOnClickListener {
            // Reads the account from the view model at tap time. If no account is active, the tap
            // does nothing. Otherwise it stores the consent for that account before posting
            // Agreed, so the next visit passes the check in onCreate.
            viewModel.activeAccountGuid?.let { guid ->
                PreferenceUtil.setAgreeToRestrictedContentPolicy(guid)
                agreeRestrictedContentPolicy()
            }
        }
        binding.skipButton.throttle.setOnClickListener {
            skipRestrictedContentPolicy()
        }
        // Collection pauses while the view is below STARTED. collectLatest drops the handling of
        // an older value when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.isMemberComeOfAge.collectLatest { above18 ->
                when (above18) {
                    true -> {
                        binding.ageStateTv.run {
                            setText(R.string.ecmix_restricted_content_policy_above_18)
                            visibility = View.VISIBLE
                        }
                        binding.confirmButton.visibility = View.VISIBLE
                        binding.skipButton.setText(R.string.ecmix_restricted_content_policy_leave)
                    }
                    // Under 18, confirm is hidden and the skip button becomes the only way out.
                    false -> {
                        binding.ageStateTv.run {
                            setText(R.string.ecmix_restricted_content_policy_under_18)
                            visibility = View.VISIBLE
                        }
                        binding.confirmButton.visibility = View.GONE
                        binding.skipButton.setText(R.string.ecmix_restricted_content_policy_force_leave)
                    }
                    else -> {
                        // It's not a valid state.
                        binding.ageStateTv.visibility = View.INVISIBLE
                        // Covers null, meaning the age is not known yet. Confirm stays hidden, and
                        // the skip label is left as it was.
                        binding.confirmButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {

        const val TAG = "RestrictedContentPolicyFragment"
        /**
         * Must match the literal key passed to setFragmentResultListener below. The same holds for
         * RESULT_KEY and the key read with getSerializable.
         */
        const val REQUEST_KEY = "ecsuper_r18_request_key"
        const val RESULT_KEY = "ecsuper_r18_result_key"

        /**
         * @param data Any object, which will be returned when the user agrees.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            data: Any? = null,
            delegate: RestrictedContentPolicyDelegate,
        ) = RestrictedContentPolicyFragment().also {
            // Both fields are set before the fragment is attached. The view model factory reads
            // delegate on its first use in onCreate.
            it.data = data
            it.delegate = delegate
        }
    }
}

/**
 * Registers the caller for this screen's result. The callbacks run only while lifecycleOwner is at
 * least STARTED.
 */
fun FragmentManager.addRestrictedContentPolicyResultListener(
    lifecycleOwner: LifecycleOwner,
    onAgreed: (cookie: Any?) -> Unit = {},
    onIgnored: () -> Unit = {},
) {
    setFragmentResultListener(
        /* requestKey = */ "ecsuper_r18_request_key",
        /* lifecycleOwner = */ lifecycleOwner,
        /* listener = */ { requestKey: String, result: Bundle ->
            if (requestKey == "ecsuper_r18_request_key") {
                // A missing value, or one that is not a RestrictedContentPolicyProcessState,
                // becomes null, and then neither callback runs.
                val state = result.getSerializable("ecsuper_r18_result_key") as? RestrictedContentPolicyProcessState
                state?.let {
                    // Agreed passes back the data given to newInstance. Skipped, or any other
                    // state, calls onIgnored.
                    when (it) {
                        is RestrictedContentPolicyProcessState.Agreed -> onAgreed(it.data)
                        else -> onIgnored()
                    }
                }
            }
        },
    )
}

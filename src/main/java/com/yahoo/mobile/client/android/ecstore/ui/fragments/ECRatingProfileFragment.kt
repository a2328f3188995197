/*
 * Shows a rating profile header above a ViewPager2 of tabs. Whether ecid is set decides the tab
 * list: every ECMyReviewTab value for the user's own profile, DONE and BADGES for another user.
 * The same list drives both the page fragments and the tab labels. The profile loads once per view
 * in the view's coroutine scope and fills the header only if the view still exists, and
 * profileName then also becomes the toolbar and activity title.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.ECConstants
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentRatingProfileBinding
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoUserStateBinding
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyProfile
import com.yahoo.mobile.client.android.ecstore.models.ECTrophyStat
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.ui.ECRatingProfileActivity
import com.yahoo.mobile.client.android.ecstore.util.ECLog
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * A rating profile: the user's avatar, name, level and counts over tabs. The user's own profile
 * has the orders to rate, the reviews written and the badges (opening on the given tab); another
 * user's profile (by ecid) has that user's reviews and badges.
 */
class ECRatingProfileFragment : StoFragment() {

    private var _binding: StoFragmentRatingProfileBinding? = null
    private val binding get() = _binding!!

    /**
     * A null or empty ecid means the user's own profile.
     */
    private val ecid: String? get() = arguments?.getString(ARG_ECID)

    /**
     * Recomputed from the arguments on each read; onViewCreated reads it once so the adapter and
     * the mediator use the same list.
     */
    private val tabs: List<ECConstants.ECMyReviewTab>
        get() = if (ecid.isNullOrEmpty()) {
            ECConstants.ECMyReviewTab.values().toList()
        } else {
            listOf(ECConstants.ECMyReviewTab.DONE, ECConstants.ECMyReviewTab.BADGES)
        }

    /**
     * Empty until the profile loads; getToolbarTitle returns whatever it holds when asked.
     */
    private var profileName: String = ""

    override fun getToolbarTitle(): String = profileName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentRatingProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Local copies captured by the adapter and mediator lambdas, so the arguments are not read
        // again for each page.
        val tabs = tabs
        val otherEcid = ecid
        // FragmentStateAdapter(this) ties the pages to this fragment's child fragments and
        // lifecycle.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            override fun createFragment(position: Int): Fragment = when (tabs[position]) {
                ECConstants.ECMyReviewTab.RECENT -> ECRecentOrderListFragment()
                // otherEcid is null or empty for the user's own profile, and both pages receive it
                // as it is.
                ECConstants.ECMyReviewTab.DONE -> ECPublicReviewsFragment.newInstance(otherEcid)
                ECConstants.ECMyReviewTab.BADGES -> ECBadgeListFragment.newInstance(otherEcid)
            }
        }
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(
                when (tabs[position]) {
                    ECConstants.ECMyReviewTab.RECENT -> R.string.sto_rating_profile_tab_recent
                    ECConstants.ECMyReviewTab.DONE -> R.string.sto_rating_profile_tab_done
                    ECConstants.ECMyReviewTab.BADGES -> R.string.sto_rating_profile_tab_badges
                }
            )
        }.attach()
        // The default tab applies only on first creation; after recreation, ViewPager2 restores
        // the current page itself. A tab that is not in the list, such as RECENT on another user's
        // profile, gives index -1 and is ignored.
        if (savedInstanceState == null) {
            val defaultTab = arguments?.getSerializable(ARG_DEFAULT_TAB) as? ECConstants.ECMyReviewTab
            tabs.indexOf(defaultTab).takeIf { it >= 0 }?.let { binding.viewPager.setCurrentItem(it, false) }
        }

        // The toolbar title shows as the profile header scrolls away.
        binding.ratingProfileAppbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
            val range = appBar.totalScrollRange
            // Alpha grows from 0 to 255 as the header scrolls; for example, range 300 and offset
            // -150 give 150*255/300 = 127. A range of 0 keeps the title at 0.
            val alpha = if (range == 0) 0 else (abs(offset) * 255 / range).coerceIn(0, 255)
            (activity as? ECRatingProfileActivity)?.setActionBarTextAlpha(alpha)
        })

        // The user's own profile calls getTrophyProfile(false), and another user's profile passes
        // the ecid. A failed request is logged and shown as a null profile with default values.
        viewLifecycleOwner.lifecycleScope.launch {
            val profile = try {
                if (otherEcid.isNullOrEmpty()) ECStoreClient.getTrophyProfile(false) else ECStoreClient.getTrophyProfile(otherEcid)
            } catch (t: Throwable) {
                ECLog.e(TAG, "cannot load the trophy profile: $t")
                null
            }
            // _binding is null if the view was destroyed in the meantime, and then nothing is
            // shown.
            _binding?.let { showProfile(it, profile) }
        }
    }

    private fun showProfile(binding: StoFragmentRatingProfileBinding, profile: ECTrophyProfile?) {
        val avatar = profile?.profile
        // Uses the nickname, else the masked user id, else an empty string.
        profileName = avatar?.nickname ?: avatar?.maskedUserId.orEmpty()
        binding.userProfileNameTextview.text = profileName
        binding.userAvatar.load(avatar?.profileImageUrl)
        // A missing profile or level shows the default level.
        binding.levelTag.text = getString(R.string.sto_trophy_profile_level, profile?.level ?: ECTrophyProfile.TROPHY_DEFAULT_LEVEL)
        activity?.title = profileName
        // The three counts show the profile's first three stats, in the server's order.
        val stats = profile?.stats.orEmpty()
        // For example, with two stats the photo block is hidden, and stats beyond the third are
        // not shown.
        listOf(binding.userStateReview, binding.userStateLike, binding.userStatePhoto).forEachIndexed { index, state ->
            showStat(state, stats.getOrNull(index))
        }
    }

    private fun showStat(state: StoUserStateBinding, stat: ECTrophyStat?) {
        // A missing stat hides its block instead of leaving old text visible.
        state.root.visibility = if (stat == null) View.GONE else View.VISIBLE
        stat ?: return
        state.titleTextview.text = stat.name
        // Count and unit run together: count 12 with unit "x" shows "12x", and a null unit shows
        // "12".
        state.contentTextview.text = "${stat.count}${stat.unit.orEmpty()}"
    }

    override fun onDestroyView() {
        // Cleared so that the _binding check in the loading coroutine skips a destroyed view.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "ECRatingProfileFragment"
        private const val ARG_DEFAULT_TAB = "defaultTab"
        private const val ARG_ECID = "ecid"

        /** The user's own profile on its first tab. */
        fun newInstance() = ECRatingProfileFragment()

        /** The user's own profile on the given tab. */
        fun newInstance(defaultTab: ECConstants.ECMyReviewTab) = ECRatingProfileFragment().apply {
            // The enum is stored as a Serializable and read back with getSerializable in
            // onViewCreated.
            arguments = bundleOf(ARG_DEFAULT_TAB to defaultTab)
        }

        /** Another user's profile. */
        fun newInstance(ecid: String) = ECRatingProfileFragment().apply {
            arguments = bundleOf(ARG_ECID to ecid)
        }
    }
}

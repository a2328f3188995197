/*
 * Builds one Pager for the tab's category lazily and caches its PagingData in the fragment's
 * lifecycle scope, so the loaded pages outlive a destroyed view. Each view collects that flow into
 * a RoomAdapter once the view is started. The adapter's event hub turns a row tap into a click log
 * and then, through the wifi alert, a push of the live player. onRefresh lets the enclosing hall
 * reload the pages through the same adapter.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentPopularLiveBinding
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLiveHallPopularLiveBinding
import com.yahoo.mobile.client.android.ecauction.listener.SingleRefreshable
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.tasks.PopularLivePagingSource
import com.yahoo.mobile.client.android.ecauction.tracking.LiveHallTracker
import com.yahoo.mobile.client.android.ecauction.ui.PopularLiveViewHolder
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import io.reactivex.Single
import kotlinx.coroutines.flow.collectLatest

/**
 * A live hall tab: the rooms of one live category (0: all), on air first and then the finished
 * ones (PopularLivePagingSource); a room opens in the live player.
 */
class PopularLiveFragment : Fragment(), SingleRefreshable {

    private var _binding: AucFragmentPopularLiveBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Logs each room click with its position and tab name.
     */
    private val tracker = LiveHallTracker()

    /**
     * Read from the arguments on every access. requireArguments throws if the fragment was built
     * without them; newInstance always sets the id.
     */
    private val categoryId: Int get() = requireArguments().getInt(ARG_CATEGORY_ID)
    private val tabName: String? get() = arguments?.getString(ARG_TAB_NAME)

    /**
     * Created with the fragment, so the click handler is set up once and the same adapter is
     * reattached to each new view.
     */
    private val adapter = RoomAdapter().apply {
        eventHub {
            setOnClickListener<PopularLiveViewHolder>(object : OnViewHolderClickListener {
                override fun onClicked(event: ViewHolderEvent) {
                    (getConfiguration(event.holder).data as? ECLiveRoom)?.let {
                        // Only a holder whose configuration data is an ECLiveRoom opens the
                        // player, using the holder's adapter position at tap time.
                        showLivePlayer(it, event.holder.absoluteAdapterPosition)
                    }
                }
            })
        }
    }

    /**
     * lazy delays reading categoryId until first use. Caching in the fragment's lifecycleScope
     * keeps the loaded data when only the view is rebuilt.
     */
    private val pageFlow by lazy {
        // The factory makes a new PopularLivePagingSource for every invalidation,
        // adapter.refresh() included, each one for the same category.
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) { PopularLivePagingSource(categoryId) }
            .flow.cachedIn(lifecycleScope)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = AucFragmentPopularLiveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvPopularLive.layoutManager = LinearLayoutManager(view.context)
        binding.rvPopularLive.adapter = adapter
        // Collection runs once the view is started and ends with the view's lifecycle.
        // collectLatest drops an older PagingData when a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // This submitData variant takes the view's lifecycle and does not suspend.
            pageFlow.collectLatest { adapter.submitData(viewLifecycleOwner.lifecycle, it) }
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /** Loads the rooms again; the hall's refresh ends with the banners. */
    override fun onRefresh(): Single<Boolean> = Single.fromCallable {
        // Invalidates the current paging source. The Single emits true as soon as the request is
        // made, without waiting for the new pages.
        adapter.refresh()
        true
    }

    private fun showLivePlayer(room: ECLiveRoom, position: Int) {
        // Logged before the wifi alert, so a click is counted even if the player is never opened.
        tracker.logLiveClick(room, position, tabName)
        ECLiveUtils.doWifiAlert(requireContext(), object : ECLiveUtils.WifiAlertListener {
            // Pushes the player sliding up, with the slide-out animation used on exit.
            override fun gotoLive() {
                activity?.findNavigationController()?.pushChildFragment(
                    LivePlayerForHelperFragment.newInstance(room), R.anim.auc_slide_enter_up, R.anim.auc_slide_exit_out
                )
            }

            // Nothing needs undoing when the alert is dismissed.
            override fun dismiss() {
            }
        })
    }

    /**
     * The configurable-adapter members come from DefaultConfigurableAdapter by delegation; its
     * configuration holds the event hub set up above.
     */
    private class RoomAdapter : PagingDataAdapter<ECLiveRoom, PopularLiveViewHolder>(DIFF),
        ConfigurableAdapter by DefaultConfigurableAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularLiveViewHolder {
            val holder = PopularLiveViewHolder(
                AucLiveHallPopularLiveBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
            // Applying the configuration to each new holder is what connects the holder's taps to
            // the click listener.
            getConfiguration().applyTo(holder)
            return holder
        }

        override fun onBindViewHolder(holder: PopularLiveViewHolder, position: Int) {
            val room = getItem(position) ?: return
            // A room on air binds as live; any other room binds as a replay.
            if (room.isOnAir) holder.bindLive(room) else holder.bindReply(room)
        }
    }

    companion object {
        private const val ARG_CATEGORY_ID = "arg_category_id"
        private const val ARG_TAB_NAME = "arg_tab_name"

        private val DIFF = object : DiffUtil.ItemCallback<ECLiveRoom>() {
            // Rows are matched by room id.
            override fun areItemsTheSame(oldItem: ECLiveRoom, newItem: ECLiveRoom) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ECLiveRoom, newItem: ECLiveRoom) = false
        }

        @JvmStatic
        fun newInstance(categoryId: Int, tabName: String?) = PopularLiveFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_CATEGORY_ID, categoryId)
                // The tab name is stored as given, null included, and is used only in click logs.
                putString(ARG_TAB_NAME, tabName)
            }
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of the live hosts the user follows, with a total-count
 * header, a tap-through to each host's profile and a follow button on each row. The fragment
 * fetches pages from ApiClient by offset, and the nested adapter asks for the next page whenever
 * its trailing loading row is bound. The fragment then appends or replaces the hosts and hands the
 * adapter the next offset, where 0 ends paging. Follow changes come back through
 * onFollowStatusChanged, which adjusts the host's follower count and redraws its visible row. The
 * adapter outlives the view: onDestroyView detaches its listener and follow delegates, and
 * onViewCreated attaches them again.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yahoo.mobile.client.android.ecauction.AucEnvironment;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucAllFollowedHostsFragmentBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager;
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHosts;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.libs.auction.ui.LinearItemDecoration;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowedHostsFragment extends AucFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> {

    private static final String TAG = FollowedHostsFragment.class.getSimpleName();
    private AucAllFollowedHostsFragmentBinding mBinding;
    TextView mHostsCountTv;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mHostListRv;
    /**
     * Total host count from the last response; -1 means no response has arrived yet, so
     * onViewCreated restores the header text only once a real total is known.
     */
    private int mTotalResult = -1;
    /**
     * Not cleared in onDestroyView, so the loaded hosts and paging state carry over when the view
     * is recreated.
     */
    private FollowedHostsAdapter mHostAdapter;

    @NonNull
    @Override
    public String getToolbarTitle() {
        return getResources().getString(R.string.auc_live_hosts_list_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableSearchMenu(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = AucAllFollowedHostsFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view, so its callbacks into this fragment are cut and every
        // follow delegate it tracked is cleared before the views are dropped.
        if (mHostAdapter != null) {
            mHostAdapter.setFollowedHostsListener(null);
            mHostAdapter.clearFollowTask();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(null);
        }
        mHostsCountTv = null;
        mSwipeRefreshLayout = null;
        mHostListRv = null;
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    protected void onLogScreen(@NonNull String name) {
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_FAVORITES_BROADCAST);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at offset 0; onHostsResult sees the refreshing state and replaces the
        // list instead of appending.
        fetchHostApi(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHostsCountTv = mBinding.hostCountTv;
        mSwipeRefreshLayout = mBinding.swipeRefresh;
        mHostListRv = mBinding.hostsListRv;

        mSwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mHostListRv.setLayoutManager(lm);

        mHostListRv.addItemDecoration(new LinearItemDecoration(mHostListRv.getContext(),
                R.dimen.auc_divider_width, DividerItemDecoration.VERTICAL, false));

        // On first creation the list is empty, so the adapter's only row is the full-screen
        // loading row; binding it calls onLoadMore, which fetches offset 0.
        if (mHostAdapter == null) {
            mHostAdapter = new FollowedHostsAdapter(getActivity(), this);
        } else {
            // Reset so the loading row bound in the new view can request a page again; a flag left
            // true would block every later request.
            mHostAdapter.isLoading = false;
            if (mTotalResult >= 0) {
                mHostsCountTv.setText(getString(R.string.auc_myauction_host_count, mTotalResult));
            }
        }
        mHostListRv.setAdapter(mHostAdapter);
        // Set on every view creation because onDestroyView removed the previous listener.
        mHostAdapter.setFollowedHostsListener(new FollowedHostsAdapter.FollowedHostsListener() {
            @Override
            public void onHostClick(ECLiveHost targetHost) {
                // Rows without a host or with an empty id do not navigate.
                if (targetHost == null || TextUtils.isEmpty(targetHost.getId())) {
                    return;
                }
                FragmentActivity activity = FollowedHostsFragment.this.getActivity();
                if (activity != null) {
                    NavigationControllerCompat navigationController = NavigationControllerKt.findNavigationControllerCompat(activity);
                    if (navigationController != null) {
                        navigationController.pushChildFragment(ECMyAuctionLiveProfileFragment.newInstance(targetHost.getId()));
                    }
                }

            }

            @Override
            public void onLoadMore() {
                // Uses the offset stored by needLoadMore, which is 0 until the first response
                // arrives.
                fetchHostApi(mHostAdapter.nextOffset);
            }
        });
    }

    public static FollowedHostsFragment newInstance() {
        return new FollowedHostsFragment();
    }

    /**
     * Replaces the list when a pull-to-refresh is in progress and appends otherwise, then passes
     * the next offset to the adapter; it runs on the main thread.
     */
    private void onHostsResult(int beforePullOffset, ECLiveHosts results) throws Exception {
        if (mHostsCountTv != null && results.getPagination() != null) {
            int total = results.getPagination().getResultsTotal();
            mTotalResult = total;
            mHostsCountTv.setText(getString(R.string.auc_myauction_host_count, total));
        }

        if (mSwipeRefreshLayout.isRefreshing()) {
            // The adapter keeps this same list object, so later pages are appended to it directly.
            mHostAdapter.setFollowedHosts(results.getHosts());
            mSwipeRefreshLayout.setRefreshing(false);
            mHostAdapter.notifyDataSetChanged();
        } else {
            int insertStart = mHostAdapter.getHostList().size();
            int insertCount = results.getHosts().size();
            mHostAdapter.getHostList().addAll(results.getHosts());
            // When the list was empty, the single row was the full-screen loading type, so every
            // row changes and a full refresh is needed. Example: with 20 hosts and 10 new ones,
            // rows 20 to 29 are inserted and row 30, the trailing row that moved from position 20,
            // is rebound so it can show loading or the footer.
            if (insertStart == 0 && insertCount > 0) {
                mHostAdapter.notifyDataSetChanged();
            } else if (insertCount > 0) {
                mHostAdapter.notifyItemRangeInserted(insertStart, insertCount);
                mHostAdapter.notifyItemChanged(insertStart + insertCount);
            }
        }

        // Without pagination, needLoadMore is not called, so isLoading stays true and the loading
        // row requests no further pages.
        if (results.getPagination() != null) {
            mHostAdapter.needLoadMore(results.getPagination().getNextOffset());
        }
    }

    /**
     * The offset is 0 for the first page and for a refresh, otherwise the value the last response
     * gave.
     */
    private void fetchHostApi(int beforePullOffset) {
        // Results are observed on the main thread because onHostsResult changes the adapter and
        // views. Errors are logged and the loading state is reset, so the list stays as it was.
        compositeDisposable.add(ApiClient.getInstance().getFavoriteLiveHosts(beforePullOffset).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hosts -> onHostsResult(beforePullOffset, hosts), throwable -> {
                    new LogErrorConsumer(TAG).accept(throwable);
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    mHostAdapter.isLoading = false;
                })
        );
    }

    /**
     * Nothing is done on the click itself; only the resulting status change is handled below.
     */
    @Override
    public void onClicked(@Nullable FollowCapsuleButton followBtn,
                          boolean bFollowed,
                          @Nullable ECLiveHost targetData) {
    }

    @Override
    public void onFollowStatusChanged(@Nullable FollowCapsuleButton followBtn,
                                      boolean bFollowed,
                                      boolean ignoreFollowerCountUpdate,
                                      ECLiveHost target) {
        // Updates are ignored once the fragment is no longer valid, or when there is no target.
        if (!LifecycleUtilsKt.isValid(this) || target == null) {
            return;
        }

        if (mHostAdapter != null) {
            // Hosts not in the list, matched by equals, are skipped.
            int targetPosition = mHostAdapter.getHostPosition(target);
            if (targetPosition < 0) {
                return;
            }

            if (!ignoreFollowerCountUpdate) {
                // The count is changed on the model itself. Example: 5 followers becomes 6 on
                // follow and 4 on unfollow. The flag skips this when the caller has already
                // accounted for the change.
                target.setAppFollowerCount(target.getAppFollowerCount() + (bFollowed ? 1 : -1));
            }

            // The holder is null when the row is off screen; the model already holds the new
            // count, so the next bind shows it. An unfollowed host is not removed from the list.
            FollowedHostsAdapter.HostViewHolder viewHolder =
                    (FollowedHostsAdapter.HostViewHolder) mHostListRv.findViewHolderForAdapterPosition(targetPosition);

            if (viewHolder != null) {
                viewHolder.updateFollowStatus(bFollowed, target.getAppFollowerCount());
            }

        }
    }

    /**
     * Rows 0 to n-1 are hosts and row n is one trailing row, either loading or footer. When the
     * list is empty, the only row is a full-screen loading row.
     */
    private static class FollowedHostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HOST = 0;
        private static final int TYPE_LOAD_MORE = 1;
        private static final int TYPE_FOOTER = 2;
        private static final int TYPE_LOAD_MORE_FULLSCREEN = 3;
        private static final int FOOTER_COUNT = 1;

        private List<ECLiveHost> followedHosts = new ArrayList<>();
        /**
         * True at first so the trailing row loads the first page; needLoadMore turns it off when
         * the offset is 0.
         */
        private boolean enableLoadMore = true;
        /**
         * Guards against asking for the same page twice while a request is in flight.
         */
        private boolean isLoading = false;
        private int nextOffset = 0;
        private FollowedHostsListener followedHostsListener;
        /**
         * Filled as host holders are created, so clearFollowTask can clear each holder's delegate.
         */
        private final HashSet<BoothFollowEventDelegate<ECLiveHost>> mFollowDelegates = new HashSet<>();
        private final FragmentActivity mFragmentActivity;
        private final AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> mFollowEventListener;

        void clearFollowTask() {
            for (BoothFollowEventDelegate<ECLiveHost> delegate : mFollowDelegates) {
                delegate.clear();
            }
            // Only newly created holders add delegates, so holders that already exist are not
            // tracked after this.
            mFollowDelegates.clear();
        }

        List<ECLiveHost> getHostList() {
            return followedHosts;
        }

        int getHostPosition(ECLiveHost targetHost) {
            // Returns -1 when the host is absent.
            return followedHosts.indexOf(targetHost);
        }

        @Override
        public int getItemCount() {
            return followedHosts.size() + FOOTER_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            // With an empty list, getItemCount is 1 and that single row is the full-screen loading
            // row.
            if (ArrayUtils.isEmpty(followedHosts)) {
                return TYPE_LOAD_MORE_FULLSCREEN;
            }

            if (position == followedHosts.size()) {
                return enableLoadMore ? TYPE_LOAD_MORE : TYPE_FOOTER;
            }
            return TYPE_HOST;
        }

        /**
         * Example: an offset of 20 keeps the loading row, and the next request starts at 20; an
         * offset of 0 switches the trailing row to the footer. Clearing isLoading allows the next
         * request.
         */
        void needLoadMore(int nextOffset) {
            this.nextOffset = nextOffset;
            this.enableLoadMore = nextOffset != 0;
            isLoading = false;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer rows need no binding, so they fall through.
            switch (holder.getItemViewType()) {
                case TYPE_HOST:
                    ((HostViewHolder) holder).bind(followedHosts.get(position));
                    break;
                case TYPE_LOAD_MORE:
                case TYPE_LOAD_MORE_FULLSCREEN:
                    // request the next page only once until the result arrives
                    if (!isLoading && followedHostsListener != null) {
                        followedHostsListener.onLoadMore();
                    }
                    // Set even when no listener is attached; onViewCreated and the fetch error
                    // path reset it.
                    isLoading = true;
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_FOOTER:
                    return new FooterViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.auc_more_host_button, parent, false)
                    );
                case TYPE_LOAD_MORE:
                    return new LoadingLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.auc_loading_loadmore, parent, false));
                case TYPE_LOAD_MORE_FULLSCREEN:
                    return new LoadingLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.auc_loading_default, parent, false));
            }
            // Any other type is a host row, whose follow delegate is recorded for later clearing.
            HostViewHolder holder = new HostViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.auc_all_followed_hosts_list_item, parent, false), followedHostsListener, mFragmentActivity, mFollowEventListener);
            mFollowDelegates.add(holder.followEventDelegate);
            return holder;
        }

        /**
         * The adapter keeps the given list object rather than a copy, and the tracked delegates
         * are cleared.
         */
        void setFollowedHosts(List<ECLiveHost> hosts) {
            followedHosts = hosts;
            clearFollowTask();
        }

        void setFollowedHostsListener(FollowedHostsListener l) {
            followedHostsListener = l;
        }

        private FollowedHostsAdapter(FragmentActivity activity, AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> followEventListener) {
            this.mFragmentActivity = activity;
            this.mFollowEventListener = followEventListener;
        }

        interface FollowedHostsListener {
            void onHostClick(ECLiveHost host);
            void onLoadMore();
        }

        /**
         * Holds one host row and its own follow delegate, which is pointed at whichever host the
         * row is bound to.
         */
        static class HostViewHolder extends RecyclerView.ViewHolder {

            private final TextView hostName;
            private final TextView hostLikeCount;
            private final ImageView hostImageIV;
            private final FollowCapsuleButton hostFollowBtn;
            private final FollowedHostsListener followedHostsListener;
            private final BoothFollowEventDelegate<ECLiveHost> followEventDelegate;
            private ECLiveHost liveHost;

            HostViewHolder(View itemView, FollowedHostsListener listener,
                           FragmentActivity activity,
                           AbstractFollowEventDelegate.OnFollowEventListener<ECLiveHost> followEventListener) {
                super(itemView);
                hostImageIV = itemView.findViewById(R.id.iv_host_list_profile);
                hostName = itemView.findViewById(R.id.tv_host_list_name);
                hostLikeCount = itemView.findViewById(R.id.tv_host_list_follow_count);
                hostFollowBtn = itemView.findViewById(R.id.fcb_host_list_follow);
                followedHostsListener = listener;

                // A click anywhere on the row reports the currently bound host, which may be null
                // before the first bind.
                FastClickUtils.fastClicks(itemView)
                        .subscribe(this::onHostViewClicked);

                // The delegate drives the row's follow button, shows the confirmation message and
                // success toast, and reports status changes to the fragment.
                BoothFollowEventDelegate.Builder<ECLiveHost> builder = new BoothFollowEventDelegate.Builder<>(activity, hostFollowBtn, null, null);
                builder.setOnFollowEventListener(followEventListener)
                        .setConfirmRemoveMessage(activity.getString(R.string.auc_myauction_follow_host_double_check));
                followEventDelegate = builder.build();
                followEventDelegate.setSuccessToastMsg(R.string.auc_live_follow_successful);
                hostFollowBtn.setEventListener(followEventDelegate);
            }

            private void onHostViewClicked(Object o) throws Exception {
                if (followedHostsListener != null) {
                    followedHostsListener.onHostClick(liveHost);
                }
            }

            public void bind(ECLiveHost host) {
                liveHost = host;
                hostName.setText(host.getName());

                final UriImageView.Config options = new UriImageView.Config();
                options.setEnableCircleCrop(true);
                AucEnvironment.getConfig().getImageLoader().loadImage(
                        host.getIntroImage() == null ? null : host.getIntroImage().getImageUrlByRule("resize00"),
                        hostImageIV, options, null);

                // The follow state comes from FavoriteSellersManager by host id, not from the host
                // model.
                boolean isFollowed = FavoriteSellersManager.getInstance().hasSeller(host.getId());
                updateFollowStatus(isFollowed, liveHost.getAppFollowerCount());

                // Holders are recycled, so the delegate is retargeted on every bind.
                followEventDelegate.setFollowTargetInfo(host, host.getId());
            }

            void updateFollowStatus(boolean isFollowed, int followerCount) {
                // Skipped until the holder has been bound to a host.
                if (liveHost != null) {
                    hostFollowBtn.setFollowed(isFollowed);
                    hostLikeCount.setText(ResourceResolverKt.string(R.string.auc_live_hosts_list_follow_count, String.valueOf(followerCount)));
                }
            }
        }

        static class FooterViewHolder extends RecyclerView.ViewHolder {

            FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        static class LoadingLayoutViewHolder extends RecyclerView.ViewHolder {

            LoadingLayoutViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}

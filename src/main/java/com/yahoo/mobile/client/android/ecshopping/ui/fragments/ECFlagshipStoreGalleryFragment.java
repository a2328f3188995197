/*
 * Builds an alphabetical gallery of flagship stores from two independent requests: a background
 * task that posts the full store list to the fragment's handler, and an RxJava call for
 * recommended stores that is delivered on the main thread. Either result may arrive first. The
 * full list is grouped into letter sections, each a subheading plus a grid, while the recommended
 * list becomes a subheading and a list row at the top, and fast-scroll positions are shifted to
 * match. The item and section lists live from onCreate onward, so a recreated view reuses them,
 * and swipe-to-refresh reruns both requests.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.FlagshipStoreGalleryAdapter;
import com.yahoo.mobile.client.android.ecshopping.asynctask.GetAllFlagshipStoreTask;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.DynamicSpanRecyclerView;
import com.yahoo.mobile.client.android.ecshopping.ui.ECSwipeRefreshLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fastscroll.FastScrollBar;
import com.yahoo.mobile.client.android.ecshopping.ui.fastscroll.FastScrollSectionInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.flagship.ECFlagshipStoreMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.noresultview.NoResultView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ECFlagshipStoreGalleryFragment extends ECFragment {
    /**
     * The what value of the message that GetAllFlagshipStoreTask posts to mHandler, matched in
     * onHandleMessage.
     */
    private static final int MSG_FINISH_GET_ALL_FLAGSHIP_STORE = 1;
    /**
     * Argument key for the section title to jump to after loading; scrollToInitSection removes it
     * after the first jump.
     */
    private static final String ARG_INIT_SECTION = "init_section";
    /**
     * Count passed to getRecommendedFlagshipStores.
     */
    private static final int RECOMMENDED_FLAGSHIP_STORE_NUMBER = 20;

    private ECSwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingView mLoadingView;
    private NoResultView mNoResultView;
    private FastScrollBar mFastScrollBar;
    private DynamicSpanRecyclerView mRecyclerView;
    private FlagshipStoreGalleryAdapter mRecyclerAdapter;
    /**
     * Rows in display order: the optional recommended subheading and list at indexes 0 and 1, then
     * a subheading followed by a grid for each letter section.
     */
    private List<FlagshipStoreGalleryAdapter.BaseItem> mRecyclerItems;
    /**
     * One entry per letter section whose position is the index of that section's subheading in
     * mRecyclerItems, so it must be shifted whenever rows are inserted above it.
     */
    private List<FastScrollSectionInfo> mFastScrollSectionInfos;
    private GetAllFlagshipStoreTask mGetAllFlagshipStoreTask;
    private Disposable mGetRecommendedFlagshipStoreDisposable;
    /**
     * Largest position of a subheading bound so far; it only ever grows.
     */
    private int mLastViewedFlagshipPosition;
    /**
     * Set once, on the first bind of a view type 1 item, and never reset in this class.
     */
    private boolean mHasRecommendFlagshipDisplayLogged;
    /**
     * Set once, when the adapter's last position is reported visible, and never reset in this
     * class.
     */
    private boolean mHasLastRecommendFlagshipLogged;


    /**
     * Empty arguments, so no initial section jump is made.
     */
    public static ECFlagshipStoreGalleryFragment newInstance() {
        ECFlagshipStoreGalleryFragment fragment = new ECFlagshipStoreGalleryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * A null or empty title stores no argument, which leaves scrollToInitSection with nothing to
     * do and the list at its top.
     */
    public static ECFlagshipStoreGalleryFragment newInstance(final String sectionTitle) {
        ECFlagshipStoreGalleryFragment fragment = new ECFlagshipStoreGalleryFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(sectionTitle)) {
            args.putString(ARG_INIT_SECTION, sectionTitle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void logScreen() {
        final ECScreenParams params = new ECScreenParams();
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_FLAGSHIP_STORE_LIST, params);
    }

    @Override
    public String getTitle() {
        return getString(R.string.shp_flagship_store);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasSearchMenu(false);
        setHasOptionsMenu(false);

        // Created here rather than in onCreateView so they outlive a destroyed view;
        // onActivityCreated then reuses them instead of fetching again.
        mRecyclerItems = new ArrayList<>();
        mFastScrollSectionInfos = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shp_fragment_flagship_store_gallery, container, false);
        mSwipeRefreshLayout = (ECSwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        mNoResultView = (NoResultView) rootView.findViewById(R.id.no_result_view);
        mRecyclerView = (DynamicSpanRecyclerView) rootView.findViewById(R.id.recycler_view);
        mFastScrollBar = (FastScrollBar) rootView.findViewById(R.id.fast_scroll_bar);

        // The adapter must exist before initRecycleView attaches it, so this order matters.
        initSwipeRefreshLayout();
        initRecyclerAdapter();
        initRecycleView();
        initFastScrollBall();
        initNoResultView(mNoResultView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A non-empty list means an earlier view already loaded data, so only the loading and
        // no-result views are reset.
        if (ArrayUtils.isEmpty(mRecyclerItems)) {
            startGetContent();
        } else {
            onContentFetched();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches listeners and cancels both requests together with the views they belong to.
        mSwipeRefreshLayout.setOnRefreshListener(null);
        mFastScrollBar.setOnSectionItemClickListener(null);
        mNoResultView.release();
        mRecyclerAdapter.destroy();
        cancelGetAllFlagshipStoreTask();
        cancelGetRecommendedFlagshipStores();
    }

    private void initRecycleView() {
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    private void initSwipeRefreshLayout() {
        // A refresh shows the loading view; the old rows stay in the list until the first new
        // result clears them in onContentFetched.
        mSwipeRefreshLayout.setOnRefreshListener(() -> startGetContent());
    }

    private void initFastScrollBall() {
        mFastScrollBar.setSectionInfos(mFastScrollSectionInfos);
        mFastScrollBar.setOnSectionItemClickListener((section) -> scrollToSection(section));
    }

    private void onContentFetchFailed() {
        // The no-result view appears only once both requests have ended and no rows exist; for
        // example, if the recommended call fails while the all-store task still runs, nothing
        // changes until that task's message arrives.
        if (isAllQueriesCompleted()) {
            setLoadingViewVisible(false);
            setNoResultViewVisible(ArrayUtils.isEmpty(mRecyclerItems));
        }
    }

    private void onContentFetched() {
        // Only the first result after a swipe sees the refreshing flag, because it clears the flag
        // here, so that result alone wipes the old rows before adding its own, and the second
        // result appends to the fresh list.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerItems.clear();
            mRecyclerAdapter.notifyDataSetChanged();
            mFastScrollSectionInfos.clear();
        }

        setLoadingViewVisible(false);
        setNoResultViewVisible(false);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Drops results that arrive after the fragment is no longer valid.
        if (!isFragmentValid()) {
            return;
        }

        switch (msg.what) {
            case MSG_FINISH_GET_ALL_FLAGSHIP_STORE:
                // A payload that is not a List is treated like an empty result and takes the
                // failure path.
                final List<ECBrandStore> stores = (msg.obj instanceof List) ? (List<ECBrandStore>) msg.obj : null;
                if (ArrayUtils.isEmpty(stores)) {
                    onContentFetchFailed();
                } else {
                    onContentFetched();
                    // Sorting must come first, because grouping only compares each store with the
                    // previous one, so stores of the same letter have to be adjacent.
                    Collections.sort(stores);

                    // Starts as char 0, which no title maps to, so the first store always opens a
                    // section without emitting an empty one.
                    char section = 0;
                    char sectionTemp;
                    List<ECBrandStore> sectionStores = new ArrayList<>();

                    for (ECBrandStore store : stores) {
                        // The first character is uppercased; anything outside A to Z is grouped
                        // under '#'.
                        sectionTemp = store.title.toUpperCase().charAt(0);
                        if (sectionTemp < 'A' || sectionTemp > 'Z') {
                            sectionTemp = '#';
                        }

                        // Example: for sorted titles Apple, Avocado, Berry, the switch to 'B'
                        // emits subheading "A" at index 0 (section info position 0) and a grid of
                        // two stores at index 1, and the loop then collects Berry.
                        if (section != sectionTemp) {
                            if (sectionStores.size() > 0) {
                                mRecyclerItems.add(new FlagshipStoreGalleryAdapter.SubheadingItem(String.valueOf(section)));
                                // The position is size minus 1, the index of the subheading just
                                // added, taken before its grid is appended.
                                mFastScrollSectionInfos.add(new FastScrollSectionInfo(String.valueOf(section), mRecyclerItems.size() - 1));
                                mRecyclerItems.add(new FlagshipStoreGalleryAdapter.GridItem(sectionStores));
                            }

                            sectionStores = new ArrayList<>();
                            section = sectionTemp;
                        }

                        sectionStores.add(store);
                    }

                    // Flushes the last section, since the loop emits a section only when the next
                    // store's letter differs; in the example this adds "B" at index 2 and its grid
                    // at 3.
                    if (sectionStores.size() > 0) {
                        mRecyclerItems.add(new FlagshipStoreGalleryAdapter.SubheadingItem(String.valueOf(section)));
                        mFastScrollSectionInfos.add(new FastScrollSectionInfo(String.valueOf(section), mRecyclerItems.size() - 1));
                        mRecyclerItems.add(new FlagshipStoreGalleryAdapter.GridItem(sectionStores));
                    }

                    mRecyclerAdapter.notifyDataSetChanged();
                    mFastScrollBar.setSectionInfos(mFastScrollSectionInfos);
                    // The recommended row already sits at the top, so the sections hold their final positions.
                    if (mRecyclerItems.get(1) instanceof FlagshipStoreGalleryAdapter.ListItem) {
                        scrollToInitSection();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startGetContent() {
        // Both requests start together, and the loading view stays up until one of them reports
        // back.
        setLoadingViewVisible(true);
        startGetAllFlagshipStoreTask();
        startGetRecommendedFlagshipStores();
    }

    private void initRecyclerAdapter() {
        mRecyclerAdapter = new FlagshipStoreGalleryAdapter(mRecyclerItems);
        mRecyclerAdapter.setOnItemClickListener((store, view, sectionPosition, relativePosition) ->
                openFlagshipStore(store, view, sectionPosition, relativePosition));
        // Bind and visibility callbacks only update the logging state fields.
        mRecyclerAdapter.setOnItemBindViewListener((item, itemPosition) -> onItemBound(item, itemPosition));
        mRecyclerAdapter.setOnRecommendFlagshipStoreVisibleChangeListener((recyclerView, itemPosition) -> {
            logLastRecommendFlagshipVisible(recyclerView, itemPosition);
        });
    }

    private void onItemBound(FlagshipStoreGalleryAdapter.BaseItem item, int itemPosition) {
        // View type 1 only sets the display flag the first time it is bound; for view type 0, only
        // subheadings can raise the last viewed position.
        if (item.getViewType() == 1
                && !mHasRecommendFlagshipDisplayLogged) {
            mHasRecommendFlagshipDisplayLogged = true;
        } else if (item.getViewType() == 0) {
            // find last viewed recommend/flagship item
            if (item instanceof FlagshipStoreGalleryAdapter.SubheadingItem &&
                    itemPosition > mLastViewedFlagshipPosition) {
                mLastViewedFlagshipPosition = itemPosition;
            }
        }
    }

    private void logLastRecommendFlagshipVisible(RecyclerView recyclerView, int itemPosition) {
        // Fires only for the adapter's last position and only once; a null RecyclerView or adapter
        // is ignored.
        if (!mHasLastRecommendFlagshipLogged
                && recyclerView != null
                && recyclerView.getAdapter() != null
                && itemPosition == recyclerView.getAdapter().getItemCount() - 1) {
            mHasLastRecommendFlagshipLogged = true;
        }
    }

    private void openFlagshipStore(final ECBrandStore store, final View view, int sectionPosition, int relativePosition) {
        // Does nothing when the host is not an ECShoppingActivity; the category id is passed as a
        // string together with the module id.
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(ECFlagshipStoreMainFragment.newInstance(String.valueOf(store.categoryId),
                    store.moduleId), R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    private void setLoadingViewVisible(final boolean visible) {
        // INVISIBLE keeps the layout space, and the list and scroll bar are always shown exactly
        // when the loading view is hidden.
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mFastScrollBar.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        mRecyclerView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    private void setNoResultViewVisible(final boolean visible) {
        mNoResultView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initNoResultView(final NoResultView noResultView) {
        noResultView.setImage(R.drawable.shp_ic_noitem);
        // The message is chosen from the network state at view creation and is not updated
        // afterwards.
        noResultView.setText(NetworkUtils.isNetworkAvailable() ? R.string.shp_error_hint_system_is_busy : R.string.shp_error_hint_no_internet);
    }

    private void cancelGetAllFlagshipStoreTask() {
        if (mGetAllFlagshipStoreTask != null) {
            // Nulling the field makes isAllQueriesCompleted count this request as finished.
            mGetAllFlagshipStoreTask.cancel(true);
            mGetAllFlagshipStoreTask = null;
        }
    }

    private void cancelGetRecommendedFlagshipStores() {
        if (mGetRecommendedFlagshipStoreDisposable != null && !mGetRecommendedFlagshipStoreDisposable.isDisposed()) {
            mGetRecommendedFlagshipStoreDisposable.dispose();
            mGetRecommendedFlagshipStoreDisposable = null;
        }
    }

    private void startGetAllFlagshipStoreTask() {
        // Any running task is cancelled first, so a refresh replaces it rather than running
        // alongside it.
        cancelGetAllFlagshipStoreTask();

        mGetAllFlagshipStoreTask = new GetAllFlagshipStoreTask(mHandler, MSG_FINISH_GET_ALL_FLAGSHIP_STORE);
        mGetAllFlagshipStoreTask.executeParallel();
    }

    private void startGetRecommendedFlagshipStores() {
        cancelGetRecommendedFlagshipStores();

        // Asks for 20 recommended stores, converts each one on the computation scheduler, collects
        // them back into a list and delivers the result on the main thread.
        mGetRecommendedFlagshipStoreDisposable = ECShoppingClient.getInstance().getRecommendedFlagshipStores(
                RECOMMENDED_FLAGSHIP_STORE_NUMBER)
                .flatMapObservable(flagshipStores -> Observable.fromIterable(flagshipStores))
                .observeOn(Schedulers.computation())
                .map(ECBrandStore::fromFlagshipStore)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<List<ECBrandStore>>() {
                    @Override
                    public void onSuccess(List<ECBrandStore> ecBrandStores) {
                        if (ArrayUtils.isEmpty(ecBrandStores)) {
                            // Cleared before onContentFetchFailed so isAllQueriesCompleted counts
                            // this request as finished.
                            mGetRecommendedFlagshipStoreDisposable = null;
                            onContentFetchFailed();
                        } else {
                            onContentFetched();
                            // The list is inserted at 0 and then the subheading at 0, which leaves
                            // the subheading at 0 and the list at 1.
                            mRecyclerItems.add(0, new FlagshipStoreGalleryAdapter.ListItem(ecBrandStores));
                            mRecyclerItems.add(0, new FlagshipStoreGalleryAdapter.SubheadingItem(getString(R.string.shp_recommended_flagship_store_list)));
                            // Every existing section moves down by the two inserted rows, so
                            // section "A" at 0 becomes 2.
                            for (FastScrollSectionInfo info : mFastScrollSectionInfos) {
                                info.position += 2;
                            }
                            mRecyclerAdapter.notifyDataSetChanged();
                            mFastScrollBar.setSectionInfos(mFastScrollSectionInfos);
                            // The initial section jump happens once both the recommended row and
                            // the sections exist. The argument is then removed so a later refresh
                            // does not jump again.
                            scrollToInitSection();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared first for the same reason as in onSuccess, so the completion
                        // check counts this request as done.
                        mGetRecommendedFlagshipStoreDisposable = null;
                        onContentFetchFailed();
                    }
                });
    }

    public boolean isAllQueriesCompleted() {
        // A request that was never started or was already cleared counts as done, so this is true
        // before either request starts.
        return (mGetAllFlagshipStoreTask == null || mGetAllFlagshipStoreTask.getStatus() == AsyncTask.Status.FINISHED)
                && (mGetRecommendedFlagshipStoreDisposable == null || mGetRecommendedFlagshipStoreDisposable.isDisposed());
    }

    private void scrollToInitSection() {
        // Waits until sections exist; until then the argument is kept for a later call.
        if (getArguments() != null && getArguments().getString(ARG_INIT_SECTION) != null && !mFastScrollSectionInfos.isEmpty()) {
            mFastScrollBar.scrollToSectionWithName(getArguments().getString(ARG_INIT_SECTION));
            getArguments().remove(ARG_INIT_SECTION);
        }
    }

    private void scrollToSection(final FastScrollSectionInfo section) {
        // The offset puts the section a third of the way down the list, so a 900 px tall list
        // places it 300 px from the top.
        if (mRecyclerView != null && section != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(section.position, mRecyclerView.getHeight() / 3);
        }
    }
}

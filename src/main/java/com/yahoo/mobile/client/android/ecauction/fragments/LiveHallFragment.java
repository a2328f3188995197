/*
 * Runs the live hall screen, which has an endless banner carousel above a tab strip, a ViewPager
 * of category fragments below it, and a swipe-to-refresh layout around both. LiveHallPresenter is
 * created in onCreate, attached to the view in onViewCreated, started and stopped in onStart and
 * onStop, and detached in onDestroyView. The presenter drives the screen through the LiveHallView
 * methods implemented here. Swipe refresh is allowed only while the app bar is fully expanded:
 * each offset change goes into a throttled, de-duplicated stream, and that stream is applied on
 * the main thread unless a refresh is running. Banner page positions are mapped back to real item
 * indices before the presenter is told about them.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.ecauction.adapters.InfinitePagerAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.LiveHallBannerAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.LiveHallViewPagerAdapter;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLiveHallBinding;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategories;
import com.yahoo.mobile.client.android.ecauction.models.LiveHallBanner;
import com.yahoo.mobile.client.android.ecauction.navigation.AucPushFragmentHelper;
import com.yahoo.mobile.client.android.ecauction.presenter.LiveHallPresenter;
import com.yahoo.mobile.client.android.ecauction.ui.ECInfiniteViewPager;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;
import com.yahoo.mobile.client.android.ecauction.view.LiveHallView;
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Live hall shows a list of live stream.
 */
public class LiveHallFragment extends AucFragment implements LiveHallView, SwipeRefreshLayout.OnRefreshListener, TabLayout.OnTabSelectedListener {

    /**
     * Page that the fragment ViewPager shows first, right after initRecyclerView sets its adapter.
     */
    private static final int INDEX_OF_TAB_LATEST_LIVES = 1;
    /**
     * Window for the app-bar enable stream; throttleLast emits at most the latest value once per
     * 300 ms.
     */
    private static final int THROTTLE_TIME_MS = 300;

    /**
     * These view fields are copied from the binding in onViewCreated and set to null in
     * onDestroyView, so they are null whenever no view exists.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    // top container
    AppBarLayout mAppbarLayout;

    // tabs and fragment container
    ViewPager mFragmentViewPager;
    ECInfiniteViewPager mBannerInfiniteViewPager;
    TabLayout mTabsTl;

    private AucFragmentLiveHallBinding mBinding;
    private LiveHallPresenter mPresenter;
    private LiveHallBannerAdapter mLiveHallBannerAdapter;
    private InfinitePagerAdapter mBannerInfiniteAdapter;
    private LiveHallViewPagerAdapter mLiveHallViewPagerAdapter;
    /**
     * Replaced by the disposable that ViewUtils returns on each non-empty banner update; cleared
     * in onStop and before each update so only one carousel animation runs at a time.
     */
    private CompositeDisposable mBannerAnimationCompositeDisposable = new CompositeDisposable();
    /**
     * Subscription to the app-bar offset stream, disposed in onDestroyView.
     */
    private Disposable mSwipeRefreshEnableDisposable;

    /**
     * Latest state read from the app-bar offset, stored without throttling; onRefreshComplete
     * reapplies it because changes are skipped while a refresh runs.
     */
    private boolean mIsEnableSwipeRefresh;

    public LiveHallFragment() {
    }

    /**
     * An offset of 0 means the app bar is fully expanded; any collapse gives a negative offset,
     * which disables refresh.
     */
    private void onAppBarOffsetChangedForRefresh(PublishSubject<Boolean> offsetChangeNotifier,
                                                 AppBarLayout appBarLayout, int verticalOffset) {
        boolean enableRefresh = verticalOffset == 0;
        mIsEnableSwipeRefresh = enableRefresh;
        offsetChangeNotifier.onNext(enableRefresh);
    }

    /**
     * Leaves the layout as it is while a refresh is running; onRefreshComplete applies the stored
     * state once the refresh ends.
     */
    private void setSwipeRefreshEnabledIfIdle(Boolean enableRefresh) throws Exception {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setEnabled(enableRefresh);
        }
    }

    public static LiveHallFragment newInstance() {
        return new LiveHallFragment();
    }

    @Override
    public void addCategoryTabs(ECLiveCategories categories) {
        // Null categories or an empty category list add no tabs.
        if (categories != null && !ArrayUtils.isEmpty(categories.getCategories())) {
            mLiveHallViewPagerAdapter.addCategoryTabs(categories.getCategories());
        }
    }

    @NonNull
    @Override
    public String getToolbarTitle() {
        return getString(R.string.auc_live_hall_title);
    }

    @Override
    public void initRecyclerView(ECLiveCategories categories) {
        // The adapter uses the child fragment manager, so the tab fragments belong to this
        // fragment. The adapter is rebuilt on every call, and the default page is selected before
        // the category tabs are appended.
        mLiveHallViewPagerAdapter = new LiveHallViewPagerAdapter(getChildFragmentManager(), getContext());
        mFragmentViewPager.setAdapter(mLiveHallViewPagerAdapter);
        mFragmentViewPager.setCurrentItem(INDEX_OF_TAB_LATEST_LIVES);
        addCategoryTabs(categories);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide ecui_action_search since this page has no search result.
        setEnableSearchMenu(false);

        // These are created once per fragment instance, not once per view, so they survive view
        // recreation. The infinite adapter wraps the real banner adapter so the pager can cycle
        // through the items.
        mPresenter = new LiveHallPresenter();
        mLiveHallBannerAdapter = new LiveHallBannerAdapter(mPresenter);
        mBannerInfiniteAdapter = new InfinitePagerAdapter(mLiveHallBannerAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = AucFragmentLiveHallBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        //release
        mPresenter.detachView();
        // The presenter is detached before the view references are cleared. Setting the adapter to
        // null makes onRefresh a no-op from here on.
        mLiveHallViewPagerAdapter = null;
        if (mSwipeRefreshEnableDisposable != null) {
            mSwipeRefreshEnableDisposable.dispose();
        }
        mSwipeRefreshLayout = null;
        mAppbarLayout = null;
        mFragmentViewPager = null;
        mBannerInfiniteViewPager = null;
        mTabsTl = null;
        mBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // refresh the contents of the current tab fragment
        if (mLiveHallViewPagerAdapter != null) {
            // The pager's current position indexes refreshableFragments, so only the visible tab's
            // fragment is refreshed.
            mPresenter.onRefresh(mLiveHallViewPagerAdapter.refreshableFragments.get(mFragmentViewPager.getCurrentItem()));
        }
    }

    @Override
    public void onRefreshComplete() {
        // Stops the spinner, then applies any app-bar state that setSwipeRefreshEnabledIfIdle
        // skipped during the refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        // avoid unnecessary enable/disable swipe layout
        if (mSwipeRefreshLayout.isEnabled() != mIsEnableSwipeRefresh) {
            mSwipeRefreshLayout.setEnabled(mIsEnableSwipeRefresh);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is active only between onStart and onStop.
        mPresenter.startPresenting();
    }

    @Override
    public void onStop() {
        // Stopping also cancels the carousel animation. Nothing here restarts it in onStart; it
        // resumes only when updateBanner runs again.
        mPresenter.stopPresenting();
        mBannerAnimationCompositeDisposable.clear();
        super.onStop();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // not used
    }

    @Override
    public void onTabSelected(@NonNull TabLayout.Tab tab) {
        // A tab with null text is logged as an empty string.
        mPresenter.logTabSelected(tab.getText() != null ? (String) tab.getText() : "");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // not used
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields must be set before setupSwipeRefresh and setupBanner run, because both read
        // them.
        mSwipeRefreshLayout = mBinding.swipeRefresh;
        mAppbarLayout = mBinding.appBar;
        mFragmentViewPager = mBinding.viewPagerFragment;
        mBannerInfiniteViewPager = mBinding.viewPagerLiveHallBanner;
        mTabsTl = mBinding.tlTabs;
        // setup presenter
        mPresenter.attachView(this);
        // setup tabs
        mTabsTl.setupWithViewPager(mFragmentViewPager);
        // setupWithViewPager builds the tabs from the pager adapter's pages, and this listener
        // then reports each selection to the presenter.
        mTabsTl.addOnTabSelectedListener(this);
        setupSwipeRefresh();
        setupBanner();
    }

    private void setupBanner() {
        mBannerInfiniteViewPager.setAdapter(mBannerInfiniteAdapter);
        mBannerInfiniteViewPager.enableSelectionIndicator(true);
        mBannerInfiniteViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // when the data size is 0, don't interact with presenter
                if (mBannerInfiniteAdapter.getRealCount() == 0) {
                    return;
                }
                // translate index to real
                i = i % mBannerInfiniteAdapter.getRealCount();
                mPresenter.onBannerChanged(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // not used
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // not used
            }
        });
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Starts enabled so that onRefreshComplete re-enables the layout even if no offset change
        // has arrived yet.
        mIsEnableSwipeRefresh = true;
        // setup enable for swipe refresh depending on the expanding state of appbar
        PublishSubject<Boolean> offsetChangeNotifier = PublishSubject.create();
        mAppbarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (layout, offset) -> onAppBarOffsetChangedForRefresh(offsetChangeNotifier, layout, offset));
        // For example, if offsets 0, -5, -20 and 0 arrive within one 300 ms window, only the last
        // value, true, is emitted, and it is dropped if the previous emission was also true.
        // observeOn is needed because throttleLast emits on RxJava's computation scheduler by
        // default, not on the main thread.
        mSwipeRefreshEnableDisposable = offsetChangeNotifier
                .throttleLast(THROTTLE_TIME_MS, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enableRefresh -> setSwipeRefreshEnabledIfIdle(enableRefresh));
    }

    /**
     * Handles the given error.
     *
     * @param throwable a throwable contains some error information to show
     */
    @Override
    public void showError(Throwable throwable) {
        // The fragment's simple class name is passed as the tag for error handling.
        ErrorHandleUtils.errorHandling(throwable, getActivity(), LiveHallFragment.class.getSimpleName());
    }

    @Override
    public void showFragment(Fragment fragment) {
        // The fragment is pushed only when the navigation controller exists and its current tab
        // fragment is an ECSuperTabFragment; otherwise the request has no effect.
        NavigationController navigationController = NavigationControllerKt.findNavigationController(this);
        if (navigationController != null) {
            Fragment currentFragment = navigationController.getCurrentTabFragment();
            // support showing fagment in super tab fragment only
            if (currentFragment instanceof ECSuperTabFragment) {
                ECSuperTabFragment superTabFragment = (ECSuperTabFragment) currentFragment;
                AucPushFragmentHelper helper = new AucPushFragmentHelper(superTabFragment);
                helper.addPendingFragment(fragment).pushPendingFragments();
            }
        }
    }

    @Override
    public void updateBanner(List<LiveHallBanner> bannerItems) {
        // real data
        mLiveHallBannerAdapter.setBannerItems(bannerItems);
        // stop the previous carousel animation
        mBannerAnimationCompositeDisposable.clear();
        if (mBannerInfiniteViewPager == null) {
            return;
        }
        if (ArrayUtils.isEmpty(bannerItems)) {
            // An empty or null list hides the carousel, and no new animation is started.
            mBannerInfiniteViewPager.setVisibility(View.GONE);
        } else {
            mPresenter.onBannerChanged(mBannerInfiniteViewPager.getCurrentItem());
            // Expands the app bar without animation so the newly shown banner is in view.
            mAppbarLayout.setExpanded(true, false);
            mBannerInfiniteViewPager.setVisibility(View.VISIBLE);
            mBannerInfiniteAdapter.notifyDataSetChanged();
            // The animation is given the real item count, not the virtual page count.
            mBannerAnimationCompositeDisposable = ViewUtils.setCmsCarouselAnimation(mBannerInfiniteViewPager, ArrayUtils.getLengthSafe(bannerItems));
        }
    }
}

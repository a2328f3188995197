/*
 * Drives the live hall screen. attachView hands the view whatever categories the store already
 * holds. startPresenting fetches categories only when none are held, fetches CMS banners every
 * time, and delivers results on the main thread. Every subscription goes into one
 * CompositeDisposable that stopPresenting clears. The load and refresh callbacks check for an
 * attached view because detachView can null it while requests are still running. Banner clicks
 * open a chat channel dialog, a deep-linked fragment, or a promotion web page, and swipe refresh
 * zips a fresh banner request with an optional external refresh.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.ecauction.adapters.LiveHallBannerAdapter;
import com.yahoo.mobile.client.android.ecauction.fragments.ECPromotionWebPageFragment;
import com.yahoo.mobile.client.android.ecauction.listener.SingleRefreshable;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveCategories;
import com.yahoo.mobile.client.android.ecauction.models.LiveHallBanner;
import com.yahoo.mobile.client.android.ecauction.models.LiveHallStore;
import com.yahoo.mobile.client.android.ecauction.tracking.LiveHallTracker;
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils;
import com.yahoo.mobile.client.android.ecauction.util.DeepLinkUtils;
import com.yahoo.mobile.client.android.ecauction.view.LiveHallView;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;

import java.util.List;

/**
 * MVP Presenter of Live Hall
 */
public class LiveHallPresenter implements Presenter<LiveHallView>, LiveHallBannerAdapter.LiveHallBannerClickListener {
    private static final String TAG = LiveHallPresenter.class.getSimpleName();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private LiveHallView mView;
    /**
     * A null category list from this store means nothing has been fetched yet; startPresenting
     * relies on that.
     */
    private final LiveHallStore mLiveHallStore = new LiveHallStore();
    private final LiveHallTracker mTracker = new LiveHallTracker();

    public LiveHallPresenter() {
    }

    @Override
    public void attachView(@NonNull LiveHallView view) {
        mView = view;
        // May pass null when no categories are held yet; the tabs then arrive later through
        // onCategoriesLoaded.
        mView.initRecyclerView(mLiveHallStore.getLiveHallCategories());
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void startPresenting() {
        // Skips the category request when the store already has categories, for example on a
        // second start after a stop.
        if (mLiveHallStore.getLiveHallCategories() == null) {
            // Subscribed with a two-argument consumer, so a failed request reaches
            // onCategoriesLoaded with null categories instead of going to an error handler.
            mCompositeDisposable.add(mLiveHallStore.getLiveHallCategoriesFromApi()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCategoriesLoaded)
            );
        }

        mCompositeDisposable.add(mLiveHallStore.getCmsBannerFromApi()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCmsBannersLoaded, this::onBannerLoadFailed)
        );
    }

    @Override
    public void stopPresenting() {
        // clear() disposes pending requests but keeps the container usable, so a later
        // startPresenting can add new subscriptions.
        mCompositeDisposable.clear();
    }

    public void logTabSelected(@NonNull String developTag) {
        mTracker.logTabSelected(developTag);
    }

    public void onBannerChanged(int position) {
        List<LiveHallBanner> banners = mLiveHallStore.getLiveHallBanners();
        // Position indexes the banner list currently held by the store.
        mTracker.logBannerDisplay(banners.get(position).getTitle(), position);
    }

    @Override
    public void onBannerItemClicked(@NonNull LiveHallBanner banner, int position) {
        if (mView == null) {
            return;
        }
        String link = banner.getLink();

        if (!TextUtils.isEmpty(link)) {
            if (DeepLinkUtils.isChatUrl(link)) {
                // For a chat link, the last path segment is the channel id, so a link ending in
                // "/abc" gives "abc".
                final String channelId = Uri.parse(link).getLastPathSegment();
                if (!TextUtils.isEmpty(channelId)) {
                    mCompositeDisposable.add(AucTripleDotsUtils.createSingleTypeChannelFragment(channelId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::showDialogFragment,
                                    this::showError));
                    // Returns early so a chat link with a channel id skips the fragment mapping. A
                    // chat link without one falls through to the mapping below.
                    return;
                }
            }

            Fragment fragment = DeepLinkUtils.mappingUrlToFragment(link);

            if (fragment == null) {
                // Any link that maps to no known fragment opens as a promotion web page.
                fragment = ECPromotionWebPageFragment.newInstance(banner.getLink());
            }

            mView.showFragment(fragment);
        }
    }

    private void showDialogFragment(DialogFragment dialogFragment) throws Exception {
        mView.showFragment(dialogFragment);
    }

    private void showError(Throwable throwable) throws Exception {
        mView.showError(throwable);
    }

    /**
     * The throwable is ignored; a failed load just adds no tabs.
     */
    private void onCategoriesLoaded(ECLiveCategories categories, Throwable throwable) throws Exception {
        if (categories != null && mView != null) {
            mView.addCategoryTabs(categories);
        }
    }

    /**
     * invoke when cms banner is loaded
     *
     * @param liveHallBanners target list of LiveHallBanner
     */
    private void onCmsBannersLoaded(List<LiveHallBanner> liveHallBanners) throws Exception {
        if (mView != null) {
            mView.updateBanner(liveHallBanners);
        }
    }

    /**
     * invoke when cms banner is failed to load
     *
     * @param throwable {@link Throwable}
     */
    private void onBannerLoadFailed(Throwable throwable) throws Exception {
        Log.e(TAG, throwable);
        if (mView != null) {
            // Passing null tells the view that no banners could be loaded.
            mView.updateBanner(null);
        }
    }

    /**
     * on Swipe Refresh by user, update cms banners
     *
     * @param listener refreshed together with the CMS banners; its errors are ignored
     */
    public void onRefresh(SingleRefreshable listener) {
        // keep only the banners, the refresh result is just awaited
        final BiFunction<List<LiveHallBanner>, Boolean, List<LiveHallBanner>> combiner = (banners, refreshed) -> banners;

        // With no listener, Single.just(true) makes the zip wait only for banners. Listener errors
        // are also replaced by true, so only a banner failure reaches the error handler below.
        final Single<Boolean> refreshObservable = listener == null
                ? Single.just(true)
                : listener.onRefresh().onErrorResumeNext(Single.just(true));

        // zip waits for both sources. If the banner request fails, the error is logged, the refresh
        // is ended and onBannersRefreshed does not run.
        mCompositeDisposable.add(Single.zip(
                mLiveHallStore.getCmsBannerFromApi(), refreshObservable, combiner)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBannersRefreshed, throwable -> {
                    Log.e(TAG, throwable);
                    if (mView != null) {
                        mView.onRefreshComplete();
                    }
                })
        );
    }

    private void onBannersRefreshed(List<LiveHallBanner> banners) throws Exception {
        if (mView != null) {
            mView.updateBanner(banners);
            // Refresh is marked complete only after the new banners are set.
            mView.onRefreshComplete();
        }
    }

}

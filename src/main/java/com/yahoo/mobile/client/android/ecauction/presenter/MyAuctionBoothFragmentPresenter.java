/*
 * Presents a seller's booth screen by loading seller detail, promotions, campaigns, user info,
 * live-host data, the viewer's ecid and on-air status, then pushing each result to the attached
 * view on the main thread. fetchData takes most sources from the store's cache unless a forced
 * reload is asked for, and holds every subscription in one composite that stopPresenting clears.
 * User info is the exception: an API load goes through the view model, and the result reaches the
 * store and view only through the observer that setViewLifecycleOwner registers. Click handlers
 * log to the tracker and open fragments only when the store holds the data they need.
 */
package com.yahoo.mobile.client.android.ecauction.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.fragments.BoothAboutMeFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.BoothPromotionDialogFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.BoothShareDialogFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.ECMyAuctionLiveProfileFragment;
import com.yahoo.mobile.client.android.ecauction.fragments.RatingMainFragment;
import com.yahoo.mobile.client.android.ecauction.models.ECCupidCampaigns;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveHost;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo;
import com.yahoo.mobile.client.android.ecauction.models.ECUserListingsPromotions;
import com.yahoo.mobile.client.android.ecauction.models.MyAuctionBoothFragmentStore;
import com.yahoo.mobile.client.android.ecauction.models.UserInfo;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.AucBoothFragmentTracker;
import com.yahoo.mobile.client.android.ecauction.ui.ECLiveCandidateImageButton;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;
import com.yahoo.mobile.client.android.ecauction.view.MyAuctionBoothFragmentView;
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event;
import com.yahoo.mobile.client.android.ecauction.viewmodel.UserInfoViewModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

public class MyAuctionBoothFragmentPresenter implements Presenter<MyAuctionBoothFragmentView>, AbstractFollowEventDelegate.OnFollowEventListener<ECSellerInfo> {
    private static final String TAG = "MyAuctionBoothFragmentPresenter";

    /**
     * Holds the subscriptions from fetchData and onChatButtonClicked; stopPresenting uses clear
     * rather than dispose, so a later startPresenting can add to it again.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Built once in the constructor and handed out by the getter; its two callbacks only log
     * tracker events.
     */
    private final ECLiveCandidateImageButton.OnClickEventListener mLiveCandidateButtonClickListener;
    private final MyAuctionBoothFragmentStore mStore;
    private final AucBoothFragmentTracker mTracker;
    private final UserInfoViewModel mViewModel;
    /**
     * Null before attachView and after detachView; every async callback checks it because results
     * can arrive after the view has gone.
     */
    private MyAuctionBoothFragmentView mView;

    public MyAuctionBoothFragmentPresenter(String sellerId, UserInfoViewModel viewModel) {
        mViewModel = viewModel;
        mStore = new MyAuctionBoothFragmentStore(sellerId);
        mTracker = new AucBoothFragmentTracker();
        mLiveCandidateButtonClickListener = new ECLiveCandidateImageButton.OnClickEventListener() {
            @Override
            public void onAddToOnAirListButtonClicked() {
                mTracker.logAddToOnAirListButtonClicked();
            }

            @Override
            public void onAddToWorkspaceListButtonClicked() {
                mTracker.logAddToWorkspaceListButtonClicked();
            }
        };
    }

    /**
     * Seller info and rating info both come from the one detail object, so the two view sections
     * are refreshed together.
     */
    private void showSellerDetail(ECSellerDetail sellerDetail) throws Exception {
        if (mView != null) {
            mView.updateSellerInfo(sellerDetail.getSellerInfo());
            mView.updateRatingInfo(sellerDetail.getRatingInfo());
        }
    }

    /**
     * Pairs the new promotions with whatever campaigns the store holds at this moment;
     * onCupidCampaignsLoaded sends the pair again later, so the call that comes last carries both
     * sources.
     */
    private void showSellerPromotions(ECUserListingsPromotions promotions) throws Exception {
        if (mView != null) {
            mView.updatePromotions(mStore.getCupidCampaigns(), promotions);
        }
    }

    /**
     * The store is updated before the view so that showSellerPromotions and onPromotionsClicked
     * see these campaigns even while no view is attached.
     */
    private void onCupidCampaignsLoaded(ECCupidCampaigns campaigns) throws Exception {
        mStore.setCupidCampaigns(campaigns);
        if (mView != null) {
            mView.updatePromotions(campaigns, mStore.getSellerPromotions());
        }
    }

    /**
     * Called with false from startPresenting (prefer the cache) and true from onRefresh (always
     * hit the API). Each source gets its own subscription, so one failing source does not stop the
     * others.
     */
    private void fetchData(boolean isForceLoadFromAPI) {
        Observable<ECSellerDetail> sellerDetailSourceObservable;
        Observable<ECUserListingsPromotions> sellerPromotionsSourceObservable;
        Observable<ECLiveHost> liveHostObservable;

        ECSellerDetail sellerDetail = mStore.getSellerDetail();
        if (isForceLoadFromAPI || sellerDetail == null) {
            //when the sellerDetail was not cached or need to load from API, get the sellerDetail from API
            sellerDetailSourceObservable = mStore.getSellerDetailFromApi().replay().autoConnect();
        } else {
            //when the sellerDetail was cached, get it from mStore directly.
            sellerDetailSourceObservable = Observable.just(sellerDetail);
        }

        mCompositeDisposable.add(sellerDetailSourceObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(sellerDetail1 -> showSellerDetail(sellerDetail1), new LogErrorConsumer(TAG)));

        ECUserListingsPromotions sellerPromotions = mStore.getSellerPromotions();
        if (isForceLoadFromAPI || sellerPromotions == null) {
            //when the sellerPromotions was not cached or need to load from API, get the sellerPromotions from API
            sellerPromotionsSourceObservable = mStore.getSellerPromotionsFromApi().replay().autoConnect();
        } else {
            //when the sellerPromotions was cached, get it from mStore directly.
            sellerPromotionsSourceObservable = Observable.just(sellerPromotions);
        }

        mCompositeDisposable.add(sellerPromotionsSourceObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(promotions -> showSellerPromotions(promotions), new LogErrorConsumer(TAG)));

        // Campaigns have no cache check and are requested on every fetch, forced or not.
        mCompositeDisposable.add(mStore.getCupidCampaignsSingle(mStore.getEcid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(campaigns -> onCupidCampaignsLoaded(campaigns), new LogErrorConsumer(TAG)));

        UserInfo userInfo = mStore.getUserInfo();
        if (isForceLoadFromAPI || userInfo == null) {
            // On this path nothing is shown here: the result comes back through the view-model
            // observer set up in setViewLifecycleOwner, which stores and displays it.
            mViewModel.requestGetUserInfoApi(mStore.getEcid());
        } else {
            mView.updateUserInfo(userInfo);
        }

        if (isForceLoadFromAPI || mStore.getLiveHost() == null) {
            liveHostObservable = mStore.getLiveHostFromApi().replay().autoConnect();
        } else {
            liveHostObservable = Observable.just(mStore.getLiveHost());
        }

        // Errors go to onLiveHostError, which hides the host-profile button instead of only
        // logging.
        mCompositeDisposable.add(liveHostObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveHost -> onLiveHostLoaded(liveHost),
                        throwable -> onLiveHostError(throwable)));

        // The chat button depends on comparing the viewer's own ecid with the booth's ecid.
        mCompositeDisposable.add(ECAccountManager.getInstance().getEcidSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((String ecid) -> updateChatButton(ecid)));

        // On-air status is not cached and is requested on every fetch.
        mCompositeDisposable.add(mStore.getIsSellerBroadcastingNow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOnAir -> updateOnAirIndicator(isOnAir), new LogErrorConsumer(TAG)));

        // once the network is done, go ahead and embed a fragment
        mCompositeDisposable.add(sellerDetailSourceObservable.flatMapCompletable(sellerDetail1 -> Completable.complete())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> embedSearchFragment(), new LogErrorConsumer(TAG)));
    }

    /**
     * The live host is stored even when no view is attached. The button is only ever shown here,
     * never hidden; hiding happens in onLiveHostError.
     */
    private void onLiveHostLoaded(ECLiveHost liveHost) throws Exception {
        mStore.setLiveHost(liveHost);
        if(mView != null && liveHost != null) {
            mTracker.logHostProfileButtonDisplay();
            mView.showHostProfileButton(true);
        }
    }

    private void onLiveHostError(Throwable throwable) throws Exception {
        if(mView != null) {
            mView.showHostProfileButton(false);
        }
    }

    /**
     * Chat is shown only when the feature flag is on and the ecids differ. For example, viewer "a"
     * on booth "b" shows it, while viewer "b" on their own booth "b" hides it.
     */
    private void updateChatButton(String ecid) throws Exception {
        if (mView != null) {
            mView.showChatButton(FeatureControlUtils.isEnableChat() && !ecid.equals(mStore.getEcid()));
        }
    }

    /**
     * Only a true value acts; false leaves any indicator that is already showing unchanged.
     */
    private void updateOnAirIndicator(Boolean isSellerBroadcastingNow) throws Exception {
        if(isSellerBroadcastingNow && mView != null) {
            mView.showOnAirIndicator(mStore.getLiveRoom());
        }
    }

    private void embedSearchFragment() throws Exception {
        if(mView != null) {
            mView.embedSearchFragment(mStore.getEcid());
        }
    }

    private void showChatError(Throwable e) throws Exception {
        if (mView != null) {
            mView.showError(e);
        }
    }

    private void showChannelFragment(DialogFragment channelFragment) throws Exception {
        if (mView != null) {
            mView.showChannelFragment(channelFragment);
        }
    }

    /**
     * Only drops the view; subscriptions keep running until stopPresenting clears them, and their
     * callbacks then skip the view.
     */
    @Override
    public void detachView() {
        mView = null;
    }

    public String getBoothDisplayName() {
        return mStore.getBoothDisplayName();
    }

    public String getEcid() {
        return mStore.getEcid();
    }

    public ECLiveCandidateImageButton.OnClickEventListener getLiveCandidateButtonClickListener() {
        return mLiveCandidateButtonClickListener;
    }

    public void logScreen() {
        mTracker.logScreen(mStore.getEcid());
    }

    /**
     * With no ecid there is nothing to open, so the click is ignored and not logged.
     */
    public void onAboutMeClicked() {
        if(TextUtils.isEmpty(mStore.getEcid())) {
            return;
        }

        mTracker.logAboutMeClick();
        if (mView != null) {
            mView.showFragment(BoothAboutMeFragment.newInstance(mStore.getEcid()));
        }
    }

    /**
     * Each click adds a new subscription. A failure to build the channel fragment is shown through
     * the view rather than only logged.
     */
    public void onChatButtonClicked() {
        mCompositeDisposable.add(
                AucTripleDotsUtils.createSingleTypeChannelFragment(mStore.getEcid())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(channelFragment -> showChannelFragment(channelFragment), e -> showChatError(e))
        );
    }

    public void onProfileSwitchButtonClicked() {
        mTracker.logHostProfilePageClick();
        if (mView != null) {
            mView.showFragment(ECMyAuctionLiveProfileFragment.newInstance(mStore.getEcid()));
        }
    }

    /**
     * Returns only when both sources are empty. For example, promotions with total 0 and null
     * campaigns return early, while promotions with total 3 open the dialog even without
     * campaigns.
     */
    public void onPromotionsClicked() {
        if (((mStore.getSellerPromotions() == null || mStore.getSellerPromotions().getTotal() <= 0) &&
                (mStore.getCupidCampaigns() == null || ArrayUtils.isEmpty(mStore.getCupidCampaigns().getCampaign())))) {
            return;
        }

        mTracker.logPromotionClick();
        if (mView != null) {
            mView.showFragment(BoothPromotionDialogFragment.newInstance(mStore.getCupidCampaigns(), mStore.getSellerPromotions(), mStore.getEcid()));
        }
    }

    /**
     * The rating page needs rating info, seller info and an ecid all present; if any is missing,
     * the click is ignored.
     */
    public void onRatingClicked() {
        if (mStore.getRatingInfo() == null || mStore.getSellerInfo() == null ||
                TextUtils.isEmpty(mStore.getEcid())) {
            return;
        }
        mTracker.logRatingClick();
        if (mView != null) {
            mView.showFragment(RatingMainFragment.newInstance(ECConstants.OrderViewType.SELLER, mStore.getRatingInfo(), mStore.getSellerInfo(), mStore.getEcid()));
        }
    }

    /**
     * Forces every cached source to reload. Earlier subscriptions stay in the composite alongside
     * the new ones.
     */
    public void onRefresh() {
        fetchData(true);
    }

    public void  onShareClicked() {
        if(TextUtils.isEmpty(mStore.getEcid())) {
            return;
        }
        mTracker.logShareClick();
        if (mView != null) {
            mView.showFragment(BoothShareDialogFragment.newInstance(mStore.getEcid(), mStore.getBoothDisplayName()));
        }
    }

    /**
     * The observer is bound to the given lifecycle owner, and only non-null content from the event
     * is stored and shown.
     */
    public void setViewLifecycleOwner(@NotNull LifecycleOwner lifecycleOwner) {
        mViewModel.getFetchUserInfo().observe(lifecycleOwner, new Observer<Event<UserInfo>>() {
            @Override
            public void onChanged(Event<UserInfo> event) {
                UserInfo userInfo = event.getContentIfNotHandled();
                if (userInfo != null) {
                    mStore.setUserInfo(userInfo);
                    if (mView != null) {
                        mView.updateUserInfo(userInfo);
                    }
                }
            }
        });
    }

    /**
     * Starts with cached data where the store has it.
     */
    @Override
    public void startPresenting() {
        fetchData(false);
    }

    @Override
    public void stopPresenting() {
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(@NonNull MyAuctionBoothFragmentView view) {
        mView = view;
    }

    // FollowEventListener
    @Override
    public void onClicked(@NonNull FollowCapsuleButton capsuleButton, boolean isFollowed, @Nullable ECSellerInfo data) {
        mTracker.logBoothLikeClick(mStore.getEcid(), mStore.getBoothDisplayName(), !isFollowed);
    }

    /**
     * Follow-state changes need no presenter action.
     */
    @Override
    public void onFollowStatusChanged(@NonNull FollowCapsuleButton capsuleButton, boolean isFollowed, boolean isFollowActionSuccessful, @Nullable ECSellerInfo data) {
    }
}

/*
 * Runs the auction landing screen: a two-column staggered RecyclerView of UIModule items that
 * LandingPageFragmentPresenter fills through the LandingPageFragmentView callbacks, wrapped in an
 * endless adapter for paging and a SwipeRefreshLayout for reloads. onCreate builds the view
 * models, presenter and adapters once per fragment instance. onViewCreated binds the views,
 * attaches and starts the presenter and registers on EventBus, and onDestroyView undoes all of
 * this and nulls the view fields. Scroll pipelines are bound into mScrollDisposables in onResume
 * and cleared in onPause. They send one-shot "displayed" notifications to the presenter, fade a
 * floating promotion icon and trigger a one-time long-press tutorial. Presenter callbacks open
 * dialogs, CMS pages, deep links and child fragments through the activity's navigation
 * controllers, and most of them return early when the activity or controller is absent.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jakewharton.rxbinding3.recyclerview.RecyclerViewScrollEvent;
import com.jakewharton.rxbinding3.recyclerview.RxRecyclerView;
import com.yahoo.mobile.client.android.ecauction.AucEnvironment;
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity;
import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.activity.AucCoverPageActivity;
import com.yahoo.mobile.client.android.ecauction.adapters.LandingPageAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.RecyclerViewEndlessAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.RecyclerViewStaggerEndlessAdapter;
import com.yahoo.mobile.client.android.ecauction.base.imageloader.SimpleImageLoadingStatusListener;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.controller.AucNavigationControllerKt;
import com.yahoo.mobile.client.android.ecauction.controller.AucUserHintController;
import com.yahoo.mobile.client.android.ecauction.controller.AucUserHintControllerKt;
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucDeepLinkControllerImplKt;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentLandingPageBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.CategoryData;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.NotificationLauncher;
import com.yahoo.mobile.client.android.ecauction.datamanager.NpsManager;
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPagePrismStreamDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.TripleDotsChannelDelegate;
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory;
import com.yahoo.mobile.client.android.ecauction.fragments.floataction.FloatActionAnimDrawableManager;
import com.yahoo.mobile.client.android.ecauction.models.CmsCoverPage;
import com.yahoo.mobile.client.android.ecauction.models.CmsLandingPopup;
import com.yahoo.mobile.client.android.ecauction.models.CmsPromoteIcon;
import com.yahoo.mobile.client.android.ecauction.models.ECError;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerDetail;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo;
import com.yahoo.mobile.client.android.ecauction.models.UIModule;
import com.yahoo.mobile.client.android.ecauction.models.internal.PrismStreamItemUIModule;
import com.yahoo.mobile.client.android.ecauction.presenter.LandingPageFragmentPresenter;
import com.yahoo.mobile.client.android.ecauction.rxjava.Irrelevant;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.tracking.ImpressionTrackingManager;
import com.yahoo.mobile.client.android.ecauction.ui.ECDialogBuilder;
import com.yahoo.mobile.client.android.ecauction.ui.RecommendedChannelDialogFragment;
import com.yahoo.mobile.client.android.ecauction.ui.StaggeredItemDecoration;
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils;
import com.yahoo.mobile.client.android.ecauction.util.ECLiveUtils;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.IntentUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.PromotionUtils;
import com.yahoo.mobile.client.android.ecauction.util.SearchConditionDataHelper;
import com.yahoo.mobile.client.android.ecauction.util.WebViewUtils;
import com.yahoo.mobile.client.android.ecauction.util.extension.ViewHolderMaskConfiguration;
import com.yahoo.mobile.client.android.ecauction.util.extension.ViewHolderMaskConfigurationKt;
import com.yahoo.mobile.client.android.ecauction.view.LandingPageFragmentView;
import com.yahoo.mobile.client.android.ecauction.viewmodel.Event;
import com.yahoo.mobile.client.android.ecauction.viewmodel.LandingPageViewModel;
import com.yahoo.mobile.client.android.ecauction.viewmodel.TripleDotsConnectionViewModel;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarController;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionbarStyle;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemHintDelegate;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.ExtraNavigationItemTutorialDelegate;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.searchview.SearchViewController;
import com.yahoo.mobile.client.android.libs.ecmix.searchview.SearchViewControllerKt;
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController;
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarControllerKt;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapterKt;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfigurationKt;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent;
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderMatcherKt;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder;
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter;
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback;
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * fragment represented auction homepage
 *
 */
public class LandingPageFragment extends AucFragment implements LandingPageFragmentView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag, also passed to every LogErrorConsumer in the scroll pipelines and to the shared
     * error handling in handleBuyerRoleFail.
     */
    private static final String TAG = LandingPageFragment.class.getSimpleName();

    /**
     * Column count of the staggered grid. The per-span position arrays read below index [0] and
     * [1] only, so they depend on this being 2.
     */
    private static final int SPAN_SIZE = 2;
    /**
     * Milliseconds that showTutorialPage waits before pushing the live welcome fragment.
     */
    private static final int DELAY_PUSH_WELCOME_FRAGMENT_TIME = 500;

    /**
     * Values for mPromotionViewState. The state stays uninitialized until the first promotion icon
     * load completes. After that, scroll-driven fades flip it between visible and gone.
     */
    private static final int PROMOTE_VIEW_UNINITIALIZED = 0;
    private static final int PROMOTE_VIEW_VISIBLE = 1;
    private static final int PROMOTE_VIEW_GONE = 2;

    /**
     * View binding, non-null only between onCreateView and onDestroyView.
     */
    private AucFragmentLandingPageBinding mBinding;

    /**
     * Created in onCreate and bound to the view model's scope, so it outlives view recreation.
     * attachView in onViewCreated and detachView in onDestroyView pair up around each view.
     */
    private LandingPageFragmentPresenter mPresenter;

    /**
     * This and the other package-private view fields are copied from mBinding in onViewCreated and
     * set to null in onDestroyView. Any callback that reaches them after the view is destroyed
     * would see null.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    ImageView mNpsCloseIv;

    ConstraintLayout mNpsLayout;

    Button mNpsParticipateBtn;

    /*
     * This TDS Connection ViewModel is ACTIVITY scoped, so it is shared by all screens within the same activity.
     */
    private TripleDotsConnectionViewModel mTripleDotsConnectionViewModel;

    /*
     * This ViewModel is fragment scoped. So the life time is corresponding to the fragment lifecycle.
     */
    private LandingPageViewModel mViewModel;

    /**
     * The content list. Its layout manager is always the StaggeredGridLayoutManager set in
     * setUpRecyclerView, which the scroll helpers cast to without checking.
     */
    RecyclerView mContentRv;

    /**
     * The fragment-scoped list adapter. It is created in onCreate and kept across view recreation,
     * and it is told about onDestroyView explicitly.
     */
    private LandingPageAdapter mAdapter;

    /**
     * Wraps mAdapter and is the adapter actually installed on the RecyclerView. Appending of
     * further pages is paused and resumed via restartAppending and stopped in onDestroyView.
     */
    private RecyclerViewEndlessAdapter<LandingPageAdapter> mEndlessAdapter;

    /**
     * Kept apart from the inherited compositeDisposable so that onPause can drop only the scroll
     * pipelines. clear() keeps the container reusable, which the next onResume relies on when it
     * adds fresh subscriptions.
     */
    private final CompositeDisposable mScrollDisposables = new CompositeDisposable();

    /**
     * Stub for the floating promotion icon. showCmsPromoteIcon inflates it only while
     * mPromotionView is still null.
     */
    ViewStub mViewStub;

    /**
     * The CMS landing popup kept so that a click on its image can dismiss it.
     */
    private Dialogue mPromotionDialogue;

    /**
     * The inflated promotion icon view. It is null until a promotion is first shown and again
     * after onDestroyView, which is why the fade and load callbacks check for null.
     */
    private View mPromotionView;

    /**
     * Tracks whether scroll fades have left the promotion icon visible or gone. Icon reloads read
     * it so they respect the last fade.
     */
    @PromoViewState
    private int mPromotionViewState = PROMOTE_VIEW_UNINITIALIZED;

    /**
     * Marker for ints that hold one of the PROMOTE_VIEW_* values. SOURCE retention keeps it out of
     * the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PromoViewState{
    }

    /**
     * static function for creating instance
     *
     * @return instance
     */
    @NonNull
    public static LandingPageFragment newInstance() {
        // Takes no arguments; all state is set up in the lifecycle methods.
        return new LandingPageFragment();
    }

    /**
     * Search tracking for searches started from this screen is tagged with the tracker's discover
     * screen name and space id.
     */
    @Override
    protected void onInitSearchTrackingParams() {
        MNCTrackingParams searchTrackingParams = new MNCTrackingParams.Builder()
                .setSpaceId(FlurryTracker.SCREEN_NAME_DISCOVER.name, FlurryTracker.SCREEN_NAME_DISCOVER.spaceId)
                .build();
        setSearchTrackingParams(searchTrackingParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        mBinding = AucFragmentLandingPageBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View references are copied out of the binding so the rest of the class can use the short
        // fields; onDestroyView clears both.
        mSwipeRefreshLayout = mBinding.swipeRefresh;
        mContentRv = mBinding.recyclerViewContent;
        mViewStub = mBinding.vsPromotion;
        mNpsLayout = mBinding.clNpsLayout;
        mNpsCloseIv = mBinding.ivNpsClose;
        mNpsParticipateBtn = mBinding.btnNpsParticipate;

        // Pull-to-refresh calls onRefresh on this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The layout manager, decoration and endless adapter are installed before the presenter is
        // attached and started. This way the first module list it pushes has a configured
        // RecyclerView to land in.
        setUpRecyclerView();

        // The presenter needs its view attached before startPresenting, which may immediately call
        // back into this fragment.
        mPresenter.attachView(this);
        // initialize the broadcast card delegate in every ui loading
        mPresenter.initTripleDotsCarouselViewDelegate(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()));
        // presenter lifecycle is bounding to Fragment lifecycle
        mPresenter.startPresenting();
        mPresenter.setLandingComponentScrollPos();

        // unregistered in onDestroyView
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because EventBus throws when the same subscriber is registered twice.
            EventBus.getDefault().register(this);
        }

        // Bound to the view lifecycle, so the observer is removed with the view and re-added when
        // the view is recreated.
        AucTripleDotsUtils.getTotalUnreadBroadcast().observe(getViewLifecycleOwner(), this::onTotalUnreadBroadcastCountChanged);
    }

    /**
     * The count is wrapped in an Event so each value is applied to the adapter only once.
     */
    private void onTotalUnreadBroadcastCountChanged(@NonNull Event<Integer> event) {
        // Returns null when this event was already consumed, for example when LiveData replays its
        // last value to a recreated view, so the adapter is not updated twice.
        Integer totalUnreadBroadcastCount = event.getContentIfNotHandled();
        if (totalUnreadBroadcastCount != null) {
            //noinspection ConstantConditions
            mAdapter.onTotalUnreadBroadcastChannelCountUpdated(totalUnreadBroadcastCount);
        }
    }

    /**
     * Screen logging is deferred until the main message queue is idle. Because the idle handler
     * stays registered while it returns true, it retries at each idle moment until the presenter's
     * logScreen reports success.
     */
    @Override
    protected void onLogScreen(@NonNull String screenName) {
        Looper.myQueue().addIdleHandler(this::shouldLogScreenOnIdle);
    }

    private boolean shouldLogScreenOnIdle() {
        // Inverted for IdleHandler semantics. logScreen() true gives false, which removes the
        // handler; false gives true, which keeps it for the next idle.
        return !mPresenter.logScreen();
    }

    /**
     * Creation order matters: the presenter takes the view model's coroutine scope, and both
     * adapters take the presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIsNotificationCenterVisible(true);
        setIsSearchBoxVisible(true);
        // Fragment-scoped: the same LandingPageViewModel comes back across configuration changes
        // of this fragment.
        mViewModel = new ViewModelProvider(this).get(LandingPageViewModel.class);
        mPresenter = new LandingPageFragmentPresenter(ViewModelKt.getViewModelScope(mViewModel));
        // Scoped to the activity, so every screen in the same activity shares this connection view
        // model.
        mTripleDotsConnectionViewModel = new ViewModelProvider(requireActivity()).get(TripleDotsConnectionViewModel.class);
        // The view lifecycle owner does not exist yet in onCreate, so the adapter gets the
        // LiveData that later emits it.
        mAdapter = new LandingPageAdapter(getViewLifecycleOwnerLiveData(), mPresenter, new LandingPageItemCallback());
        mEndlessAdapter = new RecyclerViewStaggerEndlessAdapter<>(mAdapter, mPresenter);
        // Click and long-click handlers for nested view holders are registered once on the
        // adapter's event hub; see registerEventHandlers.
        ConfigurableAdapterKt.eventHub(mAdapter, this::registerEventHandlers);
    }

    /**
     * Diff rules for submitList. Items match by getId(). Contents count as equal only when both
     * data models are non-null and equal. For example, two modules with id 5 whose data models are
     * both null are the same item but are always rebound.
     */
    static class LandingPageItemCallback extends DiffUtil.ItemCallback<UIModule<?>> {

        @Override
        public boolean areItemsTheSame(UIModule oldItem, UIModule newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull UIModule oldItem, @NonNull UIModule newItem) {
            // A null data model on either side forces a rebind instead of treating the contents as
            // unchanged.
            return oldItem.getDataModel() != null && newItem.getDataModel() != null && oldItem.getDataModel().equals(newItem.getDataModel());
        }
    }

    /**
     * Delivered only while registered, that is between onViewCreated and onDestroyView. Both
     * sign-in and sign-out reload the whole landing list, and other event types are ignored.
     */
    @Subscribe
    public void onEvent(ECEventObject event) {
        switch (event.getEventType()) {
            case FINISH_SIGN_IN:
                // setRefreshing does not call the refresh listener, so the spinner is shown by
                // hand before calling onRefresh directly.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            case FINISH_SIGN_OUT:
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * When the fragment is hidden, any open delete mask is cancelled. When it is shown again, the
     * tab bar is restored and the presenter may show a popup tutorial.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // reset the state when hidden
            resetDeletePendingPrismStreamItemAdapterPosition();
        } else {
            adjustLayoutWhenNoChild();
        }
    }

    /**
     * Scroll subscriptions are bound here and added to mScrollDisposables, which is cleared in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, before the cover page and tutorial checks that need the
        // activity.
        mPresenter.setupPreferenceForTestingEnv();
        mPresenter.checkCoverPage(requireActivity());
        mPresenter.handleShowTutorialPage(requireActivity());
        // Rebuilt on each resume because onPause clears them. As a result, the take(1) "displayed"
        // notifications can fire again once per resume.
        bindRecyclerViewScrollListener();
    }

    /**
     * Scroll pipelines are dropped before the fragment pauses, so none of them run while it is
     * paused.
     */
    @Override
    public void onPause() {
        mScrollDisposables.clear();
        super.onPause();
    }

    /**
     * Stopping cancels any pending delete mask and lets the presenter log the end of the scroll
     * session.
     */
    @Override
    public void onStop() {
        resetDeletePendingPrismStreamItemAdapterPosition();
        mPresenter.logScrollEndEvent();
        super.onStop();
    }

    @Override
    public void onCurrentListChanged() {
        // notify the endless adapter that the data is ready to show
        mEndlessAdapter.onDataReady();
    }

    /**
     * Teardown order: EventBus first so sign-in events no longer reach nulled views. Then the
     * RecyclerView lets go of the long-lived adapter, and the presenter stops and detaches.
     * Pending timers, dialogs and click streams in compositeDisposable are cancelled before the
     * view fields are nulled.
     */
    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mSwipeRefreshLayout.setOnRefreshListener(null);
        // mAdapter and mEndlessAdapter outlive the view, so detaching them keeps the old
        // RecyclerView and its holders from being referenced across view recreation.
        mContentRv.setAdapter(null);
        mPresenter.stopPresenting();
        mPresenter.detachView();
        mPromotionView = null;
        mEndlessAdapter.stopAppending();
        mAdapter.onDestroyView();
        // Cancels the NPS timer, delayed web page opens, channel dialog creation and promotion and
        // NPS click streams that would otherwise touch views nulled below.
        compositeDisposable.clear();
        ImpressionTrackingManager.flushLiveImpressions();
        mSwipeRefreshLayout = null;
        mContentRv = null;
        mViewStub = null;
        mNpsLayout = null;
        mNpsCloseIv = null;
        mNpsParticipateBtn = null;
        mBinding = null;
        super.onDestroyView();
    }

    /**
     * Restores the home action bar style with the home button visible, collapses the search view
     * and shows the tab bar. Each controller is optional and is skipped when the activity does not
     * provide it.
     */
    @Override
    public void onAdjustActionBarStyle() {
        super.onAdjustActionBarStyle();
        FragmentActivity ownerActivity = getActivity();
        if (ownerActivity != null) {
            ActionBarUtils.showHome(ownerActivity, ActionbarStyle.HOME_DEFAULT, this);

            ActionBarController actionBarController = ActionBarControllerKt.findActionBarController(ownerActivity);
            if (actionBarController != null) {
                actionBarController.setHomeButtonVisible(true);
            }

            SearchViewController searchViewController = SearchViewControllerKt.findSearchViewController(ownerActivity);
            if (searchViewController != null) {
                searchViewController.forceSearchViewExpand(false);
            }

            TabBarController tabBarController = TabBarControllerKt.findTabBarController(ownerActivity);
            if (tabBarController != null) {
                tabBarController.showTabBar();
            }
        }
    }

    private void bindRecyclerViewScrollListener() {
        // Fires on every scroll state change. Idle states refresh the item decorations, and every
        // change cancels a pending delete mask.
        Disposable scrollStateIdleDisposable = RxRecyclerView.scrollStateChanges(mContentRv)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onScrollStateIdle);
        mScrollDisposables.add(scrollStateIdleDisposable);

        // One-time long-press tutorial. It waits for the list to settle, takes the first
        // completely visible position in each span and continues only if a prism stream item is
        // among them. The preference is cleared in doOnNext before the cue is shown, so it is
        // attempted at most once even if no cue can be anchored.
        if (PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_BLOCK_SLING_STONE_ITEM)) {
            Disposable disposableShowBlockListingTutorial = RxRecyclerView.scrollStateChanges(mContentRv)
                    .filter(state -> state == RecyclerView.SCROLL_STATE_IDLE)
                    .map(this::findFirstCompletelyVisiblePositions)
                    .filter(this::isPrismStreamItemVisible)
                    .take(1)
                    .doOnNext(positions -> PreferenceUtils.setNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_BLOCK_SLING_STONE_ITEM, false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showPrismStreamTutorial, new LogErrorConsumer(TAG));
            mScrollDisposables.add(disposableShowBlockListingTutorial);
        }

        // throttleFirst passes only the first scroll event in each 16 ms window. Visible positions
        // go to the presenter for every passed event, before the promotion filter.
        // resolvePromotionScrollValue then yields true, false or Irrelevant, and Irrelevant is
        // dropped. distinctUntilChanged lets a run of false, false, false start just one fade-out.
        Disposable promotionScrollDisposable = RxRecyclerView.scrollEvents(mContentRv)
                .throttleFirst(16, TimeUnit.MILLISECONDS)
                .doOnNext(this::reportVisibleItemPosition)
                // pass in only while the promotion is ongoing
                .filter(this::shouldHandlePromotionScroll)
                // returns [true if promotion should be shown], or [false if vice versa]
                .map(this::resolvePromotionScrollValue)
                .filter(object -> object != Irrelevant.INSTANCE)
                .map(s -> (boolean) s)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPromotionVisibilityChanged);
        mScrollDisposables.add(promotionScrollDisposable);

        // Use share to avoid these events created multiple times
        Observable<int[]> visibilityObservable = RxRecyclerView.scrollEvents(mContentRv)
                .throttleLast(50, TimeUnit.MILLISECONDS)
                .flatMap(this::findCompletelyVisiblePositionsOnScroll)
                .share();

        // Tells the presenter the first time a flash sales module is completely visible during
        // this resume.
        Disposable disposableFlashSales = visibilityObservable
                .filter(this::isFlashSalesVisible)
                .take(1)
                .subscribe(this::notifyFlashSalesDisplayed, new LogErrorConsumer(TAG));
        mScrollDisposables.add(disposableFlashSales);

        // Same one-shot pattern for the favorite seller module.
        Disposable disposableFavoriteSeller = visibilityObservable
                .filter(this::isFavoriteSellerVisible)
                .take(1)
                .subscribe(this::notifyFavoriteSellerDisplayed, new LogErrorConsumer(TAG));
        mScrollDisposables.add(disposableFavoriteSeller);

        // Same one-shot pattern for the first row of the prism stream.
        Disposable disposableSlingStone = visibilityObservable
                .filter(this::isFirstPrismStreamRow)
                .take(1)
                .subscribe(this::notifyPrismStreamDisplayed, new LogErrorConsumer(TAG));
        mScrollDisposables.add(disposableSlingStone);

        // Uses its own upstream because it works on partly visible positions: the last visible
        // positions when scrolling down and the first visible positions when scrolling up.
        Disposable disposableEditorPick = RxRecyclerView.scrollEvents(mContentRv)
                .throttleLast(50, TimeUnit.MILLISECONDS)
                .flatMap(this::findVisiblePositionsOnScrollDown)
                .filter(this::isEditorPickedBiddingVisible)
                .take(1)
                .subscribe(this::notifyEditorPickedBiddingDisplayed, new LogErrorConsumer(TAG));
        mScrollDisposables.add(disposableEditorPick);

        // Same one-shot pattern for the trending hot keyword module.
        Disposable disposableHotKeywords = visibilityObservable
                .filter(this::isTrendingHotKeywordVisible)
                .take(1)
                .subscribe(this::notifyTrendingHotKeywordsDisplayed, new LogErrorConsumer(TAG));
        mScrollDisposables.add(disposableHotKeywords);
    }

    /**
     * The presenter picks which visible prism stream position the cue should highlight.
     */
    private void showPrismStreamTutorial(int[] visibilities) throws Exception {
        showBlockListingsTutorial(mPresenter.getPreferPrismStreamItemIndexForTutorial(visibilities));
    }

    /**
     * Hands the layout manager itself to the presenter, which reads the visible positions from it.
     */
    private void reportVisibleItemPosition(RecyclerViewScrollEvent recyclerViewScrollEvent) throws Exception {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mContentRv.getLayoutManager();
        mPresenter.onVisibleItemPositionChanged(staggeredGridLayoutManager);
    }

    /**
     * Returns false to fade the icon out, true to fade it in, or Irrelevant to do nothing. For
     * example, with the state visible, dy = 12 and the bottom of the screen inside the popular
     * items module, it returns false. With the state gone, dy = -5 and the bottom above that
     * module, it returns true. The state checks keep it from requesting a fade the icon is already
     * in.
     */
    private Object resolvePromotionScrollValue(RecyclerViewScrollEvent recyclerViewScrollEvent) throws Exception {
        // Nothing to fade before the icon has been inflated or after the view is destroyed.
        if (mPromotionView == null) {
            return Irrelevant.INSTANCE;
        }

        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mContentRv.getLayoutManager();
        int[] visibilities = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
        // fade out if scrolling down and bottom of visible area is within Products popular area.
        if (recyclerViewScrollEvent.getDy() > 0 && mPresenter.isBottomVisibleAreaPrismPopularItemsModuleView(visibilities) && mPromotionViewState == PROMOTE_VIEW_VISIBLE) {
            return false;
        }
        // fade in if scrolling up and bottom of screen is above products popular area
        else if (recyclerViewScrollEvent.getDy() <= 0 && mPromotionViewState == PROMOTE_VIEW_GONE && mPresenter.isBottomVisibleAreaAbovePrismPopularItemsModuleView(visibilities)) {
            return true;
        }

        return Irrelevant.INSTANCE;
    }

    /**
     * The scroll event itself is ignored; only whether a promotion is running matters.
     */
    private boolean shouldHandlePromotionScroll(RecyclerViewScrollEvent recyclerViewScrollEvent) throws Exception {
        return mPresenter.isPromotionOngoing();
    }

    /**
     * Emits the completely visible positions of both spans at the edge the list is moving toward.
     * Downward uses the last positions and upward the first. The array is emitted only when both
     * spans have one. For example, dy = 8 with last positions [10, 11] emits them, while [10, -1]
     * or dy = 0 emits nothing.
     */
    @NonNull
    private ObservableSource<int[]> findCompletelyVisiblePositionsOnScroll(RecyclerViewScrollEvent bottomScrollEvent) throws Exception {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mContentRv.getLayoutManager();
        if (bottomScrollEvent.getDy() > 0) {
            int[] visibilities = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
            if (visibilities[0] > RecyclerView.NO_POSITION && visibilities[1] > RecyclerView.NO_POSITION) {
                return Observable.just(visibilities);
            }
        }
        if (bottomScrollEvent.getDy() < 0) {
            int[] visibilities = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            if (visibilities[0] <= RecyclerView.NO_POSITION || visibilities[1] <= RecyclerView.NO_POSITION) {
                // Observable.never makes flatMap drop this event without completing the stream.
                return Observable.never();
            }
            return Observable.just(visibilities);
        }
        return Observable.never();
    }

    /**
     * Unlike the method above, it does not check for NO_POSITION; isEditorPickedBiddingVisible
     * does that check.
     */
    @NonNull
    private ObservableSource<int[]> findVisiblePositionsOnScrollDown(RecyclerViewScrollEvent bottomScrollEvent) throws Exception {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mContentRv.getLayoutManager();
        if (bottomScrollEvent.getDy() > 0) {
            return Observable.just(staggeredGridLayoutManager.findLastVisibleItemPositions(null));
        }
        if (bottomScrollEvent.getDy() < 0) {
            return Observable.just(staggeredGridLayoutManager.findFirstVisibleItemPositions(null));
        }
        return Observable.never();
    }

    /**
     * The predicates below ask the adapter whether the given per-span positions hold a given
     * module type. The notify methods ignore the positions and only tell the presenter.
     */
    private boolean isFlashSalesVisible(int[] visibilities) throws Exception {
        return mAdapter.isFlashSalesType(visibilities);
    }

    private void notifyFlashSalesDisplayed(int[] visibilities) throws Exception {
        mPresenter.onFlashSalesDisplayed();
    }

    private boolean isFavoriteSellerVisible(int[] visibilities) throws Exception {
        return mAdapter.isFavoriteSellerType(visibilities);
    }

    private void notifyFavoriteSellerDisplayed(int[] visibilities) throws Exception {
        mPresenter.onFavoriteSellerCompletelyDisplayed();
    }

    private boolean isFirstPrismStreamRow(int[] visibilities) throws Exception {
        return mAdapter.isFirstRowOfPrismStream(visibilities);
    }

    private boolean isPrismStreamItemVisible(int[] visibilities) throws Exception {
        return mAdapter.isPrismStreamItemType(visibilities);
    }

    private void notifyPrismStreamDisplayed(int[] visibilities) throws Exception {
        mPresenter.onPrismStreamDisplayed();
    }

    /**
     * Both spans must report the same valid position, which in a two-span staggered grid means one
     * item covers both columns at that edge. For example, [7, 7] passes when item 7 is the
     * editor-picked bidding module, while [7, 8] or [-1, -1] never does.
     */
    private boolean isEditorPickedBiddingVisible(int[] visibilities) throws Exception {
        return (visibilities[0] > RecyclerView.NO_POSITION &&
                visibilities[1] > RecyclerView.NO_POSITION &&
                visibilities[0] == visibilities[1] &&
                mAdapter.isEditorPickedBiddingProductsType(visibilities[0]));
    }

    private void notifyEditorPickedBiddingDisplayed(int[] visibilities) throws Exception {
        mPresenter.onEditorPickedBiddingProductsDisplayed();
    }

    private boolean isTrendingHotKeywordVisible(int[] visibilities) throws Exception {
        return mAdapter.isTrendingHotKeywordType(visibilities);
    }

    private void notifyTrendingHotKeywordsDisplayed(int[] visibilities) throws Exception {
        mPresenter.onTrendingHotKeywordsDisplayed();
    }

    /**
     * Channels without an id are ignored. The channel fragment is created asynchronously and shown
     * as a child dialog. A failure is only logged. The subscription sits in compositeDisposable,
     * so a creation still pending at onDestroyView is cancelled.
     */
    @Override
    public void onBroadcastChannelClicked(@NonNull TDSChannel channel, @Nullable Object payload) {
        String channelId = channel.getId();
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        AucTripleDotsUtils.ConfigType.Broadcast.Default broadcastConfig = AucTripleDotsUtils.ConfigType.Broadcast.Default.INSTANCE;

        Disposable channelFragmentDisposable = AucTripleDotsUtils.createChannelFragment(channelId, TDSChannelListFilter.DEFAULT, broadcastConfig, TripleDotsChannelDelegate.Action.NONE, null, payload)
                .subscribe(this::showChannelDialog,
                        e -> Log.e(TAG, "failed to create broadcast fragment when onBroadcastChannelClicked. " + e));

        compositeDisposable.add(channelFragmentDisposable);
    }

    /**
     * The dialog's class name serves as its fragment tag.
     */
    private void showChannelDialog(@NonNull DialogFragment dialogFragment) throws Exception {
        String tag = dialogFragment.getClass().getSimpleName();
        dialogFragment.show(getChildFragmentManager(), tag);
    }

    @Override
    public void onBroadcastChannelDataLoaded(int channelCount) {
        mAdapter.onBroadcastChannelLoaded(channelCount);
    }

    /**
     * False when no hint delegate is configured; otherwise true until the delegate reports that
     * the hint was displayed.
     */
    @Override
    public boolean shouldShowExtraNavigationItemHint() {
        ExtraNavigationItemHintDelegate extraNavigationItemHintDelegate = AucEnvironment.getConfig().getExtraNavigationItemHintDelegate();
        if (extraNavigationItemHintDelegate == null) {
            return false;
        }
        return !extraNavigationItemHintDelegate.isExtraNavigationItemHintDisplayed();
    }

    /**
     * Same rule as the hint above, using the tutorial delegate.
     */
    @Override
    public boolean shouldShowExtraNavigationItemTutorial() {
        ExtraNavigationItemTutorialDelegate extraNavigationItemTutorialDelegate = AucEnvironment.getConfig().getExtraNavigationItemTutorialDelegate();
        if (extraNavigationItemTutorialDelegate == null) {
            return false;
        }
        return !extraNavigationItemTutorialDelegate.isExtraNavigationItemTutorialDisplayed();
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    @Override
    public void showBuyeeUrl(String url) {
        if (getActivity() != null) {
            IntentUtils.startIntentFromUri(getActivity(), url);
        }
    }

    /**
     * A deep link is tried first. When runDeepLink reports it was not handled, the path is opened
     * as a CMS web link instead.
     */
    @Override
    public void showLinkFragment(String path) {
        if (!AucDeepLinkControllerImplKt.runDeepLink(requireActivity(), path, false)) {
            delayThanGotoCMSWeb(path, 0L);
        }
    }

    /**
     * AucFragment instances are pushed onto the activity's navigation stack. ECModalDialogFragment
     * instances are shown as dialogs on the parent fragment manager, tagged with toString(). Any
     * other fragment type is ignored.
     */
    @Override
    public void showFragment(Fragment aucFragment) {
        if (aucFragment instanceof AucFragment) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(activity);
            if (navigationControllerCompat == null) {
                return;
            }
            navigationControllerCompat.pushChildFragment(aucFragment);
        } else if (aucFragment instanceof ECModalDialogFragment) {
            ((ECModalDialogFragment) aucFragment).show(getParentFragmentManager(), aucFragment.toString());
        }
    }

    /**
     * Before pushing, NotificationLauncher may show its dialog for the CMS action. Modal pages
     * enter with fade-in and exit animations, and non-modal pages use the default push.
     */
    @Override
    public void showCmsFragment(@NonNull AucFragment aucFragment, boolean isModal) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(activity);
        if (navigationControllerCompat == null) {
            return;
        }

        NotificationLauncher.showDialogIfNeeded(getActivity(), NotificationLauncher.ActionType.ACTIVITY_CMS);
        if (isModal) {
            navigationControllerCompat.pushChildFragment(aucFragment, R.anim.auc_fade_in, R.anim.auc_exit);
        } else {
            navigationControllerCompat.pushChildFragment(aucFragment);
        }
    }

    /**
     * Shows a non-cancellable CMS popup. On the positive button: an empty link just closes it, a
     * login-gated link asks a logged-out user to sign in without navigating, and otherwise the
     * link opens. Tapping the image opens the image link.
     */
    @Override
    public void showCmsLandingPopup(@NonNull CmsLandingPopup landingPopup) {
        int linkColor = StyledAttrsKt.getStyledAttrs(requireContext()).getColorRes(R.attr.aucLinkActive);
        mPromotionDialogue = new Dialogue.Builder(0)
                .setCancellable(false)
                .setImageUrl(landingPopup.getImg())
                .setImageLoader((imageUrl, imageHolder, listener) -> loadPopupImage(imageUrl, imageHolder, listener))
                .setPositiveButtonText(landingPopup.getButtonName())
                .setNegativeButtonText(getString(R.string.auc_btn_cancel))
                .setGroupActionButtonTextColorRes(linkColor)
                .setGroupActionButtonClickListener(
                        new Dialogue.GroupActionButtonClickListener() {

                            @Override
                            public void onPositiveButtonClicked(Dialog dialog) {
                                // No button link means the positive button only closes the dialog.
                                if (TextUtils.isEmpty(landingPopup.getButtonLink())) {
                                    dialog.dismiss();
                                    return;
                                }
                                if (landingPopup.isCheckLogin() && ECAccountManager.getInstance().isNotLogin()) {
                                    ECAccountManager.getInstance().askUserLogin(getActivity());
                                } else {
                                    delayThanGotoCMSWeb(landingPopup.getButtonLink(), 0L);
                                }
                                // Reached in both the login and navigation cases, so the popup
                                // always closes after a positive click with a link.
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeButtonClicked(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNeutralButtonClicked(Dialog dialogue) {

                            }
                        }
                )
                .setOnImageClickListener(imageHolder -> onLandingPopupImageClicked(landingPopup, imageHolder))
                .build();

        mPromotionDialogue.show(getFragmentManager(), LandingPageFragment.class.getSimpleName());
    }

    /**
     * Loads through the app-wide image loader and switches the image to center-crop once loading
     * completes.
     */
    private void loadPopupImage(String imageUrl, final ImageView imageHolder, Dialogue.ImageLoader.ImageLoadingStatusListener listener) {
        AucEnvironment.getConfig().getImageLoader().load(imageUrl, imageHolder, null, new SimpleImageLoadingStatusListener<Bitmap>() {
            @Override
            public void onLoadComplete(@Nullable ImageView loadedImageView, @Nullable Bitmap loadedADrawable) {
                if (loadedImageView != null) {
                    loadedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
    }

    /**
     * Ignored when the popup has no image link. Otherwise the link opens and the stored popup is
     * dismissed.
     */
    private void onLandingPopupImageClicked(@NonNull CmsLandingPopup landingPopup, View imageHolder) {
        if (!TextUtils.isEmpty(landingPopup.getImgLink())) {
            delayThanGotoCMSWeb(landingPopup.getImgLink(), 0L);
            mPromotionDialogue.dismiss();
        }
    }

    /**
     * Hides the icon without changing mPromotionViewState.
     */
    @Override
    public void hidePromotionView() {
        if (mPromotionView != null) {
            mPromotionView.setVisibility(View.GONE);
        }
    }

    /**
     * The hint is drawn over the activity's window through the user hint controller, if one
     * exists.
     */
    @Override
    public void showExtraNavItemHint() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        AucUserHintController controller = AucUserHintControllerKt.findAucUserHintController(activity);
        if (controller != null) {
            controller.showExtraNavItemHint(activity.getWindow());
        }
    }

    @Override
    public void showExtraNavItemTutorial() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AucUserHintController controller = AucUserHintControllerKt.findAucUserHintController(activity);
        if (controller != null) {
            controller.showExtraNavItemTutorial();
        }
    }

    /**
     * The timer runs on the computation scheduler and the result is delivered on the main thread.
     * Clearing compositeDisposable in onDestroyView cancels a survey still waiting.
     */
    @Override
    public void showNpsSurveyDialog() {
        // show the survey after 2 seconds
        compositeDisposable.add(Single.timer(2L, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showNpsSurvey));
    }

    @Override
    public void hideNpsSurveyDialog() {
        // Hides the survey banner in place; nothing is removed from the layout.
        mNpsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNpsSurveyPage() {
        NpsManager.startSurveyForResult(requireActivity(), 110);
    }

    /**
     * The failures go to the shared error handling together with the activity and this fragment's
     * log tag.
     */
    @Override
    public void handleBuyerRoleFail(List<ECError> failList) {
        ErrorHandleUtils.errorHandling(failList, getActivity(), TAG);
    }

    @Override
    public void showTutorialPage() {
        // the tutorial page is only shown inside ECAuctionActivity
        if (!(getActivity() instanceof ECAuctionActivity)) {
            return;
        }
        // Posted on the fragment's handler. pushLiveWelcomeFragment checks again for the activity
        // when it runs.
        getHandler().postDelayed(this::pushLiveWelcomeFragment, DELAY_PUSH_WELCOME_FRAGMENT_TIME);
    }

    /**
     * Icons without an image are skipped. An existing icon view is reused and made visible, and
     * the stub is inflated only the first time. URLs ending in ".gif" go through loadGifUri and
     * all others through loadUri. For example, "a.gif" is loaded as an animation and "a.png" as a
     * bitmap.
     */
    @Override
    public void showCmsPromoteIcon(@NonNull CmsPromoteIcon promoteIcon) {
        if (TextUtils.isEmpty(promoteIcon.getImg())) {
            return;
        }
        if (mPromotionView != null) {
            mPromotionView.setVisibility(View.VISIBLE);
        } else {
            mViewStub.setLayoutResource(R.layout.auc_landing_page_promotion_image_view);
            mPromotionView = mViewStub.inflate();
        }

        // the promotion view is a UriImageView
        if (promoteIcon.getImg().endsWith(".gif")) {
            ((UriImageView) mPromotionView).loadGifUri(promoteIcon.getImg(), new SimpleImageLoadingStatusListener<Drawable>() {
                @Override
                public void onLoadComplete(@Nullable ImageView loadedImageView, @Nullable Drawable loadedDrawable) {
                    onPromotionIconLoadComplete(promoteIcon);
                }
            });
        } else {
            ((UriImageView) mPromotionView).loadUri(promoteIcon.getImg(), new SimpleImageLoadingStatusListener<Bitmap>() {
                @Override
                public void onLoadComplete(@Nullable ImageView loadedImageView, @Nullable Bitmap loadedADrawable) {
                    onPromotionIconLoadComplete(promoteIcon);
                }
            });
        }
    }

    /**
     * After a load, visibility follows the scroll state machine. The first load shows the icon and
     * marks it visible. Later loads keep it visible, or keep it hidden if scrolling faded it out.
     * Then a debounced click stream is bound, which ends when compositeDisposable is cleared.
     */
    @SuppressLint("CheckResult")
    private void onPromotionIconLoadComplete(CmsPromoteIcon promoteIcon) {
        // The load can finish after onDestroyView has nulled the view.
        if (mPromotionView == null) {
            return;
        }
        switch (mPromotionViewState) {
            case PROMOTE_VIEW_UNINITIALIZED:
                mPromotionView.setVisibility(View.VISIBLE);
                mPromotionViewState = PROMOTE_VIEW_VISIBLE;
                break;
            case PROMOTE_VIEW_VISIBLE:
                mPromotionView.setVisibility(View.VISIBLE);
                break;
            case PROMOTE_VIEW_GONE:
                mPromotionView.setVisibility(View.GONE);
                break;
        }

        compositeDisposable.add(
                FastClickUtils.fastClicks(mPromotionView)
                        .subscribe(object -> onCmsPromotionIconClicked(promoteIcon, object)));
    }

    /**
     * The click is always reported to the presenter. A login-gated icon asks a logged-out user to
     * sign in; otherwise the icon's link opens.
     */
    private void onCmsPromotionIconClicked(CmsPromoteIcon promoteIcon, Object object) throws Exception {
        mPresenter.onCmsPromotionItemClicked();

        if (promoteIcon.isLoginCheckRequired() && ECAccountManager.getInstance().isNotLogin()) {
            ECAccountManager.getInstance().askUserLogin(getActivity());
        } else {
            delayThanGotoCMSWeb(promoteIcon.getImgLink(), 0L);
        }
    }

    /**
     * Needs seller info with a non-empty ecid. The badge avatar is passed when a badge exists,
     * otherwise null. "Know more" dismisses the dialog, allowing state loss, then pushes the
     * seller's booth page if the activity and navigation controller are still available.
     */
    @Override
    public void onRecommendationClicked(@NonNull ECSellerDetail sellerDetail, int livePosition, @NonNull TDSCallback<Boolean> tdsCallback) {
        ECSellerInfo ecSellerInfo = sellerDetail.getSellerInfo();
        if (ecSellerInfo == null || TextUtils.isEmpty(ecSellerInfo.getEcid())) {
            return;
        }

        RecommendedChannelDialogFragment dialogFragment = RecommendedChannelDialogFragment.newInstance(ecSellerInfo,
                livePosition,
                sellerDetail.getBadge() == null ? null : sellerDetail.getBadge().getAvatar());

        dialogFragment.setTdsCallback(tdsCallback);
        dialogFragment.setOnKnowMoreClicked(targetFragment -> {
            targetFragment.dismissAllowingStateLoss();
            // Open Booth as child fragment
            FragmentActivity activity = targetFragment.getActivity();
            if (activity == null) {
                // The listener is a Kotlin function type, so every exit path returns
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            }

            NavigationControllerCompat cc = NavigationControllerKt.findNavigationControllerCompat(activity);
            if (cc == null) {
                return Unit.INSTANCE;
            }
            AucFragment newInstance = AucBoothPageFactory.newInstance(ecSellerInfo.getEcid());
            cc.pushChildFragment(newInstance);
            return Unit.INSTANCE;
        });

        dialogFragment.show(getChildFragmentManager(), RecommendedChannelDialogFragment.class.getSimpleName());
    }

    /**
     * Opens a sub-category list on a fresh search condition whose category is the tapped element,
     * set as level 1 by its title and id.
     */
    @Override
    public void pushSubCategory(@NonNull CategoryData.CategoryElement categoryElement) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(activity);
        if (navigationControllerCompat != null) {
            MNCSearchConditionData searchConditionData = SearchConditionDataHelper.newInstance();
            searchConditionData.setCategory(new MNCCategory.Builder()
                    .setTitle(categoryElement.getTitle())
                    .setId(categoryElement.getId())
                    .setLevel(1)
                    .build());
            SubCategoryFragment subCategoryFragment = SubCategoryFragment.newInstance(searchConditionData);
            navigationControllerCompat.pushChildFragment(subCategoryFragment);
        }
    }

    /**
     * Always inflates the stub. Visibility comes from whether an animation drawable could be built
     * from the url, and clicks are only reported to the presenter.
     */
    @Override
    public void showThemePromoIcon(PromotionUtils.PromotionType promotionType, @NonNull String url) {
        mViewStub.setLayoutResource(R.layout.auc_landing_page_promotion_image_view);
        mPromotionView = mViewStub.inflate();
        AnimationDrawable animationDrawable = getAnimationDrawable(url);
        showPromotionViewWithAnimationDrawable(animationDrawable);
        compositeDisposable.add(
                FastClickUtils.fastClicks(mPromotionView)
                        .subscribe(this::onPromotionThemeClicked));
    }

    private void onPromotionThemeClicked(Object object) throws Exception {
        mPresenter.onPromotionItemClicked();
    }

    /**
     * A new FloatActionAnimDrawableManager is built for each call, and its drawable may be null.
     */
    private AnimationDrawable getAnimationDrawable(@NonNull String url) {
        FloatActionAnimDrawableManager floatActionAnimDrawableManager = new FloatActionAnimDrawableManager(url, getContext());
        return floatActionAnimDrawableManager.getAnimationDrawable();
    }

    /**
     * A null drawable or a promotion view that is not an ImageView hides the icon instead of
     * showing it.
     */
    private void showPromotionViewWithAnimationDrawable(@Nullable AnimationDrawable animationDrawable) {
        if (animationDrawable != null && mPromotionView instanceof ImageView) {
            ((ImageView) mPromotionView).setImageDrawable(animationDrawable);
            animationDrawable.start();
            mPromotionView.setVisibility(View.VISIBLE);
        } else {
            hidePromotionView();
        }
    }

    /**
     * Does nothing once the fragment is no longer valid. Otherwise AucCoverPageActivity decides
     * whether the cover page is actually shown.
     */
    @Override
    public void showCoverPageIfNeed(@NonNull CmsCoverPage coverPage) {
        // do nothing if fragment is destroyed
        if (!LifecycleUtilsKt.isValid(this)) {
            return;
        }

        AucCoverPageActivity.showCoverPageIfNeed(requireActivity(), coverPage);
    }

    /**
     * Both the tab bar and navigation controller are required. The category container's back stack
     * is cleared immediately before switching to the "tab_category" tab.
     */
    @Override
    public void goMainCategoryTab() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        TabBarController tbc = TabBarControllerKt.findTabBarController(activity);
        NavigationController nc = NavigationControllerKt.findNavigationController(activity);
        if (tbc == null || nc == null) {
            return;
        }

        AucNavigationControllerKt.clearBackStackOfCategoryBaseContainerFragmentImmediately(nc);
        tbc.changeTab("tab_category");
    }

    /**
     * Shows the new-posting feature cue through the activity's user hint controller, if present.
     */
    @Override
    public void showNewSettingTutorial() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        AucUserHintController userHintController = AucUserHintControllerKt.findAucUserHintController(activity);
        if (userHintController != null) {
            userHintController.showNewPostingFeatureCue(activity);
        }
    }

    /**
     * The live player is pushed with fade animations only after the Wi-Fi alert lets the user
     * proceed. Dismissing the alert does nothing.
     */
    @Override
    public void showLivePlayerFragment(ECLiveRoom liveRoom) {
        ECLiveUtils.doWifiAlert(requireContext(), new ECLiveUtils.WifiAlertListener() {
            @Override
            public void gotoLive() {
                FragmentActivity activity = LandingPageFragment.this.getActivity();
                if (activity == null) {
                    return;
                }

                NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(activity);
                if (navigationControllerCompat != null) {
                    LivePlayerForHelperFragment livePlayerFragment = LivePlayerForHelperFragment.newInstance(liveRoom);
                    navigationControllerCompat.pushChildFragment(livePlayerFragment, R.anim.auc_fade_in, R.anim.auc_fade_out, R.anim.auc_fade_in, R.anim.auc_fade_out);
                }
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * Order: the adapter enters its refreshing state and the presenter reloads. Appending is
     * restarted with false here and with true in onRefreshComplete, so those two calls bracket the
     * reload.
     */
    @Override
    public void onRefresh() {
        mAdapter.onDataRefreshing();
        mPresenter.onRefresh();
        mEndlessAdapter.restartAppending(false);
    }

    /**
     * submitList diffs against the current list with LandingPageItemCallback. onCurrentListChanged
     * then fires once the diff is applied. The spinner stops as soon as the list is submitted.
     */
    @Override
    public void updateUIModules(List<UIModule<?>> modules) {
        mAdapter.submitList(modules);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * notifyDataSetChanged on the wrapper rebinds every row, including the endless adapter's own
     * footer state.
     */
    @Override
    public void onRefreshComplete() {
        // resume lazy load adapter
        mEndlessAdapter.restartAppending(true);
        mEndlessAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onScrollToTop() {
        // Scrolls smoothly rather than jumping to position 0.
        mContentRv.smoothScrollToPosition(0);
    }

    /**
     * Item decorations are recomputed only when scrolling settles. The pending delete mask is
     * reset on every state change, so starting a scroll also closes it.
     */
    private void onScrollStateIdle(Integer scrollState) throws Exception {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // let's StaggeredItemDecoration begin to work
            mContentRv.invalidateItemDecorations();
        }
        resetDeletePendingPrismStreamItemAdapterPosition();
    }

    /**
     * The scroll state is ignored. The array has one entry per span, with -1 for a span that has
     * no completely visible item.
     */
    @NonNull
    private int[] findFirstCompletelyVisiblePositions(Integer scrollState) throws Exception {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mContentRv.getLayoutManager();
        return staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
    }

    /**
     * The timer value is unused. The page is built with an empty second argument and false, then
     * routed through showFragment.
     */
    private void openPromotionWebPage(String cmsLink, Long d) throws Exception {
        showFragment(ECPromotionWebPageFragment.newInstance(cmsLink, "", false));
    }

    /**
     * Spacing comes from StaggeredItemDecoration, which also consults the presenter. The grid has
     * two vertical columns. With the item animator removed, list updates apply without change
     * animations.
     */
    private void setUpRecyclerView() {
        mContentRv.addItemDecoration(new StaggeredItemDecoration(R.dimen.auc_common_margin_s, mPresenter));
        mContentRv.setLayoutManager(new StaggeredGridLayoutManager(SPAN_SIZE, StaggeredGridLayoutManager.VERTICAL));
        mContentRv.setAdapter(mEndlessAdapter);
        mContentRv.setItemAnimator(null);
        mEndlessAdapter.restartAppending(false);
    }

    /**
     * true comes from an upward scroll above the popular items module, false from a downward
     * scroll inside it.
     */
    private void onPromotionVisibilityChanged(Boolean shouldShow) throws Exception {
        if (shouldShow) {
            fadeInPromotionView();
        } else {
            fadeOutPromotionView();
        }
    }

    /**
     * Alpha runs from 0 to 1 with the animator's default duration. The state is marked visible at
     * the start, so the scroll logic stops asking for another fade-in at once.
     */
    private void fadeInPromotionView() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mPromotionView.clearAnimation();
        mPromotionView.setVisibility(View.VISIBLE);
        mPromotionViewState = PROMOTE_VIEW_VISIBLE;
        valueAnimator.addUpdateListener(this::applyPromotionAlphaOnFadeIn);
        valueAnimator.start();
    }

    /**
     * The animator can still tick after onDestroyView has nulled the view.
     */
    private void applyPromotionAlphaOnFadeIn(ValueAnimator animation) {
        if (mPromotionView != null) {
            mPromotionView.setAlpha((float) animation.getAnimatedValue());
        }
    }

    /**
     * Alpha runs from 1 to 0. The state stays visible until onAnimationEnd sets it to gone, so
     * scroll events during the fade still resolve to false and distinctUntilChanged drops them.
     */
    private void fadeOutPromotionView() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mPromotionView.clearAnimation();
        valueAnimator.addUpdateListener(this::applyPromotionAlphaOnFadeOut);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Guards against the animation ending after the view was released.
                if (mPromotionView != null) {
                    mPromotionView.setVisibility(View.GONE);
                    mPromotionViewState = PROMOTE_VIEW_GONE;
                }
            }
        });
        valueAnimator.start();
    }

    private void applyPromotionAlphaOnFadeOut(ValueAnimator animation) {
        if (mPromotionView != null) {
            mPromotionView.setAlpha((float) animation.getAnimatedValue());
        }
    }

    /**
     * Empty links do nothing. Links that WebViewUtils marks for an outside browser open via
     * ACTION_VIEW, unless PreferenceUtils.isEnableMonkey() is true. All other links open in an
     * in-app promotion page after delayInMillis. Every caller passes 0, so the page opens on a
     * later main-thread pass, cancellable through compositeDisposable.
     */
    private void delayThanGotoCMSWeb(String cmsLink, long delayInMillis) {
        if (TextUtils.isEmpty(cmsLink)) {
            return;
        }
        if (WebViewUtils.shouldHandleByOutAppBrowser(cmsLink)) {
            if (PreferenceUtils.isEnableMonkey()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cmsLink));
            startActivity(intent);
        } else {
            compositeDisposable.add(Observable.timer(delayInMillis, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(delay -> openPromotionWebPage(cmsLink, delay)));
        }
    }

    /**
     * Skipped if the fragment fell below STARTED during the two-second wait. Otherwise the close
     * and participate clicks are bound before the banner becomes visible.
     */
    private void showNpsSurvey(Long d) throws Exception {
        if (!LifecycleUtilsKt.isAtLeastStarted(this)) {
            return;
        }
        compositeDisposable.add(FastClickUtils.fastClicks(mNpsCloseIv)
                .subscribe(this::onNpsCloseClicked));
        compositeDisposable.add(FastClickUtils.fastClicks(mNpsParticipateBtn)
                .subscribe(this::onNpsParticipateClicked));
        mNpsLayout.setVisibility(View.VISIBLE);
    }

    private void onNpsCloseClicked(Object object) throws Exception {
        mPresenter.onOnNpsCloseClicked();
    }

    private void onNpsParticipateClicked(Object object) throws Exception {
        mPresenter.onNpsParticipateClicked();
    }

    /**
     * All four transitions use the no-animation resource, so the welcome page appears and leaves
     * without motion.
     */
    private void pushLiveWelcomeFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            NavigationControllerCompat cc = NavigationControllerKt.findNavigationControllerCompat(activity);
            if (cc != null) {
                ECLiveWelcomeFragment fragment = ECLiveWelcomeFragment.newInstance();
                cc.pushChildFragment(fragment, R.anim.auc_no_anim, R.anim.auc_no_anim, R.anim.auc_no_anim, R.anim.auc_no_anim);
            }
        }
    }

    /**
     * Runs when the fragment becomes visible again. It shows the tab bar and lets the presenter
     * decide on a popup tutorial.
     */
    private void adjustLayoutWhenNoChild() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TabBarController tabBarController = TabBarControllerKt.findTabBarController(activity);
            if (tabBarController != null) {
                tabBarController.showTabBar();
            }
            mPresenter.showPopupTutorialIfNeed(activity);
        }
    }

    /**
     * Anchors a feature cue on the target row's view. If that adapter position has no laid-out
     * view holder, no cue appears. The preference was already cleared upstream.
     */
    private void showBlockListingsTutorial(int targetIndex) {
        int textColor = StyledAttrsKt.getStyledAttrs(requireContext()).getColorRes(R.attr.aucLinkActive);
        RecyclerView.ViewHolder viewHolder = mContentRv.findViewHolderForAdapterPosition(targetIndex);
        if (getContext() != null && viewHolder != null) {
            new FeatureCue.Builder(getContext(), viewHolder.itemView)
                    .setIcon(R.drawable.auc_feature_cue_icon_block_slingstone)
                    .setTitleText(getString(R.string.auc_tutorial_long_click_to_remove_slingstone_item))
                    .setTitleColorResource(textColor)
                    .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.RECT)
                    .setHighlightBackgroundResource(R.color.auc_transparent_50_black)
                    .setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.auc_white, null))
                    .setAnchorGap(getResources().getDimensionPixelOffset(R.dimen.common_space_12))
                    .showHighlightBackground()
                    .build()
                    .show();
        }
    }

    /**
     * Click routing for nested holders. Grid items and product images open the product. Long
     * presses on either show the delete mask. Clicks on the delete mask holder confirm or cancel
     * the removal. Image long-clicks are matched as children of the hub's containers.
     */
    private Unit registerEventHandlers(AdapterEventHub eventHub) {
        eventHub.setOnClickListener(MNCGridItemViewHolder.class, event -> onPrismStreamGridItemClicked(event));
        eventHub.setOnClickListener(MNCProductImageViewHolder.class, event -> onPrismStreamImageClicked(event));
        eventHub.setOnLongClickListener(MNCGridItemViewHolder.class, event -> onPrismStreamGridItemLongClicked(event));
        eventHub.setOnLongClickListener(ViewHolderMatcherKt.childOf(eventHub, MNCProductImageViewHolder.class), this::onPrismStreamImageLongClicked);
        eventHub.setOnClickListener(LandingPagePrismStreamDelegate.PrismStreamItemDeleteMaskViewHolder.class, this::onPrismStreamDeleteMaskClicked);
        return null;
    }

    /**
     * The image holder sits inside a container holder. The first container supplies both the
     * product data and the adapter position.
     */
    private void onPrismStreamImageClicked(ViewHolderEvent event) {
        RecyclerView.ViewHolder viewHolder = CollectionsKt.firstOrNull(event.getContainerHolders());
        if (viewHolder == null) {
            return;
        }
        ViewHolderConfiguration config = ViewHolderConfigurationKt.getConfiguration(viewHolder);
        if (config.getData() instanceof MNCProduct) {
            MNCProduct product = (MNCProduct) config.getData();
            mPresenter.onPrismStreamItemClicked(product, viewHolder.getAdapterPosition());
        }
    }

    /**
     * A tap on the like button only logs the new like state. Any other tap on a product item opens
     * it at its adapter position.
     */
    private void onPrismStreamGridItemClicked(ViewHolderEvent event) {
        final MNCGridItemViewHolder viewHolder = (MNCGridItemViewHolder) event.getHolder();
        ViewHolderConfiguration config = ViewHolderConfigurationKt.getConfiguration(viewHolder);
        if (event.getView() == viewHolder.likeButton && config.getData() instanceof MNCProduct) {
            final MNCProduct product = (MNCProduct) config.getData();
            mPresenter.logPrismStreamItemLicked(product, viewHolder.likeButton.isLiked());
        } else if (config.getData() instanceof MNCProduct) {
            MNCProduct product = (MNCProduct) config.getData();
            mPresenter.onPrismStreamItemClicked(product, viewHolder.getAdapterPosition());
        }
    }

    /**
     * The mask configuration identifies the prism stream holder and its position. When both are
     * present, the position is recorded as pending deletion, the long press is logged and the mask
     * is shown. It returns true in every case, so the long press is consumed even when no mask
     * appears.
     */
    private boolean onPrismStreamImageLongClicked(ViewHolderEvent event) {
        RecyclerView.ViewHolder viewHolder = CollectionsKt.firstOrNull(event.getContainerHolders());
        if (viewHolder == null) {
            return false;
        }

        ViewHolderMaskConfiguration maskConfiguration = ViewHolderMaskConfigurationKt.getMaskConfiguration(viewHolder);
        Integer maskedPosition = maskConfiguration.getPosition();
        if (maskConfiguration.getViewHolder() instanceof LandingPagePrismStreamDelegate.ViewHolder && maskedPosition != null) {
            LandingPagePrismStreamDelegate.ViewHolder deleteMaskHolder = (LandingPagePrismStreamDelegate.ViewHolder) maskConfiguration.getViewHolder();
            setDeletePendingPrismStreamItemAdapterPosition(maskedPosition);
            mPresenter.logPrismStreamItemLongClicked();
            deleteMaskHolder.showMask();
        }
        return true;
    }

    /**
     * Same masking steps as the image long press, but read from the grid item holder itself.
     */
    private boolean onPrismStreamGridItemLongClicked(ViewHolderEvent event) {
        RecyclerView.ViewHolder viewHolder = event.getHolder();
        ViewHolderMaskConfiguration maskConfiguration = ViewHolderMaskConfigurationKt.getMaskConfiguration(viewHolder);
        Integer maskedPosition = maskConfiguration.getPosition();
        if (maskConfiguration.getViewHolder() instanceof LandingPagePrismStreamDelegate.ViewHolder && maskedPosition != null) {
            LandingPagePrismStreamDelegate.ViewHolder deleteMaskHolder = (LandingPagePrismStreamDelegate.ViewHolder) maskConfiguration.getViewHolder();
            setDeletePendingPrismStreamItemAdapterPosition(maskedPosition);
            mPresenter.logPrismStreamItemLongClicked();
            deleteMaskHolder.showMask();
        }
        return true;
    }

    /**
     * Tapping the mask background cancels the pending deletion and hides the mask. Tapping the
     * delete button hands the module behind the mask to the presenter. Other views in the holder
     * are ignored.
     */
    private void onPrismStreamDeleteMaskClicked(ViewHolderEvent event) {
        RecyclerView.ViewHolder viewHolder = event.getHolder();
        LandingPagePrismStreamDelegate.PrismStreamItemDeleteMaskViewHolder deleteMaskHolder = (LandingPagePrismStreamDelegate.PrismStreamItemDeleteMaskViewHolder) viewHolder;
        // intercept clicking events on the mask
        int viewId = event.getView().getId();
        if (viewId == R.id.delete_mask_view) {
            setDeletePendingPrismStreamItemAdapterPosition(RecyclerView.NO_POSITION);
            deleteMaskHolder.hideDeleteMask();
        }
        // delete the specified item
        else if (viewId == R.id.btn_delete) {
            ViewHolderMaskConfiguration maskConfiguration = ViewHolderMaskConfigurationKt.getMaskConfiguration(viewHolder);
            if (maskConfiguration.getData() instanceof PrismStreamItemUIModule) {
                PrismStreamItemUIModule prismStreamItemUIModule = (PrismStreamItemUIModule) maskConfiguration.getData();
                mPresenter.onPrismStreamDeleteButtonClicked(prismStreamItemUIModule);
            }
        }
    }

    /**
     * The pending position lives in mAdapter. RecyclerView.NO_POSITION (-1) means no item is
     * pending, and the endless wrapper is passed along with it.
     */
    private void setDeletePendingPrismStreamItemAdapterPosition(int deletePendingPrismStreamItemAdapterPosition) {
        mAdapter.setDeletePendingPrismStreamItemAdapterPosition(deletePendingPrismStreamItemAdapterPosition, mEndlessAdapter);
    }

    private void resetDeletePendingPrismStreamItemAdapterPosition() {
        mAdapter.setDeletePendingPrismStreamItemAdapterPosition(RecyclerView.NO_POSITION, mEndlessAdapter);
    }

    /**
     * The presenter decides on the next step before the enable-host dialog closes.
     */
    private void onEnableHostConfirmed(AlertDialog dialog, View imageHolder) {
        mPresenter.pushLiveProfileEditor();
        dialog.dismiss();
    }

    @Override
    public void pushLiveProfileEditor() {
        // Opened with a null argument and shown as a child dialog tagged with its toString().
        LiveProfileEditorFragment dialogFragment = LiveProfileEditorFragment.newInstance(null);
        dialogFragment.show(getChildFragmentManager(), dialogFragment.toString());
    }

    /**
     * Skipped when the fragment is no longer valid. The dialog window's background is replaced
     * with auc_empty_drawable, and the custom layout gets equal left and right padding. A tap
     * anywhere on that layout confirms.
     */
    @Override
    public void showEnableHostStep() {
        if (!LifecycleUtilsKt.isValid(this)) {
            return;
        }
        final AlertDialog dialog = new ECDialogBuilder(requireActivity()).create();
        final Window window = dialog.getWindow();
        if (window != null) {
            final Drawable layer = ContextCompat.getDrawable(requireContext(), R.drawable.auc_empty_drawable);
            window.setBackgroundDrawable(layer);
        }

        View v = LayoutInflater.from(requireContext()).inflate(R.layout.auc_custom_enable_host_dialog, null);
        int leftRightPadding = getResources().getDimensionPixelSize(R.dimen.auc_common_margin_l);
        dialog.setView(v, leftRightPadding, 0, leftRightPadding, 0);

        // show the dialog after a short delay
        v.setOnClickListener(imageHolder -> onEnableHostConfirmed(dialog, imageHolder));
        // Shown from the fragment's handler 300 ms later, not immediately.
        getHandler().postDelayed(dialog::show, 300L);
    }
}

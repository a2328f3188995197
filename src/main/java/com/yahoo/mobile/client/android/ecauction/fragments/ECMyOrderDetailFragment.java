/*
 * Shows one auction order's detail screen from either the buyer's or the seller's side, as a
 * ListView. The list header holds the status and info cards, the rows are the order's listings,
 * and the footer holds the price summary and, for buyers, the store block. The order arrives
 * either by a fetch by id through ApiClient or as a serialized order in the arguments. In both
 * paths a true value is pushed into mGetOrderCompleteSubject, whose main-thread observer rebuilds
 * all cards through buildOrderCards. Card buttons report back as named events from
 * OrderDetailLayoutManager, which handleOrderEvent turns into dialogs, browser intents, deep links
 * or clipboard copies. Rating, cancelling, order actions and closing the escrow end by refetching
 * or re-emitting the order, so the screen is rebuilt from its newest state.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecauction.AucEnvironment;
import com.yahoo.mobile.client.android.ecauction.ECConstants;
import com.yahoo.mobile.client.android.ecauction.adapters.OrderListingListAdapter;
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.controller.impl.AucDeepLinkControllerImplKt;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage;
import com.yahoo.mobile.client.android.ecauction.datamanager.FavoriteSellersManager;
import com.yahoo.mobile.client.android.ecauction.datamanager.OrderManager;
import com.yahoo.mobile.client.android.ecauction.delegate.AbstractFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.delegate.BoothFollowEventDelegate;
import com.yahoo.mobile.client.android.ecauction.factory.AucBoothPageFactory;
import com.yahoo.mobile.client.android.ecauction.listener.OrderRefreshListener;
import com.yahoo.mobile.client.android.ecauction.models.CouponPromotion;
import com.yahoo.mobile.client.android.ecauction.models.ECEventObject;
import com.yahoo.mobile.client.android.ecauction.models.ECOrder;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderListing;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderPromotionValue;
import com.yahoo.mobile.client.android.ecauction.models.ECOrderSummaryPromotionDiscount;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecauction.ui.AucNoResultViewBuilderKt;
import com.yahoo.mobile.client.android.ecauction.ui.ECOrderDetailPopupWindow;
import com.yahoo.mobile.client.android.ecauction.ui.FollowCapsuleButton;
import com.yahoo.mobile.client.android.ecauction.ui.manager.OrderDetailLayoutManager;
import com.yahoo.mobile.client.android.ecauction.util.AucTripleDotsUtils;
import com.yahoo.mobile.client.android.ecauction.util.ECOrderHelper;
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;
import com.yahoo.mobile.client.android.ecauction.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecauction.util.SmartRatingManager;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.LifecycleUtilsKt;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerCompat;
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationControllerKt;
import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the callbacks of the dialogs and popup it opens (order refresh from action dialogs,
 * popup menu choices, rating success and order cancel), so those screens report straight back to
 * this fragment.
 */
public class ECMyOrderDetailFragment extends AucFragment
        implements View.OnClickListener,
        OrderRefreshListener,
        ECOrderDetailPopupWindow.ECOrderDetailPopupWindowClickListener,
        ECRatingPostDialogFragment.OnPostRatingSuccessListener , MyOrderCancelFragment.OnOrderCanceledListener{

    private static final String TAG = ECMyOrderDetailFragment.class.getSimpleName();
    /**
     * Bundle keys. onCreate reads the id key only for ORDER_LIST and the order key for any other
     * page type, whichever factory filled the arguments.
     */
    private static final String ARGUMENT_ORDER_ID = "orderId";
    private static final String ARGUMENT_PAGE_TYPE = "pageType";
    private static final String ARGUMENT_VIEW_TYPE = "viewType";
    private static final String ARGUMENT_ORDER = "order";

    /**
     * Decides where the order comes from: ORDER_LIST fetches it by id, while MESSAGE_BOARD_DETAIL
     * uses the order serialized into the arguments.
     */
    public enum PageType {
        ORDER_LIST,
        MESSAGE_BOARD_DETAIL
    }

    /**
     * The single header and footer containers of the list; every header card and footer section is
     * one of their children, removed and rebuilt by buildOrderCards.
     */
    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    private ListView mListView;
    private OrderListingListAdapter mAdapter;
    /**
     * The same list instance the adapter was built on; buildOrderCards refills it in place and
     * then notifies the adapter, and reassigning the field would detach it from the adapter.
     */
    private final ArrayList<ECOrderListing> mOrderListings = new ArrayList<>();
    private MenuItem mOptionsMenuMoreItem;
    /**
     * Created on the first More tap and reused afterwards.
     */
    private ECOrderDetailPopupWindow mOrderDetailPopupWindow;

    /**
     * Scroll position saved in onDestroyView and reapplied by buildOrderCards after the view is
     * recreated; 0 and 0 mean the top, so no restore is done then.
     */
    private int mFirstVisiblePos = 0;
    private int mTopOffset = 0;
    /**
     * Replaced by buildOrderCards on each rebuild and nulled in onDestroy; the More popup and the
     * close-escrow dialog both do nothing while it is null.
     */
    private OrderManager mOrderManager;
    private String mOrderId;
    /**
     * Id of the other party: the seller when viewing as buyer, the buyer when viewing as seller.
     * It drives the booth page link, the orders-count request and chat.
     */
    private String mTargetEcid;
    private View mLoader;
    private ECConstants.OrderViewType mViewType;
    private PageType mPageType;
    private ECOrder mOrder;
    /**
     * Signals that mOrder is ready to render; only true values pass the filter in onViewCreated.
     * As a PublishSubject it keeps nothing, so a value pushed while no view subscription exists is
     * lost.
     */
    private final PublishSubject<Boolean> mGetOrderCompleteSubject = PublishSubject.create();
    /**
     * Holds every view-scoped subscription; onDestroyView clears it rather than disposing it, so
     * it can take new subscriptions when the view is created again.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Set after a rating is posted; the next back press then shows the smart-rating prompt or pops
     * this screen instead of the default back handling.
     */
    private boolean mIsRated = false;
    private OrderDetailLayoutManager mOrderDetailLayoutManager;
    private ImageView mChatEntryIv;
    /**
     * The follow views exist only after genFooter has built the buyer footer.
     */
    private FollowCapsuleButton mFollowCapsuleBtn;
    private TextView mFollowTv;
    /**
     * Built in genFooter for the buyer footer, then cleared and released in onDestroyView.
     */
    private BoothFollowEventDelegate<ECOrder> mBoothLikeEventDelegate;

    /**
     * Returns null when the page type, view type or order id is missing, so callers must check the
     * result. The enums are stored by their toString names and read back with valueOf in onCreate.
     */
    @Nullable
    public static ECMyOrderDetailFragment newInstance(@Nullable PageType pageType,
                                                      @Nullable ECConstants.OrderViewType viewType,
                                                      @Nullable String orderId) {

        if( pageType == null || TextUtils.isEmpty(orderId) || viewType == null) {
            return null;
        }

        final Bundle arguments = new Bundle();
        final ECMyOrderDetailFragment ecMyOrderDetailFragment = new ECMyOrderDetailFragment();
        arguments.putString(ARGUMENT_VIEW_TYPE, viewType.toString());
        arguments.putString(ARGUMENT_ORDER_ID, orderId);
        arguments.putString(ARGUMENT_PAGE_TYPE, pageType.toString());
        ecMyOrderDetailFragment.setArguments(arguments);

        return ecMyOrderDetailFragment;
    }

    /**
     * Follows the same null rule as the id factory. The order travels as its toString form, which
     * onCreate turns back into an ECOrder with parseCacheOrder.
     */
    @Nullable
    public static ECMyOrderDetailFragment newInstance(@Nullable PageType pageType,
                                                      @Nullable ECConstants.OrderViewType viewType,
                                                      @Nullable ECOrder order) {

        if( (pageType == null) || (order == null) || (viewType == null) ) {
            return null;
        }

        final Bundle arguments = new Bundle();
        final ECMyOrderDetailFragment ecMyOrderDetailFragment = new ECMyOrderDetailFragment();
        arguments.putString(ARGUMENT_VIEW_TYPE, viewType.toString());
        arguments.putString(ARGUMENT_ORDER, order.toString());
        arguments.putString(ARGUMENT_PAGE_TYPE, pageType.toString());
        ecMyOrderDetailFragment.setArguments(arguments);

        return ecMyOrderDetailFragment;
    }

    @Override
    @NonNull
    public String getToolbarTitle() {
        return getString(R.string.auc_my_order_detail_title);
    }

    @Override
    public boolean onBackPressed() {
        if (!LifecycleUtilsKt.isValid(this)) {
            return false;
        }

        if(mIsRated) {
            // The role comes from the view type: BUYER maps to the buyer rating role, and any
            // other view type maps to the seller role.
            final boolean isDisplayed = SmartRatingManager.INSTANCE.displayAfterRating(getFragmentManager(),
                    ECConstants.OrderViewType.BUYER == mViewType ? SmartRatingManager.RatingRole.SMART_RATING_BUYER : SmartRatingManager.RatingRole.SMART_RATING_SELLER,
                    SmartRatingManager.RatingFromAction.RATING);
            final FragmentActivity activity = getActivity();
            if( (activity != null) && (!isDisplayed)) {
                final NavigationController navigationController = NavigationControllerKt.findNavigationController(activity);
                if( navigationController != null) {
                    navigationController.popFragment();
                }
            }
            mIsRated = false;
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, so a double tap does not push the
        // booth page twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final int id = v.getId();
        // The store name, the ecid text and the thank-you image all open the other party's booth
        // page; nothing happens until mTargetEcid is known.
        if(id == R.id.tv_my_order_detail_header_target
                || id == R.id.tv_my_order_detail_header_ecid
                || id == R.id.iv_my_order_detail_footer_seller_thank_you) {

            final FragmentActivity activity = getActivity();

            if( (activity == null) || (TextUtils.isEmpty(mTargetEcid)) ) {
                return;
            }

            final NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(activity);
            if( navigationControllerCompat == null) {
                return;
            }

            navigationControllerCompat.pushChildFragment(AucBoothPageFactory.newInstance(mTargetEcid));
        } else if ((id == R.id.tv_my_order_detail_shipping_info_shipping_no) || (id == R.id.tv_my_order_detail_shipping_info_cvs_shipping_no) ){
            if(mOrder != null && !TextUtils.isEmpty(mOrder.getListingLogisticsInfoUrl())) {
                // Outside intents are skipped whenever PreferenceUtils.isEnableMonkey() is true;
                // most browser intents in this class sit behind the same check.
                if (!PreferenceUtils.isEnableMonkey()) {
                    Intent listingLogisticsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mOrder.getListingLogisticsInfoUrl()));
                    startActivity(listingLogisticsIntent);
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The search menu is turned off, and the More menu item comes from onCreateOptionsMenu.
        setEnableSearchMenu(false);
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // valueOf throws when the key is missing, so this fragment has to be created through
            // one of the newInstance factories.
            mViewType = ECConstants.OrderViewType.valueOf(bundle.getString(ARGUMENT_VIEW_TYPE));
            mPageType = PageType.valueOf(bundle.getString(ARGUMENT_PAGE_TYPE));

            if(mPageType == PageType.ORDER_LIST) {
                mOrderId = bundle.getString(ARGUMENT_ORDER_ID);
            } else {
                // Parsing can yield null. mOrderId and mTargetEcid are set only when the order and
                // both parties are present, and stay null otherwise.
                mOrder = ECOrder.parseCacheOrder(bundle.getString(ARGUMENT_ORDER));
                if( (mOrder!= null) && (mOrder.getSeller() != null) && (mOrder.getBuyer() != null) ) {
                    mOrderId = mOrder.getId();
                    mTargetEcid = (mViewType == ECConstants.OrderViewType.BUYER) ? mOrder.getSeller().getId() : mOrder.getBuyer().getId();
                }
            }
        }

        if (!TextUtils.isEmpty(mOrderId)) {
            // Removes any unread order notification stored for this id as soon as the screen is
            // created.
            ECNotificationStorage.getInstance().removeUnreadMyOrderNotification(mOrderId);
        }

        /*
         * Register for events from the EventBus.
         */
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, final int nextAnim) {
        if (getContext() == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        final Animation animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showChatEntryFeatureCue();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.auc_menu_my_order_detail, menu);

        // Kept so setMenuVisibility can hide the More item when the fragment is hidden or the
        // order fails to load.
        mOptionsMenuMoreItem = menu.findItem(R.id.menu_my_order_more);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.auc_fragment_my_order_detail, container, false);
        mListView = view.findViewById(R.id.lv_my_order_body);
        mChatEntryIv = view.findViewById(R.id.iv_my_order_chat_entry);
        // The loader is added as an extra child on top of the inflated layout and stays until
        // showOrderDetail or onOrderDetailFetched hides it.
        mLoader = inflater.inflate(R.layout.auc_loading_default, view, false);
        view.addView(mLoader);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so events keep arriving
        // while only the view is torn down and recreated; onEvent checks validity itself.
        super.onDestroy();
        // Dropping the manager makes the More popup and the close-escrow dialog bail out after
        // destruction.
        mOrderManager = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing first stops pending API results, card events and click streams from touching
        // views that are about to go away.
        mCompositeDisposable.clear();
        if(mOrderDetailLayoutManager != null) {
            mOrderDetailLayoutManager.onRootViewDestroyed();
        }
        if(mBoothLikeEventDelegate != null) {
            mBoothLikeEventDelegate.clear();
            mBoothLikeEventDelegate = null;
        }
        // Saves the index of the first visible row and its top pixel offset. For example, row 3
        // scrolled 40px above the top is saved as 3 and -40, and setSelectionFromTop(3, -40) in
        // buildOrderCards brings it back.
        if(mListView != null) {
            mFirstVisiblePos = mListView.getFirstVisiblePosition();
            View v = mListView.getChildAt(0);
            mTopOffset = (v == null) ? 0 : v.getTop();
        }
        super.onDestroyView();
    }

    @Override
    public void onECOrderDetailPopupWindowClick(ECOrderDetailPopupWindow.PopupWindowAction popupWindowAction) {
        if ((mOrder == null) || !LifecycleUtilsKt.isValid(this)) {
            return;
        }

        switch (popupWindowAction) {
            case ORDER_ACTION:
                FlurryTracker.logEvent("orderdetails_options_click", new ECEventParams()
                        .setLinkName("order_delivery"));
                final ECOrderActionMainDialogFragment orderActionMainDialogFragment =
                        ECOrderActionMainDialogFragment.newInstance(mOrder, ECOrderActionMainDialogFragment.PAGE.ORDER_ACTION);

                if (null != orderActionMainDialogFragment) {
                    // Registers this fragment so the action dialog can hand an updated order back
                    // through refresh.
                    orderActionMainDialogFragment.setOrderRefreshListener(this);
                    orderActionMainDialogFragment.show(getChildFragmentManager(), orderActionMainDialogFragment.toString());
                }
                break;
            // Opens the web order page only when the order has a URL; the tracking event is logged
            // only in that case too.
            case ADVENCED_OPERATION:
                if (!TextUtils.isEmpty(mOrder.getUrl())) {
                    FlurryTracker.logEvent("orderdetails_options_click", new ECEventParams()
                            .setLinkName("pcview"));
                    goToPcOrderDetailPage();
                }
                break;
            case RATING:
                FlurryTracker.logEvent("orderdetails_options_click", new ECEventParams()
                        .setLinkName("rating"));
                ECRatingPostDialogFragment ecRatingPostDialogFragment =
                        ECRatingPostDialogFragment.newInstance(mOrder);
                if (ecRatingPostDialogFragment != null) {
                    // Rating success comes back through onPostRatingSuccess, which refetches the
                    // order.
                    ecRatingPostDialogFragment.setOnPostRatingSuccessListener(this);
                    ecRatingPostDialogFragment.show(getChildFragmentManager(), ecRatingPostDialogFragment.toString());
                }

                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(@NonNull ECEventObject ecEventObject) {
        ECEventObject.EcEventType type = ecEventObject.getEventType();
        FragmentActivity activity = getActivity();

        if (!LifecycleUtilsKt.isValid(this) || activity == null) {
            return;
        }

        final NavigationControllerCompat navigationControllerCompat = NavigationControllerKt.findNavigationControllerCompat(activity);
        if( navigationControllerCompat == null ) {
            return;
        }

        if(ECEventObject.EcEventType.SMART_RATING_SEND_FEEDBACK.equals(type)){
            //Push ECSmartRatingHelperFragment to NavigationController
            navigationControllerCompat.pushChildFragment(ECSmartRatingHelperFragment.newInstance());
        } else if(ECEventObject.EcEventType.SMART_RATING_CONTINUE_GO_BACK.equals(type)) {
            //Pop the top fragment from NavigationController
            navigationControllerCompat.popFragment();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment also hides its More menu item, and showing it restores the item.
        setMenuVisibility(!hidden);
    }

    @Override
    protected void onLogScreen(@NonNull String screenName) {
        // Ignores the passed name and always logs the order-inquiry-details screen constant.
        FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_ORDER_INQUIRY_DETAILS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tap is consumed even when no order is loaded; the popup just doesn't open then.
        if(item.getItemId() == R.id.menu_my_order_more) {
            if(mOrder != null) {
                showMorePopupWindow();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onOrderCanceled(@NonNull ECOrder order) {
        // Only the buyer view reacts, and only when the canceled order is this one. refresh
        // rebuilds from the order the cancel flow returned, without another fetch.
        if((mViewType == ECConstants.OrderViewType.BUYER) && (order.getId().equals(mOrderId))) {
            refresh(order);
        }
    }

    @Override
    public void onPostRatingSuccess(boolean isRated) {
        // Does nothing, including not recording the rated flag, when the list or loader does not
        // exist yet. Otherwise it hides the list and shows the loader, then refetches;
        // onOrderDetailFetched hides the loader and buildOrderCards shows the list again.
        if (null != mListView && null != mLoader) {
            //  Ready to get order again for updating
            mListView.setVisibility(View.GONE);
            mLoader.setVisibility(View.VISIBLE);
            startGetOrderDetail();

            mIsRated = isRated;
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter wraps mOrderListings directly, so in-place updates appear after
        // notifyDataSetChanged.
        mAdapter = new OrderListingListAdapter(getActivity(), mOrderListings, OrderListingListAdapter.ListItemViewType.ORDER_DETAIL);
        mHeaderView = createVerticalLinearLayoutInstance();
        mHeaderView.setDividerDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.auc_divider_square_12dp));
        // SHOW_DIVIDER_MIDDLE puts the divider drawable only between header cards, not above the
        // first card or below the last.
        mHeaderView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mListView.addHeaderView(mHeaderView);
        mFooterView = createVerticalLinearLayoutInstance();
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, container, position, id) -> onListingItemClick(parent, container, position, id));

        // Subscribed before showOrderDetail below pushes its value, because the subject does not
        // replay. False values are dropped, and each true value rebuilds all cards on the main
        // thread.
        mCompositeDisposable.add(mGetOrderCompleteSubject.hide()
                .filter(isOrderReady -> isOrderReady)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isOrderReady -> {
                    onOrderReady(isOrderReady);
                }, new LogErrorConsumer(TAG)));

        // The chat icon becomes visible and clickable only when the chat feature is enabled; its
        // click stream from FastClickUtils.fastClicks opens the chat.
        if (FeatureControlUtils.isEnableChat()) {
            mChatEntryIv.setVisibility(View.VISIBLE);
            mCompositeDisposable.add(FastClickUtils.fastClicks(mChatEntryIv).subscribe(consumer -> {
                onChatEntryClicked(consumer);
            }));
        }

        showOrderDetail();
    }

    @Override
    public void refresh(@NonNull ECOrder order) {
        mOrder = order;
        mGetOrderCompleteSubject.onNext(true);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        if (mOptionsMenuMoreItem != null) {
            mOptionsMenuMoreItem.setVisible(visible);
        }
        super.setMenuVisibility(visible);
    }

    /**
     * Matches the shape of doOnSubscribe's callback, so the bare ecid is shown as soon as the
     * count request starts; the disposable itself is not needed.
     */
    private void setTargetEcidText(final TextView targetEcidTv, final Disposable disposable) throws Exception {
        targetEcidTv.setText(mTargetEcid);
    }

    /**
     * Card builders may return null when a card does not apply, and such cards are left out.
     */
    private void addCardIntoListHeaderView(@Nullable View cardView) {
        if(cardView != null) {
            mHeaderView.addView(cardView);
        }
    }

    /**
     * Builds the top card: status, the other party's name, their ecid with an order count, and an
     * optional sub-status. It expects mOrder to be non-null, and leaves the name empty when the
     * matching party is missing.
     */
    private View buildHeaderView() {
        ConstraintLayout headerLayout = (ConstraintLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.auc_listitem_my_order_detail_header, mListView, false);

        if (headerLayout == null) {
            return null;
        }

        TextView statusTv = headerLayout.findViewById(R.id.tv_my_order_detail_header_status);
        String orderStatus = ECOrderHelper.getOrderStatusText(mOrder, mViewType);
        statusTv.setText(orderStatus);

        TextView userNameTv = headerLayout.findViewById(R.id.tv_my_order_detail_header_target);
        // The ecid text first shows only mTargetEcid, set when the orders-count request is
        // subscribed, and is replaced by the formatted count on success. On failure the error is
        // logged and the bare id stays.
        TextView targetEcidTv = headerLayout.findViewById(R.id.tv_my_order_detail_header_ecid);

        if (mViewType == ECConstants.OrderViewType.BUYER) {
            if(mOrder.getSeller() != null) {
                userNameTv.setText(StringUtils.decodeHtmlText(mOrder.getSeller().getStoreName()));
            }
        } else {
            if(mOrder.getBuyer() != null) {
                userNameTv.setText(StringUtils.decodeHtmlText(mOrder.getBuyer().getNickname()));
            }
        }

        // Get booth or person orders count
        mCompositeDisposable.add(ApiClient.getInstance().getOrdersCount(mTargetEcid)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> setTargetEcidText(targetEcidTv, disposable))
                .subscribe(ordersCount -> showOrdersCount(targetEcidTv, ordersCount), new LogErrorConsumer(TAG)));

        // Both texts route to onClick, which opens the other party's booth page.
        userNameTv.setOnClickListener(this);
        targetEcidTv.setOnClickListener(this);

        TextView subStatusTv = headerLayout.findViewById(R.id.tv_my_order_detail_header_sub_status);
        String orderSubStatus = ECOrderHelper.getOrderSubStatus(mOrder, mViewType);

        // An empty sub-status hides its row instead of leaving a blank line.
        if (!TextUtils.isEmpty(orderSubStatus)) {
            subStatusTv.setText(orderSubStatus);
        } else {
            subStatusTv.setVisibility(View.GONE);
        }

        return headerLayout;
    }

    /**
     * Rebuilds the whole screen from mOrder: new managers, header cards in a fixed order,
     * listings, then footers. Each call starts from emptied header, footer and listing containers,
     * so repeated calls do not stack duplicate cards.
     */
    private void buildOrderCards() {
        mOrderManager = new OrderManager(mOrder, mViewType);
        mOrderDetailLayoutManager = new OrderDetailLayoutManager(mListView, mOrder, mViewType);
        mOrderDetailLayoutManager.onRootViewCreated();
        // Card actions arrive from the layout manager as named events and are handled in
        // handleOrderEvent on the main thread.
        mCompositeDisposable.add(mOrderDetailLayoutManager.getEventObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
            handleOrderEvent(event);
        }, new LogErrorConsumer(TAG)));
        // Runs before the listings are copied, so the adapter receives the listings as this helper
        // leaves them.
        ECOrderHelper.updateOrderListingStatus(mOrder);

        mOrderListings.clear();
        mOrderListings.addAll(mOrder.getListings());
        mHeaderView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        addCardIntoListHeaderView(buildHeaderView());
        addCardIntoListHeaderView(mOrderDetailLayoutManager.buildDebugInfoCard(mHeaderView));
        addCardIntoListHeaderView(mOrderDetailLayoutManager.buildEscrowInfoCard(mHeaderView));
        addCardIntoListHeaderView(mOrderDetailLayoutManager.buildHighlightCard());
        // The ad-trace card appears only on the seller side, and only when the order has ad
        // traces.
        if (mViewType == ECConstants.OrderViewType.SELLER && !ArrayUtils.isEmpty(mOrder.getAdTraces())) {
            addCardIntoListHeaderView(mOrderDetailLayoutManager.buildAdTraceInfoCard(mHeaderView));
        }
        addCardIntoListHeaderView(mOrderDetailLayoutManager.buildPaymentInfoCard(mHeaderView));
        addCardIntoListHeaderView(mOrderDetailLayoutManager.buildShippingInfoCard(mHeaderView));
        addCardIntoListHeaderView(mOrderDetailLayoutManager.buildInvoiceInfoCard(mHeaderView));
        // The listings header is added last so it sits directly above the listing rows.
        LinearLayout listingsHeader = (LinearLayout) inflater.inflate(R.layout.auc_listitem_my_order_detail_listing_header, mListView, false);
        mHeaderView.addView(listingsHeader);

        mFooterView.removeAllViews();
        // The listings summary goes first in the footer, followed by the buyer-only store block
        // from genFooter.
        genListingsFooter();
        genFooter();

        mListView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();

        // A position of 0 and 0 is the natural top, so a restore is done only when a previous view
        // saved a different position.
        if ((mFirstVisiblePos != 0) || (mTopOffset != 0)) {
            mListView.setSelectionFromTop(mFirstVisiblePos, mTopOffset);
        }
    }

    /**
     * Formats the ecid together with the count through the string resource, replacing the bare id
     * set on subscribe.
     */
    private void showOrdersCount(final TextView target, final Integer ordersCount) throws Exception {
        final String result = getString(R.string.auc_my_order_detail_ecid_order_count, mTargetEcid, ordersCount);
        target.setText(result);
    }

    private void showToast(@StringRes int stringResId) {
        ToastUtils.showToast(stringResId);
    }

    /**
     * Returns whether the copy succeeded; handleOrderEvent shows its toast only then.
     */
    private boolean copyToClipBoard(@NonNull final String text) {
        return StringUtils.copyToClipBoard(text, getContext(), TAG);
    }

    /**
     * AbsListView.LayoutParams is the params type a ListView uses for its children, and these
     * containers become its header and footer.
     */
    private LinearLayout createVerticalLinearLayoutInstance() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        return linearLayout;
    }

    /**
     * Dispatches a card event by name. The pair's second element carries a payload only for the
     * URL and copy events, and it is used only when it is a non-empty String. Unlisted names are
     * ignored. Nothing runs when the event or its name is null, the fragment is invalid or no
     * order is loaded.
     */
    private void handleOrderEvent(final Pair<String, ?> event) throws Exception {
        if ((event == null) || (event.first == null) || !LifecycleUtilsKt.isValid(this) || (mOrder == null)) {
            return;
        }

        final String eventName = event.first;
        switch (eventName) {
            case "EVENT_SHOW_POSTCOD_SHIPPING_SHEET":
                final ECOrderActionMainDialogFragment dialogFragment =
                        ECOrderActionMainDialogFragment.newInstance(mOrder, ECOrderActionMainDialogFragment.PAGE.SHEET);

                if (null != dialogFragment) {
                    dialogFragment.show(getChildFragmentManager(), dialogFragment.toString());
                }
                break;
            case "EVENT_GO_METRO_EXPRESS_SHIPPING_ACTION_PAGE":
                goMetroExpressPickupPage();
                break;
            // These three events carry a page URL in the pair and open it in an outside viewer.
            case "EVENT_GO_TO_CHECK_SHIPPING_STATUS":
            case "GO_TO_SHIPPING_FEE_DISCOUNT_PROMO_PAGE":
            case "GO_TO_SHIPPING_FEE_DISCOUNT_BILLING_PAGE":
                final Object url = event.second;
                if ((url instanceof String) && (!TextUtils.isEmpty((String) url))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) event.second)));
                }
                break;
            case "EVENT_SHOW_CVS_SHIPPING_SHEET":
                goCvsShippingSheetPage();
                break;
            // Store re-selection, EasyPay payment and finishing the transaction are all done on
            // the web order page.
            case "EVENT_BUYER_RECHOOSE_STORE":
            case "EVENT_SELLER_RECHOOSE_STORE":
                goToPcOrderDetailPage();
                break;
            case "EVENT_SELLER_SHIPPING_ACTION_PAGE":
                FlurryTracker.logEvent("orderdetails_button_click", new ECEventParams()
                        .setLinkName("order_delivery"));
                final ECOrderActionMainDialogFragment fragment =
                        ECOrderActionMainDialogFragment.newInstance(mOrder, ECOrderActionMainDialogFragment.PAGE.ORDER_ACTION);
                // The same order-action dialog as the popup's ORDER_ACTION choice, wired to
                // refresh so that a finished action rebuilds this screen.
                if (null != fragment) {
                    fragment.setOrderRefreshListener(this);
                    fragment.show(getChildFragmentManager(), fragment.toString());
                }
                break;
            case "EVENT_SELLER_TAKE_BACK_LISTINGS":
                goToTakeBackListingsPage();
                break;
            case "EVENT_GO_TO_RATING_PAGE":
                goToRatingPage();
                break;
            case "GO_TO_AD_TRACE_INFO_PAGE":
                goToAdTraceInfoPage();
                break;
            case "EVENT_GO_GO_EASYPAY_PAYMENT":
            case "EVENT_BUYER_FINISH_TRANSACTION":
                goToPcOrderDetailPage();
                break;
            // Copy events put the payload text on the clipboard and confirm with a toast naming
            // what was copied.
            case "EVENT_COPY_RECEIVER_NAME":
                final Object receiverName = event.second;
                if ((receiverName instanceof String) && (!TextUtils.isEmpty((String) receiverName))) {
                    if (copyToClipBoard((String) event.second)) {
                        showToast(R.string.auc_my_order_detail_shipping_info_receiver_name_copy_to_clipboard);
                    }
                }
                break;
            case "EVENT_COPY_RECEIVER_ADDRESS":
                final Object receiverAddress = event.second;
                if ((receiverAddress instanceof String) && (!TextUtils.isEmpty((String) receiverAddress))) {
                    if (copyToClipBoard((String) event.second)) {
                        showToast(R.string.auc_my_order_detail_shipping_info_receiver_address_copy_to_clipboard);
                    }
                }
                break;
            case "EVENT_COPY_SHIPPING_NUMBER":
                final Object shippingNumber = event.second;
                if ((shippingNumber instanceof String) && (!TextUtils.isEmpty((String) shippingNumber))) {
                    if (copyToClipBoard((String) event.second)) {
                        showToast(R.string.auc_my_order_detail_shipping_info_shipping_no_copy_to_clipboard);
                    }
                }
                break;
            case "EVENT_COPY_ATM_BANK_ACCOUNT_NUMBER":
                final Object bankAccountNumber = event.second;
                if ((bankAccountNumber instanceof String) && (!TextUtils.isEmpty((String) bankAccountNumber))) {
                    if (copyToClipBoard((String) event.second)) {
                        showToast(R.string.auc_my_order_detail_shipping_info_bank_account_copy_to_clipboard);
                    }
                }
                break;
            case "EVENT_BUYER_REPLENISHMENT":
                goToReplenishmentPage();
                break;
            // The three instruction dialogs differ only in the page-type singleton passed in.
            case "EVENT_SHOW_SEVEN_SHIPPING_INSTRUCTION":
                OrderActionInstructionDialogFragment sevenInst =
                        OrderActionInstructionDialogFragment.newInstance(OrderActionInstructionPageType.Seven.INSTANCE);
                sevenInst.show(getChildFragmentManager(), sevenInst.toString());
                break;
            case "EVENT_SHOW_HILIFE_SHIPPING_INSTRUCTION":
                OrderActionInstructionDialogFragment hiInst =
                        OrderActionInstructionDialogFragment.newInstance(OrderActionInstructionPageType.Hilife.INSTANCE);
                hiInst.show(getChildFragmentManager(), hiInst.toString());
                break;
            case "EVENT_SHOW_FAMI_SHIPPING_INSTRUCTION":
                OrderActionInstructionDialogFragment famiInst =
                        OrderActionInstructionDialogFragment.newInstance(OrderActionInstructionPageType.Fami.INSTANCE);
                famiInst.show(getChildFragmentManager(), famiInst.toString());
                break;
            // Asks for confirmation through OrderManager; success refetches the order.
            case "EVENT_COMPLETE_CURRENT_ORDER":
                showCloseEscrowOrderConfirmDialog();
                break;
            case "EVENT_GO_TO_ESCROW_PAGE":
                goEscrowPage();
                break;
            case "EVENT_START_ONE_ON_ONE_CHAT":
                showChat();
                break;
        }
    }

    /**
     * Builds the buyer footer: store name, follow button, a notice for one payment type, and a
     * cancel button when the order allows it. When the seller is missing, no footer is added at
     * all.
     */
    private void genFooter() {
        // 只有買家有賣場訊息與追蹤賣場資訊。
        if( mViewType == ECConstants.OrderViewType.BUYER) {
            View footerLayout = LayoutInflater.from(getContext())
                    .inflate(R.layout.auc_listitem_my_order_detail_footer, mFooterView, false);

            if (footerLayout == null) {
                return;
            }

            if(mOrder.getSeller() == null) {
                return;
            }

            TextView storeNameTv = footerLayout.findViewById(R.id.tv_my_order_detail_footer_store_name);
            storeNameTv.setText(StringUtils.decodeHtmlText(mOrder.getSeller().getStoreName()));
            mFollowCapsuleBtn = footerLayout.findViewById(R.id.fcb_my_order_detail_footer_add_favorite);
            mFollowTv = footerLayout.findViewById(R.id.tv_my_order_detail_footer_add_favorite);

            // The delegate drives follow and unfollow on the capsule button, asks for confirmation
            // before removing, and reports changes to mOnBoothFollowEventListener.
            mBoothLikeEventDelegate = new BoothFollowEventDelegate.Builder<>(requireActivity(), mFollowCapsuleBtn, mOrder, mOrder.getSeller().getId())
                    .setOnFollowEventListener(mOnBoothFollowEventListener)
                    .setConfirmRemoveMessage(getString(R.string.auc_myauction_follow_double_check))
                    .build();
            mFollowCapsuleBtn.setEventListener(mBoothLikeEventDelegate);

            // The initial follow state is read synchronously from FavoriteSellersManager.
            updateFollowBoothStatus(FavoriteSellersManager.getInstance().hasItem(mOrder.getSeller().getId()));

            // The notice row is shown only for the payment type id compared here; each link of the
            // chain is null-checked first.
            if( (mOrder.getPayment() != null)
                    && (mOrder.getPayment().getType() != null)
                    && (mOrder.getPayment().getType().getId() != null)
                    && "C2C_NCCC_CREDIT_CARD_PAY_TYPE".equals(mOrder.getPayment().getType().getId())) {
                TextView footerNoticeTv = footerLayout.findViewById(R.id.tv_my_order_detail_footer_notice);
                footerNoticeTv.setVisibility(View.VISIBLE);
            }

            // The cancel button keeps its layout default visibility unless the order's action
            // allows cancelling; its taps open the cancel dialog.
            if (mOrder.getAction() != null && mOrder.getAction().isCanCancel()) {
                Button cancelOrderBtn = footerLayout.findViewById(R.id.btn_my_order_detail_footer_cancel);
                mCompositeDisposable.add(FastClickUtils.fastClicks(cancelOrderBtn).subscribe(o -> {
                    onCancelOrderClicked(o);
                }));
                cancelOrderBtn.setVisibility(View.VISIBLE);
            }

            mFooterView.addView(footerLayout);
        }
    }

    /**
     * Builds the price summary under the listings: item count and subtotal, shipping type and
     * price, optional discount, coupon and reward-point rows, and the payable total. It is skipped
     * unless ECOrderHelper.isReadyForDisplayListingFooter passes, and the code below expects the
     * summary, shipping and payment to be present.
     */
    private void genListingsFooter() {
        if (!ECOrderHelper.isReadyForDisplayListingFooter(mOrder)) {
            return;
        }

        View listingsFooter = LayoutInflater.from(getContext())
                .inflate(R.layout.auc_listitem_my_order_detail_listing_footer, mListView, false);

        if (listingsFooter == null) {
            return;
        }

        TextView listingsCountTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_count);
        listingsCountTv.setText(getResources().getString(R.string.auc_my_order_detail_listings_summary_items_price,  mOrder.getListings().size()));

        TextView itemsPriceTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_price);
        itemsPriceTv.setText(StringUtils.getPrice(String.valueOf(mOrder.getSummary().getItemTotalPrice())));

        TextView shippingTypeTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_shipping_type);
        // Metro-express orders always show the plain shipping title; other orders mark a changed
        // shipping price in the title.
        if (ECOrderHelper.isMetroExpressOrder(mOrder)) {
            shippingTypeTv.setText(mOrder.getShipping().getType().getTitle());
        } else {
            if (mOrder.getSummary().isChangedShipPrice()) {
                shippingTypeTv.setText(getString(R.string.auc_my_order_detail_shipping_price_changed, mOrder.getShipping().getType().getTitle()));
            } else {
                shippingTypeTv.setText(mOrder.getShipping().getType().getTitle());
            }
        }

        TextView shippingPriceTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_shipping_price);
        // Shows the changed shipping price when the summary flags one, and the original price
        // otherwise.
        shippingPriceTv.setText(mOrder.getSummary().isChangedShipPrice() ?
                StringUtils.getPrice(mOrder.getSummary().getChangedShipPrice())
                : StringUtils.getPrice(mOrder.getSummary().getShipPrice()));

        TextView shippingFeeDiscountTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_shipping_fee_discount);

        // Looks up the promotion of type shipfee. The row appears only when that promotion has a
        // description, and its value is cast to int, which drops any fractional part.
        kotlin.Pair<ECOrderPromotionValue, String> promotionValue = ECOrderHelper
                .getPromotionByType(mOrder.getSummary().getPromotions(), "shipfee");
        if (promotionValue != null && promotionValue.getFirst() != null && !TextUtils.isEmpty(promotionValue.getFirst().getDesc())) {
            shippingFeeDiscountTv.setText(getString(R.string.auc_my_order_detail_listings_summary_shipping_fee_discount,
                    promotionValue.getFirst().getDesc(), (int) (promotionValue.getFirst()).getValue()));
            shippingFeeDiscountTv.setVisibility(View.VISIBLE);
        } else {
            shippingFeeDiscountTv.setVisibility(View.GONE);
        }

        final ECOrderSummaryPromotionDiscount discount = mOrder.getSummary().getPromotionDiscount();
        // A zero amount hides the whole row. Otherwise the value is shown as a formatted price
        // with a minus sign prefixed, so 50 appears as a minus in front of the formatted 50.
        if (discount != null && discount.getAmountUnitConstrain() != 0) {
            TextView discountTitleTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_amount_unit_constrain);
            discountTitleTv.setText(String.format("-%s", StringUtils.getPrice(String.valueOf(discount.getAmountUnitConstrain()))));
        } else {
            listingsFooter.findViewById(R.id.layout_my_order_detail_listings_amount_unit_constrain).setVisibility(View.GONE);
        }

        if (discount != null && discount.getPriceConstrain() != 0) {
            TextView promotionUnitTitleTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_price_constrain);
            promotionUnitTitleTv.setText(String.format("-%s", StringUtils.getPrice(String.valueOf(discount.getPriceConstrain()))));
        } else {
            listingsFooter.findViewById(R.id.layout_my_order_detail_listings_price_constrain).setVisibility(View.GONE);
        }

        // Only the first coupon is shown. elementAtOrNull gives null for an empty list, which
        // leaves the coupon row in its layout default.
        CouponPromotion coupon = CollectionsKt.elementAtOrNull(mOrder.getSummary().getCouponPromotions(), 0);
        if (coupon != null && !coupon.getCode().isEmpty() && !coupon.getDiscount().isEmpty()) {
            listingsFooter.findViewById(R.id.layout_my_order_detail_listings_coupon_code).setVisibility(View.VISIBLE);

            String couponText = listingsFooter.getContext().getString(R.string.auc_my_order_detail_payment_info_coupon_code, coupon.getCode());
            TextView couponCodeTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_coupon_code);
            couponCodeTv.setText(couponText);

            TextView couponDiscountTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_coupon_discount_amount);
            couponDiscountTv.setText(String.format("-%s", StringUtils.getPrice(coupon.getDiscount())));
        }

        // The reward row appears only when more than zero points were used.
        if( mOrder.getPayment().getRewardPointInfo() != null && mOrder.getPayment().getRewardPointInfo().getUsedPoint() > 0) {
            listingsFooter.findViewById(R.id.layout_my_order_detail_listings_reward_point).setVisibility(View.VISIBLE);

            TextView rewardTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_reward_point);
            rewardTv.setText(String.format("-%s", StringUtils.getPrice(String.valueOf(mOrder.getPayment().getRewardPointInfo().getUsedPoint()))));
        }

        TextView finalPriceTv = listingsFooter.findViewById(R.id.tv_my_order_detail_listings_final_total_price);
        // The final total is the order's payable amount as delivered, not recomputed from the rows
        // above.
        finalPriceTv.setText(StringUtils.getPrice(String.valueOf(mOrder.getPayableAmount())));

        mFooterView.addView(listingsFooter);
    }

    private void goCvsShippingSheetPage() {
        // Opens the shipping label URL in an outside viewer when the order has one.
        final String url = mOrder.getShippingLabelUrl();
        if (!TextUtils.isEmpty(url) && !PreferenceUtils.isEnableMonkey()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Builds the escrow page address from the environment's web host plus the order id, and routes
     * it through the in-app deep-link handler.
     */
    private void goEscrowPage() {
        if(mOrder == null || TextUtils.isEmpty(mOrderId)) {
            return;
        }
        FlurryTracker.logEvent("orderdetails_button_click", new ECEventParams()
                .setLinkName("escrow"));
        FragmentActivity activity = getActivity();
        if(activity != null) {
            AucDeepLinkControllerImplKt.runDeepLink(activity, AucEnvironment.getApiEnv().getWebHost() + "myauc/escrow/" + mOrderId, false);
        }
    }

    /**
     * Shown as a child dialog; its refresh listener rebuilds this screen with the updated order.
     */
    private void goMetroExpressPickupPage() {
        if (TextUtils.isEmpty(mOrderId)) {
            return;
        }
        final MetroExpressPickupFragment fragment = MetroExpressPickupFragment.newInstance(mOrderId);
        fragment.setOrderRefreshListener(this);
        fragment.show(getChildFragmentManager(), MetroExpressPickupFragment.class.getSimpleName());
    }

    /**
     * Pushes a fixed campaign web page inside the app; the page does not depend on the order.
     */
    private void goToAdTraceInfoPage() {
        final FragmentActivity activity = getActivity();
        if(activity != null) {
            NavigationControllerCompat compat = NavigationControllerKt.findNavigationControllerCompat(activity);
            if(compat != null) {
                compat.pushChildFragment(ECPromotionWebPageFragment.newInstance("https://tw.campaign.bid.yahoo.com/activity?p=auc-1-0-190513-attribution"));
            }
        }
    }

    /**
     * Callers must make sure mOrder is set; a missing URL does nothing.
     */
    private void goToPcOrderDetailPage() {
        if (TextUtils.isEmpty(mOrder.getUrl())) {
            return;
        }

        if(!PreferenceUtils.isEnableMonkey()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mOrder.getUrl())));
        }
    }

    /**
     * Opens the rating dialog for this order; success comes back through onPostRatingSuccess.
     */
    private void goToRatingPage() {
        if( (mOrder == null) || (!LifecycleUtilsKt.isValid(this))) {
            return;
        }
        FlurryTracker.logEvent("orderdetails_button_click", new ECEventParams()
                .setLinkName("rating"));
        ECRatingPostDialogFragment ecRatingPostDialogFragment = ECRatingPostDialogFragment.newInstance(mOrder);
        ecRatingPostDialogFragment.setOnPostRatingSuccessListener(this);
        ecRatingPostDialogFragment.show(getChildFragmentManager(),
                ecRatingPostDialogFragment.toString());
    }

    /**
     * Needs both an order id and a payment id, although only the order id goes into the billing
     * page address, as a query parameter.
     */
    private void goToReplenishmentPage() {
        if ((TextUtils.isEmpty(mOrder.getId()))
                || ((mOrder.getPayment() == null) || (TextUtils.isEmpty(mOrder.getPayment().getId()))) ) {
            return;
        }

        final StringBuilder builder = new StringBuilder();
        builder.append("https://tw.billing.yahoo.com/c2c/trans/payer_detail")
                .append("?property_id=auction2&service_id=auction2")
                .append("&property_order_id=").append(mOrder.getId());

        if (!PreferenceUtils.isEnableMonkey()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.toString())));
        }
    }

    /**
     * Opens a fixed return-application page that does not depend on the order.
     */
    private void goToTakeBackListingsPage() {
        if (!PreferenceUtils.isEnableMonkey()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://tw.bid.yahoo.com/tw/show/orderreturnapply")));
        }
    }

    /**
     * Subscriber for the cancel button's click stream; the emitted item is ignored.
     */
    private void onCancelOrderClicked(Object o) throws Exception {
        showCancel();
    }

    /**
     * Position i counts header rows too. Because a header was added, getAdapter returns the list's
     * header-wrapping adapter, whose getItem maps positions past the header to listings and
     * returns null for header and footer rows, and the null check skips those.
     */
    private void onListingItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final FragmentActivity activity = getActivity();

        if (!LifecycleUtilsKt.isValid(this) || (activity == null)) {
            Log.e(TAG, "not valid fragment, return.");
            return;
        }

        final ECOrderListing listing = (ECOrderListing) adapterView.getAdapter().getItem(i);
        if (null != listing) {
            // Opens the listing's product page by listing id.
            final ProductItemContainerFragment itemContainerFragment =
                    ProductItemContainerFragment.newInstance(listing.getId());
            final NavigationControllerCompat navigationControllerCompat =
                    NavigationControllerKt.findNavigationControllerCompat(activity);
            if( navigationControllerCompat != null) {
                navigationControllerCompat.pushChildFragment(itemContainerFragment);
            }
        }
    }

    /**
     * Ignores the flag, which the filter has already limited to true.
     */
    private void onOrderReady(final Boolean isOrderReady) throws Exception {
        buildOrderCards();
    }

    private void onChatEntryClicked(Object o) throws Exception {
        showChat();
    }

    /**
     * Handles a fetched order. An order with an error is dropped: one specific error code shows a
     * no-result view, other codes go to generic error handling, and the More menu is hidden.
     * Otherwise the ready signal is pushed before mTargetEcid is updated. Because the observer
     * receives it through the main looper's queue, buildOrderCards runs after this method returns
     * and sees the new id.
     */
    private void onOrderDetailFetched(@NonNull final ECOrder order) {
        if (!LifecycleUtilsKt.isValid(this)) {
            return;
        }

        mLoader.setVisibility(View.GONE);
        mOrder = order;
        if (null != mOrder.getError()) {

            final String errCode = ErrorHandleUtils.getFirstErrorCode(mOrder.getError());
            if (ErrorHandleUtils.isErrorTarget(errCode, "15200008")) {
                AucNoResultViewBuilderKt.showNoResultView(this, true,
                        getString(R.string.auc_error_order_detail_not_found),
                        R.drawable.auc_vt_icon_dots);
            } else {
                ErrorHandleUtils.errorHandling(errCode, getActivity(), TAG);
            }

            // With mOrder null, the More menu, the popup actions and the card events all do
            // nothing.
            mOrder = null;
            setMenuVisibility(false);
        } else {
            mGetOrderCompleteSubject.onNext(true);
            if (mViewType == ECConstants.OrderViewType.BUYER) {
                if(mOrder.getSeller() != null ) {
                    mTargetEcid = mOrder.getSeller().getId();
                }
            } else {
                if(mOrder.getBuyer() != null ) {
                    mTargetEcid = mOrder.getBuyer().getId();
                }
            }
        }
    }

    /**
     * Uses the dialog's hash code as its tag, so repeated opens get distinct tags.
     */
    private void showDialogFragment(final DialogFragment fragment) throws Exception {
        fragment.show(getChildFragmentManager(), String.valueOf(fragment.hashCode()));
    }
    private void handleChatError(Throwable throwable) throws Exception {
        ErrorHandleUtils.errorHandling(throwable, getActivity(), TAG);
    }
    /**
     * Shown as a child dialog tagged by its hash code; it needs mOrder to be set.
     */
    private void showCancel() {
        final MyOrderCancelFragment cancelFragment = MyOrderCancelFragment.newInstance(mOrder.getId());
        cancelFragment.show(getChildFragmentManager(), String.valueOf(cancelFragment.hashCode()));
    }

    /**
     * Needs the other party's id. It builds a chat channel dialog carrying this order id and the
     * view type's value, shows it on the main thread, and routes failures to generic error
     * handling.
     */
    private void showChat() {
        if (TextUtils.isEmpty(mTargetEcid)) {
            return;
        }
        mCompositeDisposable.add(AucTripleDotsUtils
                .createSingleTypeChannelFragment(mTargetEcid, new TDSMessageContentOrder(mOrderId, mViewType.value))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showDialogFragment, this::handleChatError));
    }

    /**
     * Shows a one-time highlight over the chat icon, only when chat is enabled, the tutorial flag
     * for this position is still set, and the fragment is attached. Each of the three listener
     * callbacks clears the flag.
     */
    private void showChatEntryFeatureCue() {
        if (!FeatureControlUtils.isEnableChat()) {
            return;
        }

        if (!PreferenceUtils.isNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_ORDER_CHAT_ENTRY)) {
            return;
        }

        if ((getContext() != null) && (getActivity() != null)) {
            final FeatureCue cue = new FeatureCue.Builder(getContext(), mChatEntryIv)
                    .setIcon(R.drawable.auc_tun_jiang_look_down_right)
                    .setTitleText(getString(R.string.auc_tutorial_order_chat_entry))
                    .showHighlightBackground()
                    .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
                    .setHighlightBackgroundResource(R.color.auc_transparent_50_black)
                    .setHighlightRadius(getResources().getDimensionPixelSize(R.dimen.auc_my_order_detail_chat_entry_radius))
                    .setScreenBoundary(getResources().getDimensionPixelOffset(R.dimen.common_space_8))
                    .setAnchorGap(getResources().getDimensionPixelOffset(R.dimen.common_space_4))
                    .syncStatusBarColorWithHighlightBackgroundColor(getActivity().getWindow())
                    .setListener(new FeatureCue.FeatureCueClickListener() {
                        @Override
                        public void onFeatureCueButtonClick() {
                            PreferenceUtils.setNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_ORDER_CHAT_ENTRY,
                                    false);
                        }

                        @Override
                        public void onFeatureCueCancelClick() {
                            PreferenceUtils.setNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_ORDER_CHAT_ENTRY,
                                    false);
                        }

                        @Override
                        public void onFeatureCueContentClick() {
                            PreferenceUtils.setNeedShowTutorialWithPos(ECConstants.TutorialPrefPos.FEATURE_CUE_ORDER_CHAT_ENTRY,
                                    false);
                        }
                    })
                    .build();
            cue.show();
        }
    }
    /**
     * Needs a loaded order, its id and an OrderManager. Success refetches the order, and failure
     * goes to handleCloseEscrowError.
     */
    private void showCloseEscrowOrderConfirmDialog() {
        if (mOrder == null || TextUtils.isEmpty(mOrderId)) {
            return;
        }
        if (mOrderManager != null) {
            mOrderManager.showCloseEscrowOrderConfirmDialog(this, mOrderId,
                    this::refetchOrderDetail,
                    this::handleCloseEscrowError);
        }
    }

    /**
     * Reuses one popup across taps and hands it the current OrderManager, because buildOrderCards
     * replaces the manager on each rebuild.
     */
    private void showMorePopupWindow() {

        final Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "getActivity returns null, return.");
            return;
        }

        final OrderManager manager = mOrderManager;
        if (manager == null) {
            Log.e(TAG, "orderManager null, return.");
            return;
        }

        if (mOrderDetailPopupWindow == null) {
            mOrderDetailPopupWindow =
                    new ECOrderDetailPopupWindow(activity, mOrderManager);
        } else {
            mOrderDetailPopupWindow.setOrderManager(mOrderManager);
        }

        mOrderDetailPopupWindow.setFocusable(true);
        mOrderDetailPopupWindow.setECOrderDetailPopupWindowClickListner(this);

        // Drops the popup below the More menu view, shifted up by the medium padding so it
        // overlaps the toolbar slightly.
        mOrderDetailPopupWindow.showAsDropDown(activity.findViewById(R.id.menu_my_order_more), 0,
                - getResources().getDimensionPixelOffset(R.dimen.auc_padding_medium));
    }

    /**
     * Fetches only for ORDER_LIST with no order yet. For MESSAGE_BOARD_DETAIL, or when the view is
     * recreated with mOrder still set, the existing order is rendered at once.
     */
    private void showOrderDetail() {
        if (mPageType == PageType.ORDER_LIST && mOrder == null) {
            startGetOrderDetail();
        } else {
            mLoader.setVisibility(View.GONE);
            mGetOrderCompleteSubject.onNext(true);
        }
    }

    /**
     * Results go to onOrderDetailFetched on the main thread, and the subscription is cleared
     * together with the view.
     */
    private void startGetOrderDetail() {
        mCompositeDisposable.add(ApiClient.INSTANCE.getOrderDetail(mOrderId, mViewType, true)
                .observeOn((AndroidSchedulers.mainThread()))
                .subscribe(order -> onOrderDetailFetched(order)));
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function to OrderManager.
     */
    private Unit refetchOrderDetail() {
        startGetOrderDetail();
        return Unit.INSTANCE;
    }

    /**
     * Followed hides the capsule button and shows the followed text; unfollowed shows the button
     * again. It needs genFooter to have set both views.
     */
    private void updateFollowBoothStatus(boolean followed) {
        mFollowCapsuleBtn.setFollowed(followed);
        if (followed) {
            mFollowCapsuleBtn.setVisibility(View.GONE);
            mFollowTv.setText(R.string.auc_my_order_detail_footer_followed_text);
        } else {
            mFollowCapsuleBtn.setVisibility(View.VISIBLE);
            mFollowTv.setText(R.string.auc_my_order_detail_footer_unfollowed_text);
        }
    }

    /**
     * Only status changes are handled. The footer is updated, and once the favorite-seller request
     * has completed, an EventBus event asks for the favorite sellers cache to be updated.
     */
    private final AbstractFollowEventDelegate.OnFollowEventListener<ECOrder> mOnBoothFollowEventListener = new AbstractFollowEventDelegate.OnFollowEventListener<ECOrder>() {
        @Override
        public void onClicked(@NonNull FollowCapsuleButton btn, boolean isFollowed, @Nullable ECOrder order) {
        }

        @Override
        public void onFollowStatusChanged(@NonNull FollowCapsuleButton btn, boolean isFollowed,
                                          boolean followRequestCompleteToFavoriteSellerApi, @Nullable ECOrder order) {
            if (!LifecycleUtilsKt.isValid(ECMyOrderDetailFragment.this)) {
                return;
            }
            updateFollowBoothStatus(isFollowed);
            if (followRequestCompleteToFavoriteSellerApi) {
                EventBus.getDefault().post(new ECEventObject(ECEventObject.EcEventType.UPDATE_FAVORITE_SELLERS_CACHE));
            }
        }
    };

    /**
     * Null errors get the common error message; otherwise the list is handled with a tag naming
     * the close-escrow call.
     */
    private Unit handleCloseEscrowError(List errors) {
        if (errors == null) {
            ErrorHandleUtils.errorHandlingWithCommonError();
        } else {
            ErrorHandleUtils.errorHandling(errors, getActivity(), "closeEscrowOrder()");
        }
        return Unit.INSTANCE;
    }
}

package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArraySet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.ProductSquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.PromiseAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecialOfferAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SurfacePromotionAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnLongClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CoBrandedCardPromotionAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ComboPackPromotionImageAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ComboPackPromotionTextAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CreditCardAdItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikeItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.FlashSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.LimitedTimeSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.OverscrollSquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECProductAddonsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCoBrandedCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ComboPackPromotionImageUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ComboPackPromotionTextUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.ecshopping.webview.ECNestedWebView;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Item Page, display product's information. User can add item to shopping cart, buy now or add item to
 * watch list.
 */
public class ItemPageFragment
        extends ECFragment {

    private static final String TAG = ItemPageFragment.class.getSimpleName();

    public static final String ARG_ARGUMENT = "argument";
    public static final String ARG_VIEW_MODEL_CLASS_NAME = "view_model_class_name";

    private static final int ITEM_PAGE_SPECIAL_ADDON_DISPLAY_LIMIT = 4;

    private ItemPageArgument mArgument;
    private ItemPageViewModel<?> mViewModel;

    protected View mBottomBar;

    private boolean isAppBarLayoutCollapsed;

    // views
    private ImageView mShoppingCartIconView;
    private FrameLayout mShoppingCartView;
    private ImageView mShareIconView;
    private FrameLayout mShareView;
    private MNCLikeButton mAddToWishList;
    private View mAddToWishView;
    private Button mBuyNowView;
    private Button mAddToCartView;
    private Button mReplenishNotify;
    private Button mNotifyMeWhenStart;
    private TextView mNotifyMeWhenStartOnBelt;

    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;
    private AnchorTabLayout mAnchorTabLayout;
    private AnchorTab mProductDetailAnchorTab;
    private NestedScrollView mContentContainer;
    private LoadingView mLoadingView;
    private TextView mOnlinePrice;
    private TextView mCurrentPrice;
    private TextView mPriceHint;
    private TextView mShoppingTag;
    private TextView mSpecialTag;
    private TextView mPredictionPointHint;
    private TextView mProductName;
    private TextView mDeliveryTime;
    private ViewGroup mGiftView;
    private TextView mCharacterTextView;
    private LinearLayout mSpecView;
    private RecyclerView mSpecThumbnailRecycler;
    private ViewGroup mAddonContainer;
    private TextView mAddonDescView;
    private ConstraintLayout mAddonPCDIYView;
    private ViewGroup mCreditCardContainer;
    private ViewGroup mCreditCardHeader;
    private RecyclerView mCreditCardRecyclerView;
    private View mCreditCardMoreView;
    private TextView mQnaChatView;

    private SpecThumbnailAdapter mSpecThumbnailAdapter;
    private ViewPager2 mRelevantPromotionViewPager;
    private SurfacePromotionAdapter mRelevantPromotionAdapter;
    private LinearLayout mRelevantPromotionContainer;

    private LinearLayout mPolicyAnnouncementContainer;

    private LinearLayout mRecommendProductContainer;
    private RecyclerView mRecommendProductsRecyclerView;
    private DelegationAdapter mRecommendProductsAdapter;

    private SquareViewPager mImagePager;
    private OverscrollSquareViewPager mImagePagerContainer;
    private ProductSquareViewPagerAdapter mImagePagerAdapter;

    private ConstraintLayout mPromiseView;
    private TextView mDisclaimer;
    private ImageView mDisclaimerIcon;
    private ConstraintLayout mDeliveryHintView;
    private ConstraintLayout mShipmentView;
    private ConstraintLayout mPriceRow;
    private ConstraintLayout mProductDetailView;
    private View mMultiProductDetailView;

    private View mStoreModule;
    private RelativeLayout mStoreView;
    private TextView mStoreEntry;

    private ConstraintLayout mPromotionBanner;
    private URLImageView mPromotionBannerImage;
    private TextView mPromotionBannerTitle;
    private TextView mPromotionBannerDuration;

    private ConstraintLayout mPaymentView;
    private RecyclerView.Adapter mPaymentAdapter;
    private ConstraintLayout mSpecialOfferView;
    private LinearLayout mComboPackPromotionSectionContainer;
    private LinearLayout mComboPackPromotionItemContainer;

    private Dialog mBottomSheetDialog;

    private ConstraintLayout mProductDetailContainer;

    private Observer<ItemPageProduct> mObservable;

    private LimitedTimeSaleBeltView mLimitedTimeSaleBeltView;
    private FlashSaleBeltView mFlashBeltView;

    private TextView mEmptyTextView;
    private View mEmptyView;

    private MaterialButton mProductDetailButton;
    private ViewGroup mProductRelatedInfoContainer;
    private TextView mStatusMaskView;
    private ECNestedWebView mProductDetailWebView;
    private int mSelectedSpecIndex = 0;

    private LinearLayout mRelatedCategorySectionContainer;
    private LinearLayout mRelatedCategoryItemContainer;

    private FlexboxLayout mProductTagsItemContainer;
    private LinearLayout mProductTagsSectionContainer;
    /**
     * These listeners are method references bound once per fragment instance, so the same listener
     * object can be shared by many views.
     */
    private View.OnClickListener mProductTagClickListener = this::onProductTagClick;
    private int mProductDetailWebViewCollapseHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mProductDetailWebViewExpandHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsProductDetailWebViewHeightFixed = false;

    private View.OnClickListener mPolicyAnnouncementClickListener = this::onPolicyAnnouncementClick;
    private View.OnClickListener mBottomSheetCloseClickListener = this::onHideBottomSheetClick;

    private boolean mIsAdultSettingActivityStarted = false;

    private ViewGroup mSimilarProductContainer;
    private ViewGroup mSimilarProductHeader;
    private View mSimilarProductMoreButton;
    private LinearLayout mSimilarProductListBox;

    private ViewGroup mCreditCardPromotionView;
    private View mCoBrandedCardPromotion;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * A BehaviorSubject replays the latest scroll Y to each new subscriber, starting from 0 before
     * any scroll.
     */
    private BehaviorSubject<Integer> mScrollYEventSubject = BehaviorSubject.createDefault(0);
    /**
     * Display events wait here until their views are shown. They are removed once their log action
     * has been collected.
     */
    private Set<DisplayEvent> mDisplayEvents = new HashSet<>();
    private Set<String> mRelevantPromotionDisplayLoggedSet = new ArraySet<>();

    private RestrictedActivityController mRestrictedActivityController = new RestrictedActivityController(this);

    private final OnClickViewHolderListener<SpecialOfferAdapter.SpecialOfferViewHolder> mSpecialOfferClickListener = new OnClickViewHolderListener<SpecialOfferAdapter.SpecialOfferViewHolder>() {
        // reloads the user related data once the user has signed in
        private final ECAccountUtils.OnAccountSignInResponse mSimpleAccountListener = new ECAccountUtils.OnAccountSignInResponse() {
            @Override
            public void onSignInSuccess() {
                ECAccountUtils.refreshCookies(new ECAccountUtils.OnCookiesRefreshResponse() {
                    @Override
                    public void onCookiesRefreshSuccess() {
                        // The product can still be null when sign-in completes, and then there is
                        // nothing to reload.
                        if (mViewModel.getProduct() != null) {
                            mViewModel.loadUserRelateData(mViewModel.getProduct());
                        }
                    }

                    @Override
                    public void onCookiesRefreshError(int errorCode) {}
                });
            }

            @Override
            public void onSignInFailure(int errorCode) {}
        };

        @Override
        public void onViewHolderClicked(SpecialOfferAdapter.SpecialOfferViewHolder holder, int viewId) {
            int position = holder.getAdapterPosition();
            // The holder can be bound to no adapter position, for example while the list is being
            // laid out again. Its data is then not used.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            ItemPageSpecialOffer.SpecialOffer data = holder.getData(ItemPageSpecialOffer.SpecialOffer.class);
            if (data == null) {
                return;
            }

            // Only a click on the acquire button of a coupon offer takes this branch, and it
            // always returns before the navigation below. A click elsewhere on a coupon row falls
            // through to the type checks.
            if (viewId == R.id.acquire_coupon && data instanceof ItemPageSpecialOffer.CouponOffer) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // A signed-out user is sent to sign in, and the click is then dropped. After
                // sign-in, mSimpleAccountListener refreshes cookies and reloads user data, so the
                // user has to tap the coupon again.
                if (!ECAccountUtils.isLogin()) {
                    ECAccountUtils.displaySignInActivity(getActivity(), mSimpleAccountListener);
                    return;
                }
                // Kept in mCompositeDisposable so this request can be disposed together with the
                // fragment's other subscriptions. The result is observed on the main thread
                // because it updates the holder and shows a toast.
                mCompositeDisposable.add(mViewModel.onAcquireCouponClick(data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(acquired -> {
                            // The button state is synced only when a result arrives. On an error
                            // only the toast is shown and the button keeps its current state.
                            holder.syncAcquireButtonState(acquired);
                            if (acquired) {
                                ViewUtils.showFujiToast(R.string.shp_coupon_state_acquired, 2);
                            } else {
                                ViewUtils.showFujiToast(R.string.shp_coupon_acquire_fail, 1);
                            }
                        }, error -> ViewUtils.showFujiToast(R.string.network_unavailable_error, 1)));
                // Logged as soon as the request is subscribed, so every attempt is counted whether
                // or not the coupon is acquired.
                mViewModel.logSpecialOfferCouponClickEvent();
                return;
            }

            ItemPageSpecialOffer.SpecialOffer.Type type = data.type;
            ECFragment fragment = null;
            if (type == ItemPageSpecialOffer.SpecialOffer.Type.BUY_FREE_ONE) {
                fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.BUY_FREE_ONE,
                        data.id, DeliveryType.getByName(data.deliveryType), null);
            } else if (type == ItemPageSpecialOffer.SpecialOffer.Type.MIP) {
                String promotionId = data.id;
                // The id is taken from the url only when the offer carries no id but does carry a
                // url. An offer with neither reaches the MIP page with an empty or null id.
                if (TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(data.url)) {
                    // take the id from the query value of the url
                    String url = data.url;
                    // Uses everything after the first '=' in the url as the promotion id. For
                    // "a?id=P1" the id becomes "P1". With no '=' at all, indexOf gives -1, so the
                    // whole url is used.
                    promotionId = url.substring(url.indexOf('=') + 1);
                }
                fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, promotionId);
            } else if (type == ItemPageSpecialOffer.SpecialOffer.Type.GWP) {
                fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.GWP, data.id);
            } else if (!TextUtils.isEmpty(data.url)) {
                fragment = ECWebPageFragment.newInstance(data.url);
            }

            // A type with no page of its own and an empty url leaves fragment null. The click then
            // does nothing and logs nothing.
            if (fragment != null) {
                // Assumes the host is an ECShoppingActivity. If the fragment is detached,
                // getActivity() returns null and the click is neither handled nor logged.
                ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                if (activity != null) {
                    activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
                    // A marketing content offer has no branch above, so it only reaches here
                    // through its url. Every promotion page type shares one click event.
                    if (data.type == ItemPageSpecialOffer.SpecialOffer.Type.MARKETING_CONTENT) {
                        mViewModel.logSpecialOfferMarketingContentClickEvent(data);
                    } else {
                        mViewModel.logSpecialOfferPromotionClickEvent();
                    }
                }
            }
        }
    };

    private View.OnClickListener mAddonViewClickListener = new View.OnClickListener() {
        // The addons page returns the chosen list and total price through this listener. They are
        // written into the product's own addon, so the selection outlives the pushed fragment.
        private void showAddonsPage(@NonNull ItemPageAddon addon) {
            ECProductAddonsFragment fragment = ECProductAddonsFragment.newInstance(addon,
                    generateBottomBarConfig());
            fragment.setOnAddonsFragmentListener((list, totalPrice) -> {
                addon.addSelected(list);
                addon.selectedAddons.totalPrice = totalPrice;
            });
            pushFragment(fragment);
        }

        @Override
        public void onClick(View view) {
            ItemPageProduct product = mViewModel.getProduct();
            // The addon page opens and is logged only when a loaded product has an addon. A click
            // before the product loads is ignored.
            if (product != null && product.hasAddon()) {
                showAddonsPage(product.addon);
                mViewModel.logAddonClickEvent();
            }
        }
    };

    /**
     * Field listeners that forward adapter holder clicks to the methods of this fragment.
     */
    private OnClickViewHolderListener<CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder> mOnBottomSheetCoBrandedCardPromotionClickListener
            = this::onBottomSheetCoBrandedCardPromotionClicked;
    private final OnClickViewHolderListener<CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder> mCreditCardAdsClickListener
            = this::onCreditCardAdClicked;
    private final OnClickViewHolderListener<PromiseAdapter.PromiseViewHolder> mPromiseClickListener
            = this::onPromiseClicked;
    private final OnClickViewHolderListener<ComboPackPromotionTextAdapterDelegate.ViewHolder> mComboPackPromotionTextClickListener
            = this::onComboPackPromotionTextClicked;
    private final OnClickViewHolderListener<ComboPackPromotionImageAdapterDelegate.ViewHolder> mComboPackPromotionImageClickListener
            = this::onComboPackPromotionImageClicked;

    private void openStoreMainPage(View view) {
        mViewModel.navigateToStoreMainPage();
    }

    private void onComboPackPromotionTextClicked(ComboPackPromotionTextAdapterDelegate.ViewHolder holder, int viewId) {
        // The fast-click check comes first, so a rapid second tap is dropped before any holder
        // data is read.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        ComboPackPromotionTextUiModel data = holder.getData(ComboPackPromotionTextUiModel.class);
        if (data == null) {
            return;
        }

        // The bottom sheet is closed only after navigation is requested, and only for a valid row
        // with data.
        mViewModel.navigateToComboPackPromotionPage(data.id, data.swCode);
        hideBottomSheetDialog();
    }

    // collects the log actions of the display events whose views are now shown, and drops them from the pending set
    private List collectReadyDisplayEventActions(Integer scrollY) throws Exception {
        List actions = new ArrayList<>();
        Iterator<DisplayEvent> iterator = mDisplayEvents.iterator();
        while (iterator.hasNext()) {
            DisplayEvent event = iterator.next();
            if (event.isReadyToLog()) {
                actions.add(event.logAction);
                // Removed through the iterator so the set can shrink while it is walked. Each
                // event's action is collected at most once, and events not yet ready stay pending
                // for a later scroll.
                iterator.remove();
            }
        }
        return actions;
    }

    private void onCoBrandedCardPromotionClick(View view) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        ItemPageCoBrandedCardPromotion coBrandedCardPromotion = product.coBrandedCardPromotion;
        // Needs a promotion with a non-empty promoUrl. Otherwise the click is neither handled nor
        // logged.
        if (coBrandedCardPromotion != null && !TextUtils.isEmpty(coBrandedCardPromotion.promoUrl)) {
            // The link opens only inside an ECShoppingActivity, yet the click is logged whenever
            // the promotion has a url.
            if (getActivity() instanceof ECShoppingActivity) {
                ((ECShoppingActivity) getActivity()).handleExternalLink(coBrandedCardPromotion.promoUrl);
            }
            mViewModel.logCoBrandedCardPromotionClickEvent(product);
        }
    }

    private void onComboPackPromotionImageClicked(ComboPackPromotionImageAdapterDelegate.ViewHolder holder, int viewId) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        ComboPackPromotionImageUiModel data = holder.getData(ComboPackPromotionImageUiModel.class);
        if (data == null) {
            return;
        }

        mViewModel.navigateToComboPackPromotionPage(data.id, data.swCode);
        hideBottomSheetDialog();
    }

    private final OnClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder> mRecommendProductClickListener = new OnClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder>() {
        @Override
        public void onViewHolderClicked(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder holder, int viewId) {
            if (FastClickUtils.isFastClick()) {
                return;
            }

            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            YouMayLikeItemUiModel data = holder.getData(YouMayLikeItemUiModel.class);
            if (data == null) {
                return;
            }

            @Nullable
            MNCProduct product = data.product;
            if (product == null) {
                return;
            }

            // A tap on the like button is only logged here. The like itself is not handled in this
            // listener.
            if (viewId == R.id.ymnc_srp_item_like_button) {
                mViewModel.logRecommendProductItemLikeClickEvent(product);
            } else if (viewId == R.id.ymnc_srp_item_similar_button) {
                mViewModel.openMonocleSimilarProductsPanel(ItemPageFragment.this, product);
                mViewModel.logRecommendProductItemSimilarClickEvent(product);
            } else {
                // Only the navigation from a root-view click checks that the fragment is still
                // valid. The like and similar branches run without that check.
                if (isFragmentValid()) {
                    // clicked on root view
                    mViewModel.navigateToRecommendProductPage(product);
                    // Reads ccode from the current recommend products, so those must be loaded
                    // whenever a recommended row can be clicked.
                    mViewModel.logRecommendProductItemClickEvent(
                            product, mViewModel.getRecommendProducts().ccode);
                }
            }
        }
    };

    private final OnLongClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder> mRecommendProductLongClickListener
            = new OnLongClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder>() {
        @Override
        public boolean onViewHolderLongClicked(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder holder, int viewId) {
            // Returns false when there is no product to act on, so the long click is not consumed.
            // Returns true only after the similar products panel has opened.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return false;
            }

            YouMayLikeItemUiModel data = holder.getData(YouMayLikeItemUiModel.class);
            if (data == null) {
                return false;
            }

            @Nullable
            MNCProduct product = data.product;
            if (product == null) {
                return false;
            }

            mViewModel.openMonocleSimilarProductsPanel(ItemPageFragment.this, product);
            return true;
        }
    };

    private boolean mStoreFeatureCueIsDisplaying = false;
    private boolean mFlagshipFeatureCueIsDisplaying = false;

};

/*
 * Shows a single product's detail page and sends the user's buy, cart, wish-list, notify and
 * navigation actions to an ItemPageViewModel whose concrete class is named in the fragment
 * arguments. onCreate builds that ViewModel, onCreateView binds the fixed views and starts a
 * throttled scroll pipeline, and onActivityCreated subscribes each ViewModel LiveData to an update
 * or render method before calling loadData, so no early emission is missed. Optional sections live
 * in ViewStubs that are inflated the first time their data arrives, after initStubViews has
 * cleared the fields left over from any earlier view. Renderers queue DisplayEvent entries in
 * mDisplayEvents, and the scroll pipeline runs and drops each one once it is ready. All Rx work is
 * held in mCompositeDisposable, and at most one bottom sheet is tracked at a time in
 * mBottomSheetDialog.
 */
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
import android.graphics.Rect;
import android.text.style.URLSpan;
import androidx.annotation.StringRes;
import com.yahoo.mobile.client.android.ecshopping.adapters.ShipmentAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ItemPageBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerImageItem;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECCartListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardAds;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGifts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePaymentIconType;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTag;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTagGroup;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromises;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotionBanner;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategories;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategory;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BottomSheetTitleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import androidx.annotation.Px;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.PaymentCreditAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.PaymentInstallmentAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.DrawableSpan;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.BottomSheetBottomBarHelper;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePolicyAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.ViewStub;
import android.webkit.WebSettings;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import com.yahoo.mobile.client.android.ecshopping.adapters.SquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.ui.FlashSaleBeltNotifyView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECImageSliderActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.YoutubePlayerActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageStoreArgument;
import com.yahoo.mobile.client.android.ecshopping.util.ChromeCustomTabsUtils;
import com.yahoo.mobile.client.android.ecshopping.util.SystemUiUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Menu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount;
import com.yahoo.mobile.client.android.ecshopping.ui.BadgeView;
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.SpecThumbnailItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRecommendProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig;
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewPager2Utils;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CreditCardAdItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddonProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCharacter;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageEmptyInfo;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageNavigator;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdUiModel;
import java.util.stream.Collectors;
import android.text.Spannable;
import android.text.SpannableString;
import android.webkit.WebView;
import androidx.core.content.res.ResourcesCompat;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.ui.ImageSpanCompat;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductImages;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSubProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.util.FlexLayoutUtils;
import com.yahoo.mobile.client.android.ecshopping.webview.OnWebViewEventListener;
import java.util.stream.Collectors;
import java.util.Collections;
import java.util.Locale;
import java.util.Objects;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import androidx.appcompat.widget.AppCompatTextView;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipmentHint;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipments;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageStore;
import java.util.Map;
import android.view.MotionEvent;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.BottomSheetTitleAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.GiftHeaderAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.GiftItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePaymentMethod;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromise;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardPromotionUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentCreditUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentCreditUiModelUtils;
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentInstallmentUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.FeatureCueUtils;
import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.libs.mango.FeatureHint;
import com.yahoo.mobile.client.share.logging.Log;
import android.widget.Toast;
import androidx.lifecycle.ViewModelProvider;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.deputy.ImageSliderImageSpec;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.SpecChooserBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.OnSpecChooserClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftHeaderUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftItemUiModel;
import io.reactivex.functions.Action;
import java.util.concurrent.TimeUnit;

/**
 * Item Page, display product's information. User can add item to shopping cart, buy now or add item to
 * watch list.
 */
public class ItemPageFragment
        extends ECFragment {
    /**
     * Used only as the log tag for the debug message written when the product detail anchor tab
     * has not been created yet.
     */
    private static final String TAG = ItemPageFragment.class.getSimpleName();

    /**
     * Bundle key for the parcelable ItemPageArgument. newInstance and onCreate spell the same key
     * as a string literal instead of using this constant, so the literal and this value must stay
     * identical or the argument is lost.
     */
    public static final String ARG_ARGUMENT = "argument";

    /**
     * Bundle key for the ViewModel class name. As with ARG_ARGUMENT, newInstance and onCreate use
     * the literal string, so renaming this value alone changes nothing in the shown code.
     */
    public static final String ARG_VIEW_MODEL_CLASS_NAME = "view_model_class_name";

    /**
     * Intended cap on the special add-on items listed inline; renderAddonSpecial stops at four
     * items by comparing against the number 4 directly.
     */
    private static final int ITEM_PAGE_SPECIAL_ADDON_DISPLAY_LIMIT = 4;

    /**
     * Parsed from the arguments in onCreate and handed to mViewModel.loadData in
     * onActivityCreated. logScreen waits while it is null, and initProductDetailWebView checks
     * whether it is an ItemPageStoreArgument before forcing the web view dark.
     */
    private ItemPageArgument mArgument;

    /**
     * Created in onCreate from the class named in the arguments, and keyed to this fragment in
     * ViewModelProvider so it survives view recreation. It stays null when the fragment has no
     * arguments, and almost every handler dereferences it, so the fragment is expected to come
     * from newInstance.
     */
    private ItemPageViewModel<?> mViewModel;

    /**
     * Root of the purchase bar. Its visibility decides the content bottom margin in
     * adjustBottomMargin, is copied into every bottom-sheet bar config, and must be VISIBLE before
     * the store entry feature cue can be shown.
     */
    protected View mBottomBar;

    /**
     * Set by ScrimVisibilityChangedListener: true once the collapsing toolbar shows its scrim and
     * false when the scrim hides. showAnchorTabLayout only makes the anchor tabs visible while
     * this is true.
     */
    private boolean isAppBarLayoutCollapsed;

    // views
    private ImageView mShoppingCartIconView;

    /**
     * Action view of the cart menu item, bound in initToolbar. handleOptionsMenuItem forwards menu
     * clicks to it, and updateCartBadge finds the badge inside it, which is why updateCartBadge
     * returns early while it is still null.
     */
    private FrameLayout mShoppingCartView;

    /**
     * Icon inside the share action view. The scrim listener swaps its image between the
     * expanded-header and collapsed-toolbar styles.
     */
    private ImageView mShareIconView;

    /**
     * Action view of the share menu item. Both direct taps and menu item clicks end in
     * onShareClick through its click listener.
     */
    private FrameLayout mShareView;

    /**
     * Like button in the bottom bar. onAddToWishListClick disables it while a request runs, and
     * updateWishListState turns it back on when the ViewModel publishes the wish-list state.
     */
    private MNCLikeButton mAddToWishList;

    /**
     * Wrapper around the like button. Taps on it are forwarded to mAddToWishList through
     * performAddToWishClick, so both areas go through onAddToWishListClick.
     */
    private View mAddToWishView;

    /**
     * Bottom bar button whose visibility, set from product flags in renderBottomBar, also decides
     * whether the bottom-sheet bars offer buy now.
     */
    private Button mBuyNowView;

    /**
     * Bottom bar add-to-cart button. Its visibility is copied into generateBottomBarConfig, and
     * together with mBuyNowView it decides which button gets the single-button background.
     */
    private Button mAddToCartView;

    /**
     * Restock notification button. It is shown only when the product flag asks for it, and bottom
     * sheets copy that choice.
     */
    private Button mReplenishNotify;

    /**
     * Bottom bar flash-sale reminder button. renderNotifyMeWhenStartButton switches its text and
     * background between the subscribe and cancel states.
     */
    private Button mNotifyMeWhenStart;

    /**
     * Reminder button on the flash sale belt. initFlashSaleBelt only assigns it for the non-hot
     * belt layout, so it stays null otherwise and every use checks for null first.
     */
    private TextView mNotifyMeWhenStartOnBelt;

    private Toolbar mToolbar;

    private AppBarLayout mAppBarLayout;

    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Bound lazily by initAnchorTabLayout the first time a tab is added or the layout is shown.
     * initStubViews resets it to null, so each new view hierarchy binds it again.
     */
    private AnchorTabLayout mAnchorTabLayout;

    /**
     * Cached lookup of the product detail tab, filled by selectProductDetailAnchorTab once the web
     * view has added that tab.
     */
    private AnchorTab mProductDetailAnchorTab;

    /**
     * Main NestedScrollView. Its scroll changes feed the anchor tabs and mScrollYEventSubject, its
     * touches notify the anchor tabs, and its bottom margin reserves room for the bottom bar.
     */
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

    /**
     * Adapter of the horizontal spec thumbnail list. renderSpecThumbnail fills it with one item
     * per spec, and onSpecThumbnailClick reads the clicked item back from it for logging.
     */
    private SpecThumbnailAdapter mSpecThumbnailAdapter;

    /**
     * Banner pager of the relevant promotions section, inflated from its stub and styled by
     * ViewPager2Utils.applyBannerStyle.
     */
    private ViewPager2 mRelevantPromotionViewPager;

    /**
     * Created the first time renderRelevantPromotion runs and reused afterwards. It is not cleared
     * by initStubViews, so it outlives a view recreation.
     */
    private SurfacePromotionAdapter mRelevantPromotionAdapter;

    private LinearLayout mRelevantPromotionContainer;

    private LinearLayout mPolicyAnnouncementContainer;

    private LinearLayout mRecommendProductContainer;

    private RecyclerView mRecommendProductsRecyclerView;

    private DelegationAdapter mRecommendProductsAdapter;

    /**
     * Inner pager taken from mImagePagerContainer. Image pages, the AR entry and the video entries
     * all share this one adapter.
     */
    private SquareViewPager mImagePager;

    /**
     * Wrapper that reports overscroll past the last page; that event opens the product detail tab
     * through onProductImageSwipeToDetail.
     */
    private OverscrollSquareViewPager mImagePagerContainer;

    /**
     * Holds the pager items built by renderProductImage. ItemDisplayListener and the item click
     * listener read items back from it by position.
     */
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

    /**
     * Built by createPaymentAdapter the first time the payment sheet opens and reused while it
     * still has items. It is rebuilt only when it is null or empty.
     */
    private RecyclerView.Adapter mPaymentAdapter;

    private ConstraintLayout mSpecialOfferView;

    private LinearLayout mComboPackPromotionSectionContainer;

    private LinearLayout mComboPackPromotionItemContainer;

    /**
     * The single bottom sheet this fragment tracks. Every show method overwrites it, and
     * hideBottomSheetDialog dismisses it and sets it to null; onPromiseClick only dismisses it and
     * keeps the reference.
     */
    private Dialog mBottomSheetDialog;

    private ConstraintLayout mProductDetailContainer;

    /**
     * Observer registered by logScreen while the product is still loading, so the screen can be
     * logged once it arrives. It is removed after logging, or in onDestroyView.
     */
    private Observer<ItemPageProduct> mObservable;

    private LimitedTimeSaleBeltView mLimitedTimeSaleBeltView;

    private FlashSaleBeltView mFlashBeltView;

    private TextView mEmptyTextView;

    private View mEmptyView;

    private MaterialButton mProductDetailButton;

    private ViewGroup mProductRelatedInfoContainer;

    /**
     * Text overlay on the product image. It shows the status mask string only on pages after the
     * video entries; see updateProductImageMaskVisibility.
     */
    private TextView mStatusMaskView;

    private ECNestedWebView mProductDetailWebView;

    /**
     * Index into product.spec.specs of the spec whose images the pager shows. Index 0 is also
     * treated as no preselection when the spec chooser opens, and onActivityResult overwrites it
     * with the slider's final spec.
     */
    private int mSelectedSpecIndex = 0;

    private LinearLayout mRelatedCategorySectionContainer;

    private LinearLayout mRelatedCategoryItemContainer;

    private FlexboxLayout mProductTagsItemContainer;

    private LinearLayout mProductTagsSectionContainer;

    /**
     * Shared click listener for every product tag button; the tag's data travels in the view tag.
     */
    private View.OnClickListener mProductTagClickListener = this::onProductTagClick;

    private int mProductDetailWebViewCollapseHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int mProductDetailWebViewExpandHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Lets fixProductDetailWebViewHeight pin the web view height only once per loaded document.
     * renderProductDetailWebView resets it to false for each new HTML.
     */
    private boolean mIsProductDetailWebViewHeightFixed = false;

    /**
     * Shared by all policy announcement images; each one carries its ItemPagePolicyAnnouncement in
     * its view tag.
     */
    private View.OnClickListener mPolicyAnnouncementClickListener = this::onPolicyAnnouncementClick;

    /**
     * Close action given to every bottom sheet builder, so closing any sheet also clears
     * mBottomSheetDialog.
     */
    private View.OnClickListener mBottomSheetCloseClickListener = this::onHideBottomSheetClick;

    /**
     * Keeps the restricted-content activity from launching more than once per fragment instance,
     * even though renderProduct runs again on every product emission.
     */
    private boolean mIsAdultSettingActivityStarted = false;

    private ViewGroup mSimilarProductContainer;

    private ViewGroup mSimilarProductHeader;

    private View mSimilarProductMoreButton;

    private LinearLayout mSimilarProductListBox;

    private ViewGroup mCreditCardPromotionView;

    private View mCoBrandedCardPromotion;

    /**
     * Holds every Rx subscription. onDestroyView clears it so it can take new subscriptions, while
     * onDestroy disposes it; RxJava disposes anything added after that right away.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Starts with 0, so the pipeline built in onCreateView receives a value as soon as it
     * subscribes and can log display events that are already ready before any scroll.
     */
    private BehaviorSubject<Integer> mScrollYEventSubject = BehaviorSubject.createDefault(0);

    /**
     * Pending display logs. Renderers add a DisplayEvent per section, and
     * collectReadyDisplayEventActions removes each one when it is run, so each registered event
     * logs at most once.
     */
    private Set<DisplayEvent> mDisplayEvents = new HashSet<>();

    /**
     * IDs of relevant promotions whose display has been logged. It is shared by the first-item
     * DisplayEvent and the page callback, so each promotion is reported only once.
     */
    private Set<String> mRelevantPromotionDisplayLoggedSet = new ArraySet<>();

    /**
     * Built with this fragment; showAdultSettingActivity launches it when a restricted product is
     * shown and the content is not unlocked.
     */
    private RestrictedActivityController mRestrictedActivityController = new RestrictedActivityController(this);

    /**
     * Click handler for rows in the special offer bottom sheet. Coupon buttons acquire the coupon,
     * and other rows open the matching promotion or web page.
     */
    private final OnClickViewHolderListener<SpecialOfferAdapter.SpecialOfferViewHolder> mSpecialOfferClickListener = new OnClickViewHolderListener<SpecialOfferAdapter.SpecialOfferViewHolder>() {
        // reloads the user related data once the user has signed in
        private final ECAccountUtils.OnAccountSignInResponse mSimpleAccountListener = new ECAccountUtils.OnAccountSignInResponse() {
            @Override
            public void onSignInSuccess() {
                // The user data reload waits for the cookie refresh to finish. If the refresh
                // fails, nothing is reloaded and no message is shown.
                ECAccountUtils.refreshCookies(new ECAccountUtils.OnCookiesRefreshResponse() {
                    @Override
                    public void onCookiesRefreshSuccess() {
                        // The product may not be loaded yet when sign-in completes; in that case
                        // there is nothing to reload.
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
            // NO_POSITION means the holder is being removed or rebound, so its data can no longer
            // be matched to a row.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            ItemPageSpecialOffer.SpecialOffer data = holder.getData(ItemPageSpecialOffer.SpecialOffer.class);
            if (data == null) {
                return;
            }

            // Coupon path: the acquire button only counts for CouponOffer rows. Any other view id,
            // or a non-coupon row, falls through to the navigation branch below.
            if (viewId == R.id.acquire_coupon && data instanceof ItemPageSpecialOffer.CouponOffer) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (!ECAccountUtils.isLogin()) {
                    // Sign-in is shown instead of acquiring. After a successful sign-in only the
                    // user data is reloaded, so the user taps the coupon again to acquire it.
                    ECAccountUtils.displaySignInActivity(getActivity(), mSimpleAccountListener);
                    return;
                }
                // Added to mCompositeDisposable, so a request still running when the view is
                // destroyed is dropped and never touches a stale holder.
                mCompositeDisposable.add(mViewModel.onAcquireCouponClick(data)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(acquired -> {
                            // The holder's button follows the result: acquired shows the acquired
                            // toast, not acquired the failure toast, and a stream error shows the
                            // network toast without changing the button.
                            holder.syncAcquireButtonState(acquired);
                            if (acquired) {
                                ViewUtils.showFujiToast(R.string.shp_coupon_state_acquired, 2);
                            } else {
                                ViewUtils.showFujiToast(R.string.shp_coupon_acquire_fail, 1);
                            }
                        }, error -> ViewUtils.showFujiToast(R.string.network_unavailable_error, 1)));
                // The click is logged as soon as the request starts, whatever its result.
                mViewModel.logSpecialOfferCouponClickEvent();
                return;
            }

            // Non-coupon rows choose a destination by offer type. Buy-one-free-one, MIP and GWP
            // open promotion product lists, and anything else with a URL opens a web page.
            ItemPageSpecialOffer.SpecialOffer.Type type = data.type;
            ECFragment fragment = null;
            if (type == ItemPageSpecialOffer.SpecialOffer.Type.BUY_FREE_ONE) {
                fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.BUY_FREE_ONE,
                        data.id, DeliveryType.getByName(data.deliveryType), null);
            } else if (type == ItemPageSpecialOffer.SpecialOffer.Type.MIP) {
                String promotionId = data.id;
                // An MIP offer without its own id falls back to the URL when one is present.
                if (TextUtils.isEmpty(promotionId) && !TextUtils.isEmpty(data.url)) {
                    // take the id from the query value of the url
                    String url = data.url;
                    // Takes everything after the first '='. For "page?id=123" this gives "123";
                    // with no '=' indexOf returns -1, so the whole URL is used; "a=1&b=2" gives
                    // "1&b=2".
                    promotionId = url.substring(url.indexOf('=') + 1);
                }
                fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.MIP, promotionId);
            } else if (type == ItemPageSpecialOffer.SpecialOffer.Type.GWP) {
                fragment = PromotionProductsFragment.newInstance(PromotionProductsFragment.PageType.GWP, data.id);
            } else if (!TextUtils.isEmpty(data.url)) {
                fragment = ECWebPageFragment.newInstance(data.url);
            }

            // With no matching type and no URL, fragment stays null: nothing opens and nothing is
            // logged.
            if (fragment != null) {
                ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                if (activity != null) {
                    activity.pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
                    // The type check here separates marketing content, which is logged with its
                    // data, from every other promotion click.
                    if (data.type == ItemPageSpecialOffer.SpecialOffer.Type.MARKETING_CONTENT) {
                        mViewModel.logSpecialOfferMarketingContentClickEvent(data);
                    } else {
                        mViewModel.logSpecialOfferPromotionClickEvent();
                    }
                }
            }
        }
    };

    /**
     * Shared by the PC DIY add-on row and the special add-on container; both open the same add-on
     * page for product.addon.
     */
    private View.OnClickListener mAddonViewClickListener = new View.OnClickListener() {
        // Opens the add-on picker with a copy of the current bottom bar config. The picker's
        // result is written back into this ItemPageAddon, so the next add-on render and
        // generateAddonDesc see the selection.
        private void showAddonsPage(@NonNull ItemPageAddon addon) {
            ECProductAddonsFragment fragment = ECProductAddonsFragment.newInstance(addon,
                    generateBottomBarConfig());
            fragment.setOnAddonsFragmentListener((list, totalPrice) -> {
                // Stores the chosen add-ons and their total price in the product's add-on model;
                // nothing else in the shown code refreshes the add-on rows when this runs.
                addon.addSelected(list);
                addon.selectedAddons.totalPrice = totalPrice;
            });
            pushFragment(fragment);
        }

        @Override
        public void onClick(View view) {
            ItemPageProduct product = mViewModel.getProduct();
            // Clicks are ignored until a product with an add-on is loaded.
            if (product != null && product.hasAddon()) {
                showAddonsPage(product.addon);
                mViewModel.logAddonClickEvent();
            }
        }
    };

    private OnClickViewHolderListener<CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder> mOnBottomSheetCoBrandedCardPromotionClickListener
            = this::onCoBrandedCardPromotionClick;

    private final OnClickViewHolderListener<CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder> mCreditCardAdsClickListener
            = this::onCreditCardAdClick;

    private final OnClickViewHolderListener<PromiseAdapter.PromiseViewHolder> mPromiseClickListener
            = this::onPromiseClick;

    private final OnClickViewHolderListener<ComboPackPromotionTextAdapterDelegate.ViewHolder> mComboPackPromotionTextClickListener
            = this::onComboPackPromotionTextClicked;

    private final OnClickViewHolderListener<ComboPackPromotionImageAdapterDelegate.ViewHolder> mComboPackPromotionImageClickListener
            = this::onComboPackPromotionImageClicked;

    /**
     * Click target of the bottom bar store entry; the ViewModel decides how to reach the store
     * page.
     */
    private void openStoreMainPage(View view) {
        mViewModel.navigateToStoreMainPage();
    }

    /**
     * Handles a text combo pack row in the bottom sheet: guard against double taps and stale
     * holders, navigate with the row's id and code, then close the sheet.
     */
    private void onComboPackPromotionTextClicked(ComboPackPromotionTextAdapterDelegate.ViewHolder holder, int viewId) {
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

        mViewModel.navigateToComboPackPromotionPage(data.id, data.swCode);
        // The sheet is closed after navigation starts, so the sheet does not stay open over the
        // new page.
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
                // Removing through the iterator keeps the loop valid while the set shrinks, and
                // guarantees each event's action is returned at most once. The list is raw but
                // holds only the logAction values, which the subscriber in onCreateView casts to
                // Action.
                iterator.remove();
            }
        }
        return actions;
    }

    /**
     * Click on the inline co-branded card banner. It opens the promo URL through the activity and
     * logs the click, but only when the product has a promotion with a non-empty URL.
     */
    private void onCoBrandedCardPromotionClick(View view) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        ItemPageCoBrandedCardPromotion coBrandedCardPromotion = product.coBrandedCardPromotion;
        if (coBrandedCardPromotion != null && !TextUtils.isEmpty(coBrandedCardPromotion.promoUrl)) {
            // Links open only when the host activity is an ECShoppingActivity; with any other host
            // the click is still logged below.
            if (getActivity() instanceof ECShoppingActivity) {
                ((ECShoppingActivity) getActivity()).handleExternalLink(coBrandedCardPromotion.promoUrl);
            }
            mViewModel.logCoBrandedCardPromotionClickEvent(product);
        }
    }

    /**
     * Image version of the combo pack row click; same guards and navigation as the text row, then
     * the sheet closes.
     */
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

    /**
     * Handles taps inside a recommended product card. The like and similar buttons are told apart
     * by view id, and a tap anywhere else opens the product page.
     */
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

            // A like button tap is only logged here; no like request is sent from this listener.
            if (viewId == R.id.ymnc_srp_item_like_button) {
                mViewModel.logRecommendProductItemLikeClickEvent(product);
            } else if (viewId == R.id.ymnc_srp_item_similar_button) {
                mViewModel.openMonocleSimilarProductsPanel(ItemPageFragment.this, product);
                mViewModel.logRecommendProductItemSimilarClickEvent(product);
            } else {
                // Only the navigation path checks fragment validity, because it pushes a new page.
                if (isFragmentValid()) {
                    // clicked on root view
                    mViewModel.navigateToRecommendProductPage(product);
                    // The click log also carries the recommend list's ccode, read from the
                    // ViewModel's current recommend products.
                    mViewModel.logRecommendProductItemClickEvent(
                            product, mViewModel.getRecommendProducts().ccode);
                }
            }
        }
    };

    /**
     * Long-pressing a recommended card opens the similar products panel. Returning true consumes
     * the long press only when a product was found; every guard failure returns false.
     */
    private final OnLongClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder> mRecommendProductLongClickListener
            = new OnLongClickViewHolderListener<YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder>() {
        @Override
        public boolean onViewHolderLongClicked(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder holder, int viewId) {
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

    /**
     * Set while the store info cue sequence is running so renderStoreFeatureCue does not queue it
     * again; showStoreInfoFeatureCue and showStoreEntryFeatureCue clear it when the cue cannot be
     * shown.
     */
    private boolean mStoreFeatureCueIsDisplaying = false;

    /**
     * Set by renderFlagshipFeatureCue before the cue is posted, so repeated product renders post
     * it only once; cleared when the store entry cannot host the cue.
     */
    private boolean mFlagshipFeatureCueIsDisplaying = false;

    /**
     * Declared to throw Exception so it fits Action, the type DisplayEvent stores;
     * renderAddonSpecial passes it as a method reference.
     */
    private void logAddonDisplay() throws Exception {
        mViewModel.logAddonDisplayEvent();
    }

    /**
     * Header tap of the inline combo pack section; it opens the full list in a bottom sheet,
     * ignoring double taps.
     */
    private void onComboPackPromotionClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        showComboPackPromotionPage();
    }

    /**
     * Observer for special offers. It redraws the inline tags and, if a bottom sheet is open, asks
     * refreshBottomSheet to redraw its list.
     */
    private void updateSpecialOffer(ItemPageSpecialOffer specialOffer) {
        if (specialOffer == null || !isFragmentValid()) {
            return;
        }

        renderSpecialOffer(specialOffer);
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            refreshBottomSheet();
        }
    }

    /**
     * Opens the product's credit card promotion URL through the host activity and logs the click.
     * It does nothing while the product or its promotion is missing.
     */
    private void openCreditCardPromotion(View v) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        ItemPageCreditCardPromotion promotion = product.creditCardPromotion;
        if (promotion == null) {
            return;
        }

        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity())
                    .handleExternalLink(promotion.url);
        }

        mViewModel.logCreditCardPromotion();
    }

    /**
     * Observer for promises; null data or an invalid fragment leaves the promise row as it was.
     */
    private void updatePromise(ItemPagePromises promises) {
        if (promises == null || !isFragmentValid()) {
            return;
        }

        renderPromise(promises);
    }

    /**
     * Header tap of the credit card ads section. It opens the section's more link, and only when
     * that link is non-empty.
     */
    private void openCreditCardAdsMoreLink(ItemPageCreditCardAds creditCardAds, View v) {
        if (!TextUtils.isEmpty(creditCardAds.moreLink) && getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity())
                    .handleExternalLink(creditCardAds.moreLink);
        }
    }

    /**
     * Tap on the inline gift row: opens the gift bottom sheet and logs the click.
     */
    private void onGiftClick(View v) {
        showGiftPage();
        mViewModel.logGiftClickEvent();
    }

    /**
     * Renders both add-on layouts. Each one hides itself based on addon.isPCDIY, so only one of
     * the two is visible.
     */
    private void updateAddon(ItemPageAddon addon) {
        if (addon == null || !isFragmentValid()) {
            return;
        }

        renderAddonPCDIY(addon);
        renderAddonSpecial(addon);
    }

    /**
     * Marks the flagship cue as shown in preferences before trying to display it, so it is not
     * offered again even if showStoreEntryFeatureCue cannot display it.
     */
    private void showFlagshipStoreCue() {
        PreferenceUtils.setIsFlagshipItemPageCueShown(true);
        showStoreEntryFeatureCue(R.string.shp_product_feature_cue_flagship_entry);
    }

    /**
     * Shows payment methods in a bottom sheet and logs the click. It needs a loaded product with
     * payment data, otherwise nothing happens.
     */
    private void showPaymentBottomSheet(View v) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null || product.payment == null) {
            return;
        }

        // Adds 8dp below the last row only. For a 5-item list, position 4 gets the extra bottom
        // space and positions 0 to 3 keep the default offsets.
        RecyclerView.ItemDecoration paymentItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view,  parent, state);
                if (parent.getAdapter() != null && parent.getChildAdapterPosition(view)
                        == parent.getAdapter().getItemCount() - 1) {
                    //last
                    outRect.bottom += parent.getResources()
                            .getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp);
                }
            }
        };

        // The adapter is rebuilt only when none exists yet or the existing one is empty.
        if (mPaymentAdapter == null || mPaymentAdapter.getItemCount() == 0) {
            mPaymentAdapter = createPaymentAdapter(product);
        }

        // This builder's result is built and then shown separately, unlike the other sheets, which
        // call show() on the builder.
        mBottomSheetDialog = new ItemPageBottomSheetDialogBuilder(getContext())
                .setTitle(R.string.shp_payment)
                .setSubTitle(product.payment.subTitle)
                .setSubTitleIcon(product.payment.subTitleIconRes)
                .setRecyclerViewAdapter(mPaymentAdapter)
                .setRecyclerViewDecoration(paymentItemDecoration)
                .setCloseListener(mBottomSheetCloseClickListener)
                .build();
        mBottomSheetDialog.show();

        mViewModel.logPaymentClickEvent();
    }

    /**
     * Observer for gifts; null data or an invalid fragment keeps the current gift row.
     */
    private void updateGifts(ItemPageGifts gifts) {
        if (gifts == null || !isFragmentValid()) {
            return;
        }

        renderGift(gifts);
    }

    /**
     * Action form of the gift display log, queued by renderGift.
     */
    private void logGiftDisplay() throws Exception {
        mViewModel.logGiftDisplayEvent();
    }

    /**
     * Tap on the single product detail row; it scrolls to the detail tab and logs the click.
     */
    private void onProductDetailTabClick(View v) {
        selectProductDetailAnchorTab();
        mViewModel.logProductDetailClickEvent();
    }

    private void updateCreditCardPromotion(ItemPageCreditCardPromotion creditCardPromotion) {
        if (creditCardPromotion == null || !isFragmentValid()) {
            return;
        }

        renderCreditCardPromotion(creditCardPromotion);
    }

    /**
     * Throws Exception to match Action; it logs the belt with the sale captured when the belt was
     * first inflated.
     */
    private void logLimitedTimeSaleBeltDisplay(ItemPageLimitedTimeSale limitedTimeSale) throws Exception {
        mViewModel.logLimitedTimeSaleBeltDisplayEvent(limitedTimeSale);
    }

    /**
     * Tap on the multi-product detail list; same effect as the single detail row.
     */
    private void onProductDetailAnchorClick(View v) {
        selectProductDetailAnchorTab();
        mViewModel.logProductDetailClickEvent();
    }

    /**
     * Observer for credit card ads; null data or an invalid fragment keeps the section unchanged.
     */
    private void updateCreditCard(ItemPageCreditCardAds creditCardAds) {
        if (creditCardAds == null || !isFragmentValid()) {
            return;
        }

        renderCreditCard(creditCardAds);
    }

    /**
     * Each payment icon is an ImageView whose background is the icon drawable, added with the
     * flexbox's default layout params.
     */
    private void addPaymentIcon(FlexboxLayout stackTagLayout, ItemPagePaymentIconType iconType) {

        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(iconType.getIconIdRes());
        stackTagLayout.addView(imageView);
    }

    /**
     * Called when the image pager is pulled past its last page; it jumps to the product detail tab
     * and logs the swipe.
     */
    private void onProductImageSwipeToDetail() {
        selectProductDetailAnchorTab();
        mViewModel.logProductImageSwipeToDetailEvent();
    }

    /**
     * Skips rendering when the promotion has no content text, so the banner is never inflated only
     * to show an empty label.
     */
    private void updateCoBrandedCardPromotion(ItemPageCoBrandedCardPromotion coBrandedCardPromotion) {
        if (coBrandedCardPromotion == null || !isFragmentValid() ||
                TextUtils.isEmpty(coBrandedCardPromotion.promoContent)) {
            return;
        }

        renderCoBrandedCardPromotion(coBrandedCardPromotion);
    }

    /**
     * Logs the tag group first, then one event per child that still carries an ItemPageProductTag
     * in its view tag, using the child's index in the container as its position.
     */
    private void logProductTagGroupDisplay(ItemPageProductTagGroup productTagGroup) throws Exception {
        mViewModel.logProductTagGroupDisplayEvent(productTagGroup);
        for (int i = 0; i < mProductTagsItemContainer.getChildCount(); i++) {
            View productTag = mProductTagsItemContainer.getChildAt(i);
            if (productTag.getTag() instanceof ItemPageProductTag) {
                mViewModel.logProductTagsDisplayEvent((ItemPageProductTag) productTag.getTag(), i);
            }
        }
    }

    /**
     * Opens the promise list sheet with mPromiseClickListener on each row, then logs the click; it
     * needs a loaded product with promises.
     */
    private void showPromiseBottomSheet(View v) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null || product.promises == null) {
            return;
        }

        BaseDataAdapter adapter = new PromiseAdapter(product.promises);
        adapter.setOnClickListener(PromiseAdapter.PromiseViewHolder.class, mPromiseClickListener);
        mBottomSheetDialog = new ItemPageBottomSheetDialogBuilder(getContext())
                .setTitle(product.promises.title)
                .setRecyclerViewAdapter(adapter)
                .setCloseListener(mBottomSheetCloseClickListener)
                .show();
        mViewModel.logPromiseClickEvent();
    }

    /**
     * Observer for product tags; it skips null data and invalid fragments.
     */
    private void updateProductTags(ItemPageProductTagGroup productTagGroup) {
        if (productTagGroup == null || !isFragmentValid()) {
            return;
        }
        renderProductTags(productTagGroup);
    }

    /**
     * Method-reference helper for renderRecommendProducts; it needs an attached context, because
     * requireContext throws otherwise.
     */
    private YouMayLikeItemUiModel toYouMayLikeItemUiModel(MNCProduct productUiModel) {
        return YouMayLikeItemUiModel.fromDataModel(requireContext(), productUiModel);
    }

    /**
     * Banner tap: ignores double taps, needs a valid fragment and a loaded product with a banner,
     * and then opens the banner link through the host activity.
     */
    private void onPromotionBannerClick(View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (!isFragmentValid() || mViewModel.getProduct() == null) {
            return;
        }

        ItemPagePromotionBanner promotionBanner = mViewModel.getProduct().promotionBanner;
        if (promotionBanner == null) {
            return;
        }

        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity())
                    .handleExternalLink(promotionBanner.link);
        }
    }

    /**
     * Observer for the flash sale; a null product or invalid fragment skips the belt.
     */
    private void updateFlashSaleBelt(FlashSaleProduct product) {
        if (product == null || !isFragmentValid()) {
            return;
        }

        renderFlashSaleBelt(product);
    }

    /**
     * Action form of the recommend display log; it reads the ViewModel's current recommend
     * products when it runs, not when it is queued.
     */
    private void logRecommendProductDisplay() throws Exception {
        mViewModel.logRecommendProductDisplayEvent(mViewModel.getRecommendProducts());
    }

    /**
     * Shares only once a product is loaded: it opens the generic share sheet with the ViewModel's
     * message, logs the click, then indexes the share.
     */
    private void onShareClick(View v) {
        if (mViewModel.getProduct() != null) {
            ShareManager.shareToGeneric(requireContext(), mViewModel.getShareMessage());
            mViewModel.logShareMenuClickEvent();

            if (mViewModel.getProduct() != null) {
                mViewModel.indexAppShare(mViewModel.getProduct());
            }
        }
    }

    /**
     * Observer for the limited time sale; null data or an invalid fragment skips the belt.
     */
    private void updateLimitedTimeSaleBelt(ItemPageLimitedTimeSale limitedTimeSale) {
        if (limitedTimeSale == null || !isFragmentValid()) {
            return;
        }
        renderLimitedTimeSaleBelt(limitedTimeSale);
    }

    /**
     * The ItemPageRelatedCategory comes from the view tag set in renderRelatedCategories; the
     * category is opened and then logged.
     */
    private void onRelatedCategoryClick(View v) {
        ItemPageRelatedCategory relatedCategory = (ItemPageRelatedCategory) v.getTag();
        mViewModel.navigateToRelatedCategoryPage(relatedCategory);
        mViewModel.logRelatedCategoryItemClickEvent(relatedCategory);
    }

    /**
     * Shows the shipment options in a sheet whose adapter gets two link spans for the help pages;
     * it needs a product with shipment data.
     */
    private void showShipmentBottomSheet(View v) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null || product.shipment == null) {
            return;
        }

        // Both help links open in an in-app web page: the anonymous URLSpan subclasses override
        // onClick, so the span's default click handling is not used.
        final String shopRegisterLink = "https://tw.help.yahoo.com/kb/shopping-mall-web#topic=TOP_DELIVERYINSTRUCT";
        final String quickDeliveryLink = "https://tw.help.yahoo.com/kb/shopping-mall-web/\u5feb\u901f\u5230\u8ca8\u670d\u52d9\u8aaa\u660e-sln29048.html?impressions=true";
        URLSpan shopRegister = new URLSpan(shopRegisterLink) {
            @Override
            public void onClick(@NonNull View widget) {
                pushFragment(ECWebPageFragment.newInstance(getURL()));
            }
        };
        URLSpan quickDelivery = new URLSpan(quickDeliveryLink) {
            @Override
            public void onClick(@NonNull View widget) {
                pushFragment(ECWebPageFragment.newInstance(getURL()));
            }
        };
        ShipmentAdapter adapter = new ShipmentAdapter(getContext(), product.shipment, shopRegister, quickDelivery);
        mBottomSheetDialog = new ItemPageBottomSheetDialogBuilder(getContext())
                .setTitle(R.string.shp_delivery)
                .setRecyclerViewAdapter(adapter)
                .setCloseListener(mBottomSheetCloseClickListener)
                .show();

        mViewModel.logShipmentClickEvent();
    }

    /**
     * Any wish-list emission turns the like button back on, ending the disabled state set by
     * onAddToWishListClick. A null value leaves the liked state as it was.
     */
    private void updateWishListState(Boolean isFavorite) {
        mAddToWishList.setEnabled(true);
        if (isFavorite != null) {
            mAddToWishList.setLiked(isFavorite);
        }
    }

    private void logCategoryPathDisplay() throws Exception {
        mViewModel.logCategoryPathDisplayEvent(mViewModel.getProduct());
    }

    /**
     * The cart opens only for a signed-in user and not on a double tap; isNotLoginOrFastClick
     * already shows sign-in when needed.
     */
    private void onShoppingCartClick(View v) {
        if (isNotLoginOrFastClick()) {
            return;
        }

        pushFragment(ECCartListFragment.newInstance());
        mViewModel.logShoppingCartMenuClickEvent();
    }

    /**
     * Needs a non-empty firstFewProducts list, the items listed inline; renderSimilarProduct also
     * needs the full products list to be non-empty.
     */
    private void updateSimilarProducts(ItemPageSimilarProducts similarProducts) {
        if (similarProducts == null || ArrayUtils.isEmpty(similarProducts.firstFewProducts) ||
                !isFragmentValid()) {
            return;
        }
        renderSimilarProduct(similarProducts);
    }

    /**
     * Adds a tab that scrolls to anchorView, binding the tab layout first if needed, then asks for
     * the layout to be shown; it only appears while the app bar is collapsed.
     */
    private void addAnchorTab(@StringRes int resId, @NonNull View anchorView, int paddingToTop) {
        if (getView() == null) {
            return;
        }

        if (mAnchorTabLayout == null) {
            initAnchorTabLayout(getView());
        }
        mAnchorTabLayout.addAnchorTab(resId, anchorView, paddingToTop);
        showAnchorTabLayout(true);
    }

    /**
     * Reuses the bottom sheet's image row ViewHolder outside any RecyclerView to build an inline
     * card, so the inline and sheet cards share one layout and binding.
     */
    private void addComboPackPromotionView(ViewGroup parentLayout, ItemPageComboPackPromotion comboPackPromotion) {
        ComboPackPromotionImageAdapterDelegate.ViewHolder viewHolder =
                new ComboPackPromotionImageAdapterDelegate.ViewHolder(parentLayout);
        ComboPackPromotionImageUiModel uiModel = ComboPackPromotionImageUiModel
                .fromDataModel(requireContext(), comboPackPromotion);
        viewHolder.bind(uiModel);
        viewHolder.itemView.setOnClickListener(v -> onComboPackPromotionItemClick(comboPackPromotion, v));
        parentLayout.addView(viewHolder.itemView);
    }

    /**
     * Plain add to cart with no spec choice; the request carries a null SpecChooserResult.
     */
    private void addToCart() {
        addToCart(null);
    }

    /**
     * Sends the wish-list change off the main thread and handles the result on it. A null
     * observable from the ViewModel means no request is made.
     */
    private void addToProductCollection(@NonNull ItemPageAddToProductCollectionRequest request) {
        Observable<ItemPageAddToProductCollectionResult> transactionObservable =
                mViewModel.onAddToProductCollectionClick(request);
        if (transactionObservable != null) {
            Disposable disposable = transactionObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (result) -> {
                                // handleAddToProductCollectionResult reverts the like state if an
                                // add failed and always shows the result toast.
                                handleAddToProductCollectionResult(request, result);
                            },
                            (throwable) -> {
                                ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1, 2000);
                            }
                    );
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Same flow as addToProductCollection but for restock notifications: the result only drives a
     * toast, and errors show the no-internet toast for 2000 ms.
     */
    private void addToProductReplenishNotify(@NonNull ItemPageAddToProductCollectionRequest request) {
        Observable<ItemPageAddToProductCollectionResult> transactionObservable =
                mViewModel.onAddToReplenishNotifyClick(request);
        if (transactionObservable != null) {
            Disposable disposable = transactionObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (result) -> {
                                ViewUtils.showFujiToast(result.displayMessage, result.backgroundColor, result.displayDuration);
                            },
                            (throwable) -> {
                                ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1, 2000);
                            }
                    );
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Reserves the bottom bar height below the scroll content while the bar is visible, so the bar
     * does not cover the last rows; otherwise the margin is 0.
     */
    private void adjustBottomMargin() {
        if ((mBottomBar != null) && (mBottomBar.getVisibility() == View.VISIBLE)) {
            ViewUtils.setMargin(mContentContainer, 0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.shp_product_bottom_bar_height));
        } else {
            ViewUtils.setMargin(mContentContainer, 0, 0, 0, 0);
        }
    }

    /**
     * Tap on an inline combo pack card; unlike the sheet rows there is no sheet to close.
     */
    private void onComboPackPromotionItemClick(ItemPageComboPackPromotion item, View v) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        mViewModel.navigateToComboPackPromotionPage(item.id, item.swCode);
    }

    /**
     * Logs the first promotion at position 0 and records its id, so the pager's page callback does
     * not log it again. Only queued when the list is non-empty, so get(0) has an item.
     */
    private void logRelevantPromotionDisplay(List promotions) throws Exception {
        ItemPagePromotion promotion = (ItemPagePromotion) promotions.get(0);
        mRelevantPromotionDisplayLoggedSet.add(promotion.id);
        mViewModel.logRelevantPromotionItemDisplayEvent(promotion, 0);
    }

    /**
     * Buy now with no spec choice; the request carries a null SpecChooserResult.
     */
    private void buyNow() {
        buyNow(null);
    }

    /**
     * Switches the pager to the chosen spec's images and opens it on that spec's first image. With
     * both a video gateway and a video id the offset is 2, so the pager opens at item 2.
     */
    private void onSpecThumbnailClick(View v, int specIndex) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        mSelectedSpecIndex = specIndex;
        int videoOffset = getVideoItemOffset(product);
        renderProductImage(product.productImages, mSelectedSpecIndex, videoOffset);

        CircularPagerImageItem specThumb = mSpecThumbnailAdapter.getItem(mSelectedSpecIndex);
        if (specThumb != null) {
            mViewModel.logSpecThumbnailClickEvent(specThumb);
        }
    }

    /**
     * Observer for related categories; null data or an invalid fragment is skipped.
     */
    private void updateRelatedCategories(ItemPageRelatedCategories relatedCategories) {
        if (relatedCategories == null || !isFragmentValid()) {
            return;
        }
        renderRelatedCategories(relatedCategories);
    }

    /**
     * Builds sheet rows in input order, adding one heading before the first text-only item only if
     * some row came before it. [image, text, text] gives [image, heading, text, text]; [text,
     * image] gives [text, image] with no heading.
     */
    @NonNull
    private List<UIModel> createComboPackPromotionPageItems(@NonNull List<ItemPageComboPackPromotion> items) {
        List<UIModel> uiModels = new ArrayList<>();
        boolean showBottomSheetTitle = false;
        for (ItemPageComboPackPromotion item : items) {
            if (item.hasProductImages()) {
                uiModels.add(ComboPackPromotionImageUiModel.fromDataModel(requireContext(), item));
            } else {
                if (!uiModels.isEmpty() && !showBottomSheetTitle) {
                    uiModels.add(new BottomSheetTitleUiModel(getString(R.string.shp_product_item_combo_pack_promotion_more)));
                    showBottomSheetTitle = true;
                }
                uiModels.add(ComboPackPromotionTextUiModel.fromDataModel(item));
            }
        }
        return uiModels;
    }

    /**
     * Each delegate is registered under its layout id, which also serves as its view type. Only
     * co-branded rows get a click listener; credit and installment rows are display-only.
     */
    private RecyclerView.Adapter createPaymentAdapter(@NonNull ItemPageProduct itemPageProduct) {

        DelegationAdapter delegationAdapter = new DelegationAdapter();
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_bottom_sheet_cobranded_card, new CoBrandedCardPromotionAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_bottom_sheet_payment, new PaymentCreditAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_bottom_sheet_installment, new PaymentInstallmentAdapterDelegate());

        delegationAdapter.setOnClickListener(CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder.class,
                mOnBottomSheetCoBrandedCardPromotionClickListener);

        delegationAdapter.setData(transformPaymentUiModel(itemPageProduct));

        return delegationAdapter;
    }

    /**
     * Inflated against the container only to get LinearLayout params, then returned unattached for
     * the caller to add. The 12dp margins are set on those params before use.
     */
    private View createPolicyAnnouncementView(ItemPagePolicyAnnouncement itemPagePolicyAnnouncement) {
        final URLImageView policyAnnouncementItem = (URLImageView) LayoutInflater.from(requireContext())
                .inflate(R.layout.shp_listitem_deals_policy_announcement,
                        mPolicyAnnouncementContainer, false);

        policyAnnouncementItem.setOnClickListener(mPolicyAnnouncementClickListener);

        int marginPx = getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_12dp);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) policyAnnouncementItem.getLayoutParams();
        layoutParams.topMargin = marginPx;
        layoutParams.bottomMargin = marginPx;
        policyAnnouncementItem.setLayoutParams(layoutParams);

        policyAnnouncementItem.loadURL(itemPagePolicyAnnouncement.imgUrl);
        // Announcements without a URL are not clickable, so mPolicyAnnouncementClickListener only
        // runs for ones that have a link.
        policyAnnouncementItem.setClickable(!TextUtils.isEmpty(itemPagePolicyAnnouncement.url));
        policyAnnouncementItem.setTag(itemPagePolicyAnnouncement);
        return policyAnnouncementItem;
    }

    /**
     * Inflated against the tags container for its layout params but not attached; the tag model
     * rides in the view tag for click and display logging.
     */
    private View createProductTag(@NonNull ItemPageProductTag tag) {

        MaterialButton button = (MaterialButton) LayoutInflater.from(requireContext())
                .inflate(R.layout.shp_product_tag_button, mProductTagsItemContainer, false);

        button.setText(tag.tagName);
        button.setTag(tag);
        button.setOnClickListener(mProductTagClickListener);

        return button;
    }

    /**
     * Builds a single-line tag from up to three spans in order: head, description, type. Each span
     * draws its own tinted background through DrawableSpan with 4dp horizontal and 2dp vertical
     * padding.
     */
    private TextView createSpecialOfferTag(
            @NonNull Context context,
            @NonNull ItemPageSpecialOffer.SpecialOffer specialOfferTag) {

        int color = ContextCompat.getColor(context, specialOfferTag.tagColorRes);
        int whiteColor = ContextCompat.getColor(context, R.color.shp_text_fourth_alt);

        int horizontalPadding = ViewUtils.dpToPx(4);
        int verticalPadding = ViewUtils.dpToPx(2);

        TextView tagTextView = new TextView(context);
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagTextView.setPadding(0, verticalPadding, 0, verticalPadding);
        tagTextView.setIncludeFontPadding(false);
        tagTextView.setSingleLine();

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(specialOfferTag.tagHead)) {
            Drawable headDrawable;

            // A head without a description uses a standalone head shape; with a description the
            // head shape is a layer-list, and both its main and sibling layers are tinted.
            if (TextUtils.isEmpty(specialOfferTag.tagDesc)) {
                headDrawable = ContextCompat.getDrawable(
                        context,
                        specialOfferTag.tagHeadStyle == ItemPageSpecialOffer.SpecialOffer.TagHeadStyle.OUTLINE ?
                                R.drawable.shp_special_offer_tag_outline_head :
                                R.drawable.shp_special_offer_tag_fill_head
                );

                DrawableUtils.tintWithColor(headDrawable, color);
            } else {
                // head with desc
                // this is a layer-list whose main and sibling layers are both tinted
                headDrawable = ContextCompat.getDrawable(
                        context,
                        specialOfferTag.tagHeadStyle == ItemPageSpecialOffer.SpecialOffer.TagHeadStyle.OUTLINE ?
                                R.drawable.shp_special_offer_tag_outline_head_with_desc :
                                R.drawable.shp_special_offer_tag_fill_head_with_desc
                );

                LayerDrawable layerDrawable = (LayerDrawable) headDrawable;
                DrawableUtils.tintWithColor(layerDrawable.findDrawableByLayerId(R.id.main), color);
                DrawableUtils.tintWithColor(layerDrawable.findDrawableByLayerId(R.id.sibling), color);
            }


            // Outline heads draw their text in the tag color, and filled heads in the light text
            // color, so the text contrasts with the background.
            int textColor = specialOfferTag.tagHeadStyle == ItemPageSpecialOffer.SpecialOffer.TagHeadStyle.OUTLINE
                    ? color
                    : whiteColor;

            StringUtils.appendSpanString(spanBuilder, specialOfferTag.tagHead,
                    new DrawableSpan(
                            headDrawable,
                            horizontalPadding, verticalPadding, horizontalPadding, verticalPadding, textColor
                    )
            );
        }

        if (!TextUtils.isEmpty(specialOfferTag.tagDesc)) {
            Drawable descDrawable;
            // With no type part after it, the description uses the shape with right-side radius,
            // since it ends the tag.
            if (TextUtils.isEmpty(specialOfferTag.tagType)) {
                descDrawable = ContextCompat.getDrawable(context, R.drawable.shp_special_offer_tag_desc_right_radius);
            } else {
                descDrawable = ContextCompat.getDrawable(context, R.drawable.shp_special_offer_tag_desc);
            }

            DrawableUtils.tintWithColor(descDrawable, color);

            StringUtils.appendSpanString(spanBuilder, specialOfferTag.tagDesc,
                    new DrawableSpan(
                            descDrawable,
                            horizontalPadding, verticalPadding, horizontalPadding, verticalPadding, color
                    )
            );
        }

        if (!TextUtils.isEmpty(specialOfferTag.tagType)) {
            Drawable typeDrawable = ContextCompat.getDrawable(context, R.drawable.shp_special_offer_tag_type_with_desc);
            DrawableUtils.tintWithColor(typeDrawable, color);

            // The type text is drawn at 85% of the base 14sp size on a tinted background with
            // light text.
            StringUtils.appendSpanString(spanBuilder, specialOfferTag.tagType, new RelativeSizeSpan(0.85F),
                    new DrawableSpan(
                            typeDrawable,
                            horizontalPadding, verticalPadding, horizontalPadding, verticalPadding, whiteColor
                    )
            );
        }

        tagTextView.setText(spanBuilder);
        return tagTextView;
    }

    /**
     * The ItemPageSimilarProduct comes from the view tag set in renderSimilarProduct.
     */
    private void onSimilarProductClicked(View view) {
        final ItemPageSimilarProduct item = (ItemPageSimilarProduct) view.getTag();
        mViewModel.navigateToSimilarProductPage(item);
    }

    /**
     * Only a failed add reverts the like button; a failed removal leaves it as it is. The result's
     * toast is shown in every case.
     */
    private void handleAddToProductCollectionResult(
            ItemPageAddToProductCollectionRequest request,
            ItemPageAddToProductCollectionResult result) throws Exception {

        if (request.isAdd && !result.isOK) {
            // add to wishlist failed
            mAddToWishList.setLiked(false);
        }

        ViewUtils.showFujiToast(result.displayMessage, result.backgroundColor, result.displayDuration);
    }

    /**
     * Shows the special offer bottom sheet when the special offer module is clicked
     *
     * @param view the clicked view
     */
    private void onSpecialOfferClicked(View view) {

        // Reads the latest special offer straight from the LiveData, so the sheet shows whatever
        // was last emitted.
        final ItemPageSpecialOffer specialOffer = mViewModel.getSpecialOfferLiveData().getValue();

        if (specialOffer == null) {
            return;
        }

        // The sheet's bottom bar mirrors the main bar through generateBottomBarConfig, so purchase
        // actions stay reachable from inside the sheet.
        final BaseDataAdapter specialOfferAdapter = new SpecialOfferAdapter(specialOffer.specialOffers);
        specialOfferAdapter.setOnClickListener(SpecialOfferAdapter.SpecialOfferViewHolder.class, mSpecialOfferClickListener);

        mBottomSheetDialog = new ItemPageBottomSheetDialogBuilder(getContext())
                .setTitle(R.string.shp_product_item_special_offer)
                .setSubTitle(specialOffer.subPageTitle)
                .setSubTitleIcon(specialOffer.subPageTitleIcon)
                .setRecyclerViewAdapter(specialOfferAdapter)
                .setCloseListener(mBottomSheetCloseClickListener)
                .setBottomBar(generateBottomBarConfig())
                .show();

        mViewModel.logSpecialOfferClickEvent();
    }

    /**
     * @param productDetail raw html text
     */
    private void onProductDetailLoaded(String productDetail) {
        // A null description means the detail has not arrived; nothing is rendered.
        if (productDetail == null) {
            return;
        }

        if (!isFragmentValid()) {
            return;
        }

        // The detail rows depend on the product, and the related-info container is recomputed last
        // because the detail rows may have changed visibility.
        renderProductDetailWebView(productDetail);

        final ItemPageProduct itemPageProduct = mViewModel.getProduct();
        if (itemPageProduct != null) {
            renderProductDetail(itemPageProduct);
        }


        renderProductRelatedInfoContainer();
    }

    private void onSimilarProductsMoreClicked(ItemPageSimilarProducts itemPageSimilarProducts, View view) {
        showSimilarPage(itemPageSimilarProducts);
    }

    /**
     * Fixes the product detail web view's height to its current measured height, once.
     */
    private void fixProductDetailWebViewHeight() {
        // Runs on the first zoom-in only: it replaces the web view's WRAP_CONTENT height with its
        // current measured height. Nothing happens while the detail container is unbound.
        if (mProductDetailContainer == null) {

        } else if (!mIsProductDetailWebViewHeightFixed) {

            mProductDetailWebViewExpandHeight = mProductDetailWebView.getMeasuredHeight();

            ViewUtils.setHeight(mProductDetailWebView, mProductDetailWebViewExpandHeight);

            mIsProductDetailWebViewHeightFixed = true;
        }
    }

    private void onStoreMainPageClicked(View view) {
        mViewModel.navigateToStoreMainPage();
    }

    /**
     * Observer for combo pack promotions; null data or an invalid fragment is skipped.
     */
    private void onComboPackPromotionsLoaded(ItemPageComboPackPromotions itemPageComboPackPromotions) {
        if (itemPageComboPackPromotions == null) {
            return;
        }

        if (!isFragmentValid()) {
            return;
        }

        // render
        renderComboPackPromotion(itemPageComboPackPromotions);
    }

    /**
     * With a selection it formats the count and total, for example 2 items and 1500 into the added
     * string; without one it gives the PC DIY hint, or "" for special add-ons.
     */
    private String generateAddonDesc(ItemPageAddon addonItem) {

        if (addonItem.hasSelected()) {
            final ItemPageAddon.Select select = addonItem.selectedAddons;
            return String.format(getString(R.string.shp_product_item_addon_added), select.size(), select.totalPrice);
        } else {
            return addonItem.isPCDIY ? getString(R.string.shp_product_item_addon_hint) : "";
        }
    }

    /**
     * Snapshot of which purchase buttons are visible right now, each linked to the same click
     * handler as the main bar, plus the bar's own visibility. Sheets built later do not follow
     * later changes.
     */
    private BottomSheetBottomBarHelper.Config generateBottomBarConfig() {
        BottomSheetBottomBarHelper.Config config = new BottomSheetBottomBarHelper.Config();

        if (mBuyNowView.getVisibility() == View.VISIBLE) {
            config.enable(R.id.buy_now, getBuyNowClickListener());
        }

        if (mAddToCartView.getVisibility() == View.VISIBLE) {
            config.enable(R.id.add_to_cart, getAddToCartClickListener());
        }

        if (mReplenishNotify.getVisibility() == View.VISIBLE) {
            config.enable(R.id.replenish_notify, getReplenishNotifyClickListener());
        }

        if (mNotifyMeWhenStart.getVisibility() == View.VISIBLE) {
            config.enable(R.id.flash_sale_notify, getNotifyMeWhenStartClickListener());
        }

        // Copies the bar's visibility, so a hidden main bar also gives a hidden bar in the sheet.
        config.setVisibility(mBottomBar.getVisibility());

        return config;
    }

    /**
     * Get the total space that a view acquires
     *
     * @param child the view to measure
     * @return the view's measured width plus its horizontal margins
     */
    @Px
    private int getAcquiredSpace(View child) {
        // A child that has not been measured yet is measured with UNSPECIFIED specs, giving its
        // natural width before margins are added.
        if (child.getMeasuredWidth() == 0) {
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }

        return child.getMeasuredWidth() + getHorizontalMargins(child);
    }

    private View.OnClickListener getAddToCartClickListener() {
        return this::onAddToCartClick;
    }

    private View.OnClickListener getBuyNowClickListener() {
        return this::onBuyNowClick;
    }

    /**
     * Returns null until the tab layout is bound or when no tab was added for resId.
     */
    @Nullable
    private AnchorTab getAnchorTab(@StringRes int resId) {
        if (mAnchorTabLayout == null) {
            return null;
        }
        return mAnchorTabLayout.getAnchorTab(resId);
    }

    /**
     * Get the horizontal margins in pixel
     */
    @Px
    private int getHorizontalMargins(View view) {
        // The cast needs MarginLayoutParams; a view with plain LayoutParams would throw
        // ClassCastException here.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        return params.getMarginStart() + params.getMarginEnd();
    }

    private View.OnClickListener getNotifyMeWhenStartClickListener() {
        return this::onNotifyMeClick;
    }

    private View.OnClickListener getReplenishNotifyClickListener() {
        return this::onReplenishNotifyClick;
    }

    /**
     * Number of video pages before the images. A video id adds one and a video gateway URL adds
     * one, so having both gives 2.
     */
    private int getVideoItemOffset(@NonNull ItemPageProduct itemPageProduct) {
        int itemCount = 0;

        if (shouldShowYoutubeVideo(itemPageProduct.productImages)) {
            itemCount++;
        }

        if (shouldShowVideoGateway(itemPageProduct.productImages)) {
            itemCount++;
        }

        return itemCount;
    }

    private void logSimilarProductDisplay() throws Exception {
        mViewModel.logSimilarProductDisplayEvent();
    }

    /**
     * Handles an add-to-cart or checkout result in order: reload carts on success, toast any
     * message, push any target page, show any dialog, then index the action.
     */
    private void handleItemPageAddToCartResult(@Nullable ItemPageAddToCartResult result) {
        if (result == null) {
            return;
        }

        if (result.isOK) {
            mViewModel.loadCarts();
        }

        if (!TextUtils.isEmpty(result.displayMessage)) {
            ViewUtils.showFujiToast(result.displayMessage, result.backgroundColor, result.displayDuration);
        }

        if (result.targetFragment != null) {
            pushFragment(result.targetFragment);
        }

        if (result.dialogueBuilder != null) {
            final DialogFragment dialogFragment = result.dialogueBuilder
                    .setGroupActionButtonClickListener(new Dialogue.GroupActionButtonClickListener() {
                        @Override
                        public void onPositiveButtonClicked(Dialog dialog) {
                            dialog.cancel();

                            // Positive button: in deep link mode with a target page, that page is
                            // pushed; otherwise this item page is popped.
                            if (isDeepLinkMode() && result.dialoguePositiveFragment != null) {
                                pushFragment(result.dialoguePositiveFragment);
                            } else {
                                popFragment();
                            }

                        }

                        @Override
                        public void onNeutralButtonClicked(Dialog dialog) {
                            dialog.cancel();
                        }

                        @Override
                        public void onNegativeButtonClicked(Dialog dialog) {
                            dialog.cancel();
                        }
                    }).build();

            // show() throws IllegalStateException after the fragment manager has saved its state;
            // the exception is reported and the dialog is skipped instead of crashing.
            try {
                dialogFragment.show(getParentFragmentManager(), "flashSaleBuyFailedDialog");

            } catch (IllegalStateException ise) {
                YCrashManager.logHandledException(ise);
            }
        }

        if (mViewModel.getProduct() != null) {
            mViewModel.indexAppAdd(mViewModel.getProduct());
        }
    }

    /**
     * Safe to call repeatedly: the reference is cleared after dismissing, so later calls do
     * nothing.
     */
    private void hideBottomSheetDialog() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
        }
    }

    /**
     * Menu item clicks are forwarded to the action views' click handlers, so toolbar menu clicks
     * and direct action view taps run the same code.
     */
    private boolean handleOptionsMenuItem(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.menu_share) {
            mShareView.performClick();
            return true;
        }

        if (itemId == R.id.menu_shopping_cart) {
            mShoppingCartView.performClick();
            return true;
        }

        return false;
    }

    /**
     * Observer for relevant promotions; null data or an invalid fragment is skipped.
     */
    private void onRelevantPromotionsLoaded(List itemPagePromotions) {
        if (itemPagePromotions == null) {
            return;
        }

        if (!isFragmentValid()) {
            return;
        }
        renderRelevantPromotion(itemPagePromotions);
    }

    /**
     * The PC DIY row and the special add-on container share mAddonViewClickListener.
     */
    private void initAddonPCDIY(@NonNull View view) {
        mAddonPCDIYView = view.findViewById(R.id.item_page_addon);
        mAddonPCDIYView.setOnClickListener(mAddonViewClickListener);
    }

    /**
     * Sets the fixed section title. The inner header's foreground is removed where the platform
     * supports it, so only the container shows touch feedback.
     */
    private void initAddonSpecial(@NonNull View view) {
        mAddonContainer = view.findViewById(R.id.productitem_addon_container);
        mAddonContainer.setOnClickListener(mAddonViewClickListener);

        TextView title = mAddonContainer.findViewById(R.id.title);
        title.setText(R.string.shp_product_item_special_add_on);

        // setForeground on a ViewGroup needs API 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewGroup addonHeader = mAddonContainer.findViewById(R.id.productitem_addon_header);
            addonHeader.setForeground(null);
        }

        mAddonDescView = mAddonContainer.findViewById(R.id.productitem_addon_desc);
    }

    /**
     * Init AnchorTabLayout; when the content container exists, attach it as the scrollable view
     * and set the tab click listener.
     */
    private void initAnchorTabLayout(@NonNull View view) {

        // Binds the tab layout from the view. The scroll view link and tab click listener are set
        // only when mContentContainer is already bound.
        mAnchorTabLayout = view.findViewById(R.id.tab_layout);

        if (mContentContainer != null) {
            mAnchorTabLayout.attachScrollableView(mContentContainer);
            mAnchorTabLayout.setAnchorTabClickListener(anchorTab ->
                    onAnchorTabClick(anchorTab));
        }
    }

    /**
     * On each page change it updates the status mask for the new position and logs the swipe;
     * nothing happens before a product is loaded.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
            ItemPageProduct product = mViewModel.getProduct();
            if (product == null) {
                return;
            }
            updateProductImageMaskVisibility(product, position);
            mViewModel.logProductImageSwipeEvent();
        }
    }

    /**
     * Logs the first video page shown and the first AR page shown, once each per listener
     * instance; initProductImage creates a new instance for every view.
     */
    private class ItemDisplayListener implements ProductSquareViewPagerAdapter.OnItemDisplayListener {

        private boolean hasVideoDisplayLogged;
        private boolean hasARDisplayLogged;

        @Override
        public void onItemDisplay(View itemView, int index) {
            final SquareViewPagerAdapter.SquareViewPagerItem item = mImagePagerAdapter.getItem(index);
            // A video item is logged while video logging has not happened yet; anything else, or a
            // video after that, falls to the AR check. An AR item shown first is logged; later AR
            // items are skipped.
            if (hasVideoDisplayLogged || item == null || !item.isVideoType()) {
                if (!hasARDisplayLogged && item != null && item.isARType()) {
                    hasARDisplayLogged = true;
                    mViewModel.logProductARDisplayEvent();
                }
            } else {
                hasVideoDisplayLogged = true;
                mViewModel.logProductVideoDisplayEvent();
            }
        }
    }

    /**
     * Binds the purchase bar and wires each button. The buy, cart, notify and reminder buttons use
     * the same listener getters that generateBottomBarConfig hands to bottom sheets.
     */
    private void initBottomBar(@NonNull final View container) {
        mBottomBar =container.findViewById(R.id.item_page_bottom_bar);
        mAddToCartView = mBottomBar.findViewById(R.id.productitem_btn_add_to_shopping_cart);
        mAddToCartView.setOnClickListener(getAddToCartClickListener());
        mBuyNowView = mBottomBar.findViewById(R.id.productitem_btn_buy_now);
        mBuyNowView.setOnClickListener(getBuyNowClickListener());
        mReplenishNotify = mBottomBar.findViewById(R.id.productitem_btn_replenish_notify);
        mReplenishNotify.setOnClickListener(getReplenishNotifyClickListener());
        mNotifyMeWhenStart = mBottomBar.findViewById(R.id.productitem_bottom_btn_flashsale_notify);
        mNotifyMeWhenStart.setOnClickListener(getNotifyMeWhenStartClickListener());
        mAddToWishView = mBottomBar.findViewById(R.id.productitem_add_to_wish_layout);
        mAddToWishView.setOnClickListener(this::performAddToWishClick);
        mAddToWishList = (MNCLikeButton) mBottomBar.findViewById(R.id.productitem_btn_add_to_wish_list);
        mAddToWishList.setOnClickListener(this::onAddToWishListClick);
        mQnaChatView = (TextView) mBottomBar.findViewById(R.id.productitem_qna_chat);
        mQnaChatView.setOnClickListener(this::onCustomerServiceClick);
        mStoreEntry = mBottomBar.findViewById(R.id.productitem_store_entry);
        mStoreEntry.setOnClickListener(this::openStoreMainPage);
    }

    /**
     * Inflates the characteristics stub. ViewStub can only be inflated once, so renderCharacter
     * only calls this while mCharacterTextView is null.
     */
    private void initCharacter(@NonNull final View container) {
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_character);
        mCharacterTextView = viewStub.inflate().findViewById((R.id.item_page_characters));
    }

    /**
     * Inflates the co-branded banner stub once and makes its container open the promo link.
     */
    private void initCoBrandedCardPromotion(@NonNull final View container) {
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_cobranded_card_promotion);
        mCoBrandedCardPromotion = viewStub.inflate()
            .findViewById(R.id.item_page_cobranded_card_promotion_container);
        mCoBrandedCardPromotion.setOnClickListener(this::onCoBrandedCardPromotionClick);
    }

    /**
     * The scrim trigger sits one pixel above the toolbar height, so the collapsed style starts
     * just before the toolbar would cover the header. The header height is set to the screen
     * width, making it square.
     */
    private void initCollapsingToolbarLayout(@NonNull final View container) {
        mCollapsingToolbarLayout = (ECCollapsingToolbarLayout) container.findViewById(R.id.item_page_collapsing_toolbar);
        mCollapsingToolbarLayout.setScrimVisibleHeightTrigger(ViewUtils.getToolbarHeight(mCollapsingToolbarLayout.getContext()) + 1);
        mCollapsingToolbarLayout.setScrimAnimationDuration(200L);
        mCollapsingToolbarLayout
            .setContentScrimResource(StyledAttrsKt.getStyledAttrs(mCollapsingToolbarLayout.getContext()).getColorRes(R.attr.shpHeaderBackground));
        ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener scrimVisibilityListener = new ItemPageFragment.ScrimVisibilityChangedListener(getString(R.string.shp_product));
        mCollapsingToolbarLayout.setOnScrimVisibilityChangedListener(scrimVisibilityListener);
        AppBarLayout.LayoutParams collapsingToolbarLayoutLayoutParams =
                (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
        collapsingToolbarLayoutLayoutParams.height = ViewUtils.getScreenWidth();
        mCollapsingToolbarLayout.setLayoutParams(collapsingToolbarLayoutLayoutParams);
    }

    /**
     * Inflates the combo pack section once; its header opens the full list sheet and gets the
     * fixed section title.
     */
    private void initComboPackPromotion(@NonNull final View container) {
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_combo_pack_promotion);
        mComboPackPromotionSectionContainer = (LinearLayout) viewStub.inflate();
        mComboPackPromotionItemContainer = mComboPackPromotionSectionContainer.findViewById(R.id.combo_pack_promotion_items);
        ViewGroup comboPackPromotionTitle = mComboPackPromotionSectionContainer.findViewById(R.id.combo_pack_promotion_header);
        comboPackPromotionTitle.setOnClickListener(this::onComboPackPromotionClick);
        final TextView titleValue = mComboPackPromotionSectionContainer.findViewById(R.id.title);
        titleValue.setText(R.string.shp_product_item_combo_pack_promotion_title);
    }

    /**
     * Binds the credit card ads section; the header click and list adapter are set later by
     * renderCreditCard.
     */
    private void initCreditCard(@NonNull final View container) {
        mCreditCardContainer = container.findViewById(R.id.item_page_credit_card_ads);
        mCreditCardHeader = mCreditCardContainer.findViewById(R.id.credit_card_header);
        mCreditCardMoreView = mCreditCardHeader.findViewById(R.id.watch_all);
        final TextView titleValue = mCreditCardHeader.findViewById(R.id.title);
        titleValue.setText(R.string.shp_credit_card_promotion);
        mCreditCardRecyclerView = mCreditCardContainer.findViewById(R.id.credit_card_list);
    }

    /**
     * The promotion view opens the card promotion link; renderCreditCardPromotion makes it and its
     * parent visible.
     */
    private void initCreditCardPromotion(@NonNull final View container) {
        mCreditCardPromotionView = container.findViewById(R.id.item_page_credit_card_promotion);
        mCreditCardPromotionView.setOnClickListener(this::openCreditCardPromotion);
    }

    /**
     * The empty view is made clickable, so taps on it do not reach the content behind it.
     */
    private void initEmptyView(@NonNull final View container) {
        mEmptyView = container.findViewById(R.id.no_result_view);
        mEmptyView.setClickable(true);
        final ImageView imageView = mEmptyView.findViewById(R.id.no_result_img);
        imageView.setImageResource(R.drawable.shp_ic_noitem);
        mEmptyTextView = mEmptyView.findViewById(R.id.no_result_text);
    }

    /**
     * Hot sales inflate the super belt; other sales inflate the normal belt, which is the only one
     * with its own reminder button. That button gets the same listener as the bottom bar reminder.
     */
    private void initFlashSaleBelt(@NonNull final View container, @NonNull final FlashSaleProduct product) {
        if (product.isHot) {
            ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_productitem_flashsale_belt_super);
            mFlashBeltView = (FlashSaleBeltView) viewStub.inflate();
        } else {
            ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_productitem_flashsale_belt_normal);
            mFlashBeltView = (FlashSaleBeltView) viewStub.inflate();
            mNotifyMeWhenStartOnBelt = ((FlashSaleBeltNotifyView) mFlashBeltView).getNotifyBtn();
        }

        if (mNotifyMeWhenStartOnBelt != null) {
            mNotifyMeWhenStartOnBelt.setOnClickListener(getNotifyMeWhenStartClickListener());
        }
    }

    private void initGift(@NonNull final View container) {
        mGiftView = container.findViewById(R.id.item_page_gift);
        mGiftView.setOnClickListener(this::onGiftClick);
    }

    /**
     * Inflates the belt once. A tap opens the sale URL and logs it, but only when not a double
     * tap, with a valid fragment and a loaded product.
     */
    private void initLimitedTimeSaleBelt(@NonNull final View container) {
        ViewStub viewStub = (ViewStub) container.findViewById(R.id.viewstub_item_page_limited_time_sale_belt);
        mLimitedTimeSaleBeltView = (LimitedTimeSaleBeltView) viewStub.inflate();
        mLimitedTimeSaleBeltView.setLimitedTimeSaleBeltListener(new LimitedTimeSaleBeltView.LimitedTimeSaleBeltListener() {
            @Override
            public void onClick(@NonNull final ItemPageLimitedTimeSale sale) {
                if (FastClickUtils.isFastClick() || !isFragmentValid()) {
                    return;
                }

                final ItemPageProduct product = mViewModel.getProduct();

                if (product == null) {
                    return;
                }

                if (getActivity() instanceof ECShoppingActivity) {
                    ((ECShoppingActivity) getActivity()).handleExternalLink(sale.url);
                }

                mViewModel.logLimitedTimeSaleBeltClickEvent(sale);
            }

            @Override
            public void onTimeEnd() {
                // do nothing
            }
        });
    }

    /**
     * Shown by onActivityCreated while loading and hidden by renderProduct.
     */
    private void initLoadingView(@NonNull final View container) {
        mLoadingView = (LoadingView) container.findViewById(R.id.loading_view);
    }

    /**
     * The payment row opens the payment sheet; renderPayment decides whether it is visible.
     */
    private void initPayment(@NonNull final View container) {
        mPaymentView = (ConstraintLayout) container.findViewById(R.id.item_page_payment);
        mPaymentView.setOnClickListener(this::showPaymentBottomSheet);
    }

    /**
     * Inflates the announcement stub once; createPolicyAnnouncementView fills the container it
     * holds.
     */
    private void initPolicyAnnouncement(@NonNull final View container) {
        final ViewStub viewStubPolicyAnnouncement = (ViewStub) container.findViewById(R.id.viewstub_item_page_policy_announcement);
        final View policyAnnouncementList = viewStubPolicyAnnouncement.inflate();
        mPolicyAnnouncementContainer = policyAnnouncementList.findViewById(R.id.productitem_policy_announcement_container);
    }

    private void initPredictionPointHint(@NonNull final View view) {
        mPredictionPointHint = (TextView) view.findViewById(R.id.item_page_prediction_point_hint);
    }

    /**
     * The single-product row and the multi-product list both jump to the detail tab;
     * renderProductDetail shows at most one of them.
     */
    private void initProductDetail(@NonNull final View container) {
        mProductDetailView = container.findViewById(R.id.item_page_product_detail);
        mProductDetailView.setOnClickListener(this::onProductDetailTabClick);
        mMultiProductDetailView = container.findViewById(R.id.item_page_multi_product_detail);
        mMultiProductDetailView.setOnClickListener(this::onProductDetailAnchorClick);
    }

    /**
     * Hides the expand button and mask and sets overview and pinch-zoom settings. In night mode,
     * except for store arguments, it forces dark rendering using only the features the WebView
     * reports as supported.
     */
    private void initProductDetailWebView(@NonNull final View container) {
        mProductDetailContainer = container.findViewById(R.id.productitem_product_details_container);
        mProductDetailWebView = mProductDetailContainer.findViewById(R.id.productitem_product_details_webview);
        mProductDetailButton = mProductDetailContainer.findViewById(R.id.productitem_product_details_button);
        mProductDetailButton.setVisibility(View.GONE);
        View mask = mProductDetailContainer.findViewById(R.id.productitem_product_details_mask);
        mask.setVisibility(View.GONE);
        WebSettings webSettings = mProductDetailWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);// hide the zoom button after zooming
        if (SystemUiUtils.isNightModeActive(requireContext())
                && !(mArgument instanceof ItemPageStoreArgument)) {// if in night mod, force webView dark
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_ON);
            }

            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(webSettings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
            }
        }
    }

    /**
     * Builds the image pager, links overscroll to the detail tab, and hooks item clicks for video,
     * AR, image and video-id pages. It also binds the status mask view.
     */
    private void initProductImage(@NonNull final View container) {
        mImagePagerContainer = (OverscrollSquareViewPager) container.findViewById((R.id.item_page_product_image));
        mImagePagerContainer.setOnOverscrollEventListener(() -> onProductImageSwipeToDetail());
        mImagePagerAdapter = new ProductSquareViewPagerAdapter();
        mImagePagerAdapter.setOnItemDisplayListener(new ItemDisplayListener());
        ProductSquareViewPagerAdapter.OnItemClickListener itemClickListener =
            new ProductSquareViewPagerAdapter.OnItemClickListener() {

                @Override
                public void onVideoPlayClick() {
                    final ItemPageProduct product = mViewModel.getProduct();

                    if (product == null) {
                        return;
                    }
                    mViewModel.logProductVideoGatewayClickEvent();
                }

                @Override
                public void onARClick(String url) {
                    ChromeCustomTabsUtils.openChromeCustomTab(requireContext(), url);
                    mViewModel.logProductARClickEvent();
                }

                @Override
                public void onImageItemClick(View itemView, int itemPosition) {
                    final FragmentActivity activity = getActivity();
                    final ItemPageProduct product = mViewModel.getProduct();

                    if (activity == null || product == null) {
                        return;
                    }

                    // These extras keys are what the image slider receives; request code 9995 is
                    // matched again in onActivityResult to restore the spec and position the user
                    // ended on.
                    final Bundle extras = new Bundle();
                    extras.putParcelableArrayList("image_spec_list", getImageSliderImageSpecs(product));
                    extras.putInt("start_spec_index", mSelectedSpecIndex);
                    extras.putInt("start_index", itemPosition);
                    extras.putString("product_id", product.id);
                    extras.putString("product_price", product.currentPrice);
                    extras.putString("product_title", product.title);
                    extras.putBoolean("is_add_to_wish_list_enabled", false);
                    if (product.hasProductDetailHtmlContent()) {
                        extras.putString("product_detial_html_plain_text", product.longDescription);
                    }
                    extras.putLong("yi13n_space_id", mViewModel.getImageSliderScreenName().spaceId);

                    final Intent intent = new Intent(activity, ECImageSliderActivity.class);
                    intent.putExtras(extras);

                    // The tapped page is captured as a bitmap for the thumbnail scale-up
                    // animation. If the drawing cache gives nothing, the view is laid out and
                    // drawn into a new ARGB_8888 bitmap.
                    Bitmap bmp = null;
                    itemView.setDrawingCacheEnabled(true);
                    itemView.setPressed(false);
                    itemView.refreshDrawableState();
                    bmp = itemView.getDrawingCache();
                    if (bmp == null) {
                        bmp = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas bitmapCanvas = new Canvas(bmp);
                        itemView.layout(0, 0, itemView.getLayoutParams().width, itemView.getLayoutParams().height);
                        itemView.draw(bitmapCanvas);
                    }
                    final ActivityOptions options = ActivityOptions.makeThumbnailScaleUpAnimation(
                        itemView, bmp, 0, 0);
                    startActivityForResult(intent, 9995, options.toBundle());
                    // The drawing cache is turned off again after the activity starts, so the
                    // cache is held only for this capture.
                    itemView.setDrawingCacheEnabled(false);
                    mViewModel.logProductImageClickEvent();
                }

                @Override
                public void onYoutubeItemClick(View itemView, String iframeSrc) {
                    final Activity activity = getActivity();
                    final ItemPageProduct product = mViewModel.getProduct();

                    if (activity == null || product == null) {
                        return;
                    }
                    // Starts the video player activity with the video id and the product id and
                    // title; it does nothing without an activity or product.
                    final Intent playerIntent = new Intent();
                    playerIntent.setClass(activity, YoutubePlayerActivity.class);
                    playerIntent.putExtra("intent_arg_youtube_video_id", iframeSrc);
                    playerIntent.putExtra("intent_arg_product_id", product.id);
                    playerIntent.putExtra("intent_arg_product_name", product.title);
                    playerIntent.putExtra("intent_arg_function_name", getClass().getName());
                    activity.startActivity(playerIntent);
                    mViewModel.logProductYoutubeClickEvent();
                }
            };
        mImagePagerAdapter.setOnItemClickListener(itemClickListener);
        // The inner pager is taken from the overscroll wrapper; the selection indicator is on and
        // the indicator mask is off.
        mImagePager = mImagePagerContainer.getOverscrollView();
        mImagePager.enableSelectionIndicator(true);
        mImagePager.enableIndicatorMask(false);
        mImagePager.setAdapter(mImagePagerAdapter);
        mImagePager.addOnPageChangeListener(new PageChangeListener());
        mStatusMaskView = container.findViewById(R.id.item_page_product_status_mask);
    }

    /**
     * Only binds views; renderProductInfo null-checks most of these before use.
     */
    private void initProductInfo(@NonNull final View container) {
        mSpecialTag = container.findViewById(R.id.productitem_special_tag);
        mProductName = container.findViewById(R.id.productitem_product_name);
        mShoppingTag = container.findViewById(R.id.productitem_yahoo_tag);
        mPriceRow = container.findViewById(R.id.productitem_price_row);
        mCurrentPrice = container.findViewById(R.id.productitem_current_price);
        mOnlinePrice = container.findViewById(R.id.productitem_market_price);
        mPriceHint = container.findViewById(R.id.productitem_price_hint);
    }

    private void initProductRelatedInfoContainer(@NonNull final View container) {
        mProductRelatedInfoContainer = container.findViewById(R.id.item_page_related_info);
    }

    // endregion
    //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    private void initShareMenu(@NonNull Menu menu) {
        // The share action view is kept for both the click and the icon swap done by
        // ScrimVisibilityChangedListener.
        MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
        mShareView = (FrameLayout) shareMenuItem.getActionView();
        mShareView.setOnClickListener(this::onShareClick);
        mShareIconView = shareMenuItem.getActionView().findViewById(R.id.menu_share_icon);
    }

    /**
     * The badge is found again inside this action view on each cart update, in updateCartBadge.
     */
    private void initShoppingCartMenu(@NonNull Menu menu) {
        mShoppingCartView = (FrameLayout) menu.findItem(R.id.menu_shopping_cart).getActionView();
        mShoppingCartView.setOnClickListener(this::onShoppingCartClick);
        mShoppingCartIconView = mShoppingCartView.findViewById(R.id.menu_shopping_cart_icon);
    }

    /**
     * Inflates the banner once. Its image gets a rounded clip path the first time it has a width,
     * and the layout listener then removes itself.
     */
    private void initPromotionBanner(@NonNull View rootView) {
        ViewStub promotionBannerStub = rootView.findViewById(R.id.viewstub_item_page_promotion_banner);
        mPromotionBanner = (ConstraintLayout) promotionBannerStub.inflate();
        mPromotionBanner.setBackgroundResource(R.drawable.shp_bg_product_item_cross_promotion);
        mPromotionBanner.setOnClickListener(this::onPromotionBannerClick);
        mPromotionBannerImage = mPromotionBanner.findViewById(R.id.cross_promotion_image);
        mPromotionBannerImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v.getWidth() > 0) {
                    v.removeOnLayoutChangeListener(this);
                    Path path = new Path();
                    float radials = ViewUtils.dpToPx(6.0F);
                    // The rounded rect reaches past the right and bottom edges by the radius, so
                    // only the top-left corner is visibly rounded; with a 6dp radius the other
                    // corners fall outside the view.
                    RectF rect = new RectF(0, 0, v.getWidth() + radials, v.getHeight() + radials);
                    path.reset();
                    path.addRoundRect(rect, radials, radials, Path.Direction.CCW);
                    ((URLImageView)v).setCustomClipPath(path);
                }
            }
        });
        mPromotionBannerTitle = mPromotionBanner.findViewById(R.id.cross_promotion_title);
        mPromotionBannerDuration = mPromotionBanner.findViewById(R.id.cross_promotion_activity_time);
    }

    /**
     * Fields survive view recreation while the fragment object is kept, so every stub-backed field
     * is reset here and its render method inflates it again on the new view.
     */
    private void initStubViews() {
        mFlashBeltView = null;
        mPromotionBanner = null;
        mLimitedTimeSaleBeltView = null;
        mStoreModule = null;
        mSimilarProductContainer = null;
        mSimilarProductHeader = null;
        mSimilarProductMoreButton = null;
        mSimilarProductListBox = null;
        mRelatedCategorySectionContainer = null;
        mRelatedCategoryItemContainer = null;
        mProductTagsSectionContainer = null;
        mProductTagsItemContainer = null;
        mComboPackPromotionSectionContainer = null;
        mComboPackPromotionItemContainer = null;
        mRelevantPromotionContainer = null;
        mRelevantPromotionViewPager = null;
        mRecommendProductContainer = null;
        mRecommendProductsRecyclerView = null;
        mRecommendProductsAdapter = null;
        mPolicyAnnouncementContainer = null;
        mAnchorTabLayout = null;
        mCoBrandedCardPromotion = null;
    }

    /**
     * Inflates the menu, routes menu clicks through handleOptionsMenuItem, and then binds the
     * share and cart action views that those clicks are forwarded to.
     */
    private void initToolbar(@NonNull View rootView) {
        mToolbar = rootView.findViewById(R.id.item_page_toolbar);
        mToolbar.inflateMenu(R.menu.shp_menu_fragment_item_page);
        mToolbar.setOnMenuItemClickListener(this::handleOptionsMenuItem);
        mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white_with_black_circle);
        mToolbar.setNavigationOnClickListener(this::onBackClick);
        initShareMenu(mToolbar.getMenu());
        initShoppingCartMenu(mToolbar.getMenu());
    }

    /**
     * The store row opens the store page; renderStoreInfo shows it only when the product has store
     * info.
     */
    private void initStoreInfo(@NonNull View rootView) {
        mStoreView = rootView.findViewById(R.id.item_page_store_info);
        mStoreView.setOnClickListener(this::onStoreMainPageClicked);
    }

    /**
     * Inflates the store module stub once; renderStoreModule fills and shows it.
     */
    private void initStoreModule(@NonNull View rootView) {
        ViewStub storeModuleStub = rootView.findViewById(R.id.viewstub_item_page_store_module);
        View storeModuleView = storeModuleStub.inflate();
        mStoreModule = storeModuleView.findViewById(R.id.item_page_store_module_container);
    }

    /**
     * The promise row opens the promise sheet; renderPromise shows it only when there is promise
     * text.
     */
    private void initPromise(@NonNull View rootView) {
        mPromiseView = rootView.findViewById(R.id.item_page_promise);
        mPromiseView.setOnClickListener(this::showPromiseBottomSheet);
    }

    private void initSpec(@NonNull View rootView) {
        mSpecView= rootView.findViewById(R.id.item_page_spec);
    }

    /**
     * Binds both the delivery hint block, with its time, info icon and disclaimer, and the
     * shipment row, which opens the shipment sheet.
     */
    private void initShipment(@NonNull View rootView) {
        mDeliveryHintView = rootView.findViewById(R.id.item_page_delivery_hint);
        mDeliveryTime = mDeliveryHintView.findViewById(R.id.delivery_time);
        mDisclaimerIcon = mDeliveryHintView.findViewById(R.id.ic_info);
        mDisclaimer = mDeliveryHintView.findViewById(R.id.disclaimer);

        mShipmentView= rootView.findViewById(R.id.item_page_shipment);

        mShipmentView.setOnClickListener(this::showShipmentBottomSheet);
    }

    /**
     * Inflates the similar products stub, sets its title, and binds the header, see-all button and
     * list box.
     */
    private void initSimilarProduct(@NonNull View rootView) {
        ViewStub containerStub = rootView.findViewById(R.id.viewstub_item_page_similar_product);
        View containerView = containerStub.inflate();
        mSimilarProductContainer = containerView.findViewById(R.id.productitem_similar_container);

        TextView title = mSimilarProductContainer.findViewById(R.id.title);
        title.setText(R.string.shp_product_item_similar_products);
        mSimilarProductHeader = mSimilarProductContainer.findViewById(R.id.productitem_similar_header);
        mSimilarProductMoreButton = mSimilarProductContainer.findViewById(R.id.watch_all);
        mSimilarProductListBox = mSimilarProductContainer.findViewById(R.id.productitem_similar_listbox);
    }

    /**
     * Inflates the related category section once and binds its item container.
     */
    private void initRelatedCategories(@NonNull View rootView) {
        ViewStub containerStub = rootView.findViewById(R.id.viewstub_item_page_related_categories);
        mRelatedCategorySectionContainer = (LinearLayout) containerStub.inflate();
        mRelatedCategoryItemContainer = mRelatedCategorySectionContainer.findViewById(R.id.item_page_related_categories);
    }

    /**
     * Inflates the product tags section once and binds the flexbox that holds the tag buttons.
     */
    private void initProductTags(@NonNull View rootView) {
        ViewStub containerStub = rootView.findViewById(R.id.viewstub_item_page_product_tags);
        mProductTagsSectionContainer = (LinearLayout) containerStub.inflate();
        mProductTagsItemContainer = mProductTagsSectionContainer.findViewById(R.id.productitem_product_tags);
    }

    /**
     * Inflates the section and styles its pager as a banner carousel using the promotion item
     * width and small margin as spacing.
     */
    private void initRelevantPromotion(@NonNull View rootView) {
        ViewStub containerStub = rootView.findViewById(R.id.viewstub_item_page_relevant_promotion);
        View containerView = containerStub.inflate();
        mRelevantPromotionContainer = containerView.findViewById(R.id.productitem_relevant_promotions_container);
        mRelevantPromotionViewPager = mRelevantPromotionContainer.findViewById(R.id.surface_promotion_viewpager);
        ViewPager2Utils.applyBannerStyle(
                mRelevantPromotionViewPager,
                getResources().getDimensionPixelOffset(R.dimen.shp_surface_promotion_item_width),
                getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_s));
    }

    /**
     * Builds a two-column grid of recommended cards with click and long-click handlers. The
     * decoration gives even gutters around and between the columns.
     */
    private void initRecommendProducts(@NonNull View rootView) {
        ViewStub containerStub = rootView.findViewById(R.id.viewstub_item_page_recommend_products);
        View containerView = containerStub.inflate();
        mRecommendProductContainer = containerView.findViewById(R.id.productitem_recommend_container);
        mRecommendProductsRecyclerView = mRecommendProductContainer.findViewById(R.id.productitem_recommend_products);

        mRecommendProductsAdapter = new DelegationAdapter();
        mRecommendProductsAdapter.addAdapterDelegate(R.layout.shp_listitem_you_may_like, new YouMayLikeItemAdapterDelegate());
        mRecommendProductsAdapter.setOnClickListener(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder.class, mRecommendProductClickListener);
        mRecommendProductsAdapter.setOnLongClickListener(YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder.class, mRecommendProductLongClickListener);

        int recommendProductSpanCount = 2;
        RecyclerView.ItemDecoration recommendProductItemDecoration = new RecyclerView.ItemDecoration() {

            private int space = getResources().getDimensionPixelSize(R.dimen.shp_common_margin_s);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getAdapter() == null) {
                    return;
                }
                int itemIndex = parent.getChildAdapterPosition(view);
                if (itemIndex == RecyclerView.NO_POSITION) {
                    return;
                }
                if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                int spanCount = layoutManager.getSpanCount();
                // The group index is the row number, so only the first row gets top space.
                int groupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemIndex, spanCount);
                int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(itemIndex, spanCount);

                outRect.top = groupIndex == 0 ? space : 0;
                outRect.bottom = space;
                // If space is 8px, a left-column card gets 8 left and 4 right, and a right-column
                // card gets 4 left and 8 right, giving an 8px gap between columns equal to the
                // outer edges.
                if (spanIndex % spanCount == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space;
                }
            }
        };

        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), recommendProductSpanCount);

        mRecommendProductsRecyclerView.setAdapter(mRecommendProductsAdapter);
        mRecommendProductsRecyclerView.setLayoutManager(layoutManager);
        mRecommendProductsRecyclerView.addItemDecoration(recommendProductItemDecoration);
        mRecommendProductsAdapter.enableDynamicSpan(layoutManager);
    }

    private void initSpecialOffer(@NonNull View rootView) {
        mSpecialOfferView = rootView.findViewById(R.id.item_page_special_offer);
        mSpecialOfferView.setOnClickListener(this::onSpecialOfferClicked);
    }

    /**
     * Thumbnail clicks go through ItemPageItemClickListener; selectSpecThumbnail is the public
     * route into onSpecThumbnailClick.
     */
    private void initSpecThumbnail(@NonNull View view) {
        mSpecThumbnailAdapter = new SpecThumbnailAdapter();
        mSpecThumbnailAdapter.setOnItemClickListener(new ItemPageItemClickListener(this));

        mSpecThumbnailRecycler = view.findViewById(R.id.item_page_spec_thumbnail_recycler);
        mSpecThumbnailRecycler.setNestedScrollingEnabled(false);
        mSpecThumbnailRecycler.addItemDecoration(new SpecThumbnailItemDecoration(getContext()));
        mSpecThumbnailRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSpecThumbnailRecycler.setAdapter(mSpecThumbnailAdapter);
    }

    //::::::::::::::::::::::::::::::::::::::::: Render Products ::::::::::::::::::::::::::::::::::::

    private void addSpecialOfferTag(Context context,
                                    FlexboxLayout mPromotionSessionsContainer,
                                    ItemPageSpecialOffer.SpecialOffer specialOffer) {
        // Gift-with-purchase offers wrap the tag in a view that also shows the gift images, placed
        // on a new flex line with wrapBefore. Other offers add the tag directly.
        TextView specialOfferTagBtn = createSpecialOfferTag(context, specialOffer);
        if (specialOffer instanceof ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer) {
            ItemPageGiftWithPurchaseView giftWithPurchaseView = new ItemPageGiftWithPurchaseView(context);
            giftWithPurchaseView.setup(
                    specialOfferTagBtn,
                    ((ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer) specialOffer).giftImages);

            mPromotionSessionsContainer.addView(giftWithPurchaseView);
            FlexboxLayout.LayoutParams layoutParam = (FlexboxLayout.LayoutParams) giftWithPurchaseView.getLayoutParams();
            layoutParam.setWrapBefore(true);
            giftWithPurchaseView.setLayoutParams(layoutParam);
            return;
        }
        mPromotionSessionsContainer.addView(specialOfferTagBtn);
    }

    /**
     * Action form of the special offer display log, queued by renderSpecialOffer.
     */
    private void logSpecialOfferDisplay() throws Exception {
        mViewModel.logSpecialOfferDisplayEvent();
    }

    /**
     * Observer wrapper used by logScreen; the emitted product is ignored because logScreen reads
     * the product from the ViewModel again.
     */
    private void logProductScreen(ItemPageProduct product) {
        logScreen();
    }

    /**
     * Renders only a non-empty list while the fragment is valid.
     */
    private void renderRecommendProductsIfValid(ItemPageRecommendProducts recommendProducts) {
        if (recommendProducts != null && !ArrayUtils.isEmpty(recommendProducts.mncProducts) && isFragmentValid()) {
            renderRecommendProducts(recommendProducts);
        }
    }

    /**
     * A null cart count shows 0 on the badge; nothing happens before the cart action view is
     * bound.
     */
    private void updateCartBadge(final CartCount cartCount) {
        if (mShoppingCartView == null) {
            return;
        }

        BadgeView cartCountView = mShoppingCartView.findViewById(R.id.menu_shopping_cart_count);
        int cartItemCount = cartCount != null ? cartCount.getTotalCount() : 0;

        if (cartCountView != null) {
            cartCountView.setCount(cartItemCount);
        }
    }

    //::::::::::::::::::::::::::::::::::::::::: Event Handling ::::::::::::::::::::::::::::::::::::::

    private boolean isNotLoginOrFastClick() {
        // Starts sign-in when the user is signed out, and returns true if the user is signed out
        // or the tap counts as a double tap. Callers return early on true.
        boolean result = ECAccountUtils.isLogin();
        if (!result) ECAccountUtils.displaySignInActivity(getActivity());
        return FastClickUtils.isFastClick()
                || (!result);
    }

    /**
     * Chooses the chooser's buttons: both purchase buttons give PURCHASE_MODE, exactly one gives
     * SIMPLE_CONFIRM, and none, or a hidden bottom bar, gives NONE_BUTTON. The chooser always
     * opens in checkout mode.
     */
    private void onSpecClick(ItemPageProduct product, View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }
        SpecChooserConfig.ActionButtonMode buttonMode;
        if (product.shouldShowBottomBar) {
            if (product.shouldShowBottomBarAddToCart || product.shouldShowBottomBarBuyNow) {
                if (product.shouldShowBottomBarAddToCart && product.shouldShowBottomBarBuyNow) {
                    buttonMode = SpecChooserConfig.ActionButtonMode.PURCHASE_MODE;
                } else {
                    buttonMode = SpecChooserConfig.ActionButtonMode.SIMPLE_CONFIRM;
                }
            } else {
                buttonMode = SpecChooserConfig.ActionButtonMode.NONE_BUTTON;
            }
        } else {
            buttonMode = SpecChooserConfig.ActionButtonMode.NONE_BUTTON;
        }
        showSpecChooser(true, buttonMode);
        mViewModel.logSpecClickEvent();
    }

    /**
     * Closes any open sheet first, then opens the spec chooser when the product needs a choice at
     * checkout, otherwise adds to cart directly. The click is logged on both paths.
     */
    private void onAddToCartClick(View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }

        hideBottomSheetDialog();

        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }
        if (product.shouldShowSpecChooserWhenCheckOut) {
            showSpecChooser(false);
        } else {
            addToCart();
        }
        mViewModel.logAddToCartClickEvent(product, mViewModel.getCategoryPaths());
    }

    /**
     * Same flow as add to cart, but the chooser opens in checkout mode and the direct path is
     * buyNow.
     */
    private void onBuyNowClick(View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }

        hideBottomSheetDialog();

        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }
        if (product.shouldShowSpecChooserWhenCheckOut) {
            showSpecChooser(true);
        } else {
            buyNow();
        }
        mViewModel.logBuyNowClickEvent(product, mViewModel.getCategoryPaths());
    }

    /**
     * The back arrow acts as the activity's back press, so back handling stays in one place.
     */
    private void onBackClick(View view) {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * Shows the notification settings dialog instead of subscribing while notifications are off;
     * otherwise it closes any sheet and subscribes. Only errors produce a toast.
     */
    private void onNotifyMeClick(View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }

        if (!NotificationCheckerUtils.areNotificationsEnable()) {
            NotificationCheckerUtils.createNotificationCheckerDialog(requireContext())
                    .show(
                            requireActivity().getSupportFragmentManager(),
                            "notificationCheckerDialog");
            return;
        }

        hideBottomSheetDialog();

        ItemPageProduct product = mViewModel.getProduct();
        if (product != null) {
            Disposable disposable = mViewModel.onNotifyMeWhenStartClick(product)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> { },
                            error -> ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1, 2000));
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Opens the tag URL through the host activity and logs the tag with its child index; views
     * without an ItemPageProductTag are ignored.
     */
    private void onProductTagClick(View view) {
        if (getActivity() instanceof ECShoppingActivity && view.getTag() instanceof ItemPageProductTag) {
            ItemPageProductTag tag = (ItemPageProductTag) view.getTag();
            ((ECShoppingActivity) getActivity()).handleExternalLink(tag.tagUrl);

            mViewModel.logProductTagsClickEvent(tag, mProductTagsItemContainer.indexOfChild(view));
        }
    }

    //:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    @NonNull
    public static ItemPageFragment newInstance(
            @NonNull Class<? extends ItemPageViewModel> theClass,
            @NonNull ItemPageArgument args) {
        // Stores the ViewModel class by canonical name together with the argument; onCreate loads
        // the class from that name.
        Bundle bundle = new Bundle();
        bundle.putString("view_model_class_name", theClass.getCanonicalName());
        bundle.putParcelable("argument", args);
        bundle.putBoolean("blackStatusBar", true);
        ItemPageFragment fragment = new ItemPageFragment();
        fragment.setArguments(bundle);
        // Item pages are shown without the tab bar.
        fragment.setHasTabBar(false);
        return fragment;
    }

    /**
     * Observer for navigation events; null events are ignored.
     */
    private void runNavigator(ItemPageNavigator navigator) {
        if (navigator == null) {
            return;
        }
        navigator.navigate(getActivity());
    }

    /**
     * Tap on the store module; same destination as the bottom bar store entry.
     */
    private void onStoreEntryClick(View view) {
        mViewModel.navigateToStoreMainPage();
    }

    /**
     * The cast needs the host to be an ECShoppingActivity or null; a valid activity pops the
     * current fragment.
     */
    private void popFragment() {
        ECShoppingActivity activity = (ECShoppingActivity) getActivity();
        if (activity != null && activity.isActivityValid()) {
            activity.popFragment();
        }
    }

    /**
     * Pushes with the enter and exit animations; ignored when the host is not an
     * ECShoppingActivity.
     */
    private void pushFragment(@NonNull ECFragment fragment) {
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    /**
     * Pushes without animation; used when a product redirects, so the swap happens at once.
     */
    private void pushFragmentImmediate(@NonNull ECFragment fragment) {
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).pushChildFragment(fragment, 0, 0);
        }
    }

    /**
     * Needs sign-in and notifications enabled. A product with specs opens the chooser with no
     * action button, whose restock callback sends the request; other products send the request
     * directly.
     */
    private void onReplenishNotifyClick(View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }

        if (!NotificationCheckerUtils.areNotificationsEnable()) {
            NotificationCheckerUtils.createNotificationCheckerDialog(requireContext())
                    .show(requireActivity().getSupportFragmentManager(), "notificationCheckerDialog");
            return;
        }
        hideBottomSheetDialog();
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }
        if (product.hasSpec()) {
            showSpecChooser(false, SpecChooserConfig.ActionButtonMode.NONE_BUTTON);
        } else {
            addToProductReplenishNotify(new ItemPageAddToProductCollectionRequest.Builder(product)
                    .isAdd(true)
                    .withNotify(true)
                    .build());
        }
        mViewModel.logReplenishNotifyClickEvent();
    }

    /**
     * Opens the announcement URL when the host can handle links and the view carries an
     * announcement.
     */
    private void onPolicyAnnouncementClick(View view) {
        if (getActivity() instanceof ECShoppingActivity
                && view.getTag() instanceof ItemPagePolicyAnnouncement) {
            ItemPagePolicyAnnouncement announcement = (ItemPagePolicyAnnouncement) view.getTag();
            ((ECShoppingActivity) getActivity()).handleExternalLink(announcement.url);
        }
    }

    /**
     * Observer for the empty state; null leaves the page as is.
     */
    private void renderEmptyInfo(ItemPageEmptyInfo emptyInfo) {
        if (emptyInfo == null) {
            return;
        }

        renderEmptyView(emptyInfo);
    }

    /**
     * Collapses the app bar without animation, selects the detail tab, and forces the collapsed
     * toolbar style right away.
     */
    private void scrollToProductDetail() {
        mAppBarLayout.setExpanded(false, false);
        mAnchorTabLayout.selectAnchorTab(mProductDetailAnchorTab);
        mCollapsingToolbarLayout.setScrimsShown(true);
    }

    /**
     * Redraws an open sheet's list, but only when that list uses a DelegationAdapter.
     */
    private void refreshBottomSheet() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            RecyclerView recyclerView = mBottomSheetDialog.findViewById(ItemPageBottomSheetDialogBuilder.RECYCLER_VIEW_ID);
            if (recyclerView != null && recyclerView.getAdapter() instanceof DelegationAdapter) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Shown only for PC DIY add-ons, with the text from generateAddonDesc.
     */
    private void renderAddonPCDIY(@NonNull ItemPageAddon addon) {
        ConstraintLayout addonLayout = mAddonPCDIYView;

        if (!addon.isPCDIY) {
            addonLayout.setVisibility(View.GONE);
            return;
        }

        String desc = generateAddonDesc(addon);
        ((TextView) addonLayout.findViewById(R.id.added)).setText(desc);

        addonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shown only for non-PC DIY add-ons. It lists up to four items as image and price cards,
     * rebuilt from scratch on each call.
     */
    private void renderAddonSpecial(@NonNull ItemPageAddon addon) {
        if (addon.isPCDIY) {
            mAddonContainer.setVisibility(View.GONE);
            return;
        }
        mAddonContainer.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = mAddonContainer.findViewById(R.id.productitem_addon_listbox);
        linearLayout.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (ItemPageAddonProduct addonProduct : addon.addons) {
            ViewGroup listItemLayout = (ViewGroup) layoutInflater.inflate(R.layout.shp_recommend_similar_item, linearLayout, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listItemLayout.setForeground(null);
            }
            URLImageView imageView = listItemLayout.findViewById(R.id.pager_item_recommend_img);
            TextView textView = listItemLayout.findViewById(R.id.pager_item_product_price);

            imageView.loadURL(addonProduct.imageUrl);
            textView.setText(StringUtils.getPrice(addonProduct.price));

            // The count check right after this add stops the loop once four cards are in the list.
            linearLayout.addView(listItemLayout);

            // Show at most four add-on items
            if (linearLayout.getChildCount() == 4) {
                break;
            }
        }

        // The selection summary appears only when something has been chosen, and only then is the
        // add-on display event queued.
        mAddonDescView.setVisibility(addon.selectedAddons != null && addon.selectedAddons.size() > 0 ? View.VISIBLE : View.GONE);
        if (mAddonDescView.getVisibility() == View.VISIBLE) {
            String desc = generateAddonDesc(addon);
            mAddonDescView.setText(desc);
            mDisplayEvents.add(new DisplayEvent(mAddonContainer, this::logAddonDisplay));
        }
    }

    /**
     * Sets each bar element's visibility from product flags. A lone buy-now or lone add-to-cart
     * button then gets the single-button background; with both visible, backgrounds are left
     * unchanged.
     */
    private void renderBottomBar(@NonNull ItemPageProduct product) {
        setBottomBarVisibility(product.shouldShowBottomBar ? View.VISIBLE : View.GONE);

        mStoreEntry.setVisibility(product.shouldShowBottomBarStoreEntry ? View.VISIBLE : View.GONE);
        if (product.shouldShowBottomBarStoreEntry) {
            mStoreEntry.setText(product.bottomBarStoreEntryText);
        }
        mQnaChatView.setVisibility(product.shouldShowBottomBarCustomerChat ? View.VISIBLE : View.GONE);
        mAddToWishView.setVisibility(product.shouldShowBottomBarAddToCollection ? View.VISIBLE : View.GONE);
        mBuyNowView.setVisibility(product.shouldShowBottomBarBuyNow ? View.VISIBLE : View.GONE);
        mAddToCartView.setVisibility(product.shouldShowBottomBarAddToCart ? View.VISIBLE : View.GONE);
        mReplenishNotify.setVisibility(product.shouldShowBottomBarReplenishNotify ? View.VISIBLE : View.GONE);
        mNotifyMeWhenStart.setVisibility(product.shouldShowBottomBarNotifyMeWhenStart ? View.VISIBLE : View.GONE);

        // isShown also needs the bar and its ancestors to be visible, so this check follows the
        // visibility just set above.
        if (mBuyNowView.isShown() && !mAddToCartView.isShown()) {
            mBuyNowView.setBackgroundResource(R.drawable.shp_btn_red_rounded);
        } else if (!mBuyNowView.isShown() && mAddToCartView.isShown()) {
            mAddToCartView.setBackgroundResource(R.drawable.shp_btn_primary_rounded);
        }

        if (mNotifyMeWhenStartOnBelt != null) {
            mNotifyMeWhenStartOnBelt.setVisibility(product.shouldShowBottomBarNotifyMeWhenStart ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates the characteristics view on first use. Each entry gets the bullet mark prefix, and
     * entries are joined with newlines.
     */
    private void renderCharacter(ItemPageCharacter characterInfo) {
        if (getView() == null || characterInfo == null || characterInfo.getCharacters().isEmpty()) {
            return;
        }

        if (mCharacterTextView == null) {
            initCharacter(getView());
        }

        String description = characterInfo.getCharacters().stream()
                .map(s -> "\u2022 " + s)
                .collect(Collectors.joining("\n"));
        mCharacterTextView.setText(description);
    }

    /**
     * Inflates the banner on first use and sets its content text. updateCoBrandedCardPromotion has
     * already rejected empty content.
     */
    private void renderCoBrandedCardPromotion(@NonNull ItemPageCoBrandedCardPromotion coBrandedCardPromotion) {
        if (getView() == null) {
            return;
        }

        if (mCoBrandedCardPromotion == null) {
            initCoBrandedCardPromotion(getView());
        }
        ((TextView) mCoBrandedCardPromotion.findViewById(R.id.cobranded_card_promotion)).setText(coBrandedCardPromotion.promoContent);
    }

    /**
     * Only promotions with product images get inline cards; text-only ones appear only in the
     * sheet. The section hides again if no card was added.
     */
    private void renderComboPackPromotion(@NonNull ItemPageComboPackPromotions promotions) {
        if (ArrayUtils.isEmpty(promotions.promotions)) {
            return;
        }

        if (getView() == null && mComboPackPromotionSectionContainer == null) {
            return;
        }

        if (getView() != null && mComboPackPromotionItemContainer == null) {
            initComboPackPromotion(getView());
        }

        mComboPackPromotionSectionContainer.setVisibility(View.VISIBLE);
        mComboPackPromotionItemContainer.removeAllViews();

        for (ItemPageComboPackPromotion promotion : promotions.promotions) {
            if (promotion.hasProductImages()) {
                addComboPackPromotionView(mComboPackPromotionItemContainer, promotion);
            }
        }

        if (mComboPackPromotionItemContainer.getChildCount() == 0) {
            mComboPackPromotionSectionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden without cards. Otherwise it shows the section, enables the header only with a more
     * link, and sets a new horizontal adapter with card click handling.
     */
    private void renderCreditCard(@NonNull ItemPageCreditCardAds ads) {
        if (ArrayUtils.isEmpty(ads.creditCards)) {
            mCreditCardContainer.setVisibility(View.GONE);
            return;
        }

        mCreditCardContainer.setVisibility(View.VISIBLE);
        mCreditCardMoreView.setVisibility(TextUtils.isEmpty(ads.moreLink)
                ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(ads.moreLink)) {
            mCreditCardHeader.setOnClickListener(v -> openCreditCardAdsMoreLink(ads, v));
        } else {
            mCreditCardHeader.setClickable(false);
        }

        DelegationAdapter delegationAdapter = new DelegationAdapter();
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_productitem_credit_card,
                new CreditCardAdItemAdapterDelegate());

        //Add click listener
        delegationAdapter.setOnClickListener(CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder.class,
                mCreditCardAdsClickListener);
        delegationAdapter.addData(ads.creditCards.stream()
                .map(i -> new CreditCardAdUiModel(i.bankImg, i.bankName, i.bankDescription, i.bankLink))
                .collect(Collectors.toList()));
        mCreditCardRecyclerView.setAdapter(delegationAdapter);
        mCreditCardRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        mCreditCardRecyclerView.addItemDecoration(new CreditCardAdItemDecoration());
    }

    /**
     * Shows the promotion and its parent. The title is made INVISIBLE rather than GONE, so the
     * content layout stays the same.
     */
    private void renderCreditCardPromotion(@NonNull ItemPageCreditCardPromotion creditCardPromotion) {
        mCreditCardPromotionView.setVisibility(View.VISIBLE);
        ((View) mCreditCardPromotionView.getParent()).setVisibility(View.VISIBLE);
        ((TextView) mCreditCardPromotionView.findViewById(R.id.title))
                .setVisibility(creditCardPromotion.showTitle ? View.VISIBLE : View.INVISIBLE);
        ((TextView) mCreditCardPromotionView.findViewById(R.id.promotion_content))
                .setText(creditCardPromotion.content);
    }

    /**
     * Shows the empty view and collapses the app bar. A text resource of 0 keeps the view's
     * default text.
     */
    private void renderEmptyView(@NonNull ItemPageEmptyInfo emptyInfo) {
        mEmptyView.setVisibility(View.VISIBLE);
        mAppBarLayout.setExpanded(false);
        if (emptyInfo.textStringRes != 0) {
            mEmptyTextView.setText(emptyInfo.textStringRes);
        }
    }

    /**
     * The flag is set before posting, so product renders that come before the post runs do not
     * queue a second cue.
     */
    private void renderFlagshipFeatureCue(@NonNull ItemPageProduct product) {
        if (!product.shouldShowFlagshipFeatureCue) {
            return;
        }

        if (mFlagshipFeatureCueIsDisplaying || !isFragmentValid()) {
            return;
        }
        mFlagshipFeatureCueIsDisplaying = true;

        mHandler.post(() -> showFlagshipStoreCue());
    }

    /**
     * The first call inflates the belt and links the sale's start and end to the ViewModel; every
     * call then updates the progress bar.
     */
    private void renderFlashSaleBelt(@Nullable FlashSaleProduct flashSaleProduct) {
        if (flashSaleProduct == null) {
            return;
        }

        if (mFlashBeltView == null && getView() != null) {
            initFlashSaleBelt(getView(), flashSaleProduct);
            mFlashBeltView.setData(flashSaleProduct, new FlashSaleBeltView.FlashSaleTimingListener() {
                @Override
                public void onFlashSaleStart() {
                    mViewModel.onFlashSaleStartOrEnd();
                }

                @Override
                public void onFlashSaleEnd() {
                    mViewModel.onFlashSaleStartOrEnd();
                }
            });
        }
        mFlashBeltView.updateProgressBar(flashSaleProduct);
    }

    /**
     * Skips when there are neither optional nor fixed gifts. Each optional gift group gets a
     * thumbnail titled with its max count, the fixed gifts get one more, and the gift display
     * event is queued.
     */
    private void renderGift(@NonNull ItemPageGifts gifts) {
        if (gifts.optionalGifts.isEmpty() && gifts.gift.gifts.isEmpty()) {
            return;
        }

        mGiftView.setVisibility(View.VISIBLE);
        ((View) mGiftView.getParent()).setVisibility(View.VISIBLE);
        ViewGroup giftContainer = mGiftView.findViewById(R.id.gift_container);
        giftContainer.removeAllViews();

        int height = getResources().getDimensionPixelSize(R.dimen.shp_product_section_without_divider_height);
        ItemPageGiftThumbnailView giftView;
        for (ItemPageGift itemPageGift : gifts.optionalGifts) {
            giftView = new ItemPageGiftThumbnailView(getContext());
            giftView.setTitle(getString(R.string.shp_product_item_gift_added_selected_gifts, itemPageGift.max));
            giftView.setGift(itemPageGift);
            giftContainer.addView(giftView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        if (ArrayUtils.isNotEmpty(gifts.gift.gifts)) {
            giftView = new ItemPageGiftThumbnailView(getContext());
            giftView.setTitle(getString(R.string.shp_product_item_gift_added_gifts));
            giftView.setGift(gifts.gift);
            giftContainer.addView(giftView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        mDisplayEvents.add(new DisplayEvent(mGiftView, this::logGiftDisplay));
    }

    /**
     * Inflates the belt and queues its display log once, capturing this first sale; later calls
     * only update the belt's data.
     */
    private void renderLimitedTimeSaleBelt(@NonNull ItemPageLimitedTimeSale saleInfo) {
        if (mLimitedTimeSaleBeltView == null && getView() != null) {
            initLimitedTimeSaleBelt(getView());
            mDisplayEvents.add(new DisplayEvent(mLimitedTimeSaleBeltView, () -> logLimitedTimeSaleBeltDisplay(saleInfo)));
        }
        mLimitedTimeSaleBeltView.setData(saleInfo);
    }

    /**
     * Enabled reminders show the cancel text on the bar button and a checked state on the belt
     * button; disabled ones restore the subscribe text and styles. Null buttons are skipped.
     */
    private void renderNotifyMeWhenStartButton(boolean isNotifyEnabled) {
        if (isNotifyEnabled) {
            if (mNotifyMeWhenStart != null) {
                mNotifyMeWhenStart.setText(getString(R.string.shp_flash_sale_product_notify_cancel));
                mNotifyMeWhenStart.setBackgroundResource(R.drawable.shp_btn_gray_rounded);
            }
            if (mNotifyMeWhenStartOnBelt != null) {
                mNotifyMeWhenStartOnBelt.setText(getString(R.string.shp_flash_sale_product_notify_enabled));
                mNotifyMeWhenStartOnBelt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shp_ic_check, 0, 0, 0);
                mNotifyMeWhenStartOnBelt.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_4dp));
                mNotifyMeWhenStartOnBelt.setBackgroundResource(R.drawable.shp_bg_white_rounded_border);
                mNotifyMeWhenStartOnBelt.setTextColor(getResources().getColor(R.color.shp_fuji_white));
            }
        } else {
            if (mNotifyMeWhenStart!= null) {
                mNotifyMeWhenStart.setText(getString(R.string.shp_flash_sale_product_notify));
                mNotifyMeWhenStart.setBackgroundResource(R.drawable.shp_btn_primary_rounded);
            }
            if (mNotifyMeWhenStartOnBelt != null) {
                mNotifyMeWhenStartOnBelt.setText(getString(R.string.shp_flash_sale_product_notify));
                mNotifyMeWhenStartOnBelt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mNotifyMeWhenStartOnBelt.setCompoundDrawablePadding(0);
                mNotifyMeWhenStartOnBelt.setBackgroundResource(R.drawable.shp_btn_remind_rounded);
                mNotifyMeWhenStartOnBelt.setTextColor(getResources().getColor(R.color.shp_fuji_white));
            }
        }
    }

    /**
     * The row and its parent are shown only with payment icons; removeAllViewsInLayout skips a
     * layout request because the additions after it request one anyway.
     */
    private void renderPayment(@NonNull ItemPageProduct product) {

        if (product.payment != null && !ArrayUtils.isEmpty(product.payment.paymentIcons)) {
            FlexboxLayout paymentIcons = mPaymentView.findViewById(R.id.productitem_payment_icons);
            paymentIcons.removeAllViewsInLayout();
            product.payment.paymentIcons.stream().forEach(iconType -> addPaymentIcon(paymentIcons, iconType));

            mPaymentView.setVisibility(View.VISIBLE);
            ((View)mPaymentView.getParent()).setVisibility(View.VISIBLE);
        } else {
            mPaymentView.setVisibility(View.GONE);
            ((View)mPaymentView.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the announcement list on first use and rebuilds it from product.policies each time.
     */
    private void renderPolicyAnnouncement(@NonNull ItemPageProduct product) {
        if (product.hasPolicies()) {
            if (mPolicyAnnouncementContainer == null && getView() != null) {
                initPolicyAnnouncement(getView());
            }
            mPolicyAnnouncementContainer.removeAllViews();
            for (ItemPagePolicyAnnouncement policyAnnouncement : product.policies) {
                mPolicyAnnouncementContainer.addView(createPolicyAnnouncementView(policyAnnouncement));
            }
        }
    }

    /**
     * There is no hide branch, so a hint shown once stays visible.
     */
    private void renderPredictionPointHint(@NonNull ItemPageProduct product) {
        if (product.hasPredictionPointHint()) {
            mPredictionPointHint.setText(product.predictionPointHint);
            mPredictionPointHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * HTML with no sub-products shows the single detail row; HTML with sub-products shows a list
     * with one row per sub-product; no HTML hides both.
     */
    private void renderProductDetail(@NonNull ItemPageProduct product) {
        mProductDetailView.setVisibility(product.hasProductDetailHtmlContent() && ArrayUtils.isEmpty(product.subProducts) ? View.VISIBLE : View.GONE);

        if (product.hasProductDetailHtmlContent() && ArrayUtils.isNotEmpty(product.subProducts)) {
            LinearLayout listBox = mMultiProductDetailView.findViewById(R.id.productitem_detail_listbox);
            listBox.removeAllViews();
            for (ItemPageSubProduct subProduct : product.subProducts) {
                ViewGroup subProductView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.shp_listitem_productitem_description_sub_product, listBox, false);
                URLImageView subProductImage = subProductView.findViewById(R.id.image);
                TextView subProductDetailText = subProductView.findViewById(R.id.title);
                subProductImage.loadURL(subProduct.imageUrl);
                // Each row reads as the title, a slash, the quantity label and the count,
                // formatted with the default locale.
                subProductDetailText.setText(String.format(Locale.getDefault(), "%s / %s %d", subProduct.title, getString(R.string.shp_quantity), subProduct.quantity));
                listBox.addView(subProductView);
            }
            mMultiProductDetailView.setVisibility(View.VISIBLE);
        }else{
            mMultiProductDetailView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the HTML and listens for page finish, zoom and link clicks. Empty content is skipped,
     * leaving the previous page.
     */
    private void renderProductDetailWebView(@NonNull String detailHtmlContent){
        if(TextUtils.isEmpty(detailHtmlContent)){
            return;
        }

        mIsProductDetailWebViewHeightFixed = false;
        mProductDetailWebView.loadHtmlData(null, detailHtmlContent);
        mProductDetailWebView.setOnECWebViewEventListener(new OnWebViewEventListener() {
            @Override
            public void onPageFinished(WebView webView, final String url) {

                // onPageFinished may fire before the page is complete, so the styling and tab are
                // added only at 100% progress.
                if (webView.getProgress() == 100) {

                    mProductDetailWebView.injectAssetsFile("detailColor.css");

                    mProductDetailContainer.setVisibility(View.VISIBLE);
                    // The tab is posted so it is added after the container becomes visible and has
                    // been laid out.
                    mHandler.post(() -> addDetailAnchorTab());
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                // Only the first zoom-in pins the height; later zooms and zoom-outs do nothing.
                if (!mIsProductDetailWebViewHeightFixed && newScale > oldScale) {
                    fixProductDetailWebViewHeight();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Returning false lets the WebView load the URL itself; that happens for double
                // taps and when the fragment is invalid.
                if (FastClickUtils.isFastClick() || !isFragmentValid()) {
                    return false;
                }

                // The activity handles the link, and returning true stops the WebView from
                // navigating away from the detail.
                if (getActivity() instanceof ECShoppingActivity) {
                    ((ECShoppingActivity)getActivity()).handleExternalLink(url, false,true);

                    return true;
                }

                return false;
            }

            private void addDetailAnchorTab() {
                addAnchorTab(R.string.shp_product_item_detail, mProductDetailContainer, 1);
            }
        });
    }

    /**
     * Builds pager items in the order AR entry, video gateway, video id, then images: the chosen
     * spec's images, or the main images when there is no spec. The first image of spec 0, or first
     * main image, gets the promotion mask.
     */
    private void renderProductImage(final ItemPageProductImages productImages, final int variantIndex, int initialItemPosition) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null || product.productImages == null) {
            return;
        }
        ArrayList<SquareViewPagerAdapter.SquareViewPagerItem> items = new ArrayList<>();

        if (shouldShowAREntry(productImages)) {
            items.add(new SquareViewPagerAdapter.SquareViewPagerItem(SquareViewPagerAdapter.SquareViewPagerItemType.AR, Collections.singletonList(productImages.arWebUrl)));
        }

        if (shouldShowVideoGateway(productImages)) {
            items.add(new SquareViewPagerAdapter.SquareViewPagerItem(SquareViewPagerAdapter.SquareViewPagerItemType.VIDEO, Collections.singletonList(productImages.videoGatewayUrl)));
        }

        if (shouldShowYoutubeVideo(productImages)) {
            items.add(new SquareViewPagerAdapter.SquareViewPagerItem(SquareViewPagerAdapter.SquareViewPagerItemType.YOUTUBE, Collections.singletonList(productImages.youtubeVideoId)));
        }

        if (product.hasImageSpec()) {
            //add current spec images
            ItemPageVariant variant = product.spec.specs.get(variantIndex);
            for (int i = 0; i < variant.images.size(); ++i) {
                final ECImages.Image image = variant.images.get(i);
                if (variantIndex == 0 && i == 0 && product.hasMainImage()) {
                    items.add(new SquareViewPagerAdapter.SquareViewPagerItem(image, product.productImages.promotionMaskImageUrl));
                } else {
                    items.add(new SquareViewPagerAdapter.SquareViewPagerItem(image));
                }
            }
        } else if (product.hasMainImage()) {
            //add main images when no spec
            for (int i = 0; i < product.productImages.mainImages.size(); ++i) {
                final ECImages.Image image = product.productImages.mainImages.get(i);
                if (i == 0) {
                    items.add(new SquareViewPagerAdapter.SquareViewPagerItem(image, product.productImages.promotionMaskImageUrl));
                } else {
                    items.add(new SquareViewPagerAdapter.SquareViewPagerItem(image));
                }
            }
        }

        // The list is replaced only when it differs, comparing items with equals.
        if (!items.equals(mImagePagerAdapter.getDataList())) {
            mImagePagerAdapter.setDataList(items);
        }

        // Setting the adapter again resets the pager before moving to the requested item.
        mImagePager.setAdapter(mImagePagerAdapter);
        mImagePager.setCurrentItem(initialItemPosition);

        if (productImages.statusMaskStringRes != 0) {
            mStatusMaskView.setText(product.productImages.statusMaskStringRes);
        }
        updateProductImageMaskVisibility(product, initialItemPosition);

        // Overscroll to the detail is only enabled when there is detail HTML to jump to.
        mImagePagerContainer.setOverscrollEnabled(product.hasProductDetailHtmlContent());

        addAnchorTab(R.string.shp_product_item_brief, mImagePagerContainer, 0);
    }

    /**
     * Fills name, tags and prices, hiding empty parts. The market price and the price hint share
     * visibility.
     */
    private void renderProductInfo(@NonNull ItemPageProduct product) {
        if (mSpecialTag != null) {
            mSpecialTag.setVisibility(TextUtils.isEmpty(product.specialTag) ? View.GONE : View.VISIBLE);
            mSpecialTag.setText(product.specialTag);
        }

        if (mProductName != null) {
            if (product.shouldShowExpressTag && getContext() != null) {
                // Two leading spaces: the image span replaces the first and the second separates
                // the icon from the title.
                SpannableString styledTitle = new SpannableString("  " + product.title);
                ImageSpanCompat imageSpan = new ImageSpanCompat(getContext(), R.drawable.shp_ic_express_tag, 2);
                // Set content to " " to occupy the space
                styledTitle.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mProductName.setText(styledTitle);
            } else {
                mProductName.setText(product.title);
            }
        }

        if (mShoppingTag != null) {
            mShoppingTag.setText(product.titleTag);
            mShoppingTag.setVisibility(TextUtils.isEmpty(product.titleTag) ? View.GONE : View.VISIBLE);
        }

        if (mCurrentPrice != null) {
            mCurrentPrice.setVisibility(TextUtils.isEmpty(product.currentPrice) ? View.GONE : View.VISIBLE);
            mCurrentPrice.setText(product.currentPrice);
        }

        if (mOnlinePrice != null && mPriceHint != null) {
            mOnlinePrice.setVisibility(TextUtils.isEmpty(product.onlinePrice) ? View.GONE : View.VISIBLE);
            mOnlinePrice.setText(product.onlinePrice);
            mPriceHint.setVisibility(mOnlinePrice.getVisibility());
        }

        // The price row is hidden only when both prices are empty; nothing here shows it again.
        if (TextUtils.isEmpty(product.currentPrice) && TextUtils.isEmpty(product.onlinePrice)) {
            mPriceRow.setVisibility(View.GONE);
        }
    }

    /**
     * Stays visible if any child is not GONE, so sections made visible in earlier render calls
     * keep it shown.
     */
    private void renderProductRelatedInfoContainer() {
        int count = mProductRelatedInfoContainer.getChildCount();
        int visibility = View.GONE;
        //only all children are gone so this is gone
        for (int i = 0; i < count; ++i) {
            View v = mProductRelatedInfoContainer.getChildAt(i);
            if (v.getVisibility() != View.GONE) {
                visibility = View.VISIBLE;
                break;
            }
        }
        mProductRelatedInfoContainer.setVisibility(visibility);
    }

    /**
     * Hides the section on an empty tag list. Otherwise it inflates on first use, rebuilds the tag
     * buttons, limits them to two lines, and queues the group's display log.
     */
    private void renderProductTags(@NonNull ItemPageProductTagGroup productTagGroup) {

        if(getView() == null){
            return;
        }

        if (ArrayUtils.isEmpty(productTagGroup.tags)) {
            if (mProductTagsSectionContainer != null) {
                mProductTagsSectionContainer.setVisibility(View.GONE);
            }
            return;
        }

        if (mProductTagsSectionContainer == null || mProductTagsItemContainer == null) {
            initProductTags(getView());
        }

        TextView titleView = mProductTagsSectionContainer.findViewById(R.id.productitem_product_tags_title);
        titleView.setText(productTagGroup.title);

        mProductTagsItemContainer.removeAllViewsInLayout();

        for (ItemPageProductTag tag : productTagGroup.tags) {
            View tagView = createProductTag(tag);
            mProductTagsItemContainer.addView(tagView);
        }

        // The width for the tags is the screen width minus 16dp on each side.
        int availableWidth = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_16dp) * 2;
        FlexLayoutUtils.forceLineCount(mProductTagsItemContainer, availableWidth, 2);
        mDisplayEvents.add(new DisplayEvent(mProductTagsSectionContainer, () -> logProductTagGroupDisplay(productTagGroup)));
    }

    /**
     * Only runs with promise text. It colors the background from a theme attribute, tints the icon
     * with the content color, and shows the row and its parent.
     */
    private void renderPromise(@NonNull ItemPagePromises itemPagePromises) {
        if (!TextUtils.isEmpty(itemPagePromises.text)) {
            TextView title = mPromiseView.findViewById(R.id.head);
            TextView content = mPromiseView.findViewById(R.id.content);

            int contentColor = ResourcesCompat.getColor(getResources(),
                    itemPagePromises.contentColor, null);
            mPromiseView.setBackgroundColor(StyledAttrsKt.getStyledAttrs(requireContext())
                    .getColor(itemPagePromises.backgroundColorAttrId));
            title.setCompoundDrawablesWithIntrinsicBounds(itemPagePromises.icon, 0, 0, 0);
            DrawableUtils.tintWithColor(title.getCompoundDrawables()[0], contentColor);
            title.setText(itemPagePromises.title);
            title.setTextColor(contentColor);
            content.setText(itemPagePromises.text);
            content.setTextColor(contentColor);
            mPromiseView.setVisibility(View.VISIBLE);
            ((View) mPromiseView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the banner on first use and fills image, title and duration. A product without a
     * banner leaves any earlier banner as it is.
     */
    private void renderPromotionBanner(@NonNull ItemPageProduct product) {
        if (product.promotionBanner == null) {
            return;
        }

        if (mPromotionBanner == null && getView() != null) {
            initPromotionBanner(getView());
        }

        final ItemPagePromotionBanner promotionBanner = product.promotionBanner;
        mPromotionBannerImage.loadURL(promotionBanner.promotionPic);
        mPromotionBannerTitle.setText(promotionBanner.title);
        mPromotionBannerDuration.setText(promotionBanner.duration);
    }

    /**
     * Converts products to card models, drops nulls, and shows the grid plus its anchor tab. If no
     * model survives, nothing changes.
     */
    private void renderRecommendProducts(final ItemPageRecommendProducts productRecommendProducts) {
        if (productRecommendProducts == null
                || ArrayUtils.isEmpty(productRecommendProducts.mncProducts)) {
            return;
        }

        if (getView() == null && mRecommendProductContainer == null) {
            return;
        }

        if (getView() != null && mRecommendProductContainer == null) {
            initRecommendProducts(getView());
        }

        List uiModels = (List) productRecommendProducts.mncProducts.stream()
                .map(this::toYouMayLikeItemUiModel)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        if (ArrayUtils.isEmpty(uiModels)) {
            return;
        }

        mRecommendProductContainer.setVisibility(View.VISIBLE);
        mRecommendProductsAdapter.setData(uiModels);

        addAnchorTab(R.string.shp_product_item_recommended_products, mRecommendProductContainer,
                2);
        mDisplayEvents.add(new DisplayEvent(mRecommendProductContainer, this::logRecommendProductDisplay));
    }

    /**
     * Inflates on first use and rebuilds one button per category, each carrying its category in
     * the view tag, then queues the display log.
     */
    private void renderRelatedCategories(@NonNull ItemPageRelatedCategories relatedCategories) {
        if (ArrayUtils.isEmpty(relatedCategories.categories)) {
            return;
        }

        if (getView() == null && mRelatedCategorySectionContainer == null) {
            return;
        }
        if (getView() != null && mRelatedCategorySectionContainer == null) {
            initRelatedCategories(getView());
        }

        mRelatedCategorySectionContainer.setVisibility(View.VISIBLE);
        mRelatedCategoryItemContainer.removeAllViews();

        for (ItemPageRelatedCategory category : relatedCategories.categories) {
            View transparentCategoryItemContainer = LayoutInflater.from(getContext()).inflate(R.layout.shp_listitem_button_transparent_with_bubble, mRelatedCategoryItemContainer, false);
            TextView categoryTitle = (TextView)transparentCategoryItemContainer.findViewById(R.id.listitem_btn_desc);
            TextView categorySubtitle = (TextView)transparentCategoryItemContainer.findViewById(R.id.listitem_btn_sub_desc);

            categoryTitle.setText(category.title);
            // The sub-description is cleared on purpose, so only the category title shows.
            categorySubtitle.setText("");

            transparentCategoryItemContainer.setTag(category);
            transparentCategoryItemContainer.setOnClickListener(v -> onRelatedCategoryClick(v));
            mRelatedCategoryItemContainer.addView(transparentCategoryItemContainer);
        }
        mDisplayEvents.add(new DisplayEvent(mRelatedCategorySectionContainer, this::logCategoryPathDisplay));
    }

    /**
     * Inflates on first use and creates the adapter once; its render listener reads items from the
     * list passed in the call that created it.
     */
    private void renderRelevantPromotion(@NonNull List<ItemPagePromotion> relevantPromotions) {
        if (relevantPromotions.isEmpty()) {
            return;
        }

        if (getView() == null && mRelevantPromotionContainer == null) {
            return;
        }
        if (getView() != null && mRelevantPromotionContainer == null) {
            initRelevantPromotion(getView());
        }

        mRelevantPromotionContainer.setVisibility(View.VISIBLE);
        if (mRelevantPromotionAdapter == null) {
            mRelevantPromotionAdapter = new SurfacePromotionAdapter(new SurfacePromotionAdapter.OnRenderListener() {
                @Override
                public int getSurfacePromotionItemCount() {
                    return relevantPromotions.size();
                }

                @Override
                public void onSurfacePromotionBindItemViewHolder(int position, SurfacePromotionAdapter.ItemViewHolder holder) {
                    ItemPagePromotion promotion = relevantPromotions.get(position);
                    holder.ivBanner.loadURL(promotion.banner);
                    holder.tvTitle.setText(promotion.title);
                }

                @Override
                public void onSurfacePromotionItemClick(int position) {
                    ItemPagePromotion promotion = relevantPromotions.get(position);
                    mViewModel.navigateToRelevantPromotionPage(promotion);
                    mViewModel.logRelevantPromotionItemClickEvent(promotion, position);
                }
            });
        }
        // Each page change logs a swipe, then logs the promotion's display only if its id is not
        // yet in mRelevantPromotionDisplayLoggedSet.
        mRelevantPromotionViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mViewModel.logRelevantPromotionItemSwipeEvent();

                // Each promotion's display event is logged only once
                ItemPagePromotion promotion = relevantPromotions.get(position);
                if (!mRelevantPromotionDisplayLoggedSet.contains(promotion.id)) {
                    mRelevantPromotionDisplayLoggedSet.add(promotion.id);
                    mViewModel.logRelevantPromotionItemDisplayEvent(promotion, position);
                }
            }
        });
        // The first item's display is logged through a DisplayEvent because the page callback only
        // fires on selection changes.
        if (relevantPromotions.size() > 0) {
            mDisplayEvents.add(new DisplayEvent(mRelevantPromotionContainer, () -> logRelevantPromotionDisplay(relevantPromotions)));
        }
        mRelevantPromotionViewPager.setAdapter(mRelevantPromotionAdapter);
    }

    /**
     * With shipments present it shows the delivery hint and disclaimer when available, then builds
     * one styled line per shipment for the row.
     */
    private void renderShipment(@NonNull ItemPageProduct product) {
        final ItemPageShipments shipments = product.shipment;

        if (shipments != null && shipments.hasShipments()) {
            final ItemPageShipmentHint itemPageShipmentHint = shipments.hint;
            if (itemPageShipmentHint != null) {
                final String hintString = itemPageShipmentHint.getDeliveryHintString(getContext());
                if (!TextUtils.isEmpty(hintString) && mDeliveryHintView != null) {
                    mDeliveryTime.setText(hintString);
                    mDeliveryHintView.setVisibility(View.VISIBLE);
                    final String disclaimer = shipments.hint.disclaimer;
                    if (!TextUtils.isEmpty(disclaimer)) {
                        mDisclaimer.setText(disclaimer);
                        mDisclaimer.setVisibility(View.VISIBLE);
                        mDisclaimerIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Skip shipments whose type repeats the one just before them
            List<ItemPageShipment> filteredShipmentList = new ArrayList<>();
            // Only consecutive repeats of a type are dropped: types A, A, B, A give A, B, A.
            ItemPageShipment.Type previousShipmentType = null;
            for (ItemPageShipment shipment : shipments.shipments) {
                if (shipment.type != previousShipmentType) {
                    filteredShipmentList.add(shipment);
                    previousShipmentType = shipment.type;
                }
            }
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            // The separator starts empty and becomes a newline after the first written line, so
            // there is no leading blank line.
            String lineBreak = "";
            for (final ItemPageShipment shipment : filteredShipmentList) {
                // Shipments without a fee type are skipped without changing the separator.
                if (shipment != null && shipment.fee != null && shipment.fee.type != null) {
                    sb.append(lineBreak);
                    switch (shipment.fee.type) {
                        case FREE:
                            sb.append(shipment.type.getTitle());
                            StringUtils.appendSpanString(
                                    sb,
                                    " " + getString(R.string.shp_delivery_free),
                                    new AbsoluteSizeSpan(ViewUtils.spToPx(getContext(), 12)),
                                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.shp_text_price)));
                            break;
                        case PRICE_LINE:
                            sb.append(shipment.type.getTitle());
                            StringUtils.appendSpanString(
                                    sb,
                                    " " + getString(R.string.shp_delivery_free_on, shipment.fee.freeShippingThreshold),
                                    new AbsoluteSizeSpan(ViewUtils.spToPx(getContext(), 12)),
                                    new ForegroundColorSpan(StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpTextTertiary)));
                            break;
                        case FIXED:
                            sb.append(shipment.type.getTitle());
                            StringUtils.appendSpanString(
                                    sb,
                                    " " + getString(R.string.shp_delivery_on, shipment.fee.shippingFee),
                                    new AbsoluteSizeSpan(ViewUtils.spToPx(getContext(), 12)),
                                    new ForegroundColorSpan(StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpTextTertiary)));
                            break;
                        case PRODUCT_DETAIL_BASED:
                            sb.append(shipment.type.getTitle());
                            StringUtils.appendSpanString(
                                    sb,
                                    " " + getString(R.string.shp_ship_detail_based),
                                    new AbsoluteSizeSpan(ViewUtils.spToPx(getContext(), 12)),
                                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.shp_text_price)));
                            break;
                        case UNDEFINED:
                            sb.append(shipment.title);
                            break;
                    }
                    lineBreak = "\n";
                }
            }
            ((TextView) mShipmentView.findViewById(R.id.ship_cost)).setText(sb);
            mShipmentView.setVisibility(View.VISIBLE);
            ((View) mShipmentView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates on first use and rebuilds the inline list from firstFewProducts. The header opens
     * the full list only when see-more is allowed, and the display log is queued.
     */
    private void renderSimilarProduct(@NonNull ItemPageSimilarProducts similarProducts) {
        if (ArrayUtils.isEmpty(similarProducts.products) || getView() == null) {
            return;
        }
        if ((getView() != null || mSimilarProductContainer != null)
                && (mSimilarProductContainer == null && getView() != null)) {
            initSimilarProduct(getView());
        }

        mSimilarProductListBox.removeAllViews();
        for (ItemPageSimilarProduct similarProduct : similarProducts.firstFewProducts) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.shp_recommend_similar_item, mSimilarProductListBox, false);
            URLImageView imageView = (URLImageView) item.findViewById(R.id.pager_item_recommend_img);
            TextView priceView = (TextView) item.findViewById(R.id.pager_item_product_price);
            imageView.loadURL(similarProduct.imgUrl);
            priceView.setText(similarProduct.price);
            item.setTag(similarProduct);
            item.setOnClickListener(v -> onSimilarProductClicked(v));
            mSimilarProductListBox.addView(item);
        }

        if (similarProducts.shouldShowSeeMore) {
            mSimilarProductMoreButton.setVisibility(View.VISIBLE);
            mSimilarProductHeader.setOnClickListener(v -> onSimilarProductsMoreClicked(similarProducts, v));
        } else {
            mSimilarProductMoreButton.setVisibility(View.GONE);
            mSimilarProductHeader.setClickable(false);
        }

        mSimilarProductContainer.setVisibility(View.VISIBLE);
        mDisplayEvents.add(new DisplayEvent(mSimilarProductContainer, this::logSimilarProductDisplay));
    }

    /**
     * Shows one row per spec name, joining its values with a separator character. Tapping the
     * block opens the spec chooser.
     */
    private void renderSpec(@NonNull ItemPageProduct product) {
        if (product.hasSpecSummary()) {
            mSpecView.removeAllViews();
            mSpecView.setVisibility(View.VISIBLE);
            mSpecView.setOnClickListener(v -> onSpecClick(product, v));
            final LayoutInflater inflater = LayoutInflater.from(getContext());

            for (Map.Entry<String, Set<String>> entry : product.specSummaryMap.entrySet()) {
                final String specName = entry.getKey();
                final String[] specValues = entry.getValue().toArray(new String[0]);
                // Inflating with a root attaches the row and returns the root, so the new row is
                // fetched as the last child.
                inflater.inflate(R.layout.shp_listitem_productitem_spec, mSpecView);
                final View specViewItem = mSpecView.getChildAt(mSpecView.getChildCount() - 1);

                TextView specTitle = (AppCompatTextView) specViewItem.findViewById(R.id.spec_title);
                TextView specContent = (AppCompatTextView) specViewItem.findViewById(R.id.spec_content);
                View specWatchAll = specViewItem.findViewById(R.id.watch_all);

                specTitle.setText(specName);

                final StringBuilder sb = new StringBuilder();
                for (int i = 0; i < specValues.length; i++) {
                    sb.append(specValues[i]);
                    if (i < specValues.length - 1) {
                        sb.append("\u3001");
                    }
                }
                specContent.setText(sb);
                // Only the first row, seen while the child count is 1, shows the see-all arrow.
                specWatchAll.setVisibility(mSpecView.getChildCount() == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            mSpecView.setVisibility(View.GONE);
        }
    }

    /**
     * Lists one thumbnail per spec from its first image, masking the first one when the product
     * has main images; without spec images the list is hidden.
     */
    private void renderSpecThumbnail(@NonNull ItemPageProduct product) {
        if (product.hasImageSpec()) {
            final List<CircularPagerImageItem> thumbnailItems = new ArrayList<>();

            for (int i = 0; i < product.spec.specs.size(); i++) {
                final ItemPageVariant variant = product.spec.specs.get(i);
                final String thumbnailUrl = variant.images.get(0).getHighestResolution(0, 400).url;
                final CircularPagerImageItem pagerImageItem = new CircularPagerImageItem(
                        variant.id, variant.title, i, thumbnailUrl);
                if (i == 0 && product.hasMainImage()) {
                    pagerImageItem.setMaskUrl(product.productImages.promotionMaskImageUrl);
                }
                thumbnailItems.add(pagerImageItem);
            }
            mSpecThumbnailAdapter.setItems(thumbnailItems);
            mSpecThumbnailAdapter.notifyDataSetChanged();
            mSpecThumbnailRecycler.setVisibility(View.VISIBLE);
        } else {
            mSpecThumbnailRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Shows every offer from all groups as tags and fits them into the width left beside the title
     * and see-more, within the configured line limit. The display log is queued on every call.
     */
    private void renderSpecialOffer(@NonNull ItemPageSpecialOffer specialOffers) {
        if (!specialOffers.hasSpecialOffer() && getContext() != null) {
            return;
        }

        final Context context = requireContext();

        final FlexboxLayout tags = (FlexboxLayout) mSpecialOfferView.findViewById(R.id.tags);
        tags.removeAllViewsInLayout();
        specialOffers.specialOffers.stream().flatMap(java.util.Collection::stream)
                .forEach(specialOffer -> addSpecialOfferTag(context, tags, specialOffer));

        mSpecialOfferView.setVisibility(tags.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        if (mSpecialOfferView.getVisibility() == View.VISIBLE) {
            ((View) mSpecialOfferView.getParent()).setVisibility(View.VISIBLE);

            final View specialOfferText = mSpecialOfferView.findViewById(R.id.title);
            final View specialOfferSeeMore = mSpecialOfferView.findViewById(R.id.watch_all);

            final int DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
            final int specialOfferTextArea = getAcquiredSpace(specialOfferText)
                    + getAcquiredSpace(specialOfferSeeMore);
            final int horizontalMargins = getHorizontalMargins(tags);
            final int tagsPadding = tags.getPaddingStart() + tags.getPaddingEnd();

            // For example, a 1080px screen with 300px for title and see-more, 32px margins and 0
            // padding leaves 748px for the tags.
            final int maxWidth = DISPLAY_WIDTH - specialOfferTextArea - horizontalMargins -
                    tagsPadding;

            FlexLayoutUtils.forceLineCount(tags, maxWidth,
                    getResources().getInteger(R.integer.shp_product_special_offer_tag_max_line));
        }
        mDisplayEvents.add(new DisplayEvent(mSpecialOfferView, this::logSpecialOfferDisplay));
    }

    /**
     * Posted, so the cue is attempted after the current layout pass.
     */
    private void renderStoreFeatureCue(@NonNull ItemPageProduct product) {
        if (product.shouldShowStoreFeatureCue && !mStoreFeatureCueIsDisplaying) {
            mHandler.post(this::showStoreInfoFeatureCue);
        }
    }

    /**
     * Sets logo and name and shows the store row; products without store info leave it hidden.
     */
    private void renderStoreInfo(@NonNull ItemPageProduct product) {
        if (!product.hasStoreInfo()) {
            return;
        }

        final ItemPageStore storeInfo = product.store;
        final URLImageView storeLogo = (URLImageView) mStoreView.findViewById(R.id.icon);
        storeLogo.loadURL(storeInfo.iconUrl);

        final TextView storeName = (TextView) mStoreView.findViewById(R.id.name);
        storeName.setText(storeInfo.name);

        mStoreView.setTag(product.store);
        mStoreView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates on first use and fills logo, name, badges and sub-info. Top products appear as
     * equal-weight square images with see-more; with none, both are hidden.
     */
    private void renderStoreModule(@NonNull ItemPageProduct product) {
        if (!product.hasStoreInfo()) {
            return;
        }

        if (getView() == null && mStoreModule == null) {
            return;
        }
        if (getView() != null && mStoreModule == null) {
            initStoreModule(getView());
        }

        final ItemPageStore storeInfo = product.store;
        final URLImageView storeLogo = mStoreModule.findViewById(R.id.item_page_store_module_logo);
        storeLogo.loadURL(storeInfo.iconUrl);

        final TextView storeName = mStoreModule.findViewById(R.id.item_page_store_module_name);
        storeName.setText(storeInfo.name);

        mStoreModule.findViewById(R.id.item_page_store_module_official_badge).setVisibility(
                product.store.shouldShowBrandFlagshipTag ? View.VISIBLE : View.GONE);
        mStoreModule.findViewById(R.id.item_page_store_module_recommend_badge).setVisibility(
                product.store.shouldShowYahooBestStoreTag ? View.VISIBLE : View.GONE);

        final TextView subInfo = mStoreModule.findViewById(R.id.item_page_store_module_sub);
        if (!TextUtils.isEmpty(product.store.subInfo)) {
            subInfo.setText(product.store.subInfo);
            subInfo.setVisibility(View.VISIBLE);
        } else {
            subInfo.setVisibility(View.GONE);
        }

        final LinearLayout productListLayout = mStoreModule.findViewById(R.id.item_page_store_module_product_list);
        final View viewMoreButton = mStoreModule.findViewById(R.id.item_page_store_module_view_more_button);
        final TextView viewMoreText = mStoreModule.findViewById(R.id.listitem_btn_sub_desc);

        if (ArrayUtils.isNotEmpty(product.store.topProducts)) {
            productListLayout.removeAllViews();

            for (ItemPageProduct topProduct : product.store.topProducts) {
                URLImageView productImageView = new SquareImageView(getContext());
                productImageView.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.shp_fuji_corner_radius));
                final LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0);
                imageViewParams.weight = 1;
                productImageView.loadURL(topProduct.getDefaultImageUrl());
                productListLayout.addView(productImageView, imageViewParams);
            }
            productListLayout.setVisibility(View.VISIBLE);
            viewMoreText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            viewMoreText.setText(R.string.shp_store_item_page_store_module_see_more);
            viewMoreButton.setVisibility(View.VISIBLE);
        } else {
            productListLayout.setVisibility(View.GONE);
            viewMoreButton.setVisibility(View.GONE);
        }

        mStoreModule.setOnClickListener(v -> onStoreEntryClick(v));
        mStoreModule.setVisibility(View.VISIBLE);
    }

    /**
     * The brief tab scrolls to the top and expands the header; other tabs scroll to their anchor
     * view's top if the weak reference still holds it. The click is logged once a product is
     * loaded.
     */
    private void onAnchorTabClick(@NonNull AnchorTab anchorTab) {
        if (anchorTab.getTextResId() == R.string.shp_product_item_brief) {
            if (mContentContainer != null) {
                mContentContainer.smoothScrollTo(0, 0);
                mAppBarLayout.setExpanded(true);
            }
        } else {
            final View view = anchorTab.getAnchorViewRef().get();
            if (mContentContainer != null && view != null) {
                int yOffset = view.getTop();
                mContentContainer.smoothScrollTo(0, yOffset);
            }
        }

        if (mViewModel.getProduct() == null) {
            return;
        }

        mViewModel.logAnchorTabClickEvent(getString(anchorTab.getTextResId()));
    }

    private void onHideBottomSheetClick(View view) {
        hideBottomSheetDialog();
    }

    /**
     * Hides loading, then either hides content, redirects, or shows content and renders each
     * section. Related-info visibility is computed last, after the sections have set theirs.
     */
    private void renderProduct(@Nullable final ItemPageProduct product) {
        if (!isFragmentValid()) {
            return;
        }
        mLoadingView.setVisibility(View.INVISIBLE);
        if (null == product) {
            mContentContainer.setVisibility(View.GONE);
        } else {
            // A redirect replaces this page: it pops, pushes the target without animation, and
            // renders nothing.
            if (null != product.redirectFragment) {
                popFragment();
                pushFragmentImmediate(product.redirectFragment);
                return;
            }
            mContentContainer.setVisibility(View.VISIBLE);

            //NOTE: if product required 18+ and user did not unlock the limitation, show a 18+ dialog
            if (product.shouldShowAdultAlert && !RestrictedActivityController.isUnlockedRestrictedContent()
                    && !mIsAdultSettingActivityStarted) {
                showAdultSettingActivity();
            }
            renderPromotionBanner(product);
            renderSpecThumbnail(product);
            renderProductInfo(product);
            renderStoreInfo(product);
            renderStoreModule(product);
            renderPredictionPointHint(product);
            renderSpec(product);
            renderShipment(product);
            renderPayment(product);
            renderCharacter(product.character);
            renderBottomBar(product);
            renderNotifyMeWhenStartButton(product.isInNotifyMeWhenStartReminder);
            renderStoreFeatureCue(product);
            renderFlagshipFeatureCue(product);
            renderPolicyAnnouncement(product);
            renderProductRelatedInfoContainer();
        }
    }

    /**
     * Marks the spec as selected and scrolls the thumbnail list to it; both views must be bound.
     */
    private void scrollSpecThumbnailToPosition(int position) {
        if (mSpecThumbnailRecycler == null || mSpecThumbnailAdapter == null) {
            return;
        }
        mSpecThumbnailAdapter.setSelectedItem(position);
        mSpecThumbnailRecycler.getLayoutManager().scrollToPosition(position);
    }

    /**
     * Looks up and caches the detail tab. The scroll is posted 100ms later; if the tab does not
     * exist yet, only a debug message is written.
     */
    private void selectProductDetailAnchorTab() {
        if (mAnchorTabLayout == null || mAppBarLayout == null) {
            return;
        }
        if (mProductDetailAnchorTab == null) {
            mProductDetailAnchorTab = getAnchorTab(R.string.shp_product_item_detail);
        }
        if (mProductDetailAnchorTab != null) {
            mHandler.postDelayed(() -> scrollToProductDetail(), 100);
        } else {
            Log.d(TAG, "The anchor tab of product detail isn't created, please wait.");
        }
    }

    /**
     * The margin is adjusted together with visibility so the content never sits under the bar.
     */
    private void setBottomBarVisibility(int visibility) {
        mBottomBar.setVisibility(visibility);
        adjustBottomMargin();
    }

    /**
     * A non-null URL is enough, so an empty string still adds an AR page.
     */
    private boolean shouldShowAREntry(@NonNull final ItemPageProductImages images) {
        return images.arWebUrl != null;
    }

    private boolean shouldShowVideoGateway(@NonNull final ItemPageProductImages images) {
        return images.videoGatewayUrl != null;
    }

    private boolean shouldShowYoutubeVideo(@NonNull final ItemPageProductImages images) {
        return images.youtubeVideoId != null;
    }

    /**
     * Sets the flag before launching, so later product renders do not launch the activity again.
     */
    private void showAdultSettingActivity() {
        mIsAdultSettingActivityStarted = true;
        mRestrictedActivityController.launch();
    }

    /**
     * Shown once per install: the preference is set when the hint is removed, and a close tap
     * removes it and logs the close.
     */
    private void showAnchorTabFeatureHint() {
        if (PreferenceUtils.isAnchorTabHintShown()) {
            return;
        }

        if (!isFragmentValid() || getActivity().getWindow() == null) {
            return;
        }
        new FeatureHint.Builder(getActivity(), getActivity().getWindow(), mAnchorTabLayout)
                .text(getString(R.string.shp_product_feature_hint_anchor_tab))
                .textColorRes(R.color.shp_fuji_white)
                .backgroundColorRes(R.color.shp_primary)
                .listener(new FeatureHint.FeatureHintClickListener() {
                    @Override
                    public void onFeatureHintClick(@NonNull final FeatureHint hint) {
                        hint.remove();
                        YI13NTracker.logEvent("notify_click",
                                new ECFlurryParams().screenName("itempage")
                                        .linkName("anchorViewHint_close"));
                    }

                    @Override
                    public void onFeatureHintRemoved(final FeatureHint hint) {
                        PreferenceUtils.setAnchorTabHintShown(true);
                    }
                }).shouldMoveWithAnchor(true)
                .build().show();

        YI13NTracker.logEvent("notify_display",
                new ECFlurryParams().screenName("itempage")
                        .linkName("anchorViewHint"));
    }

    /**
     * Binds the layout on first use. It becomes visible only when shown is requested, the layout
     * reports it can show, and the app bar is collapsed; otherwise it is GONE.
     */
    private void showAnchorTabLayout(boolean shouldShow) {
        if (getView() == null) {
            return;
        }
        if (mAnchorTabLayout == null) {
            initAnchorTabLayout(getView());
        }
        if (shouldShow && mAnchorTabLayout.canShow() && isAppBarLayoutCollapsed) {
            mAnchorTabLayout.setVisibility(View.VISIBLE);
            showAnchorTabFeatureHint();
        } else {
            mAnchorTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists all combo pack promotions with image rows, text rows and the heading from
     * createComboPackPromotionPageItems; the heading gets 8dp top space.
     */
    private void showComboPackPromotionPage() {
        ItemPageComboPackPromotions comboPackPromotions
                = mViewModel.getComboPackPromotionLiveData().getValue();

        if (comboPackPromotions == null) {
            return;
        }

        // Configure the adapter.
        final DelegationAdapter adapter = new DelegationAdapter();
        adapter.addAdapterDelegate(R.layout.shp_listitem_bottom_sheet_title, new BottomSheetTitleAdapterDelegate());
        adapter.addAdapterDelegate(R.layout.shp_listitem_productitem_combo_pack_promotion_text, new ComboPackPromotionTextAdapterDelegate());
        adapter.addAdapterDelegate(R.layout.shp_listitem_productitem_combo_pack_promotion_image, new ComboPackPromotionImageAdapterDelegate());
        adapter.setOnClickListener(ComboPackPromotionTextAdapterDelegate.ViewHolder.class, mComboPackPromotionTextClickListener);
        adapter.setOnClickListener(ComboPackPromotionImageAdapterDelegate.ViewHolder.class, mComboPackPromotionImageClickListener);

        final List<UIModel> itemPageComboPacks = createComboPackPromotionPageItems(comboPackPromotions.promotions);
        adapter.setData(itemPageComboPacks);

        final RecyclerView.ItemDecoration decorations = new RecyclerView.ItemDecoration() {
            private int margin = ViewUtils.dpToPx(8);

            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull final View view, @NonNull final RecyclerView parent, @NonNull final RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getAdapter() == null) {
                    return;
                }

                final int position = parent.getChildAdapterPosition(view);
                // -1 is RecyclerView.NO_POSITION, for a view that is no longer bound to an item.
                if (position == -1) {
                    return;
                }

                // Delegates are registered by layout id, so the heading row's view type equals its
                // layout id.
                if (parent.getAdapter().getItemViewType(position) == R.layout.shp_listitem_bottom_sheet_title) {
                    outRect.top = margin;
                }
            }
        };

        mBottomSheetDialog = new ItemPageBottomSheetDialogBuilder(getContext())
                .setTitle(R.string.shp_product_item_combo_pack_promotion_title)
                .setRecyclerViewAdapter(adapter)
                .setRecyclerViewDecoration(decorations)
                .setCloseListener(mBottomSheetCloseClickListener)
                .show();
    }

    /**
     * Lists the available gifts under their headers, with the purchase bar copied into the sheet.
     */
    private void showGiftPage() {
        final ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Configure the adapter.
        final DelegationAdapter adapter = new DelegationAdapter();
        adapter.addAdapterDelegate(R.layout.shp_item_gift_header, new GiftHeaderAdapterDelegate());
        adapter.addAdapterDelegate(R.layout.shp_item_gift_item, new GiftItemAdapterDelegate());
        final List<UIModel> giftItems = getGiftBottomSheetItems(product);
        adapter.setData(giftItems);

        mBottomSheetDialog = new ItemPageBottomSheetDialogBuilder(getContext())
                .setTitle(R.string.shp_product_item_gift)
                .setRecyclerViewAdapter(adapter)
                .setCloseListener(mBottomSheetCloseClickListener)
                .setBottomBar(generateBottomBarConfig())
                .show();
    }

    /**
     * Opens the full list only when it has products.
     */
    private void showSimilarPage(final ItemPageSimilarProducts similarProducts) {
        if (similarProducts != null && !ArrayUtils.isEmpty(similarProducts.products)) {
            mViewModel.navigateToSimilarProductsPage(similarProducts);
        }
    }

    /**
     * Callers without a mode get SIMPLE_CONFIRM.
     */
    private void showSpecChooser(boolean showAddToCartButton) {
        showSpecChooser(showAddToCartButton, SpecChooserConfig.ActionButtonMode.SIMPLE_CONFIRM);
    }

    /**
     * Clears both cue flags and stops when the fragment is invalid or the bar or store entry is
     * hidden. The highlight radius is three fifths of the entry height, for example 30px for a
     * 50px entry.
     */
    private void showStoreEntryFeatureCue(@StringRes int featureCueDesc) {
        if (!isFragmentValid()
            || mBottomBar == null
            || mBottomBar.getVisibility() != View.VISIBLE
            || mStoreEntry == null
            || mStoreEntry.getVisibility() != View.VISIBLE) {
            mStoreFeatureCueIsDisplaying = false;
            mFlagshipFeatureCueIsDisplaying = false;
            return;
        }

        FeatureCueUtils
                .createDefaultFeatureCueStyleBuilder(requireContext(), mStoreEntry)
                .setAnchorGap(ViewUtils.dpToPx(4))
                .setScreenBoundary(ViewUtils.dpToPx(8))
                .setDescText(getString(featureCueDesc))
                .setHighlightRadius(mStoreEntry.getHeight() * 3 / 5)
                .syncStatusBarColorWithHighlightBackgroundColor(getActivity().getWindow())
                .build().show();
    }

    /**
     * Shows the store row cue only while that row is visible. Any outcome of the cue marks it as
     * shown and moves on to the store entry cue.
     */
    private void showStoreInfoFeatureCue() {
        if (!isFragmentValid() || mStoreView == null || mStoreView.getVisibility() != View.VISIBLE) {
            mStoreFeatureCueIsDisplaying = false;
            return;
        }
        mStoreFeatureCueIsDisplaying = true;
        FeatureCueUtils
                .createDefaultFeatureCueStyleBuilder(requireContext(), mStoreView)
                .setAnchorGap(8)
                .setDescText(getString(R.string.shp_store_info_feature_cue))
                .setListener(new FeatureCue.FeatureCueClickListener() {
                    @Override
                    public void onFeatureCueButtonClick() {
                        PreferenceUtils.setIsStoreItemPageCueShown(true);
                        showStoreEntryFeatureCue(R.string.shp_product_feature_cue_store_entry);
                    }

                    @Override
                    public void onFeatureCueCancelClick() {
                        PreferenceUtils.setIsStoreItemPageCueShown(true);
                        showStoreEntryFeatureCue(R.string.shp_product_feature_cue_store_entry);
                    }

                    @Override
                    public void onFeatureCueContentClick() {
                        PreferenceUtils.setIsStoreItemPageCueShown(true);
                        showStoreEntryFeatureCue(R.string.shp_product_feature_cue_store_entry);
                    }
                })
                .build().show();
    }

    /**
     * Puts the co-branded card first, then credit methods without UNDEFINED types, sorted by their
     * natural order and merged with installments.
     */
    private List<UIModel> transformPaymentUiModel(final ItemPageProduct product) {
        List<UIModel> paymentUiModelItems = new ArrayList<>();
        if (product.coBrandedCardPromotion != null) {
            paymentUiModelItems.add(CoBrandedCardPromotionUiModel.fromItemPageModel(product.coBrandedCardPromotion));
        }
        if (product.payment != null && !product.payment.paymentMethods.isEmpty()) {
            List<PaymentCreditUiModel> paymentCreditUiModels = PaymentCreditUiModel.fromItemPageModels(product.payment.paymentMethods.stream()
                    .filter(method -> method.getType() != ItemPagePaymentMethod.Type.UNDEFINED)
                    .sorted()
                    .collect(Collectors.toList()));
            List<PaymentInstallmentUiModel> paymentInstallmentUiModels = PaymentInstallmentUiModel.fromItemPageModels(product.payment.installments);
            paymentUiModelItems.addAll(PaymentCreditUiModelUtils.appendPaymentInstallment(paymentCreditUiModels, paymentInstallmentUiModels));
        }
        return paymentUiModelItems;
    }

    /**
     * Forwards the wrapper tap to the like button.
     */
    private void performAddToWishClick(final View view) {
        mAddToWishList.performClick();
    }

    /**
     * Closes the sheet before opening the promo link and logs the click; it needs a loaded product
     * with a promotion.
     */
    private void onCoBrandedCardPromotionClick(final CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder holder, final int position) {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        final ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }
        final ItemPageCoBrandedCardPromotion promotion = product.coBrandedCardPromotion;
        if (promotion == null) {
            return;
        }
        hideBottomSheetDialog();
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(promotion.promoUrl);
        }
        mViewModel.logCoBrandedCardPromotionClickEvent(product);
    }

    /**
     * Observer for the product images; it renders spec 0 from the first pager item.
     */
    private void renderDefaultProductImage(@Nullable ItemPageProductImages images) {
        if (images == null) {
            return;
        }

        renderProductImage(images, 0, 0);
    }

    /**
     * The mask hides on video pages and shows after them: with an offset of 2, positions 0 and 1
     * hide it and 2 onward show it. It always hides without a mask string.
     */
    private void updateProductImageMaskVisibility(@NonNull final ItemPageProduct product, final int pos) {
        if (product.productImages != null && product.productImages.statusMaskStringRes != 0) {
            final int videoPos = getVideoItemOffset(product);
            if (pos < videoPos) {
                mStatusMaskView.setVisibility(View.GONE);
            } else {
                mStatusMaskView.setVisibility(View.VISIBLE);
            }
            return;
        }
        mStatusMaskView.setVisibility(View.GONE);
    }

    /**
     * If blocked, it restores the button to the ViewModel's stored state. Otherwise it disables
     * the button and sends the opposite of the stored state; the button is enabled again by the
     * next wish-list emission.
     */
    private void onAddToWishListClick(final View view) {
        if (isNotLoginOrFastClick()) {
            mAddToWishList.setLiked(mViewModel.getIsProductInWishList());
            return;
        }
        mAddToWishList.setEnabled(false);
        final ItemPageProduct product = mViewModel.getProduct();
        if (product != null) {
            final boolean isAdd = !mViewModel.getIsProductInWishList();
            addToProductCollection(new ItemPageAddToProductCollectionRequest.Builder(product)
                    .isAdd(isAdd)
                    .withNotify(false)
                    .build());
            mViewModel.logAddToWishClickEvent(product, isAdd);
            if (mViewModel.getProduct() != null) {
                mViewModel.indexAppLike(mViewModel.getProduct());
            }
        }
    }

    /**
     * Opens the card's bank link; rows without data or link are ignored.
     */
    private void onCreditCardAdClick(final CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder holder, final int position) {
        CreditCardAdUiModel model = holder.getData(CreditCardAdUiModel.class);
        if (model == null
                || TextUtils.isEmpty(model.bankLink)) {
            return;
        }
        if(getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(model.bankLink);
        }
    }

    /**
     * Notifies the anchor tab layout when a touch starts on the scrollable view.
     *
     * @param view the touched view
     * @param event the touch event
     * @return always false, the event is not consumed
     */
    private boolean onAnchorTabTouch(final View view, final MotionEvent event) {
        // Only the press that starts a touch notifies the tab layout; returning false leaves
        // scrolling to the scroll view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && mAnchorTabLayout != null) {
            mAnchorTabLayout.notifyScrollableViewOnTouch();
        }
        return false;
    }

    /**
     * Requires sign-in, then opens customer service and logs the click.
     */
    private void onCustomerServiceClick(final View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }
        mViewModel.navigateToCustomerServicePage();
        mViewModel.logQnaChatClickEvent();
    }

    /**
     * The promise comes from the row's view tag; only one with a target page, while a sheet is
     * tracked, pushes that page and dismisses the sheet.
     */
    private void onPromiseClick(final PromiseAdapter.PromiseViewHolder holder, final int position) {
        final ItemPagePromise promise = (ItemPagePromise) holder.itemView.getTag();

        if (promise != null
                && promise.targetFragment != null
                && mBottomSheetDialog != null) {
            pushFragment(promise.targetFragment);
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Keeps the tab selection in step with the scroll and sends the position to the throttled
     * display event pipeline.
     */
    private void onContentScrolled(final NestedScrollView view, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        if (mAnchorTabLayout != null) {
            mAnchorTabLayout.notifyScrolling(view);
        }

        mScrollYEventSubject.onNext(scrollY);
    }

    /**
     * Lists only available variants. A group's header is still added when all its variants are
     * unavailable, and the fixed gift header needs a non-empty gift list.
     */
    @NonNull
    public List<UIModel> getGiftBottomSheetItems(@NonNull final ItemPageProduct product) {
        final List<UIModel> items = new ArrayList<>();

        final ItemPageGifts itemPageGifts = product.getAvailableGifts();

        for (ItemPageGift checkoutGift : itemPageGifts.optionalGifts) {
            items.add(new GiftHeaderUiModel(getString(R.string.shp_product_item_gift_added_selected_gifts, checkoutGift.max)));

            for (ItemPageVariant variant : checkoutGift.gifts) {
                if (variant.isAvailable) {
                    items.add(GiftItemUiModel.fromDataModel(getContext(), variant));
                }
            }
        }

        if (!itemPageGifts.gift.gifts.isEmpty()) {
            items.add(new GiftHeaderUiModel(getString(R.string.shp_product_item_gift_added_gifts)));

            for (ItemPageVariant variant : itemPageGifts.gift.gifts) {
                if (variant.isAvailable) {
                    items.add(GiftItemUiModel.fromDataModel(getContext(), variant));
                }
            }
        }

        return items;
    }

    /**
     * Spec products give one entry per spec, and others one entry of main images; null when the
     * product has neither.
     */
    @Nullable
    public ArrayList<ImageSliderImageSpec> getImageSliderImageSpecs(@NonNull final ItemPageProduct product) {
        // for variant product
        if (product.hasImageSpec()) {
            final ArrayList<ImageSliderImageSpec> imageSliderImageSpecs = new ArrayList<>();

            for (final ItemPageVariant spec : product.spec.specs) {
                imageSliderImageSpecs.add(
                        new ImageSliderImageSpec(
                                spec.id,
                                spec.title,
                                spec.images));
            }

            return imageSliderImageSpecs;
        } else if (product.hasMainImage()) {
            // for non-variant product
            final ImageSliderImageSpec imageSliderImageSpec = new ImageSliderImageSpec(product.productImages.mainImages);
            final ArrayList<ImageSliderImageSpec> imageSliderImageSpecs = new ArrayList<>(1);

            imageSliderImageSpecs.add(imageSliderImageSpec);

            return imageSliderImageSpecs;
        } else {
            return null;
        }
    }

    /**
     * Logs the screen when product and argument are ready. Otherwise it waits through mObservable,
     * which calls back here and is removed after the log.
     */
    @Override
    protected void logScreen() {
        if (mViewModel.getProduct() == null || mArgument == null) {
            if (mObservable == null) {
                mObservable = this::logProductScreen;

                mViewModel.getProductLiveData().observe(this, mObservable);
            }
        } else {
            mViewModel.logScreen(
                    mViewModel.getProduct(),
                    mArgument.fromPageType);

            if (mObservable != null) {
                mViewModel.getProductLiveData().removeObserver(mObservable);

                mObservable = null;
            }

            if (mViewModel.getProduct() != null) {
                mViewModel.indexAppViewStart(mViewModel.getProduct());
            }
        }
    }

    /**
     * Every observer is tied to the view lifecycle, so a recreated view gets fresh observers. The
     * loading state is set before loadData so results replace it.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Subscribe to ViewModel data
        mViewModel.getEmptyInfoLiveData().observe(getViewLifecycleOwner(), this::renderEmptyInfo);
        mViewModel.getProductLiveData().observe(getViewLifecycleOwner(), this::renderProduct);
        mViewModel.getProductImagesLiveData().observe(getViewLifecycleOwner(), this::renderDefaultProductImage);
        mViewModel.getSpecialOfferLiveData().observe(getViewLifecycleOwner(), this::updateSpecialOffer);
        mViewModel.getPromisesLiveData().observe(getViewLifecycleOwner(), this::updatePromise);
        mViewModel.getAddOnLiveData().observe(getViewLifecycleOwner(), this::updateAddon);
        mViewModel.getGiftsLiveData().observe(getViewLifecycleOwner(), this::updateGifts);
        mViewModel.getCreditCardPromotionLiveData().observe(getViewLifecycleOwner(), this::updateCreditCardPromotion);
        mViewModel.getCreditCardAdsLiveData().observe(getViewLifecycleOwner(), this::updateCreditCard);
        mViewModel.getCoBrandedCardPromotionLiveData().observe(getViewLifecycleOwner(), this::updateCoBrandedCardPromotion);
        mViewModel.getProductTagsLiveData().observe(getViewLifecycleOwner(), this::updateProductTags);
        mViewModel.getFlashSaleProductLiveData().observe(getViewLifecycleOwner(), this::updateFlashSaleBelt);
        mViewModel.getLimitedTimeSaleLiveData().observe(getViewLifecycleOwner(), this::updateLimitedTimeSaleBelt);
        mViewModel.getIsProductInWishListLiveData().observe(getViewLifecycleOwner(), this::updateWishListState);
        mViewModel.getSimilarProductsLiveData().observe(getViewLifecycleOwner(), this::updateSimilarProducts);

        mViewModel.getRelatedCategoriesLiveData().observe(getViewLifecycleOwner(), this::updateRelatedCategories);

        mViewModel.getLongDescriptionLiveData().observe(getViewLifecycleOwner(), this::onProductDetailLoaded);

        mViewModel.getComboPackPromotionLiveData().observe(getViewLifecycleOwner(), this::onComboPackPromotionsLoaded);

        mViewModel.getRelevantPromotionLiveData().observe(getViewLifecycleOwner(), this::onRelevantPromotionsLoaded);

        mViewModel.getRecommendProductsLiveData().observe(getViewLifecycleOwner(), this::renderRecommendProductsIfValid);

        ECDataCacheManager.getInstance().getCartLiveData().observe(getViewLifecycleOwner(), this::updateCartBadge);

        mViewModel.getFragmentNavigationLiveEvent().observe(getViewLifecycleOwner(), this::runNavigator);

        // Automatically show the loading view first,
        // make sure everything is hidden except the loading view overlay.
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);

        // Start loading page data after observe on ViewModel is established completely.
        mViewModel.loadData(mArgument);
    }

    /**
     * Restores the spec and position from the image slider, adding the video offset: slider
     * position 3 with an offset of 2 opens pager item 5.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(requestCode == 9995
                && resultCode==Activity.RESULT_OK
                && data != null){
            mSelectedSpecIndex = data.getIntExtra("start_spec_index", 0);
            int selectedItemIndex = data.getIntExtra("start_index", 0);

            ItemPageProduct product = mViewModel.getProduct();
            if (product != null && product.productImages != null) {
                selectedItemIndex += getVideoItemOffset(product);
                renderProductImage(product.productImages, mSelectedSpecIndex, selectedItemIndex);
                scrollSpecThumbnailToPosition(mSelectedSpecIndex);
            }
        }
    }

    /**
     * Builds the ViewModel from the class named in the arguments, scoped to this fragment. Any
     * lookup or type failure becomes an IllegalArgumentException naming the class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasActionBar(false);

        // Parse the arguments of the fragment.
        if (getArguments() != null) {
            mArgument = getArguments().getParcelable("argument");
            final String viewModelClassName = getArguments().getString("view_model_class_name");

            try {
                final Class<? extends ItemPageViewModel> viewModelClass =
                        Class.forName(viewModelClassName).asSubclass(ItemPageViewModel.class);

                mViewModel = new ViewModelProvider(ItemPageFragment.this).get(viewModelClass);
            } catch (ClassNotFoundException | ClassCastException e) {
                throw new IllegalArgumentException(
                        "Illegal ViewModel class: " + viewModelClassName);
            }
        }
    }

    /**
     * Binds the fixed views, with the app bar and content container first because later inits use
     * them, then resets stub fields and starts the display-event pipeline on scroll positions.
     */
    @Override
    @Nullable
    public View onCreateView(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(
                R.layout.shp_fragment_item_page,
                container,
                false);

        // Binding of Views
        mAppBarLayout = root.findViewById(R.id.item_page_app_bar);

        mContentContainer = root.findViewById(R.id.item_page_main_content);

        initCollapsingToolbarLayout(root);

        initToolbar(root);

        initProductImage(root);

        initSpecThumbnail(root);

        initProductInfo(root);

        initStoreInfo(root);

        initPredictionPointHint(root);

        initSpecialOffer(root);

        initCreditCardPromotion(root);

        initGift(root);

        initProductRelatedInfoContainer(root);

        initSpec(root);

        initProductDetail(root);

        initAddonPCDIY(root);

        initAddonSpecial(root);

        initShipment(root);

        initPayment(root);

        initCreditCard(root);

        initPromise(root);

        initProductDetailWebView(root);

        initBottomBar(root);

        initStubViews();

        initLoadingView(root);

        initEmptyView(root);

        mContentContainer.setOnTouchListener((tappedView, motionEvent)
                -> onAnchorTabTouch(tappedView, motionEvent));

        mContentContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, l, t, l1, t1) -> onContentScrolled(view, l, t, l1, t1));

        // Run the actions that are ready for the latest scroll position, at most every 500 ms
        mCompositeDisposable.add(mScrollYEventSubject.subscribeOn(Schedulers.computation())
                .throttleLatest(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(scrollY -> collectReadyDisplayEventActions(scrollY))
                .subscribe(toLaunch -> {
                    // Results are observed on the main thread, so these actions run on the main
                    // thread. Every element must be an Action, or the cast throws.
                    for (Object action : toLaunch) {
                        ((Action) action).run();
                    }
                }));

        // The pipeline throttles scroll positions to one every 500ms, then runs ready display
        // actions on the main thread.
        return root;
    }

    /**
     * Disposes all subscriptions for good and ends the indexed view if a product was shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mCompositeDisposable.dispose();

        if (mViewModel.getProduct() != null) {
            mViewModel.indexAppViewEnd(mViewModel.getProduct());
        }
    }

    /**
     * Clears subscriptions and detaches the listeners that reference this fragment, removes a
     * pending screen observer, and dismisses any open sheet.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mCompositeDisposable.clear();

        mCollapsingToolbarLayout.setOnScrimVisibilityChangedListener(null);
        mImagePagerAdapter.setOnItemClickListener(null);
        mImagePagerAdapter.setOnItemDisplayListener(null);
        mImagePager.clearOnPageChangeListeners();
        mSpecThumbnailAdapter.setOnItemClickListener(null);
        if (mObservable != null) {
            mViewModel.getProductLiveData().removeObserver(mObservable);

            mObservable = null;
        }

        hideBottomSheetDialog();
    }

    /**
     * Sends the cart request with the product and optional spec choice, handles the result on the
     * main thread, and shows the no-internet toast on error.
     */
    private void addToCart(@Nullable final SpecChooserResult specChooserResult) {
        final ItemPageProduct product = mViewModel.getProduct();

        if (product != null) {
            final Observable<ItemPageAddToCartResult> observable = mViewModel.onAddToCartClick(
                    new ItemPageAddToCartRequest(product, specChooserResult)
            );

            if (observable != null) {
                final Disposable disposable = observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> handleItemPageAddToCartResult(result),
                                error -> ViewUtils.showFujiToast(
                                        R.string.shp_error_hint_no_internet,
                                        Toast.LENGTH_LONG, 2000));

                mCompositeDisposable.add(disposable);
            }
        }
    }

    /**
     * Products flagged for the big appliance or buy-once flows go to those pages; others check out
     * directly with the same result handling as add to cart.
     */
    private void buyNow(@Nullable final SpecChooserResult specChooserResult) {
        final ItemPageProduct product = mViewModel.getProduct();

        if (product != null) {
            if (product.shouldGoBigApplianceCheckoutFlow) {
                mViewModel.navigateToBigApplianceCheckoutFlowPage(new ItemPageAddToCartRequest(product, specChooserResult));
            } else if (product.shouldGoBuyOnceCheckoutFlow) {
                mViewModel.navigateToBuyOnceCheckoutFlowPage(new ItemPageAddToCartRequest(product, specChooserResult));
            } else {

                final Observable<ItemPageAddToCartResult> observable = mViewModel.onCheckoutDirectlyClick(
                        new ItemPageAddToCartRequest(product, specChooserResult)
                );

                if (observable != null) {
                    final Disposable disposable = observable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result -> handleItemPageAddToCartResult(result),
                                    error -> ViewUtils.showFujiToast(
                                            R.string.shp_error_hint_no_internet,
                                            Toast.LENGTH_LONG, 2000));

                    mCompositeDisposable.add(disposable);
                }
            }
        }
    }

    /**
     * Opens the spec chooser with gifts and optional gifts enabled and shipping and restock taken
     * from the product; it preselects the current spec unless it is index 0.
     */
    private void showSpecChooser(boolean isCheckout, SpecChooserConfig.ActionButtonMode showActionButtonMode) {
        final ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        final Context context = getContext();
        if (context == null) {
            return;
        }

        final SpecChooserConfig config = new SpecChooserConfig.Builder(product)
                .setCheckout(isCheckout)
                .setActionButtonMode(showActionButtonMode)

                .setShippingEnabled(product.isSpecChooserShippingEnabled)
                .setReplenishNotifyEnabled(product.isSpecChooserReplenishNotifyEnabled)

                .setOptionalGiftEnabled(true)
                .setGiftEnabled(true)

                // to show selected spec id
                .setPreselectedProductSpecId(mSelectedSpecIndex == 0 ? null : product.spec.specs.get(mSelectedSpecIndex).id)
                .build();

        // Purchase clicks from the chooser re-check sign-in and close it, then buy or add by its
        // checkout flag. Restock clicks close it and send a restock request carrying the choice.
        final OnSpecChooserClickListener clickListener = new OnSpecChooserClickListener() {
            @Override
            public void onAllSpecPageClick(@NonNull SpecChooserResult result) {
                if (isNotLoginOrFastClick()) {
                    return;
                }

                hideBottomSheetDialog();

                if (result.isCheckout()) {
                    buyNow(result);
                } else {
                    addToCart(result);
                }
            }

            @Override
            public void onReplenishNotifyPageClick(@NonNull SpecChooserResult result) {
                hideBottomSheetDialog();

                final ItemPageProduct product = mViewModel.getProduct();
                if (null != product) {
                    ItemPageAddToProductCollectionRequest request
                            = new ItemPageAddToProductCollectionRequest.Builder(product)
                            .isAdd(true)
                            .withNotify(true)
                            .specChooserResult(result)
                            .build();

                    addToProductReplenishNotify(request);
                }
            }
        };

        mBottomSheetDialog = new SpecChooserBottomSheetDialogBuilder(context)
                .setSpecChooserConfig(config)
                .setSpecChooserClickListener(clickListener)
                .setCloseClickListener(mBottomSheetCloseClickListener)
                .build();

        mBottomSheetDialog.show();
    }

    /**
     * Public entry for thumbnail taps; same as onSpecThumbnailClick.
     */
    public void selectSpecThumbnail(View thumbnailView, int index){
        onSpecThumbnailClick(thumbnailView,index);
    }

    /**
     * Returns an empty title; the collapsing toolbar shows its own title instead.
     */
    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Listens to when the scrim of the appbar occurs.
     */
    private class ScrimVisibilityChangedListener implements ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener {

        /**
         * Title shown only while the toolbar is collapsed.
         */
        private String collapsingToolbarTitle;

        ScrimVisibilityChangedListener(final String title) {
            collapsingToolbarTitle = title;
        }

        /**
         * Called while navigation scrim disappear.
         */
        @Override
        public void onHidden(ECCollapsingToolbarLayout layout) {
            // A single space clears the collapsed title; the icons switch back to the styles drawn
            // over the product image.
            layout.setTitle(" ");
            mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white_with_black_circle);
            mShareIconView.setImageResource(R.drawable.shp_ic_share_white_with_black_circle);
            mShoppingCartIconView.setImageResource(R.drawable.shp_ic_shopping_cart_white_with_black_circle);
            isAppBarLayoutCollapsed = false;

            showAnchorTabLayout(false);
        }

        /**
         * Called while navigation scrim appear.
         */
        @Override
        public void onShown(ECCollapsingToolbarLayout layout) {
            // Shows the title and tinted toolbar icons, marks the bar collapsed, then asks for the
            // anchor tabs, which need that flag.
            layout.setTitle(collapsingToolbarTitle);
            mToolbar.setNavigationIcon(R.drawable.shp_ic_back_daynight_with_padding);
            final int purpleTone = StyledAttrsKt
                    .getStyledAttrs(requireContext())
                    .getColorRes(R.attr.shpIconHighlightAlt);

            final Drawable collapsedShare = DrawableUtils.getTintDrawable(requireContext(),
                    R.drawable.shp_ic_share_purple_with_padding, purpleTone);

            final Drawable collapsedCart = DrawableUtils.getTintDrawable(requireContext(),
                    R.drawable.shp_ic_shopping_cart_purple_with_padding, purpleTone);

            mShareIconView.setImageDrawable(collapsedShare);
            mShoppingCartIconView.setImageDrawable(collapsedCart);
            isAppBarLayoutCollapsed = true;

            showAnchorTabLayout(true);
        }
    }
};

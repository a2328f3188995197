/*
 * Shows the products of one promotion as a two-column grid under a collapsing banner toolbar, with
 * filter and share actions and a footer that either prices the shopper's local selection or offers
 * a reminder for a sale that has not started. onCreate reads the arguments, onActivityCreated
 * loads the promotion detail, and onPromotionDetailLoaded settles the delivery type, may schedule
 * a refresh for the start time, then renders every view and logs the screen. Quantity buttons on
 * product rows add or remove chosen specs in mTrialCart; each change calls loadTrialResult, whose
 * response updatePreviewPrice draws into the footer, and checkout turns the same cart into an
 * add-to-cart request. Most handlers read the shared fields mPromotionDetail, mDeliveryType,
 * mTrialCart and mAdapter, and Rx work goes into mCompositeDisposable, which onDestroy clears.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LongSparseArray;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.DigitalDocumentBuilder;
import com.google.firebase.appindexing.builders.Indexables;
import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnAppendDataCompletedListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnRefreshCompletedListener;
import com.yahoo.mobile.client.android.ecshopping.constant.ECConstants;
import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.AddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.DeliveryType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECError;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProducts;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionTrialResponse;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PurchaseLimit;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Shipping;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.TrialItemLinePromotion;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingAPIClient;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.sql.StartSellRemindManager;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.AppBarBottomSheetBehavior;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ClusterAttributeBottomSheetDialog;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ClusterAttributeBottomSheetListener;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.GwpInfoBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.SpecChooserBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.AttributeDisplayStrategy;
import com.yahoo.mobile.client.android.ecshopping.ui.cluster.CategoryUiModel;
import com.yahoo.mobile.client.android.ecshopping.ui.flashsale.FlashSaleMainFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECCartFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.PromotionProductsDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser.OnRemovableSpecChooserClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser.RemovableSpec;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser.RemovableSpecChooserView;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.removablespecchooser.RemovableSpecViewHolder;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.trial.ChosenSpec;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.trial.PromotionProductsTrialCart;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.OnSpecChooserClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResultLegacy;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ProductPageType;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ECReferralCodeUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ItemPageUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NumberUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PromotionUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.function.Consumer;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

/**
 * Implements the reminder listener so the notify-me button can re-query its state when a reminder
 * changes; renderFooter registers it only in the not-started MIP state, and onDestroy removes it.
 */
public class PromotionProductsFragment extends ECFragment implements StartSellRemindManager.OnReminderItemUpdateListener {

    /**
     * The same span count goes to the layout manager and the item decoration, so grid columns and
     * their spacing stay in step.
     */
    private static final int GRID_SPAN_COUNT = 2;

    /**
     * Bundle keys written by newInstance and read back in onCreate; the page type and delivery
     * type are stored as Serializable enums.
     */
    public static final String ARG_PROMOTION_ID = "promotionId";
    public static final String ARG_PAGE_TYPE = "promotionType";
    public static final String ARG_DELIVERY_TYPE = "deliveryType";
    public static final String ARG_VIEW_CODE = "viewCode";

    /**
     * Each constant carries the promotionType code sent with detail and product requests; MIP and
     * GWP share a code, so per-page behaviour here always branches on the enum constant, not on
     * the code.
     */
    public enum PageType {
        MIP("PP"), BUY_FREE_ONE("CP"), GWP("PP");

        PageType(String promotionType) {
            this.promotionType = promotionType;
        }

        public String promotionType;
    }

    // Related to layout and coloring
    private int mThemeColor = Color.WHITE;

    /**
     * These empty-state views are shared by the not-started, ended, no-result and load-error
     * states; only the text and the action button's visibility change between them.
     */
    private TextView mEmptyText;
    private TextView mEmptyActionButton;
    private ImageView mEmptyImageView;

    // Filter related
    private MenuItem mFilterMenuItem;
    /**
     * The menu item's action view receives the real clicks; onToolbarMenuItemClick forwards menu
     * clicks to it with performClick, and the scrim listener swaps the icon inside it.
     */
    private FrameLayout mFilterView;
    private ImageView mFilterIconView;

    // Share related
    private MenuItem mShareMenuItem;
    private FrameLayout mShareView;
    private ImageView mShareIconView;

    /**
     * Built once, in renderRecyclerView, and only after both the promotion detail and a delivery
     * type exist; until then it is null, which is why many handlers test it.
     */
    private PromotionProductsEndlessAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;

    private View mEmptyView;
    private ConstraintLayout mTrialView;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;
    private URLImageView mBannerImageView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private Button mNotifyMeButton;
    private TextView mTrialStatusView;
    private TextView mTrialBillingView;
    private Button mTrialEditButton;
    private Button mCheckoutButton;
    private RemovableSpecChooserView mRemovableSpecChooserView;
    private View mRemovableSpecChooserDimBg;
    /**
     * Drives the removable spec picker sheet; moving it to STATE_HIDDEN, by any path, fades out
     * the dim background through the callback set in initRemovableSpecPicker.
     */
    private BottomSheetBehavior mRemovableSpecChooserBottomSheetBehavior;

    /**
     * Passed on to the detail, product, combo and adapter requests; may be null.
     */
    @Nullable
    private String mViewCode;
    private String mPromotionId;
    /**
     * Chooses the extra detail fields, the tracking events, the share URL and text, the filter tab
     * and whether the footer may offer a start reminder.
     */
    private PageType mPageType;
    @Nullable
    private DeliveryType mDeliveryType;
    /**
     * Null until the first detail load succeeds; render, share, tracking and filter code all test
     * it first.
     */
    private PromotionDetail mPromotionDetail;
    /**
     * Kept so renderFooter can redraw the last trial price after the view is recreated without
     * asking the server again.
     */
    private PromotionTrialResponse mPromotionTrial;

    /**
     * Created with no title; renderAppBarLayout fills the title once the detail has loaded.
     */
    private ScrimVisibilityChangedListener scrimVisibilityChangedListener;

    /**
     * Created in onCreate rather than with the view, so requests outlive view recreation and are
     * disposed together by clear() in onDestroy.
     */
    private CompositeDisposable mCompositeDisposable;

    // Reminder lookup, cancelled before a new one starts
    private Disposable mReminderDisposable;
    /**
     * The pending refresh posted for a promotion that starts within the hour; kept so a later load
     * or onDestroy can remove it from the handler.
     */
    @Nullable
    private Runnable mCountDownRunnable;
    /**
     * Kept so a newer banner bitmap disposes the colour computation still running for an older
     * one.
     */
    private Disposable mThemeColorDisposable;
    /**
     * Created lazily on the first filter open and reused, so sort and category choices persist
     * between openings; the OK button replaces it with the strategy the sheet returns.
     */
    private AttributeDisplayStrategy mAttributeDisplayStrategy;
    /**
     * One reference shared by the gift info sheet, the spec choosers and the filter sheet;
     * hideBottomSheetDialog dismisses whichever was assigned last.
     */
    private Dialog mBottomSheetDialog;

    /**
     * The shopper's local selection; it belongs to the fragment, not the view, so it survives view
     * recreation, and the adapter gets the same instance to show selected counts on rows.
     */
    private final PromotionProductsTrialCart mTrialCart = new PromotionProductsTrialCart();
    /**
     * Held apart from the composite so each new trial request can dispose the previous one and
     * only the latest response reaches the footer.
     */
    private Disposable mLoadTrialDisposable;
    @NonNull
    private LongSparseArray<PromotionProducts> mSubPromotionProductsMap = new LongSparseArray<>(0);

    /**
     * Switches toolbar styling when the collapsing banner's scrim appears or disappears: icons on
     * black circles while the banner shows, theme-tinted icons and the title once the bar is
     * collapsed.
     */
    private class ScrimVisibilityChangedListener implements ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener {
        @Nullable
        private String collapsingToolbarTitle;

        ScrimVisibilityChangedListener(@Nullable String collapsingToolbarTitle) {
            this.collapsingToolbarTitle = collapsingToolbarTitle;
        }

        @Override
        public void onHidden(ECCollapsingToolbarLayout collapsingToolbarLayout) {
            // A blank title keeps text off the banner image while it is visible.
            collapsingToolbarLayout.setTitle(" ");
            mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white_with_black_circle);
            mFilterIconView.setImageResource(R.drawable.shp_ic_filter_white_with_black_circle);
            mShareIconView.setImageResource(R.drawable.shp_ic_share_white_with_black_circle);
        }

        @Override
        public void onShown(ECCollapsingToolbarLayout collapsingToolbarLayout) {
            collapsingToolbarLayout.setTitle(collapsingToolbarTitle);
            mToolbar.setNavigationIcon(R.drawable.shp_ic_back_daynight_with_padding);
            // The tint is resolved from the current theme attribute on each show, so the icons
            // follow the active day or night theme.
            int tintColor = StyledAttrsKt.getStyledAttrs(requireContext())
                    .getColorRes(R.attr.shpIconHighlightAlt);
            Drawable filterDrawable = DrawableUtils.getTintDrawable(requireContext(), R.drawable.shp_ic_filter_purple_with_padding, tintColor);
            Drawable shareDrawable = DrawableUtils.getTintDrawable(requireContext(), R.drawable.shp_ic_share_purple_with_padding, tintColor);
            mFilterIconView.setImageDrawable(filterDrawable);
            mShareIconView.setImageDrawable(shareDrawable);
        }
    }

    /**
     * Header, gift-info and backfill rows route their clicks to the fragment methods of the same
     * purpose through these method references.
     */
    private final OnClickViewHolderListener<PromotionProductsDataAdapter.PromotionCommonHeaderViewHolder> mOnHeaderClickListener =
            this::toggleSubTitleExpansion;

    private final OnClickViewHolderListener<PromotionProductsDataAdapter.PromotionGwpHeaderViewHolder> mGwpHeaderClickListener =
            this::showGwpInfoDialog;

    private final OnClickViewHolderListener<PromotionProductsDataAdapter.BackfillPromotionViewHolder> mOnBackFillClickListener =
            this::onBackfillPromotionClicked;

    /**
     * Dispatches a product row click by the clicked view id: the increase and decrease buttons
     * edit the trial cart, any other id opens the item page; on GWP pages each path also logs a
     * tracking event.
     */
    private final OnClickViewHolderListener<PromotionProductsDataAdapter.PromotionProductViewHolder> mOnProductClicked
            = new OnClickViewHolderListener<PromotionProductsDataAdapter.PromotionProductViewHolder>() {
        @Override
        public void onViewHolderClicked(PromotionProductsDataAdapter.PromotionProductViewHolder holder, int id) {
            PromotionProduct data = holder.getData(PromotionProduct.class);
            // Drops taps arriving within 200 ms of the previous one and rows that have no bound
            // product.
            if (FastClickUtils.isFastClick(200) || data == null) {
                return;
            }
            if (id == R.id.quantity_picker_increase_button) {
                onIncreaseQuantityButtonClicked(holder, data);
                if (mPageType == PageType.GWP) {
                    YI13NTracker.logEvent("gwp_change_click",
                        new ECFlurryParams()
                            .put("act", "add")
                            .put("paid", data.id)
                            .put("slk", data.title));
                }
            } else if (id == R.id.quantity_picker_decrease_button) {
                onDecreaseQuantityButtonClicked(holder, data);
                if (mPageType == PageType.GWP) {
                    YI13NTracker.logEvent("gwp_change_click",
                        new ECFlurryParams()
                            .put("act", "remove")
                            .put("paid", data.id)
                            .put("slk", data.title));
                }
            } else {
                // Every id other than the two quantity buttons, including the row itself, opens
                // the product's item page.
                displayProductItemPage(data.id);
                if (mPageType == PageType.GWP) {
                    YI13NTracker.logEvent("gwp_item_click",
                        new ECFlurryParams()
                            .put("p_subsec", mPromotionDetail.id)
                            .put("pos", holder.getBindingAdapterPosition())
                            .put("paid", data.id)
                            .put("slk", data.title));
                }
            }
        }

        // A combo pack, or a product with variants or gift choices, that has more than one chosen
        // spec opens a picker so the shopper chooses which one to remove; otherwise the last
        // chosen spec is removed directly. For example, a plain product with three entries drops
        // to two, while a variant product with three entries shows the picker.
        private void onDecreaseQuantityButtonClicked(@NonNull PromotionProductsDataAdapter.PromotionProductViewHolder holder, @NonNull PromotionProduct product) {
            int position = holder.getBindingAdapterPosition();
            if (product.type == ProductType.COMBO_PACK && mTrialCart.getSpecCount(product.id) > 1) {
                displayRemovableSpecPicker(position, product);
            } else if ((product.hasVariants() || product.hasGiftChoices()) && mTrialCart.getSpecCount(product.id) > 1) {
                displayRemovableSpecPicker(position, product);
            } else {
                ChosenSpec spec = mTrialCart.getLastSpec(product.id);
                // Null when nothing is chosen for this product, so a decrease on a zero count
                // changes nothing and sends no trial request.
                if (spec != null) {
                    mTrialCart.removeSpec(product.id, spec);
                    // The payload object reaches the adapter's bind call, so the row can be
                    // updated without a full rebind; then the trial price is recomputed.
                    mAdapter.notifyItemChanged(position, new PromotionProductsDataAdapter.UpdateSelectedVariantsPayload());
                    loadTrialResult();
                }
            }
        }

        // Increase has three paths: combo packs need their sub-products before the chooser opens,
        // products with variants or gift choices open the chooser, and plain products are added
        // straight to the cart.
        private void onIncreaseQuantityButtonClicked(@NonNull PromotionProductsDataAdapter.PromotionProductViewHolder holder, @NonNull PromotionProduct product) {
            int position = holder.getBindingAdapterPosition();
            if (product.type == ProductType.COMBO_PACK) {
                PromotionProducts comboProducts = mSubPromotionProductsMap.get(product.id);
                // A cached list is reused as is; a fresh one is stored by doOnSuccess, which sits
                // upstream of observeOn and so runs on whatever thread the client emits on.
                Single<PromotionProducts> promotionProductsSingle = (comboProducts != null)
                    ? Single.just(comboProducts)
                    : ECShoppingClient.getInstance().getComboPackProducts(String.valueOf(product.id), false, product.viewCode)
                        .doOnSuccess(promotionProducts -> cacheComboProducts(product, promotionProducts));
                // On the main thread the combo's purchase limits are copied onto the row first,
                // then the product list is pulled out and the chooser shown; any failure ends in
                // onComboLoadError instead.
                Disposable disposable = promotionProductsSingle
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(promotionProducts -> syncComboPurchaseLimits(product, position, promotionProducts))
                    .map(promotionProducts -> promotionProducts.products)
                    .subscribe(products -> showComboSpecChooser(position, product, products), this::onComboLoadError);
                mCompositeDisposable.add(disposable);
            } else if (product.hasVariants() || product.hasGiftChoices()) {
                displaySpecChooser(position, product, null);
            } else {
                // A plain product with no available deliveries is ignored without feedback.
                if (product.hasAvailableDeliveries()) {
                    mTrialCart.addProduct(product);
                    mAdapter.notifyItemChanged(position, new PromotionProductsDataAdapter.UpdateSelectedVariantsPayload());
                    loadTrialResult();
                }
            }
        }

        // Copies each delivery type's purchase limit from the combo response onto the matching
        // entry of the product's own limits, then rebinds the whole row (no payload) only when
        // some value actually changed. For example, a product limit of 5 for HOME and a combo
        // limit of 3 for HOME leave the product at 3 and refresh the row.
        private void syncComboPurchaseLimits(PromotionProduct product, int position,
                                             PromotionProducts promotionProducts) throws Exception {
            boolean anyLimitChanged = false;
            List<PurchaseLimit> comboLimits = promotionProducts.availableDeliveries;
            // Either null list is logged and the sync skipped; the method still returns normally,
            // so the chooser opens afterwards.
            if (comboLimits == null) {
                YCrashManager.logHandledException(new InvalidParameterException("comboProduct.availableDeliveries is null"));
                return;
            }
            if (product.availableDeliveries == null) {
                YCrashManager.logHandledException(new InvalidParameterException("product.availableDeliveries is null"));
                return;
            }
            for (PurchaseLimit comboLimit : comboLimits) {
                for (PurchaseLimit productLimit : product.availableDeliveries) {
                    if ((productLimit.deliveryType == comboLimit.deliveryType) && productLimit.limit != comboLimit.limit) {
                        productLimit.limit = comboLimit.limit;
                        anyLimitChanged = true;
                    }
                }
            }
            if (anyLimitChanged) {
                mAdapter.notifyItemChanged(position);
            }
        }

        private void showComboSpecChooser(int position, PromotionProduct product, List<PromotionProduct> products) throws Exception {
            displaySpecChooser(position, product, products);
        }

        // Failure shows the busy message; no cache entry was written, so the next tap tries the
        // network again.
        private void onComboLoadError(Throwable throwable) throws Exception {
            ViewUtils.showFujiToast(getString(R.string.shp_error_hint_system_is_busy), Toast.LENGTH_LONG);
            throwable.printStackTrace();
        }

        private void cacheComboProducts(PromotionProduct product, PromotionProducts promotionProducts) throws Exception {
            mSubPromotionProductsMap.put(product.id, promotionProducts);
        }
    };

    /**
     * Opens the picker listing every chosen spec in the cart, after the fast-click guard.
     */
    private final View.OnClickListener mOnEditButtonClicked = view -> {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        displayAllRemovableSpecPicker();
    };

    private final View.OnClickListener mOnCheckoutButtonClicked = view -> {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        addToShoppingCart();
    };

    /**
     * Toggles the start-of-sale reminder: the shopper must be logged in and have notifications
     * enabled, then the current reminder state is read and flipped.
     */
    private final View.OnClickListener mOnNotifyMeButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isNotLoginOrFastClick()) return;

            // With notifications off, the system-settings prompt is shown and no reminder is
            // changed.
            if (!NotificationCheckerUtils.areNotificationsEnable()) {
                NotificationCheckerUtils.createNotificationCheckerDialog(requireContext())
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "notificationCheckerDialog");
                return;
            }

            if (mPromotionDetail == null) {
                return;
            }

            // The lookup runs on an io scheduler and the add or remove on the main thread; this
            // handler does not redraw the button, which is left to onReminderItemUpdate.
            mCompositeDisposable.add(Observable.fromCallable(this::queryHasReminder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::toggleReminder));
        }
        private Boolean queryHasReminder() throws Exception {
            return StartSellRemindManager.getInstance().hasReminder(mPromotionDetail);
        }
        private void toggleReminder(Boolean hasReminder) throws Exception {
            if (hasReminder) {
                StartSellRemindManager.getInstance().removeReminder(mPromotionDetail);
            } else {
                StartSellRemindManager.getInstance().addReminder(mPromotionDetail);
            }
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener mOnRefreshTriggered = this::refreshContent;
    private final OnRefreshCompletedListener mOnRefreshCompleted = this::stopRefreshing;
    private final OnAppendDataCompletedListener mOnAppendDataCompleted = this::onAppendDataCompleted;

    /**
     * Opens the gift info sheet only for the thumbnail area or the full-description link; other
     * ids in the header and repeated fast taps are ignored.
     */
    private void showGwpInfoDialog(PromotionProductsDataAdapter.PromotionGwpHeaderViewHolder holder, int viewId) {
        PromotionDetail data = holder.getData(PromotionDetail.class);
        if (FastClickUtils.isFastClick(200) || data == null || (viewId != R.id.gwp_info_thumbnail_layout && viewId != R.id.gwp_info_see_full_description)) {
            return;
        }

        mBottomSheetDialog = new GwpInfoBottomSheetDialogBuilder(requireContext())
            .setPromotionDetail(data)
            .setCloseClickListener(this::onGwpInfoCloseClick)
            .build();

        mBottomSheetDialog.show();
        // The tracking label is taken from the fragment's loaded detail rather than the holder's
        // bound data.
        YI13NTracker.logEvent("gwp_longdesc_click",
            new ECFlurryParams()
                .put("slk", mPromotionDetail.longDescription));
    }

    /**
     * The arrow direction is chosen from the subtitle's line limit before it is toggled: at one
     * line the arrow turns from 0 to 180 degrees and the limit becomes 5; at any other limit it
     * turns back and the limit becomes 1.
     */
    private void toggleSubTitleExpansion(PromotionProductsDataAdapter.PromotionCommonHeaderViewHolder holder, int viewId) {
        PromotionDetail data = holder.getData(PromotionDetail.class);
        if (FastClickUtils.isFastClick(200) || data == null) {
            return;
        }
        if (viewId == R.id.promotion_info_arrow) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            if (holder.mSubTitle.getMaxLines() == 1) {
                animatorSet.play(ObjectAnimator.ofFloat(holder.mExpandView, View.ROTATION, 0, 180));
            } else {
                animatorSet.play(ObjectAnimator.ofFloat(holder.mExpandView, View.ROTATION, 180, 0));
            }
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
            holder.mSubTitle.setMaxLines(holder.mSubTitle.getMaxLines() == 1
                    ? 5
                    : 1);
            // Tells position 0 about the new state; the boolean payload is true when the subtitle
            // is now collapsed to one line.
            mAdapter.notifyItemChanged(0, holder.mSubTitle.getMaxLines() == 1);
        }
    }

    /**
     * Opens another promotion from a backfill card as a new MIP page for that promotion id, and
     * logs the card's position.
     */
    private void onBackfillPromotionClicked(PromotionProductsDataAdapter.BackfillPromotionViewHolder holder, int viewId) {
        if (getActivity() == null || viewId != R.id.mip_backfill_promotion) {
            return;
        }
        CategoryPromotions.CategoryPromotion promotion = holder.getData(CategoryPromotions.CategoryPromotion.class);
        if (promotion == null) {
            return;
        }
        PromotionProductsFragment fragment =
            PromotionProductsFragment.newInstance(PageType.MIP, promotion.getId());
        ((ECShoppingActivity) requireActivity()).pushChildFragment(fragment,
            R.anim.shp_enter, R.anim.shp_exit);
        int position = holder.getAdapterPosition();
        SplunkTracker.getInstance().logEvent("mip_backfill",
            new ECFlurryParams()
                .put("action", "click")
                .put("position", position)
                .put("id", promotion.getId()));
    }

    /**
     * Reloads the detail and the list together; the spinner is stopped by the adapter's
     * refresh-completed callback, not by the detail load.
     */
    private void refreshContent() {
        loadPromotionDetail();
        mAdapter.refreshData();
    }

    private void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * After each page is appended the filter strategy learns the new total, so its count matches
     * the list, and the empty state is re-evaluated.
     */
    private void onAppendDataCompleted() {
        if (mAttributeDisplayStrategy != null) {
            mAttributeDisplayStrategy.setItemCount(mAdapter.getTotalCount());
        }
        checkAndShowEmptyViewIfNeeded();
    }

    /**
     * Runs from a posted runnable, so it checks the fragment is still valid, then shows the
     * spinner and triggers the same refresh as a pull.
     */
    private void startRefreshIfValid() {
        if (isFragmentValid()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mOnRefreshTriggered.onRefresh();
        }
    }

    /**
     * Posting to the refresh layout moves the start-time refresh onto the main thread's queue.
     */
    private void scheduleCountDownRefresh() {
        mSwipeRefreshLayout.post(this::startRefreshIfValid);
    }

    public static PromotionProductsFragment newInstance(@NonNull PageType pageType, @NonNull String promotionId) {
        return newInstance(pageType, promotionId, null);
    }

    /**
     * Chains to the full overload with no delivery type, letting onPromotionDetailLoaded pick one.
     */
    public static PromotionProductsFragment newInstance(@NonNull PageType pageType, @NonNull String promotionId, @Nullable String viewCode) {
        return newInstance(pageType, promotionId, null, viewCode);
    }

    /**
     * Builds the argument bundle; the delivery type is written only when given, while the view
     * code is written even when null.
     */
    public static PromotionProductsFragment newInstance(@NonNull PageType pageType, @NonNull String promotionId, @Nullable DeliveryType deliveryType, @Nullable String viewCode) {
        Bundle args = new Bundle();
        args.putString(ARG_PROMOTION_ID, promotionId);
        args.putSerializable(ARG_PAGE_TYPE, pageType);
        if (deliveryType != null) {
            args.putSerializable(ARG_DELIVERY_TYPE, deliveryType);
        }
        args.putString(PromotionProductsFragment.ARG_VIEW_CODE, viewCode);
        args.putBoolean("blackStatusBar", true);

        PromotionProductsFragment fragment = new PromotionProductsFragment();
        fragment.setArguments(args);
        fragment.setHasTabBar(false);

        return fragment;
    }

    private void onGwpInfoCloseClick(View view) {
        hideBottomSheetDialog();
    }

    private void hideBottomSheetDialog() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Each view is found and wired here, so the field references always point at the current view
     * hierarchy; nothing is loaded until onActivityCreated.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shp_fragment_promotion_products, container, false);
        initAppBarLayout(rootView);
        initCollapsingToolbarLayout(rootView);
        initToolbar(rootView);
        initBannerImageView(rootView);
        initContentContainer(rootView);
        initRemovableSpecPicker(rootView);
        initFooter(rootView);
        initErrorViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasActionBar(false);

        if (getArguments() != null) {
            mPromotionId = getArguments().getString(ARG_PROMOTION_ID);
            mPageType = (PageType) getArguments().get(ARG_PAGE_TYPE);
            mDeliveryType = (DeliveryType) getArguments().getSerializable(ARG_DELIVERY_TYPE);
            mViewCode = getArguments().getString(ARG_VIEW_CODE);
        }

        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * When the fragment returns with a new view after a successful load, it redraws from kept
     * state without a network call; mAdapter is only set after a load with a delivery type, so the
     * check means a render already happened.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ((mPromotionDetail != null) && (mDeliveryType != null) && (mAdapter != null)) {
            renderViews();
            checkAndShowEmptyViewIfNeeded();
        } else {
            loadPromotionDetail();
        }
    }

    /**
     * Stops a pending start-time refresh, dismisses any open sheet, disposes tracked requests,
     * ends the indexing view action begun in logScreen, and stops listening for reminder updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountDownRunnable != null) {
            mHandler.removeCallbacks(mCountDownRunnable);
        }
        hideBottomSheetDialog();
        mCompositeDisposable.clear();

        if (mPromotionDetail != null) {
            FirebaseUserActions.getInstance().end(getAction("ViewAction"));
        }
        StartSellRemindManager.getInstance().removeReminderUpdateListener(this);
    }

    @Override
    public void onReminderItemUpdate(int type, String id, boolean succeed) {
        // Only updates of type 2 whose id equals this promotion's id cause a re-query; anything
        // arriving before the adapter or detail exists is ignored.
        if (type != 2
            || mAdapter == null
            || mPromotionDetail == null) {
            return;
        }
        String promotionDetailId = mPromotionDetail.id;
        if (promotionDetailId != null && promotionDetailId.equals(id)) {
            renderNotifyMeWhenStartButton();
        }
    }

    //region View initialization methods

    private void initAppBarLayout(@NonNull View rootView) {
        // Replaces the app bar's layout behavior with an AppBarBottomSheetBehavior built from the
        // spec_list view id.
        mAppBarLayout = rootView.findViewById(R.id.promotion_app_bar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        AppBarBottomSheetBehavior appBarBottomSheetBehavior = new AppBarBottomSheetBehavior(R.id.spec_list);
        params.setBehavior(appBarBottomSheetBehavior);
    }

    private void initCollapsingToolbarLayout(@NonNull View rootView) {
        mCollapsingToolbarLayout = rootView.findViewById(R.id.promotion_collapsing_toolbar);
        // The scrim appears once the visible collapsing height falls to one more than the toolbar
        // height; for a toolbar height of 168 the trigger is 169.
        mCollapsingToolbarLayout.setScrimVisibleHeightTrigger(ViewUtils.getToolbarHeight(mCollapsingToolbarLayout.getContext()) + 1);
        mCollapsingToolbarLayout.setScrimAnimationDuration(200);
        mCollapsingToolbarLayout.setContentScrimResource(StyledAttrsKt.getStyledAttrs(mCollapsingToolbarLayout.getContext())
                .getColorRes(R.attr.shpHeaderBackground));
        // No title yet; renderAppBarLayout supplies it after the detail loads.
        scrimVisibilityChangedListener = new ScrimVisibilityChangedListener(null);
        mCollapsingToolbarLayout.setOnScrimVisibilityChangedListener(scrimVisibilityChangedListener);
    }

    private void initToolbar(@NonNull View rootView) {
        mToolbar = rootView.findViewById(R.id.promotion_toolbar);
        // The fragment drives its own toolbar menu and navigation because onCreate turns off the
        // shared action bar.
        mToolbar.inflateMenu(R.menu.shp_menu_fragment_promotion_product);
        mToolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
        mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white_with_black_circle);
        mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        initFilterMenu(mToolbar.getMenu());
        initShareMenu(mToolbar.getMenu());
    }

    /**
     * The filter item's action view is a FrameLayout holding the icon that the scrim listener
     * later swaps.
     */
    private void initFilterMenu(@NonNull Menu menu) {
        mFilterMenuItem = menu.findItem(R.id.menu_filter);
        mFilterView = (FrameLayout) mFilterMenuItem.getActionView();
        mFilterView.setOnClickListener(this::onFilterClick);
        mFilterIconView = mFilterView.findViewById(R.id.menu_filter_icon);
    }

    private void initShareMenu(@NonNull Menu menu) {
        mShareMenuItem = menu.findItem(R.id.menu_share);
        mShareView = (FrameLayout) mShareMenuItem.getActionView();
        mShareView.setOnClickListener(this::onShareClick);
        mShareIconView = mShareView.findViewById(R.id.menu_share_icon);
    }

    private void initBannerImageView(@NonNull View rootView) {
        mBannerImageView = rootView.findViewById(R.id.promotion_banner);
        mBannerImageView.setImageLoaderListener(new FragmentImageListener(this));
    }

    private void initContentContainer(@NonNull View rootView) {
        // Overrides layout so an IndexOutOfBoundsException raised during a layout pass is logged
        // and that pass abandoned instead of ending the app.
        mGridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT, GridLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    YCrashManager.logHandledException(e);
                }
            }
        };

        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshTriggered);

        // A new layout manager is created with each view, which is why renderRecyclerView sets the
        // span lookup again on every render.
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new PromotionProductsDecoration(GRID_SPAN_COUNT));
    }

    /**
     * The sheet starts hidden; closing it by drag, close button or dim tap all land in
     * STATE_HIDDEN, where the callback fades the dim background out.
     */
    private void initRemovableSpecPicker(@NonNull View rootView) {
        mRemovableSpecChooserDimBg = rootView.findViewById(R.id.remove_spec_chooser_view_dim_bg);
        mRemovableSpecChooserDimBg.setOnClickListener(this::onDimBackgroundClick);

        mRemovableSpecChooserView = rootView.findViewById(R.id.remove_spec_chooser_view);
        mRemovableSpecChooserBottomSheetBehavior = BottomSheetBehavior.from(mRemovableSpecChooserView);
        mRemovableSpecChooserBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    setRemovableSpecPickerDimBgVisible(false);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
        });

        setRemovableSpecPickerVisible(false);
    }

    /**
     * The footer has two modes that renderFooter switches between: the trial price bar with edit
     * and checkout buttons, and the notify-me button.
     */
    private void initFooter(@NonNull View rootView) {
        mTrialView = rootView.findViewById(R.id.trial_view);
        mTrialStatusView = rootView.findViewById(R.id.trial_status);
        mTrialEditButton = rootView.findViewById(R.id.trial_edit_btn);
        mTrialEditButton.setOnClickListener(mOnEditButtonClicked);
        mTrialBillingView = rootView.findViewById(R.id.trial_billing);
        mCheckoutButton = rootView.findViewById(R.id.trial_checkout_button);
        mCheckoutButton.setOnClickListener(mOnCheckoutButtonClicked);
        mNotifyMeButton = rootView.findViewById(R.id.notify_me_btn);
        mNotifyMeButton.setOnClickListener(mOnNotifyMeButtonClicked);
    }

    /**
     * The action button text and image are set once here; the button always opens the flash sale
     * page, whichever empty state shows it.
     */
    private void initErrorViews(@NonNull View rootView) {
        mEmptyView = rootView.findViewById(R.id.no_result_view);
        mEmptyText = rootView.findViewById(R.id.no_result_text);
        mEmptyActionButton = rootView.findViewById(R.id.option_button);
        mEmptyActionButton.setText(R.string.shp_buy_one_free_time_invalid_action);
        mEmptyActionButton.setOnClickListener(v -> onFlashSaleClick(v));
        mEmptyImageView = rootView.findViewById(R.id.no_result_img);
        mEmptyImageView.setImageResource(R.drawable.shp_ic_noitem);
    }

    //endregion

    //region Rendering methods

    private void renderViews() {
        // Shared by first load and re-entry; renderRecyclerView creates the adapter, and
        // renderFooter may redraw the kept trial price.
        renderAppBarLayout();
        renderMenuItems();
        renderRecyclerView();
        renderBannerImageView();
        renderFooter();
    }

    private void renderAppBarLayout() {
        if (mPromotionDetail != null) {
            // Stored on the scrim listener so the title appears only when the banner collapses.
            scrimVisibilityChangedListener.collapsingToolbarTitle = getTitle();
        }

        // A banner is shown when the detail has a banner image and the promotion is running, or is
        // a MIP that has not started; renderBannerImageView repeats this condition, so both must
        // change together.
        boolean shouldDisplayBanner = false;
        if (mPromotionDetail != null && mPromotionDetail.hasBannerImage() &&
                (mPromotionDetail.isValid() ||
                        (!mPromotionDetail.isStarted() && mPageType == PageType.MIP))) {
            shouldDisplayBanner = true;
        }

        // Without a banner the app bar is collapsed and the collapsing title turned off, leaving a
        // plain toolbar title.
        if (!shouldDisplayBanner) {
            mAppBarLayout.setExpanded(false);
            mCollapsingToolbarLayout.setTitleEnabled(false);
            mToolbar.setTitle(getTitle());
        }

        // Nested scrolling stays on only with a banner, so list scrolling collapses the banner
        // only when one is shown.
        mSwipeRefreshLayout.setNestedScrollingEnabled(shouldDisplayBanner);
    }

    /**
     * Filter and share appear only while the promotion is valid; before the detail loads, their
     * visibility is left as inflated.
     */
    private void renderMenuItems() {
        if (mPromotionDetail != null) {
            if (mFilterMenuItem != null) {
                mFilterMenuItem.setVisible(mPromotionDetail.isValid());
            }

            if (mShareMenuItem != null) {
                mShareMenuItem.setVisible(mPromotionDetail.isValid());
            }
        }
    }

    /**
     * Without a detail or delivery type this starts another load instead of rendering. Otherwise
     * the adapter and its listeners are created once, while the header, adapter binding and span
     * lookup are redone each time because the view and layout manager may be new.
     */
    private void renderRecyclerView() {
        if (mPromotionDetail == null || mDeliveryType == null) {
            loadPromotionDetail();
        } else {
            if (mAdapter == null) {
                mAdapter = new PromotionProductsEndlessAdapter(mPromotionId, mPageType, mDeliveryType, mTrialCart, mViewCode);
                mAdapter.setOnClickListener(PromotionProductsDataAdapter.PromotionProductViewHolder.class, mOnProductClicked);
                mAdapter.setOnClickListener(PromotionProductsDataAdapter.PromotionCommonHeaderViewHolder.class, mOnHeaderClickListener);
                mAdapter.setOnClickListener(PromotionProductsDataAdapter.PromotionGwpHeaderViewHolder.class, mGwpHeaderClickListener);
                mAdapter.setOnClickListener(PromotionProductsDataAdapter.BackfillPromotionViewHolder.class, mOnBackFillClickListener);
                mAdapter.setOnAppendDataCompletedListener(mOnAppendDataCompleted);
                mAdapter.setOnRefreshCompletedListener(mOnRefreshCompleted);
            }
            mAdapter.updateHeader(mPromotionDetail);
            mRecyclerView.setAdapter(mAdapter);
            mGridLayoutManager.setSpanSizeLookup(mAdapter.createSpanSizeLookup(mGridLayoutManager));
        }
    }

    /**
     * Loads the URL suited to the screen width; an empty URL leaves the view untouched. The banner
     * becomes visible only after its theme colour is computed, in applyThemeColorToAdapter.
     */
    private void renderBannerImageView() {
        if (mPromotionDetail != null &&
                mPromotionDetail.hasBannerImage() &&
                (mPromotionDetail.isValid() ||
                        (!mPromotionDetail.isStarted() && mPageType == PageType.MIP))) {
            String imageUrl = mPromotionDetail.getSuitableImageUrl(ViewUtils.getScreenWidth());
            if (!TextUtils.isEmpty(imageUrl)) {
                mBannerImageView.loadURL(imageUrl);
            }
        } else {
            mBannerImageView.setVisibility(View.GONE);
        }
    }

    /**
     * A valid promotion shows the trial bar with the last price; a MIP that has not started shows
     * the reminder button; with no detail both are hidden and the picker gets its full height.
     * Other cases, such as an ended promotion, leave the footer as it was.
     */
    private void renderFooter() {
        if (mPromotionDetail != null) {
            if (mPromotionDetail.isValid()) {
                updatePreviewPrice(mPromotionTrial);
                mTrialView.setVisibility(View.VISIBLE);
                mNotifyMeButton.setVisibility(View.GONE);
                // The picker height is recomputed once the trial bar is laid out, so the sheet
                // ends above the footer.
                changeRemovableSpecPickerHeight(mTrialView);
            } else if (!mPromotionDetail.isStarted() && mPageType == PageType.MIP) {
                StartSellRemindManager.getInstance().addReminderUpdateListener(this);

                renderNotifyMeWhenStartButton();
                mTrialView.setVisibility(View.GONE);
                mNotifyMeButton.setVisibility(View.VISIBLE);
            }
        } else {
            mTrialView.setVisibility(View.GONE);
            mNotifyMeButton.setVisibility(View.GONE);
            changeRemovableSpecPickerHeight(null);
        }
    }

    /**
     * Only acts while the button is visible. Any lookup still running is disposed and dropped from
     * the composite first, so an older answer cannot overwrite a newer one.
     */
    private void renderNotifyMeWhenStartButton() {
        if (mNotifyMeButton.getVisibility() == View.VISIBLE) {
            if (mReminderDisposable != null && !mReminderDisposable.isDisposed()) {
                mReminderDisposable.dispose();
                mCompositeDisposable.remove(mReminderDisposable);
                mReminderDisposable = null;
            }
            // The reminder lookup runs on an io scheduler and the button is restyled on the main
            // thread.
            mReminderDisposable = Observable.fromCallable(this::hasReminderForPromotion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateNotifyMeButton);
            mCompositeDisposable.add(mReminderDisposable);
        }
    }

    private void setContainerVisibility(int visibility) {
        mSwipeRefreshLayout.setVisibility(visibility);
        mRecyclerView.setVisibility(visibility);
    }

    /**
     * Showing fades from 0 to 1 over 200 ms; hiding fades back and then sets GONE, so the dim view
     * stops taking touches only after the fade.
     */
    private void setRemovableSpecPickerDimBgVisible(boolean visible) {
        if (visible) {
            mRemovableSpecChooserDimBg.setVisibility(View.VISIBLE);
            mRemovableSpecChooserDimBg.setAlpha(0.0f);
            mRemovableSpecChooserDimBg.animate()
                .setDuration(200)
                .alpha(1.0f)
                .start();
        } else {
            mRemovableSpecChooserDimBg.setAlpha(1.0f);
            mRemovableSpecChooserDimBg.animate()
                .setDuration(200)
                .alpha(0.0f)
                .withEndAction(this::hideRemovableSpecDimBg)
                .start();
        }
    }

    /**
     * Showing fades in the dim background directly; hiding relies on the STATE_HIDDEN callback to
     * fade it out.
     */
    private void setRemovableSpecPickerVisible(boolean visible) {
        if (visible) {
            mRemovableSpecChooserBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            setRemovableSpecPickerDimBgVisible(true);
        } else {
            mRemovableSpecChooserBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * The sheet takes 75% of the screen height, less the footer's height when a footer is given.
     * With a 2000 px screen that is 1500 px, or 1300 px under a 200 px footer.
     */
    private void changeRemovableSpecPickerHeight(@Nullable View footerView) {
        if (footerView == null) {
            ViewGroup.LayoutParams layoutParams = mRemovableSpecChooserView.getLayoutParams();
            layoutParams.height = (int) (ViewUtils.getScreenHeight() * 0.75f);
            mRemovableSpecChooserView.setLayoutParams(layoutParams);
        } else {
            // The footer's height is read in a global layout callback so it is the measured value,
            // and the listener removes itself after the first run.
            footerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int bottomSheetHeight = footerView.getMeasuredHeight();
                    ViewGroup.LayoutParams layoutParams = mRemovableSpecChooserView.getLayoutParams();
                    layoutParams.height = (int) (ViewUtils.getScreenHeight() * 0.75f - bottomSheetHeight);
                    mRemovableSpecChooserView.setLayoutParams(layoutParams);

                    footerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void hideRemovableSpecDimBg() {
        mRemovableSpecChooserDimBg.setVisibility(View.GONE);
    }

    //endregion

    @Override
    public String getTitle() {
        // Use the promotion rule's tip text if any, use title as backup
        if (mPromotionDetail != null &&
                mPromotionDetail.rule != null) {
            // A non-empty tip text built from the rule is used first; otherwise the title, or an
            // empty string before any detail has loaded.
            String tipText = PromotionUtils.createTipText(mPromotionDetail.rule);
            if (!TextUtils.isEmpty(tipText)) {
                return tipText;
            }
        }

        return mPromotionDetail != null ? mPromotionDetail.title : "";
    }

    @Override
    protected void logScreen() {
        // Logs only once the detail and adapter exist and no refresh spinner is showing; if a
        // refresh is still spinning when its detail arrives, that reload logs nothing.
        if ((mPromotionDetail != null) && (mAdapter != null)
            && (mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())) {
            if (mPageType == PageType.MIP) {
                // A MIP page in backfill mode records an order-source type instead of logging a
                // screen view.
                if (mAdapter.isBackFill()) {
                    ECShoppingApplication.setOrderSourceTypeInApp(ECReferralCodeUtils.OrderSourceInAppType.MIP_BACKFILL);
                } else {
                    YI13NTracker.logScreen(YI13NTracker.SCREENNAME_ITEM_MAIN,
                        new ECScreenParams(mPromotionDetail.title, mPromotionDetail.id, "mip", ProductPageType.SURPRISE_DEALS.getName())
                            .contentId(mPromotionDetail.id)
                            .contentName(mPromotionDetail.title)
                            .contentType("mip"));
                }
            } else if (mPageType == PageType.BUY_FREE_ONE) {
                YI13NTracker.logScreen(YI13NTracker.SCREENNAME_BUY_FREE_ONE,
                    new ECScreenParams()
                        .contentId(mPromotionId)
                        .contentName(mPromotionDetail.title));
            }
            else if (mPageType == PageType.GWP) {
                YI13NTracker.logScreen(YI13NTracker.SCREENNAME_GWP_MAIN,
                    new ECScreenParams()
                        .put("p_sec", YI13NTracker.SCREENNAME_GWP_MAIN.name)
                        .put("p_subsec", mPromotionId)
                        .put("sec", mPromotionDetail.title));
            }

            // Every logged screen also updates the app index entry and starts the view action that
            // onDestroy ends.
            FirebaseAppIndex.getInstance().update(getIndexable(mPromotionDetail));
            FirebaseUserActions.getInstance().start(getAction("ViewAction"));
        }
    }

    //region Event handler methods

    private void onFlashSaleClick(View view) {
        // Navigation happens only when the host is an ECShoppingActivity that reports itself
        // valid.
        ECShoppingActivity localActivity = (getActivity() instanceof ECShoppingActivity)
                ? (ECShoppingActivity) getActivity()
                : null;
        if ((localActivity != null) && (localActivity.isActivityValid())) {
            localActivity.pushChildFragment(FlashSaleMainFragment.newInstance(), R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    /**
     * Opens the filter sheet first, then logs the click with two trackers.
     */
    private void onFilterClick(View view) {
        displayClusterAttributeBottomSheet();
        YI13NTracker.logEvent("common_advance_click", new ECFlurryParams());
        SplunkTracker.getInstance().logEvent("mip_filter",
                new ECFlurryParams()
                        .put("action", "click")
                        .put("target", "show"));
    }

    private void onShareClick(View view) {
        displayShareDialog();
    }

    /**
     * Toolbar item clicks are forwarded to the action views so both routes share one handler;
     * known ids return true even when the action view is missing.
     */
    private boolean onToolbarMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_filter) {
            if (mFilterView != null) {
                mFilterView.performClick();
            }
            return true;
        } else if (itemId == R.id.menu_share) {
            if (mShareView != null) {
                mShareView.performClick();
            }
            return true;
        }
        return false;
    }

    private void onNavigationClick(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private void onDimBackgroundClick(View view) {
        setRemovableSpecPickerVisible(false);
    }

    //endregion

    //region Callback methods

    public void onBannerBitmapReady(ImageView bannerView, Bitmap bannerBitmap) {
        // Entry point for the loaded banner bitmap, which starts the background theme-colour
        // computation.
        updateThemeColor(bannerView, bannerBitmap);
    }

    /**
     * Any trial failure resets the footer to the no-selection state and shows the no-connection
     * message.
     */
    private void onTrialError(Throwable e) throws Exception {
        updatePreviewPrice(null);
        ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, Toast.LENGTH_LONG);
    }

    private void onAddToCartError(Throwable e) throws Exception {
        ViewUtils.showFujiToast(getString(R.string.shp_hint_add_into_cart_error), Toast.LENGTH_LONG);
        e.printStackTrace();
    }

    /**
     * Picks the delivery type: keep the requested one if the promotion offers it, else HOME, else
     * FAST_DELIVERY, else STORE. For example, a request for STORE against [HOME, FAST_DELIVERY]
     * gives HOME, and no request against [STORE] gives STORE; an empty list keeps HOME.
     */
    private void onPromotionDetailLoaded(PromotionDetail promotionDetail) throws Exception {
        mPromotionDetail = promotionDetail;
        if (mDeliveryType == null || !mPromotionDetail.deliveryTypes.contains(mDeliveryType)) {
            mDeliveryType = DeliveryType.HOME;
            if (!ArrayUtils.isEmpty(mPromotionDetail.deliveryTypes) && !mPromotionDetail.deliveryTypes.contains(mDeliveryType)) {
                if (mPromotionDetail.deliveryTypes.contains(DeliveryType.FAST_DELIVERY)) {
                    mDeliveryType = DeliveryType.FAST_DELIVERY;
                } else if (mPromotionDetail.deliveryTypes.contains(DeliveryType.STORE)) {
                    mDeliveryType = DeliveryType.STORE;
                }
            }
        }
        // The cart learns the delivery type before rendering, so its requests use the chosen one.
        mTrialCart.setTrialDeliveryType(mDeliveryType);

        // For a promotion starting within the hour, a refresh is posted for the start moment,
        // replacing any earlier one. Starting in 20 minutes gives a 1,200,000 ms delay; starting
        // in two hours schedules nothing.
        if (!mPromotionDetail.isStarted()) {
            long timeDiff = mPromotionDetail.startTs.getTime() - System.currentTimeMillis();
            if (timeDiff < TimeUnit.HOURS.toMillis(1)) {
                if (mCountDownRunnable != null) {
                    mHandler.removeCallbacks(mCountDownRunnable);
                }
                mCountDownRunnable = this::scheduleCountDownRefresh;
                mHandler.postDelayed(mCountDownRunnable, timeDiff);
            }
        }
        // Rendering comes before logging because logScreen needs the adapter that renderViews
        // creates.
        renderViews();
        logScreen();
    }

    /**
     * A failed detail load switches to the data-error state and hides the list.
     */
    private void onPromotionDetailError(Throwable e) throws Exception {
        checkAndShowErrorViewIfNeeded();
        YCrashManager.logHandledException(e);
    }

    /**
     * The response is stored before any checks, so renderFooter later redraws exactly what was
     * last received. A null response or one with no item lines resets the footer and disables
     * checkout.
     */
    private void updatePreviewPrice(@Nullable PromotionTrialResponse trialResponse) {
        mPromotionTrial = trialResponse;

        int selectedProductQuantity = mTrialCart.getSpecCount();

        if (trialResponse == null || trialResponse.itemLines.isEmpty()) {
            mTrialBillingView.setText("");
            mTrialBillingView.setVisibility(View.GONE);
            mTrialEditButton.setVisibility(View.GONE);
            mTrialStatusView.setText(R.string.shp_promotion_select_no_product);
            mCheckoutButton.setEnabled(false);
        } else {
            // Only the first item line is read; its promotion matching this page's id supplies the
            // status, and with no match a busy message is shown and the footer is left as it was.
            List<TrialItemLinePromotion> promotions = trialResponse.itemLines.get(0).promotions;
            TrialItemLinePromotion trialPromotions = findTrialPromotion(mPromotionId, promotions);
            if (trialPromotions == null) {
                ViewUtils.showFujiToast(R.string.shp_error_hint_system_is_busy, Toast.LENGTH_LONG);
                return;
            }
            if (mPageType == PageType.GWP) {
                mRemovableSpecChooserView.updateGwpQualification(trialPromotions.isFulfilled);
            }
            int priceColor = ContextCompat.getColor(requireContext(), R.color.shp_text_price);
            int discountColor = StyledAttrsKt.getStyledAttrs(requireContext())
                .getColor(R.attr.shpTextTertiary);

            // The count comes from the local cart, not from the response.
            String quantityText = getString(R.string.shp_promotion_criteria_current_status, String.valueOf(selectedProductQuantity));
            String priceText = StringUtils.getPrice(trialResponse.billing.totalPrice);
            String billingText = quantityText + " " + priceText;

            // The original price is appended with strikethrough only off GWP pages, when the
            // promotion is fulfilled and the subtotal is present and differs from the total. Spans
            // follow the layout "quantity price original": with a 10-character quantity text and a
            // 4-character price, the price colour covers 11 to 15 and the original price is the
            // tail of the string.
            if (mPageType != PageType.GWP && trialPromotions.isFulfilled && !TextUtils.isEmpty(trialResponse.billing.subtotalPrice)
                && !trialResponse.billing.subtotalPrice.equalsIgnoreCase(trialResponse.billing.totalPrice)) {
                String originalPriceText = StringUtils.getPrice(trialResponse.billing.subtotalPrice);
                billingText += " " + originalPriceText;
                SpannableStringBuilder spannableBillingText = new SpannableStringBuilder(billingText);
                spannableBillingText.setSpan(new ForegroundColorSpan(priceColor), quantityText.length() + 1,
                    quantityText.length() + 1 + priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBillingText.setSpan(new ForegroundColorSpan(discountColor), billingText.length() - originalPriceText.length(),
                    billingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBillingText.setSpan(new StrikethroughSpan(), billingText.length() - originalPriceText.length(),
                    billingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTrialBillingView.setText(spannableBillingText);
            } else {
                mTrialBillingView.setText(billingText);
            }
            mTrialBillingView.setVisibility(View.VISIBLE);
            mTrialEditButton.setVisibility(View.VISIBLE);
            mCheckoutButton.setEnabled(true);

            // When fulfilled, the saved amount is appended if it is above zero and the page is not
            // GWP; when not fulfilled, the whole status is drawn in the price colour.
            String trialStatus = trialPromotions.getTrialStatus(requireContext());
            if (trialPromotions.isFulfilled) {
                int savedAmount = trialResponse.billing.getSavedAmount();
                if (savedAmount > 0 && mPageType != PageType.GWP) {
                    String save = getString(R.string.shp_promotion_criteria_save_amount, StringUtils.getPrice(savedAmount));
                    mTrialStatusView.setText(trialStatus + save);
                } else {
                    mTrialStatusView.setText(trialStatus);
                }
            } else {
                SpannableStringBuilder spannableTrialStatus = new SpannableStringBuilder(trialStatus);
                spannableTrialStatus.setSpan(new ForegroundColorSpan(priceColor),
                    0,
                    trialStatus.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mTrialStatusView.setText(spannableTrialStatus);
            }
        }
    }

    //endregion

    //region Data loading methods

    private void loadPromotionDetail() {
        // MIP asks for categories and GWP for gift products and taxonomies; BUY_FREE_ONE asks for
        // no extra fields. The filter sheet later reads categories and taxonomies from the result.
        List<String> fields = new ArrayList<>();
        if (mPageType == PageType.MIP) {
            fields.add("categories");
        } else if (mPageType == PageType.GWP) {
            fields.add("giftProducts");
            fields.add("taxonomies");
        }
        Disposable disposable = ECShoppingClient.getInstance().getPromotionDetail(
            mPromotionId,
            mPageType.promotionType,
            fields,
            mViewCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onPromotionDetailLoaded, this::onPromotionDetailError);
        mCompositeDisposable.add(disposable);
    }

    /**
     * Disposes the previous request so quick edits leave only the newest response to draw. An
     * empty cart skips the network and resets the footer.
     */
    private void loadTrialResult() {
        if (mLoadTrialDisposable != null) {
            mLoadTrialDisposable.dispose();
        }
        if (mTrialCart.getSpecCount() == 0) {
            updatePreviewPrice(null);
            return;
        }
        mLoadTrialDisposable = ECShoppingAPIClient.getInstance().getMAPIService()
                .getPromotionTrial(mTrialCart.createTrialRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updatePreviewPrice, this::onTrialError);
    }

    //endregion

    //region UI manipulation, dialog display and misc methods

    @NonNull
    private String getPromotionUrl() {
        // BUY_FREE_ONE appends the delivery type as a query parameter after an ampersand, for
        // example deliveryType=HOME; the other page types use the id alone.
        switch (mPageType) {
            case MIP:
                return String.format(WebConstants.URL_FORMAT_SHOPPING_MIP, mPromotionId);
            case BUY_FREE_ONE:
                String buyFreeOneUrl = String.format(WebConstants.URL_FORMAT_SHOPPING_BUY_FREE_ONE, mPromotionId);
                if (mDeliveryType != null) {
                    buyFreeOneUrl += "&" + String.format("deliveryType=%s", mDeliveryType.name());
                }
                return buyFreeOneUrl;
            case GWP:
                return String.format(WebConstants.URL_FORMAT_GWP_ACTIVITY, mPromotionId);
            default:
                return "";
        }
    }

    /**
     * MIP and GWP share the title and URL on two lines, or the URL alone when the title is empty;
     * BUY_FREE_ONE fills a string resource with title, description and URL. Nothing is shared
     * before the detail loads.
     */
    private void displayShareDialog() {
        if (mPromotionDetail == null) {
            return;
        }
        String shareText;
        switch (mPageType) {
            case MIP:
            case GWP:
                shareText = TextUtils.isEmpty(mPromotionDetail.title)
                        ? getPromotionUrl()
                        : String.format("%1$s\n%2$s", mPromotionDetail.title, getPromotionUrl());
                break;
            case BUY_FREE_ONE:
                shareText = getString(R.string.shp_buy_free_one_share_message,
                        mPromotionDetail.title, mPromotionDetail.description, getPromotionUrl());
                break;
            default:
                return;
        }
        ShareManager.shareToGeneric(requireContext(), shareText);
        FirebaseUserActions.getInstance().end(getAction("ShareAction"));
    }

    /**
     * Returns a FireBase App Indexing {@link Action} associated with the given {@code actionName}.
     *
     * @param actionName the name of the action
     * @return an {@link Action} associated with the given {@code actionName}.
     */
    @Nullable
    private Action getAction(@NonNull String actionName) {
        // Returns null when building throws a NullPointerException, for example from a missing
        // title or URL part.
        Action result = null;
        try {
            result = new Action.Builder(actionName)
                    .setObject(getTitle(), getPromotionUrl())
                    .build();
        } catch (NullPointerException e) {
            // Building may fail with a NullPointerException; log it and return null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns a FireBase App Indexing {@link Indexable} associated with the given the {@code
     * promotionDetail}.
     *
     * @param promotionDetail the {@link PromotionDetail} with which the {@link Indexable} to return is associated.
     * @return an {@link Indexable} associated with the given {@code promotionDetail}.
     */
    @Nullable
    private Indexable getIndexable(@NonNull PromotionDetail promotionDetail) {
        // The description is added only when non-empty; a NullPointerException while building
        // gives null.
        Indexable result = null;
        try {
            DigitalDocumentBuilder builder = Indexables.noteDigitalDocumentBuilder()
                    .setName(getTitle())
                    .setUrl(getPromotionUrl());
            if (!TextUtils.isEmpty(promotionDetail.description)) {
                builder.setText(promotionDetail.description);
            }
            result = builder.build();
        } catch (NullPointerException e) {
            // Building may fail with a NullPointerException; log it and return null.
            e.printStackTrace();
        }
        return result;
    }

    // Store pickup sorts ahead of the other delivery types
    private static int compareDeliveryTypes(DeliveryType first, DeliveryType second) {
        if (first == DeliveryType.STORE) {
            return -1;
        }
        if (second == DeliveryType.STORE) {
            return 1;
        }
        return 0;
    }

    /**
     * Logged-out shoppers are sent to sign-in. Otherwise the cart's possible delivery types are
     * narrowed to those the promotion offers: several lead to a shipping chooser, one is used
     * directly, and none falls back to the page's delivery type.
     */
    private void addToShoppingCart() {
        if (!ECAccountUtils.isLogin()) {
            ECAccountUtils.displaySignInActivity(getActivity());
            return;
        }

        List<DeliveryType> trialDeliveryTypes = new ArrayList<>(mTrialCart.getPossibleDeliveryTypes());

        if (mPromotionDetail != null
            && mPromotionDetail.deliveryTypes != null) {
            Iterator<DeliveryType> iterator = trialDeliveryTypes.iterator();
            while (iterator.hasNext()) {
                DeliveryType deliveryType = iterator.next();
                if (!mPromotionDetail.deliveryTypes.contains(deliveryType)) {
                    iterator.remove();
                }
            }
        }

        if (trialDeliveryTypes.size() > 1) {
            // Collections.sort is stable, so STORE moves to the front and the other types keep
            // their order; [HOME, STORE, FAST_DELIVERY] becomes [STORE, HOME, FAST_DELIVERY].
            Collections.sort(trialDeliveryTypes, PromotionProductsFragment::compareDeliveryTypes);
            ECProduct dummyProduct = buildDummyProductFromPromotionDetails(trialDeliveryTypes);
            OnSpecChooserClickListener listener = new OnSpecChooserClickListener() {
                @Override
                public void onAllSpecPageClick(@NonNull SpecChooserResult result) {
                    hideBottomSheetDialog();
                    // The chosen shipping id is mapped back to a delivery type, defaulting to HOME
                    // when the id matches none.
                    addToShoppingCart(DeliveryType.getById(String.valueOf(result.createShippingId()), DeliveryType.HOME));
                }

                @Override
                public void onReplenishNotifyPageClick(@NonNull SpecChooserResult result) {
                }
            };
            showSpecChooser(new SpecChooserConfig.Builder(dummyProduct).setShippingEnabled(true).build(), listener);
        } else if (!trialDeliveryTypes.isEmpty()) {
            addToShoppingCart(trialDeliveryTypes.get(0));
        } else if (mDeliveryType != null) {
            addToShoppingCart(mDeliveryType);
        }

        // The GWP checkout event is logged when the button is pressed, whether the chooser opens
        // or the add request is sent.
        if (mPageType == PageType.GWP) {
            YI13NTracker.logEvent("gwp_buynow_click",
                    new ECFlurryParams()
                            .put("p_subsec", mPromotionId)
                            .put("sec", mPromotionDetail.title));
        }

    }

    /**
     * A delivery type id that does not parse to a non-negative int ends the call silently;
     * otherwise the whole cart is sent under that shipping id.
     */
    private void addToShoppingCart(@NonNull DeliveryType deliveryType) {
        int shippingId = NumberUtils.parseWithDefault(deliveryType.getId(), -1);
        if (shippingId < 0) {
            return;
        }
        Disposable disposable = ECShoppingClient.getInstance().addToCart(shippingId, mTrialCart.createAddToCartRequest())
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> onAddToCartResult(shippingId, result), this::onAddToCartError);
        mCompositeDisposable.add(disposable);
    }
    /**
     * Success opens the cart for the cart type derived from the shipping id; an error result shows
     * the message mapped from its first error body's code; anything else shows the generic
     * add-to-cart failure.
     */
    private void onAddToCartResult(int shippingId, AddToCartResult result) throws Exception {
        if (result.isOk()) {
            ECCartFragment cartFragment =
                    ECCartFragment.newInstance(ECConstants.CartType.getCartTypeFromShippingId(shippingId));
            if (getActivity() instanceof ECShoppingActivity) {
                ((ECShoppingActivity) getActivity()).pushChildFragment(cartFragment, R.anim.shp_enter, R.anim.shp_exit);
            }

            if (mPromotionDetail != null) {
                FirebaseUserActions.getInstance().end(getAction("AddAction"));
            }
        } else if (result.hasError()) {
            ViewUtils.showFujiToast(getString(ECError.getErrorMsg(ECError.Category.CART, result.error.bodies.get(0).code)), Toast.LENGTH_LONG);
        } else {
            ViewUtils.showFujiToast(getString(R.string.shp_hint_add_into_cart_error), Toast.LENGTH_LONG);
        }
    }

    private ECProduct buildDummyProductFromPromotionDetails(List<DeliveryType> deliveryTypes) {
        ECProduct dummyProduct = new ECProduct();
        dummyProduct.title = mPromotionDetail.title;
        List<Shipping> dummyShippings = new ArrayList<>();
        for (DeliveryType deliveryType : deliveryTypes) {
            Shipping shipping = Shipping.convertFromDeliveryType(deliveryType);
            if (shipping != null) {
                dummyShippings.add(shipping);
            }
        }
        dummyProduct.shippings = dummyShippings;

        if (ArrayUtils.isNotEmpty(mPromotionDetail.imageSet) && ArrayUtils.isNotEmpty(mPromotionDetail.imageSet.get(0).images)) {
            dummyProduct.images = new ECImages();
            dummyProduct.images.image = new ArrayList<>();
            ECImages.Image image = new ECImages.Image();
            image.dimens = mPromotionDetail.imageSet.get(0).images;
            dummyProduct.images.image.add(image);
        }

        return dummyProduct;
    }

    private void showSpecChooser(@NonNull SpecChooserConfig specChooserConfig,
                                 @Nullable OnSpecChooserClickListener onSpecChooserClickListener) {
        // Without a context no dialog is built and mBottomSheetDialog keeps its previous value.
        if (getContext() == null) {
            return;
        }

        mBottomSheetDialog = new SpecChooserBottomSheetDialogBuilder(getContext())
                .setSpecChooserConfig(specChooserConfig)
                .setSpecChooserClickListener(onSpecChooserClickListener)
                .setCloseClickListener(this::onSpecChooserCloseClick)
                .build();

        mBottomSheetDialog.show();
    }

    private void onSpecChooserCloseClick(View view) {
        hideBottomSheetDialog();
    }

    /**
     * Item pages open only inside an ECShoppingActivity; other hosts ignore the tap.
     */
    private void displayProductItemPage(long productId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ECShoppingActivity) {
            ECFragment fragment = ItemPageUtils.getNormalItemPageByProductId(String.valueOf(productId), ProductPageType.GENERAL);
            ((ECShoppingActivity)activity).pushChildFragment(fragment,
                    R.anim.shp_enter, R.anim.shp_exit);
        }
    }

    /**
     * Displays every spec chosen in the trial cart in the removable spec picker.
     */
    private void displayAllRemovableSpecPicker() {
        // Lists every chosen spec across the cart; the sheet stays open after each removal and
        // closes when the list empties or the close button is pressed.
        mRemovableSpecChooserView.setRemovableSpecs(mTrialCart.getAllRemovableSpecs());

        mRemovableSpecChooserView.setListener(new OnRemovableSpecChooserClickListener() {
            @Override
            public void onItemRemoved(@NonNull RemovableSpecViewHolder viewHolder, int position) {
                RemovableSpec removableSpec = viewHolder.getData(RemovableSpec.class);
                if (removableSpec != null) {
                    mTrialCart.removeSpec(removableSpec.pid, removableSpec);
                    // Refresh all item to keep them up-to-date.
                    mAdapter.notifyDataSetChanged();
                    loadTrialResult();
                }
            }

            @Override
            public void onAllItemRemoved() {
                setRemovableSpecPickerVisible(false);
            }

            @Override
            public void onCloseButtonClick() {
                setRemovableSpecPickerVisible(false);
            }
        });

        setRemovableSpecPickerVisible(true);

        if (mPageType == PageType.GWP) {
            YI13NTracker.logEvent("gwp_edit_click",
                new ECFlurryParams()
                    .put("pct", "edit"));
        }
    }

    /**
     * Displays the spec chooser for a product and adds the chosen spec to the trial cart.
     *
     * @param position             the adapter position of the product
     * @param mainPromotionProduct the product to choose a spec for
     * @param subPromotionProducts the products of a combo pack, if any
     */
    private void displaySpecChooser(int position,
                                    @NonNull PromotionProduct mainPromotionProduct,
                                    @Nullable List<PromotionProduct> subPromotionProducts) {
        // Shipping choice is turned off because the delivery type is fixed by the page; gifts and
        // optional gifts are on. Confirming adds one ChosenSpec for the product to the cart, then
        // refreshes the row and the trial price.
        showSpecChooser(new SpecChooserConfig.Builder(mainPromotionProduct, subPromotionProducts, mDeliveryType)
                .setShippingEnabled(false)
                .setOptionalGiftEnabled(true)
                .setGiftEnabled(true)
                .build(), new OnSpecChooserClickListener() {
            @Override
            public void onAllSpecPageClick(@NonNull SpecChooserResult result) {
                hideBottomSheetDialog();

                // For a combo pack, each sub-product contributes its main variant, keyed by its id
                // in list order, and its purchase quantity; its gifts are then added to the same
                // ChosenSpec.
                if (ArrayUtils.isNotEmpty(subPromotionProducts)) {
                    LinkedHashMap<String, Variant> selectedVariantMap = new LinkedHashMap<>();
                    Map<String, Integer> purchaseQuantityMap = new HashMap<>();
                    for (PromotionProduct product : subPromotionProducts) {
                        String pid = String.valueOf(product.id);
                        SpecChooserResultLegacy specResult = SpecChooserResultLegacy.from(result, pid);
                        Variant mainSpec = getMainSpec(product, specResult);
                        selectedVariantMap.put(pid, mainSpec);
                        // A sub-product with no purchase constraint counts as quantity 1.
                        purchaseQuantityMap.put(pid, product.purchaseConstraint != null ? product.purchaseConstraint.quantity : 1);
                    }
                    ChosenSpec chosenSpec = ChosenSpec.from(mainPromotionProduct, selectedVariantMap, mainPromotionProduct.type);
                    chosenSpec.addPurchaseConstraints(purchaseQuantityMap);
                    SparseArray<String> giftImageMap = new SparseArray<>();
                    for (PromotionProduct product : subPromotionProducts) {
                        String pid = String.valueOf(product.id);
                        SpecChooserResultLegacy specResult = SpecChooserResultLegacy.from(result, pid);
                        HashMap<Integer, Integer> giftSpecMap = specResult.createGiftSpecMap();
                        chosenSpec.addSelectedGifts(pid, specResult.createSelectedGiftList(), giftSpecMap);
                        chosenSpec.addGifts(pid, specResult.createGiftList(), giftSpecMap);
                        SparseArray<String> specGiftImageMap = specResult.createGiftImageMap();
                        // Gift images of all sub-products are merged into one map; a key already
                        // present is overwritten by the later sub-product.
                        for (int i = 0; i < specGiftImageMap.size(); i++) {
                            giftImageMap.put(specGiftImageMap.keyAt(i), specGiftImageMap.get(specGiftImageMap.keyAt(i)));
                        }
                    }
                    mTrialCart.addSpec(mainPromotionProduct.id, mainPromotionProduct.availableDeliveries, chosenSpec);
                    mTrialCart.updateGiftImageMap(giftImageMap);
                } else {
                    // For a single product the result is read under the product's own id and
                    // stored as a one-entry variant map.
                    String pid = String.valueOf(mainPromotionProduct.id);
                    SpecChooserResultLegacy specResult = SpecChooserResultLegacy.from(result, pid);
                    Variant mainSpec = getMainSpec(mainPromotionProduct, specResult);
                    LinkedHashMap<String, Variant> selectedVariantMap = new LinkedHashMap<>();
                    selectedVariantMap.put(pid, mainSpec);
                    ChosenSpec chosenSpec = ChosenSpec.from(mainPromotionProduct, selectedVariantMap);
                    HashMap<Integer, Integer> giftSpecMap = specResult.createGiftSpecMap();
                    chosenSpec.addSelectedGifts(pid, specResult.createSelectedGiftList(), giftSpecMap);
                    chosenSpec.addGifts(pid, specResult.createGiftList(), giftSpecMap);

                    mTrialCart.addSpec(mainPromotionProduct.id, mainPromotionProduct.availableDeliveries, chosenSpec);
                    mTrialCart.updateGiftImageMap(specResult.createGiftImageMap());
                }
                mAdapter.notifyItemChanged(position, new PromotionProductsDataAdapter.UpdateSelectedVariantsPayload());
                loadTrialResult();
            }

            @Override
            public void onReplenishNotifyPageClick(@NonNull SpecChooserResult result) {
            }
        });
    }

    /**
     * The first chosen spec id selects the variant with that option id; it is copied so trimming
     * does not alter the product's own list, and a second id narrows the copy's sub-options to the
     * matching one. With ids [12, 34] the variant 12 keeps only sub-option 34. No ids or no
     * variants give a placeholder with option id -1; ids matching no variant give null.
     */
    private Variant getMainSpec(@NonNull PromotionProduct product, @NonNull SpecChooserResultLegacy result) {
        Variant mainSpec = null;
        List<Integer> specIds = result.createSpecList();

        if (ArrayUtils.isNotEmpty(specIds) && product.hasVariants()) {
            for (Variant variant : product.variants) {
                if (variant != null && variant.optionId == specIds.get(0)) {
                    mainSpec = variant.copy();

                    if (specIds.size() > 1 && variant.subOptions != null) {
                        Iterator<Variant> iterator = mainSpec.subOptions.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().optionId != specIds.get(1)) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        } else {
            mainSpec = new Variant();
            mainSpec.optionId = -1;
        }
        return mainSpec;
    }

    /**
     * Displays the chosen specs of a product in the removable spec picker.
     *
     * @param viewHolderPosition the adapter position of the product
     * @param product            the product whose chosen specs are shown
     */
    private void displayRemovableSpecPicker(int viewHolderPosition, @NonNull PromotionProduct product) {
        // Lists only this product's chosen specs; removing one updates just that row and closes
        // the sheet.
        mRemovableSpecChooserView.setRemovableSpecs(mTrialCart.getRemovableSpecs(product));
        mRemovableSpecChooserView.setListener(new OnRemovableSpecChooserClickListener() {
            @Override
            public void onItemRemoved(@NonNull RemovableSpecViewHolder viewHolder, int position) {
                RemovableSpec removableSpec = viewHolder.getData(RemovableSpec.class);
                if (removableSpec != null) {
                    mTrialCart.removeSpec(product.id, removableSpec);
                    mAdapter.notifyItemChanged(viewHolderPosition, new PromotionProductsDataAdapter.UpdateSelectedVariantsPayload());
                    loadTrialResult();
                }
                setRemovableSpecPickerVisible(false);
            }

            @Override
            public void onAllItemRemoved() {
            }

            @Override
            public void onCloseButtonClick() {
                setRemovableSpecPickerVisible(false);
            }
        });

        setRemovableSpecPickerVisible(true);
    }

    private void displayClusterAttributeBottomSheet() {
        // Needs a context, a loaded detail, a delivery type and the adapter; any missing one makes
        // the filter button do nothing.
        if (getContext() == null || mPromotionDetail == null || mDeliveryType == null
                || mAdapter == null) {
            return;
        }
        // The strategy and tab are built only on the first open; when the detail has categories or
        // taxonomies, a category tree with the current total is set, otherwise just the total.
        if (mAttributeDisplayStrategy == null) {
            AttributeDisplayStrategy.AttributeTab attributeTab = new AttributeDisplayStrategy.AttributeTab();
            switch (mPageType) {
                case MIP:
                    attributeTab.type = AttributeDisplayStrategy.TAB_TYPE.TAB_MIP_FILTER;
                    mAttributeDisplayStrategy = new AttributeDisplayStrategy(AttributeDisplayStrategy.PAGE_TYPE.MIP);
                    break;
                case BUY_FREE_ONE:
                    attributeTab.type = AttributeDisplayStrategy.TAB_TYPE.TAB_BUY_FREE_ONE_FILTER;
                    mAttributeDisplayStrategy = new AttributeDisplayStrategy(AttributeDisplayStrategy.PAGE_TYPE.BUY_FREE_ONE);
                    break;
                case GWP:
                    attributeTab.type = AttributeDisplayStrategy.TAB_TYPE.TAB_GWP_FILTER;
                    mAttributeDisplayStrategy = new AttributeDisplayStrategy(AttributeDisplayStrategy.PAGE_TYPE.GWP);
                    break;
                default:
                    return;
            }
            mAttributeDisplayStrategy.setCurrentTab(attributeTab);
            int totalCount = 0;
            if (mAdapter != null) {
                totalCount = mAdapter.getTotalCount();
            }

            if (mPromotionDetail != null
                    && (ArrayUtils.isNotEmpty(mPromotionDetail.categories)
                    || ArrayUtils.isNotEmpty(mPromotionDetail.taxonomies))) {
                mAttributeDisplayStrategy.setRootCategories(CategoryUiModel.createCategories(mPromotionDetail, totalCount));
            } else {
                mAttributeDisplayStrategy.setItemCount(totalCount);
            }
        }

        ClusterAttributeBottomSheetListener listener = new ClusterAttributeBottomSheetListener() {
            @Override
            public void getTotalCount(@NonNull AttributeDisplayStrategy strategy, @NonNull Consumer<Integer> onProductCountLoaded) {
                // GWP pages filter by parent category only when the selected category id is
                // positive; other pages pass the category level and id, HOME and 0 when nothing is
                // selected.
                CategoryUiModel currentCategory = strategy.getCurrentSelectedCategory();
                Integer parentCategoryId = null;
                Integer categoryId = null;
                ECConstants.CategoryLevel categoryType = null;

                if (mPageType == PageType.GWP) {
                    if (currentCategory != null && currentCategory.catId > 0) {
                        parentCategoryId = currentCategory.catId;
                    }
                } else {
                    categoryType = currentCategory != null
                    ? ECConstants.CategoryLevel.valueOf(currentCategory.catLevel)
                            : ECConstants.CategoryLevel.HOME;
                    categoryId = currentCategory != null ? currentCategory.catId : 0;
                }

                Integer finalParentCategoryId = parentCategoryId;
                Integer finalCategoryId = categoryId;
                ECConstants.CategoryLevel finalCategoryType = categoryType;
                // The count comes from a product request with sort LATEST and the values 0 and 1,
                // keeping only resultsTotal; the count callback fires only on success, and errors
                // are printed.
                Disposable disposable = ECShoppingClient.getInstance()
                        .getPromotionProducts(mPromotionId, mPageType.promotionType, mDeliveryType,
                            ECConstants.PromotionSortType.LATEST, 0, 1, finalCategoryType, finalCategoryId,
                            finalParentCategoryId, mViewCode)
                        .doOnError(Throwable::printStackTrace)
                        .map(productList -> productList.resultsTotal)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onProductCountLoaded::accept);
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onOkButtonClick(@NonNull AttributeDisplayStrategy strategy) {
                // The returned strategy is kept even when no category is selected, in which case
                // no filter is applied to the list.
                if (mAdapter != null) {
                    mAttributeDisplayStrategy = strategy;
                    ECConstants.PromotionSortType sortType = ECConstants.PromotionSortType.valueOf(mAttributeDisplayStrategy.getSortType());
                    CategoryUiModel currentCategory = mAttributeDisplayStrategy.getCurrentSelectedCategory();
                    if (currentCategory == null) {
                        return;
                    }
                    long categoryId = currentCategory.catId;
                    ECConstants.CategoryLevel categoryType = ECConstants.CategoryLevel.valueOf(currentCategory.catLevel);
                    // A level that maps to no constant falls back to HOME; the category id is
                    // narrowed to int for the adapter.
                    if (categoryType == null) {
                        categoryType = ECConstants.CategoryLevel.HOME;
                    }
                    mAdapter.notifyFilterChanged(sortType, (int) categoryId, categoryType);
                }
            }
        };
        // The filter sheet takes over the shared dialog reference, so hideBottomSheetDialog will
        // dismiss it.
        mBottomSheetDialog = ClusterAttributeBottomSheetDialog.createDialog(getContext(), mAttributeDisplayStrategy, listener);
        mBottomSheetDialog.show();
    }

    //endregion

    private boolean checkActivityValidAndShowEmptyViewIfNeeded() {
        // Returns true when it has shown the not-started or ended message. If the adapter already
        // holds cached data, the time checks are skipped and the list stays. For example, a start
        // time tomorrow shows the not-started text with the flash sale button and hides the list.
        Date currentDate = new Date(System.currentTimeMillis());

        if (mAdapter != null && mAdapter.hasCachedData()) {
            return false;
        }

        if (mPromotionDetail != null && mPromotionDetail.startTs != null
            && mPromotionDetail.startTs.after(currentDate)) {
            mEmptyText.setText(R.string.shp_buy_one_free_time_not_start);
            mEmptyActionButton.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            setContainerVisibility(View.GONE);
            return true;
        }

        if (mPromotionDetail != null && mPromotionDetail.endTs != null
            && mPromotionDetail.endTs.before(currentDate)) {
            mEmptyText.setText(R.string.shp_buy_one_free_time_ended);
            mEmptyActionButton.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            setContainerVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void checkAndShowEmptyViewIfNeeded() {
        if (checkActivityValidAndShowEmptyViewIfNeeded()) {
            return;
        }
        // An adapter count of exactly 1 from getItemCountWithoutLoadingMore is treated as no
        // products.
        if (mAdapter != null && mAdapter.getItemCountWithoutLoadingMore() == 1) {
            // A MIP that has not started keeps the list visible in this case and refreshes the
            // reminder button instead of showing an empty message.
            if (mPageType == PageType.MIP
                && (mPromotionDetail != null && !mPromotionDetail.isStarted())) {
                setContainerVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);

                renderNotifyMeWhenStartButton();
                return;
            }
            // An empty result under active filters shows the no-items text without the action
            // button; otherwise the data-error text with the button.
            if (mAttributeDisplayStrategy != null && mAttributeDisplayStrategy.hasSelectedAttributes()) {
                mEmptyText.setText(R.string.shp_buy_one_free_empty_items);
                mEmptyActionButton.setVisibility(View.GONE);
            } else {
                mEmptyText.setText(R.string.shp_buy_one_free_data_error);
                mEmptyActionButton.setVisibility(View.VISIBLE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            setContainerVisibility(View.GONE);
        } else {
            setContainerVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the data-error state unconditionally, whatever the adapter holds.
     */
    private void checkAndShowErrorViewIfNeeded() {
        mEmptyText.setText(R.string.shp_buy_one_free_data_error);
        mEmptyActionButton.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.VISIBLE);
        setContainerVisibility(View.GONE);
    }

    /**
     * Cancels the colour computation for any earlier bitmap, then computes on the computation
     * scheduler and applies the result on the main thread; errors are swallowed, leaving the
     * banner's visibility unchanged.
     */
    private void updateThemeColor(ImageView bannerView, Bitmap bannerBitmap) {
        if (mThemeColorDisposable != null && !mThemeColorDisposable.isDisposed()) {
            mCompositeDisposable.remove(mThemeColorDisposable);
            mThemeColorDisposable.dispose();
            mThemeColorDisposable = null;
        }
        // doOnComplete sits upstream of subscribe, so the transparent fallback is applied before
        // the adapter reads the colour.
        mThemeColorDisposable = Completable.fromCallable(() -> computeThemeColor(bannerBitmap))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::applyDefaultThemeColor)
                .subscribe(this::applyThemeColorToAdapter, throwable -> {});
        mCompositeDisposable.add(mThemeColorDisposable);
    }

    /**
     * Completable.fromCallable discards the return value; what matters is the write to mThemeColor
     * on the computation thread.
     */
    private Object computeThemeColor(Bitmap bannerBitmap) throws Exception {
        mThemeColor = BitmapUtils.getThemeColor(bannerBitmap);
        return mThemeColor;
    }

    private void applyDefaultThemeColor() throws Exception {
        // A fully transparent result is replaced by the app's primary colour.
        if (mThemeColor == Color.TRANSPARENT) {
            mThemeColor = ContextCompat.getColor(mBannerImageView.getContext(), R.color.shp_primary);
        }
    }

    private void applyThemeColorToAdapter() throws Exception {
        // The banner is made visible only here, once a colour is ready for the adapter.
        mBannerImageView.setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            mAdapter.updateThemeColor(mThemeColor);
        }
    }

    @Nullable
    private TrialItemLinePromotion findTrialPromotion(@NonNull String promotionId, @Nullable List<TrialItemLinePromotion> trialPromotions) {
        // A null or empty list, or an id that does not parse as a long, gives null, which
        // updatePreviewPrice reports as a busy error; otherwise the first entry with that id wins.
        if (trialPromotions == null || trialPromotions.isEmpty()) {
            return null;
        }
        Long promotionIdLong = StringsKt.toLongOrNull(promotionId);
        if (promotionIdLong == null) {
            // couldn't convert promotionId to long
            return null;
        }
        return trialPromotions.stream()
                .filter(trialItemLinePromotion -> trialItemLinePromotion.id == promotionIdLong.longValue())
                .findFirst()
                .orElse(null);
    }

    private Boolean hasReminderForPromotion() throws Exception {
        return StartSellRemindManager.getInstance().hasReminder(mPromotionDetail);
    }

    private void updateNotifyMeButton(Boolean hasReminder) throws Exception {
        // An existing reminder shows the cancel text on a tertiary background; none shows the
        // notify text on the active reminder background. Both use white text.
        if (hasReminder) {
            mNotifyMeButton.setText(getString(R.string.shp_flash_sale_product_notify_cancel));
            mNotifyMeButton.setBackgroundColor(
                StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpTextTertiary));
            mNotifyMeButton.setTextColor(getResources().getColor(R.color.shp_fuji_white));
        } else {
            mNotifyMeButton.setText(getString(R.string.shp_flash_sale_product_notify));
            mNotifyMeButton.setBackgroundColor(
                StyledAttrsKt.getStyledAttrs(requireContext()).getColor(R.attr.shpRemindButtonBgActive));
            mNotifyMeButton.setTextColor(getResources().getColor(R.color.shp_fuji_white));
        }
    }

    /**
     * Returns true when the click should be dropped: the shopper is logged out, in which case
     * sign-in opens, or the click came too fast. The fast-click check runs on every call, logged
     * in or not.
     */
    private boolean isNotLoginOrFastClick() {
        final boolean isLogIn = ECAccountUtils.isLogin();
        if (!isLogIn) {
            ECAccountUtils.displaySignInActivity(getActivity());
        }
        return FastClickUtils.isFastClick() || !isLogIn;
    }
}

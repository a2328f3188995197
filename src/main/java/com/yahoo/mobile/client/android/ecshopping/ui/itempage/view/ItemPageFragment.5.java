package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.YouMayLikeItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CartCount;
import com.yahoo.mobile.client.android.ecshopping.ui.BadgeView;
import com.yahoo.mobile.client.android.ecshopping.ui.FlashSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.LimitedTimeSaleBeltView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration.SpecThumbnailItemDecoration;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTag;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRecommendProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.NotificationCheckerUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewPager2Utils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ItemPageFragment extends ECFragment {

    //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    // region PRIVATE VARIABLES

    private Toolbar mToolbar;

    private FrameLayout mShoppingCartView;
    private ImageView mShoppingCartIconView;

    private FrameLayout mShareView;
    private ImageView mShareIconView;

    private LimitedTimeSaleBeltView mLimitedTimeSaleBeltView;

    private RelativeLayout mStoreView;
    private View mStoreModule;

    private ConstraintLayout mPromiseView;

    private LinearLayout mSpecView;

    private ConstraintLayout mShipmentView;
    private ConstraintLayout mDeliveryHintView;
    private TextView mDeliveryTime;
    private ImageView mDisclaimerIcon;
    private TextView mDisclaimer;

    private ViewGroup mSimilarProductContainer;
    private ViewGroup mSimilarProductHeader;
    private View mSimilarProductMoreButton;
    private LinearLayout mSimilarProductListBox;

    private LinearLayout mRelatedCategorySectionContainer;
    private LinearLayout mRelatedCategoryItemContainer;

    private LinearLayout mProductTagsSectionContainer;
    private FlexboxLayout mProductTagsItemContainer;

    private LinearLayout mComboPackPromotionSectionContainer;
    private LinearLayout mComboPackPromotionItemContainer;

    private LinearLayout mRelevantPromotionContainer;
    private ViewPager2 mRelevantPromotionViewPager;

    private LinearLayout mRecommendProductContainer;
    private RecyclerView mRecommendProductsRecyclerView;
    private DelegationAdapter mRecommendProductsAdapter;

    private ConstraintLayout mSpecialOfferView;

    private LinearLayout mPolicyAnnouncementContainer;

    private AnchorTabLayout mAnchorTabLayout;

    private View mCoBrandedCardPromotion;

    private ConstraintLayout mPromotionBanner;
    private URLImageView mPromotionBannerImage;
    private TextView mPromotionBannerTitle;
    private TextView mPromotionBannerDuration;

    private ItemPageViewModel<?> mViewModel;

    private FlashSaleBeltView mFlashBeltView;

    private SpecThumbnailAdapter mSpecThumbnailAdapter;
    private RecyclerView mSpecThumbnailRecycler;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    // endregion
    //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    private void initShareMenu(@NonNull Menu menu) {
        // The action view is cast to FrameLayout, so the menu item's action layout must have a
        // FrameLayout root.
        MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
        mShareView = (FrameLayout) shareMenuItem.getActionView();
        mShareView.setOnClickListener(this::onShareClick);
        mShareIconView = shareMenuItem.getActionView().findViewById(R.id.menu_share_icon);
    }

    private void initShoppingCartMenu(@NonNull Menu menu) {
        mShoppingCartView = (FrameLayout) menu.findItem(R.id.menu_shopping_cart).getActionView();
        mShoppingCartView.setOnClickListener(this::onShoppingCartClick);
        mShoppingCartIconView = mShoppingCartView.findViewById(R.id.menu_shopping_cart_icon);
    }

    private void initPromotionBanner(@NonNull View rootView) {
        ViewStub promotionBannerStub = rootView.findViewById(R.id.viewstub_item_page_promotion_banner);
        // inflate() replaces the stub with the layout. A second call on the same root view would
        // fail, because the stub is no longer in the hierarchy.
        mPromotionBanner = (ConstraintLayout) promotionBannerStub.inflate();
        mPromotionBanner.setBackgroundResource(R.drawable.shp_bg_product_item_cross_promotion);
        mPromotionBanner.setOnClickListener(this::onPromotionBannerClick);
        mPromotionBannerImage = mPromotionBanner.findViewById(R.id.cross_promotion_image);
        mPromotionBannerImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Wait for the first layout that has a real width, then remove the listener so the
                // clip path is built only once. The path depends on the final size, so it cannot
                // be built when the view is inflated.
                if (v.getWidth() > 0) {
                    v.removeOnLayoutChangeListener(this);
                    Path path = new Path();
                    float radials = ViewUtils.dpToPx(6.0F);
                    // The rect is one radius wider and taller than the view, which pushes three
                    // corners outside the visible area, so only the top-left corner looks rounded.
                    // For example, a 300x200 px view at 18 px radius gives a rect of 0,0,318,218,
                    // and only the top-left arc falls inside.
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
     * Resets every field that is backed by a ViewStub or is optional to null, so views from an
     * earlier root view are not reused. A ViewStub can be inflated only once and leaves the
     * hierarchy afterwards, so each stub init method must run at most once per root view.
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

    private void initToolbar(@NonNull View rootView) {
        mToolbar = rootView.findViewById(R.id.item_page_toolbar);
        mToolbar.inflateMenu(R.menu.shp_menu_fragment_item_page);
        mToolbar.setOnMenuItemClickListener(this::handleOptionsMenuItem);
        mToolbar.setNavigationIcon(R.drawable.shp_ic_back_white_with_black_circle);
        mToolbar.setNavigationOnClickListener(this::onBackClick);
        // inflateMenu must run first. Both menu init methods look up items that exist only after
        // the menu is inflated.
        initShareMenu(mToolbar.getMenu());
        initShoppingCartMenu(mToolbar.getMenu());
    }

    private void initStoreInfo(@NonNull View rootView) {
        mStoreView = rootView.findViewById(R.id.item_page_store_info);
        mStoreView.setOnClickListener(this::onStoreMainPageClicked);
    }

    private void initStoreModule(@NonNull View rootView) {
        ViewStub storeModuleStub = rootView.findViewById(R.id.viewstub_item_page_store_module);
        View storeModuleView = storeModuleStub.inflate();
        mStoreModule = storeModuleView.findViewById(R.id.item_page_store_module_container);
    }

    private void initPromise(@NonNull View rootView) {
        mPromiseView = rootView.findViewById(R.id.item_page_promise);
        mPromiseView.setOnClickListener(this::showPromiseBottomSheet);
    }

    private void initSpec(@NonNull View rootView) {
        mSpecView= rootView.findViewById(R.id.item_page_spec);
    }

    private void initShipment(@NonNull View rootView) {
        mDeliveryHintView = rootView.findViewById(R.id.item_page_delivery_hint);
        mDeliveryTime = mDeliveryHintView.findViewById(R.id.delivery_time);
        mDisclaimerIcon = mDeliveryHintView.findViewById(R.id.ic_info);
        mDisclaimer = mDeliveryHintView.findViewById(R.id.disclaimer);

        mShipmentView= rootView.findViewById(R.id.item_page_shipment);

        mShipmentView.setOnClickListener(this::showShipmentBottomSheet);
    }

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

    private void initRelatedCategories(@NonNull View rootView) {
        ViewStub containerStub = rootView.findViewById(R.id.viewstub_item_page_related_categories);
        mRelatedCategorySectionContainer = (LinearLayout) containerStub.inflate();
        mRelatedCategoryItemContainer = mRelatedCategorySectionContainer.findViewById(R.id.item_page_related_categories);
    }

    private void initProductTags(@NonNull View rootView) {
        ViewStub containerStub = rootView.findViewById(R.id.viewstub_item_page_product_tags);
        mProductTagsSectionContainer = (LinearLayout) containerStub.inflate();
        mProductTagsItemContainer = mProductTagsSectionContainer.findViewById(R.id.productitem_product_tags);
    }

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
                // Views that are being removed or animated have no adapter position. They keep
                // whatever offsets super set.
                if (itemIndex == RecyclerView.NO_POSITION) {
                    return;
                }
                // Span and group indices exist only on GridLayoutManager. With any other manager,
                // no extra spacing is applied.
                if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
                    return;
                }
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                int spanCount = layoutManager.getSpanCount();
                int groupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(itemIndex, spanCount);
                int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(itemIndex, spanCount);

                // The top spacing goes only on the first row. Every item gets a bottom spacing, so
                // the gap between rows is one full space.
                outRect.top = groupIndex == 0 ? space : 0;
                outRect.bottom = space;
                // The first column gets a full outer margin and a half inner margin, and the other
                // column the reverse. The gutter is then space/2 + space/2 = space, matching the
                // edges. For example, with space 16 px the gaps are 16 | 8+8 | 16. The split is
                // balanced only for the two-column grid built below.
                if (spanIndex % spanCount == 0) {
                    outRect.left = space;
                    outRect.right = space / 2;
                } else {
                    outRect.left = space / 2;
                    outRect.right = space;
                }
            }
        };

        // Two columns, which is what the item decoration's spacing split assumes.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), recommendProductSpanCount);

        mRecommendProductsRecyclerView.setAdapter(mRecommendProductsAdapter);
        mRecommendProductsRecyclerView.setLayoutManager(layoutManager);
        mRecommendProductsRecyclerView.addItemDecoration(recommendProductItemDecoration);
        // Called after setLayoutManager, with the same manager instance that the RecyclerView
        // uses.
        mRecommendProductsAdapter.enableDynamicSpan(layoutManager);
    }

    private void initSpecialOffer(@NonNull View rootView) {
        mSpecialOfferView = rootView.findViewById(R.id.item_page_special_offer);
        mSpecialOfferView.setOnClickListener(this::onSpecialOfferClicked);
    }

    private void initSpecThumbnail(@NonNull View view) {
        mSpecThumbnailAdapter = new SpecThumbnailAdapter();
        mSpecThumbnailAdapter.setOnItemClickListener(new ItemPageItemClickListener(this));

        mSpecThumbnailRecycler = view.findViewById(R.id.item_page_spec_thumbnail_recycler);
        // The horizontal thumbnail list does not pass its scrolling on to a scrolling parent.
        mSpecThumbnailRecycler.setNestedScrollingEnabled(false);
        mSpecThumbnailRecycler.addItemDecoration(new SpecThumbnailItemDecoration(getContext()));
        mSpecThumbnailRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mSpecThumbnailRecycler.setAdapter(mSpecThumbnailAdapter);
    }


    //::::::::::::::::::::::::::::::::::::::::: Render Products ::::::::::::::::::::::::::::::::::::

    private void addSpecialOfferTag(Context context,
                                    FlexboxLayout mPromotionSessionsContainer,
                                    ItemPageSpecialOffer.SpecialOffer specialOffer) {
        TextView specialOfferTagBtn = createSpecialOfferTag(context, specialOffer);
        // A gift-with-purchase offer wraps the tag inside its own view. Only the wrapper is added
        // to the container, which is why this branch returns early.
        if (specialOffer instanceof ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer) {
            ItemPageGiftWithPurchaseView giftWithPurchaseView = new ItemPageGiftWithPurchaseView(context);
            giftWithPurchaseView.setup(
                    specialOfferTagBtn,
                    ((ItemPageSpecialOffer.GiftWithPurchaseSpecialOffer) specialOffer).giftImages);

            mPromotionSessionsContainer.addView(giftWithPurchaseView);
            // Layout params exist only once addView has run, so they are read after adding. The
            // cast relies on FlexboxLayout creating its own LayoutParams type for children added
            // without params.
            FlexboxLayout.LayoutParams layoutParam = (FlexboxLayout.LayoutParams) giftWithPurchaseView.getLayoutParams();
            // Forces the gift view to start a new flex line instead of sharing a line with the
            // plain tags.
            layoutParam.setWrapBefore(true);
            giftWithPurchaseView.setLayoutParams(layoutParam);
            return;
        }
        mPromotionSessionsContainer.addView(specialOfferTagBtn);
    }

    private void logSpecialOfferDisplay() throws Exception {
        mViewModel.logSpecialOfferDisplayEvent();
    }

    private void logProductScreen(ItemPageProduct product) {
        logScreen();
    }

    /**
     * Rendering needs a non-null result with at least one product, while the fragment is still
     * valid.
     */
    private void renderRecommendProductsIfValid(ItemPageRecommendProducts recommendProducts) {
        if (recommendProducts != null && !ArrayUtils.isEmpty(recommendProducts.mncProducts) && isFragmentValid()) {
            renderRecommendProducts(recommendProducts);
        }
    }

    private void updateCartBadge(final CartCount cartCount) {
        // The menu action view may not exist yet, so the badge update is skipped until the toolbar
        // is set up.
        if (mShoppingCartView == null) {
            return;
        }

        BadgeView cartCountView = mShoppingCartView.findViewById(R.id.menu_shopping_cart_count);
        // A missing cart count shows as 0.
        int cartItemCount = cartCount != null ? cartCount.getTotalCount() : 0;

        if (cartCountView != null) {
            cartCountView.setCount(cartItemCount);
        }
    }

    //::::::::::::::::::::::::::::::::::::::::: Event Handling ::::::::::::::::::::::::::::::::::::::

    private boolean isNotLoginOrFastClick() {
        // If the user is not logged in, the sign-in screen opens even when the click is also a
        // fast click.
        boolean result = ECAccountUtils.isLogin();
        if (!result) ECAccountUtils.displaySignInActivity(getActivity());
        // isFastClick is evaluated on every call, before the login result is checked. A true
        // result means the caller must stop handling the click.
        return FastClickUtils.isFastClick()
                || (!result);
    }

    private void onSpecClick(ItemPageProduct product, View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }
        SpecChooserConfig.ActionButtonMode buttonMode;
        // Button mode rules: if both add-to-cart and buy-now are allowed, use PURCHASE_MODE. If
        // exactly one is allowed, use SIMPLE_CONFIRM. If neither is allowed, or the bottom bar is
        // hidden, use NONE_BUTTON.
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
        // Logged only after the login and fast-click guard passes.
        mViewModel.logSpecClickEvent();
    }

    private void onAddToCartClick(View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }

        // The bottom sheet is closed even if no product is loaded. The click is logged only when a
        // product exists.
        hideBottomSheetDialog();

        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }
        if (product.shouldShowSpecChooserWhenCheckOut) {
            // false selects the add-to-cart path of the spec chooser, and onBuyNowClick passes
            // true.
            showSpecChooser(false);
        } else {
            addToCart();
        }
        mViewModel.logAddToCartClickEvent(product, mViewModel.getCategoryPaths());
    }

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

    private void onBackClick(View view) {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    private void onNotifyMeClick(View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }

        // When notifications are off, only the permission dialog is shown. The bottom sheet stays
        // open and no subscription request is sent.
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
            // The work runs on the io scheduler and its result is delivered on the main thread.
            Disposable disposable = mViewModel.onNotifyMeWhenStartClick(product)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
            // Kept in the composite so that the subscription can be disposed together with the
            // others.
            mCompositeDisposable.add(disposable);
        }
    }

    private void onProductTagClick(View view) {
        // Only views whose tag holds an ItemPageProductTag are handled, and only inside
        // ECShoppingActivity.
        if (getActivity() instanceof ECShoppingActivity && view.getTag() instanceof ItemPageProductTag) {
            ItemPageProductTag tag = (ItemPageProductTag) view.getTag();
            ((ECShoppingActivity) getActivity()).handleExternalLink(tag.tagUrl);

            // The index is the clicked view's position among the tag views. It requires the
            // product-tags stub to have been inflated, and it is -1 if the view is not a direct
            // child.
            mViewModel.logProductTagsClickEvent(tag, mProductTagsItemContainer.indexOfChild(view));
        }
    }

    //:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::

    @NonNull
    public static ItemPageFragment newInstance(
            @NonNull Class<? extends ItemPageViewModel> theClass,
            @NonNull ItemPageArgument args) {
        Bundle bundle = new Bundle();
        // getCanonicalName returns null for anonymous and local classes, so the view model class
        // must be a named top-level or member class.
        bundle.putString("view_model_class_name", theClass.getCanonicalName());
        bundle.putParcelable("argument", args);
        bundle.putBoolean("blackStatusBar", true);
        ItemPageFragment fragment = new ItemPageFragment();
        fragment.setArguments(bundle);
        // The item page always opens without the tab bar and with a black status bar.
        fragment.setHasTabBar(false);
        return fragment;
    }
}

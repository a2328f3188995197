package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.adapters.ProductSquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.datamanager.ECDataCacheManager;
import com.yahoo.mobile.client.android.ecshopping.deputy.ImageSliderImageSpec;
import com.yahoo.mobile.client.android.ecshopping.ui.ECCollapsingToolbarLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.SpecChooserBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGift;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGifts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageArgument;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.OnSpecChooserClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserResult;
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftHeaderUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This is the product item page that shows the detail of the product.
 */
public class ItemPageFragment extends ECFragment {

    // Selected product spec index
    private int mSelectedSpecIndex = 0;


    /////////////////////////////////////////////////////////////////////////
    //                      Member variables
    /////////////////////////////////////////////////////////////////////////

    private ECCollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private SquareViewPager mImagePager;

    // If the app bar layout is expanded or collapsed
    private boolean isAppBarLayoutCollapsed;
    private ImageView mShareIconView;
    private ImageView mShoppingCartIconView;

    // Manager of the data of this fragment
    private ItemPageViewModel<?> mViewModel;

    // The arguments that is required to be filled into
    // the ViewModel in order to fetch the data
    private ItemPageArgument mArgument;

    // LoadingView to cover entire content
    private LoadingView mLoadingView;

    // EmptyView to cover entire content
    private View mEmptyView;

    // Main content view to cover content which is based on NestScrollView
    private NestedScrollView mContentContainer;

    // Adapter for image carousel
    private ProductSquareViewPagerAdapter mImagePagerAdapter;

    // Adapter for Spec Thumbnail
    private SpecThumbnailAdapter mSpecThumbnailAdapter;

    // Reference the bottom sheet dialog for possible manually off when fragment get unloaded
    private Dialog mBottomSheetDialog;

    private View.OnClickListener mBottomSheetCloseClickListener = view -> onBottomSheetCloseClick(view);

    // Observer that logs the screen once the product is loaded
    private Observer<ItemPageProduct> mObservable;

    // Content Scroll Event Behavior Subject
    private BehaviorSubject<Integer> mScrollYEventSubject = BehaviorSubject.createDefault(0);

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    /**
     * Builds the gift bottom sheet rows: each optional gift group comes first, then the fixed
     * gifts, each under its own header. Variants that are not available are dropped, but their
     * headers are still added.
     */
    @NonNull
    public List<UIModel> getGiftBottomSheetItems(@NonNull final ItemPageProduct product) {
        final List<UIModel> items = new ArrayList<>();

        final ItemPageGifts itemPageGifts = product.getAvailableGifts();

        for (ItemPageGift checkoutGift : itemPageGifts.optionalGifts) {
            // One header per optional group, even when none of its variants is available, so a
            // header can show with no rows under it.
            items.add(new GiftHeaderUiModel(getString(R.string.shp_product_item_gift_added_selected_gifts, checkoutGift.max)));

            for (ItemPageVariant variant : checkoutGift.gifts) {
                if (variant.isAvailable) {
                    items.add(GiftItemUiModel.fromDataModel(getContext(), variant));
                }
            }
        }

        // The fixed gift header is skipped only when the list is empty; if every fixed gift is
        // unavailable, the header still shows alone.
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
     * Returns one entry per variant spec, in spec order, or a single entry holding the main images
     * when there is no image spec. Returns null when neither exists.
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

    @Override
    protected void logScreen() {
        // Logging needs both the product and the argument. Until both are there, a single product
        // observer is registered; the mObservable check keeps repeated calls from adding a second
        // one.
        if (mViewModel.getProduct() == null || mArgument == null) {
            if (mObservable == null) {
                mObservable = this::logProductScreen;

                // This observer is bound to the fragment rather than the view lifecycle, so it is
                // removed by hand here once logging runs, or in onDestroyView.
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
                // Starts the app view indexing that onDestroy ends with indexAppViewEnd.
                mViewModel.indexAppViewStart(mViewModel.getProduct());
            }
        }
    }

    /**
     * Observers use the view lifecycle owner, so they are dropped with the view and registered
     * again when the view is recreated.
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
        // Only the empty view is hidden; the content container stays visible underneath the
        // loading overlay.
        mContentContainer.setVisibility(View.VISIBLE);

        // Start loading page data after observe on ViewModel is established completely.
        mViewModel.loadData(mArgument);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 9995 and the keys "start_spec_index" and "start_index" must match the
        // result sent back by the launched screen. Missing extras fall back to 0.
        if(requestCode == 9995
                && resultCode==Activity.RESULT_OK
                && data != null){
            mSelectedSpecIndex = data.getIntExtra("start_spec_index", 0);
            int selectedItemIndex = data.getIntExtra("start_index", 0);

            ItemPageProduct product = mViewModel.getProduct();
            if (product != null && product.productImages != null) {
                // The returned index is turned into a pager position by adding the video offset.
                // For example, an offset of 1 turns index 2 into position 3.
                selectedItemIndex += getVideoItemOffset(product);
                renderProductImage(product.productImages, mSelectedSpecIndex, selectedItemIndex);
                scrollSpecThumbnailToPosition(mSelectedSpecIndex);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasActionBar(false);

        // Parse the arguments of the fragment.
        if (getArguments() != null) {
            // Arguments are required: without them mViewModel stays null, and onActivityCreated,
            // logScreen and onDestroy all dereference it.
            mArgument = getArguments().getParcelable("argument");
            final String viewModelClassName = getArguments().getString("view_model_class_name");

            try {
                // The named class must extend ItemPageViewModel, otherwise an
                // IllegalArgumentException is thrown. The provider is scoped to this fragment, so
                // the same instance is returned after a configuration change.
                final Class<? extends ItemPageViewModel> viewModelClass =
                        Class.forName(viewModelClassName).asSubclass(ItemPageViewModel.class);

                mViewModel = new ViewModelProvider(ItemPageFragment.this).get(viewModelClass);
            } catch (ClassNotFoundException | ClassCastException e) {
                throw new IllegalArgumentException(
                        "Illegal ViewModel class: " + viewModelClassName);
            }
        }
    }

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
                .map(scrollY -> takeReadyDisplayEvents(scrollY))
                .subscribe(toLaunch -> {
                    // throttleLatest emits on the computation scheduler, so these actions run off
                    // the main thread. Every element must be an Action, or the cast throws.
                    for (Object action : toLaunch) {
                        ((Action) action).run();
                    }
                }));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unlike clear(), dispose() is final: anything added to the container afterwards is
        // disposed at once.
        mCompositeDisposable.dispose();

        // Pairs with indexAppViewStart in logScreen; it is skipped if the product never loaded.
        if (mViewModel.getProduct() != null) {
            mViewModel.indexAppViewEnd(mViewModel.getProduct());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear() rather than dispose(), so that a recreated view can add its scroll subscription
        // to the same container again.
        mCompositeDisposable.clear();

        // Detach listeners that refer back to this fragment, so the layout, adapters and pager do
        // not keep calling into a fragment whose view is gone.
        mCollapsingToolbarLayout.setOnScrimVisibilityChangedListener(null);
        mImagePagerAdapter.setOnItemClickListener(null);
        mImagePagerAdapter.setOnItemDisplayListener(null);
        mImagePager.clearOnPageChangeListeners();
        mSpecThumbnailAdapter.setOnItemClickListener(null);
        // This observer is tied to the fragment lifecycle, which outlives the view, so it has to
        // be removed explicitly.
        if (mObservable != null) {
            mViewModel.getProductLiveData().removeObserver(mObservable);

            mObservable = null;
        }

        // Dismiss the spec chooser so the dialog does not outlive the view it was opened from.
        hideBottomSheetDialog();
    }

    private void addToCart(@Nullable final SpecChooserResult specChooserResult) {
        final ItemPageProduct product = mViewModel.getProduct();

        if (product != null) {
            final Observable<ItemPageAddToCartResult> observable = mViewModel.onAddToCartClick(
                    new ItemPageAddToCartRequest(product, specChooserResult)
            );

            // A null observable means the view model has nothing to send, so nothing is
            // subscribed.
            if (observable != null) {
                // The request runs on the io scheduler and the result is handled on the main
                // thread. Every error, whatever its cause, shows the no-internet toast.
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

    private void buyNow(@Nullable final SpecChooserResult specChooserResult) {
        final ItemPageProduct product = mViewModel.getProduct();

        if (product != null) {
            // Order matters: the big appliance flow wins over the buy-once flow, and only when
            // neither applies is the direct checkout request sent.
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

    private void showSpecChooser(boolean isCheckout, SpecChooserConfig.ActionButtonMode showActionButtonMode) {
        final ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        final Context context = getContext();
        if (context == null) {
            return;
        }

        // Spec index 0 is treated as no preselection, so the first spec is never preselected by
        // id. Any other index must be within product.spec.specs.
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

        final OnSpecChooserClickListener clickListener = new OnSpecChooserClickListener() {
            @Override
            public void onAllSpecPageClick(@NonNull SpecChooserResult result) {
                // When this guard returns, the dialog stays open and nothing is sent.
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
                // Unlike the action button, this path has no login or fast-click check before it
                // dismisses the dialog.
                hideBottomSheetDialog();

                // The product is read again here; if it is null, the dialog is only dismissed.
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

        // The reference is kept so hideBottomSheetDialog can dismiss it; each call replaces it
        // with a new dialog.
        mBottomSheetDialog = new SpecChooserBottomSheetDialogBuilder(context)
                .setSpecChooserConfig(config)
                .setSpecChooserClickListener(clickListener)
                .setCloseClickListener(mBottomSheetCloseClickListener)
                .build();

        mBottomSheetDialog.show();
    }

    public void selectSpecThumbnail(View thumbnailView, int index){
        onSpecThumbnailClick(thumbnailView,index);
    }

    @Override
    public String getTitle() {
        // The visible title comes from ScrimVisibilityChangedListener on the collapsing toolbar,
        // not from here.
        return "";
    }

    /**
     * Inner class for image pager item display event.
     */
    private class ItemDisplayListener implements ProductSquareViewPagerAdapter.OnItemDisplayListener {

        private boolean hasVideoDisplayLogged;
        private boolean hasARDisplayLogged;

        @Override
        public void onItemDisplay(View thumbnailView, int index) {
            final SquareViewPagerAdapter.SquareViewPagerItem item = mImagePagerAdapter.getItem(index);
            // Each flag is per listener instance, so the video and AR display events are logged at
            // most once per listener. The else-if means a single callback logs at most one of
            // them.
            if (!hasVideoDisplayLogged
                    && item != null
                    && item.isVideoType()) {

                // Only log video show one time
                hasVideoDisplayLogged = true;
                mViewModel.logProductVideoDisplayEvent();
            } else if (!hasARDisplayLogged && item != null && item.isARType()) {
                // Only log AR show one time
                hasARDisplayLogged = true;
                mViewModel.logProductARDisplayEvent();
            }
        }
    }

    /**
     * Inner class for handling image carousel page change.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            final ItemPageProduct product = mViewModel.getProduct();

            if(product == null) {
                return;
            }

            // Without a product, neither the image mask update nor the swipe log happens.
            updateProductImageMaskVisibility(product, position);
            mViewModel.logProductImageSwipeEvent();
        }
    }

    /**
     * Listens to when the scrim of the appbar occurs.
     */
    private class ScrimVisibilityChangedListener implements ECCollapsingToolbarLayout.OnScrimVisibilityChangedListener {

        private String collapsingToolbarTitle;

        ScrimVisibilityChangedListener(final String title) {
            collapsingToolbarTitle = title;
        }

        /**
         * Called while navigation scrim disappear.
         */
        @Override
        public void onHidden(ECCollapsingToolbarLayout layout) {
            // The scrim is hidden, which means the app bar is expanded. Icons switch to white on
            // black circles, and the anchor tabs are hidden.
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
            layout.setTitle(collapsingToolbarTitle);
            mToolbar.setNavigationIcon(R.drawable.shp_ic_back_daynight_with_padding);
            // The tint is resolved from the theme attribute on each call, so it follows the
            // current day or night theme.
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
}

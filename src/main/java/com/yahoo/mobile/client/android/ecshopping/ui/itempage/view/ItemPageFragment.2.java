package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.collection.ArraySet;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.adapters.PromiseAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.ShipmentAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ComboPackPromotionImageAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ItemPageBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerImageItem;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECCartListFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECWebPageFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCoBrandedCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardAds;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCreditCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageGifts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageLimitedTimeSale;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePaymentIconType;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTag;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTagGroup;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromises;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotionBanner;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategories;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategory;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.BottomSheetTitleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ComboPackPromotionImageUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ComboPackPromotionTextUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleProduct;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ShareManager;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Fragment of ItemPage
 * Display brief information, images and offered services of an item.
 */
public class ItemPageFragment extends ECFragment {
    protected View mBottomBar;

    private NestedScrollView mContentContainer;

    private AnchorTabLayout mAnchorTabLayout;

    private ItemPageViewModel<?> mViewModel;

    private FlexboxLayout mProductTagsItemContainer;
    private Dialog mBottomSheetDialog;
    private RecyclerView.Adapter mPaymentAdapter;
    private MNCLikeButton mAddToWishList;
    private SpecThumbnailAdapter mSpecThumbnailAdapter;
    /**
     * This is the index of the selected spec thumbnail. It starts at the first spec.
     */
    private int mSelectedSpecIndex = 0;

    /**
     * One close listener is shared by every bottom sheet this fragment builds.
     */
    private View.OnClickListener mBottomSheetCloseClickListener = view -> onBottomSheetCloseClick(view);

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * This holds the ids of relevant promotions whose display has already been logged.
     */
    private Set<String> mRelevantPromotionDisplayLoggedSet = new ArraySet<>();

    private final OnClickViewHolderListener<PromiseAdapter.PromiseViewHolder> mPromiseClickListener =
            (holder, position) -> onPromiseItemClick(holder, position);

    private void logAddonDisplay() throws Exception {
        mViewModel.logAddonDisplayEvent();
    }

    private void onComboPackPromotionClick(View v) {
        // Taps that come too quickly after a previous one are ignored, so the page is not opened
        // twice.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        showComboPackPromotionPage();
    }

    private void updateSpecialOffer(ItemPageSpecialOffer specialOffer) {
        // Updates can arrive after the view is gone, so rendering is skipped when the fragment is
        // no longer valid or the data is null.
        if (specialOffer == null || !isFragmentValid()) {
            return;
        }

        renderSpecialOffer(specialOffer);
        // The sheet is refreshed only while it is showing. A closed or never-built dialog is left
        // alone, and the special offer is still rendered.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            refreshBottomSheet();
        }
    }

    private void openCreditCardPromotion(View v) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        ItemPageCreditCardPromotion promotion = product.creditCardPromotion;
        if (promotion == null) {
            return;
        }

        // The link opens only when the host is an ECShoppingActivity, but the click is logged
        // either way.
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity())
                    .handleExternalLink(promotion.url);
        }

        mViewModel.logCreditCardPromotion();
    }

    private void updatePromise(ItemPagePromises promises) {
        if (promises == null || !isFragmentValid()) {
            return;
        }

        renderPromise(promises);
    }

    private void openCreditCardAdsMoreLink(ItemPageCreditCardAds creditCardAds, View v) {
        // Nothing happens when moreLink is empty or the host is not an ECShoppingActivity.
        if (!TextUtils.isEmpty(creditCardAds.moreLink) && getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity())
                    .handleExternalLink(creditCardAds.moreLink);
        }
    }

    private void onGiftClick(View v) {
        showGiftPage();
        mViewModel.logGiftClickEvent();
    }

    private void updateAddon(ItemPageAddon addon) {
        if (addon == null || !isFragmentValid()) {
            return;
        }

        renderAddonPCDIY(addon);
        renderAddonSpecial(addon);
    }

    private void showFlagshipStoreCue() {
        // The cue is marked as shown in preferences before it is displayed.
        PreferenceUtils.setIsFlagshipItemPageCueShown(true);
        showStoreEntryFeatureCue(R.string.shp_product_feature_cue_flagship_entry);
    }

    private void showPaymentBottomSheet(View v) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null || product.payment == null) {
            return;
        }

        RecyclerView.ItemDecoration paymentItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                @NonNull RecyclerView.State state) {
                // The default implementation clears outRect, so the extra bottom space below adds
                // to zero. Only the adapter's last item gets it, which leaves a gap under the
                // list's end.
                super.getItemOffsets(outRect, view,  parent, state);
                if (parent.getAdapter() != null && parent.getChildAdapterPosition(view)
                        == parent.getAdapter().getItemCount() - 1) {
                    //last
                    outRect.bottom += parent.getResources()
                            .getDimensionPixelOffset(R.dimen.shp_material_design_key_line_8dp);
                }
            }
        };

        // The payment adapter is kept across sheet openings and rebuilt only when it is missing or
        // has no items. Otherwise the cached items are shown again.
        if (mPaymentAdapter == null || mPaymentAdapter.getItemCount() == 0) {
            mPaymentAdapter = createPaymentAdapter(product);
        }

        // The dialog is kept in mBottomSheetDialog so updateSpecialOffer can tell whether a sheet
        // is on screen and refresh it.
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

    private void updateGifts(ItemPageGifts gifts) {
        if (gifts == null || !isFragmentValid()) {
            return;
        }

        renderGift(gifts);
    }

    private void logGiftDisplay() throws Exception {
        mViewModel.logGiftDisplayEvent();
    }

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

    private void logLimitedTimeSaleBeltDisplay(ItemPageLimitedTimeSale limitedTimeSale) throws Exception {
        mViewModel.logLimitedTimeSaleBeltDisplayEvent(limitedTimeSale);
    }

    private void onProductDetailAnchorClick(View v) {
        selectProductDetailAnchorTab();
        mViewModel.logProductDetailClickEvent();
    }

    private void updateCreditCard(ItemPageCreditCardAds creditCardAds) {
        if (creditCardAds == null || !isFragmentValid()) {
            return;
        }

        renderCreditCard(creditCardAds);
    }

    private void addPaymentIcon(FlexboxLayout stackTagLayout, ItemPagePaymentIconType iconType) {

        ImageView imageView = new ImageView(getContext());
        // The icon is set as the view's background, so the drawable is stretched to the view
        // bounds.
        imageView.setBackgroundResource(iconType.getIconIdRes());
        stackTagLayout.addView(imageView);
    }

    private void onProductImageSwipeToDetail() {
        selectProductDetailAnchorTab();
        mViewModel.logProductImageSwipeToDetailEvent();
    }

    private void updateCoBrandedCardPromotion(ItemPageCoBrandedCardPromotion coBrandedCardPromotion) {
        // A promotion with empty promoContent is treated the same as a missing one, and nothing is
        // rendered.
        if (coBrandedCardPromotion == null || !isFragmentValid() ||
                TextUtils.isEmpty(coBrandedCardPromotion.promoContent)) {
            return;
        }

        renderCoBrandedCardPromotion(coBrandedCardPromotion);
    }

    private void logProductTagGroupDisplay(ItemPageProductTagGroup productTagGroup) throws Exception {
        mViewModel.logProductTagGroupDisplayEvent(productTagGroup);
        // The position passed to the log is the child index in the container. Children not tagged
        // with an ItemPageProductTag are skipped but still count, so positions can have gaps.
        for (int i = 0; i < mProductTagsItemContainer.getChildCount(); i++) {
            View productTag = mProductTagsItemContainer.getChildAt(i);
            if (productTag.getTag() instanceof ItemPageProductTag) {
                mViewModel.logProductTagsDisplayEvent((ItemPageProductTag) productTag.getTag(), i);
            }
        }
    }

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

    private void updateProductTags(ItemPageProductTagGroup productTagGroup) {
        if (productTagGroup == null || !isFragmentValid()) {
            return;
        }
        renderProductTags(productTagGroup);
    }

    private YouMayLikeItemUiModel toYouMayLikeItemUiModel(MNCProduct productUiModel) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return YouMayLikeItemUiModel.fromDataModel(requireContext(), productUiModel);
    }

    private void onPromotionBannerClick(View v) {
        // Rapid repeated taps are dropped before any state is read.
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

        // The banner link opens only when the host is an ECShoppingActivity. Nothing is logged
        // here.
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity())
                    .handleExternalLink(promotionBanner.link);
        }
    }

    private void updateFlashSaleBelt(FlashSaleProduct product) {
        if (product == null || !isFragmentValid()) {
            return;
        }

        renderFlashSaleBelt(product);
    }

    private void logRecommendProductDisplay() throws Exception {
        mViewModel.logRecommendProductDisplayEvent(mViewModel.getRecommendProducts());
    }

    private void onShareClick(View v) {
        // Sharing and logging happen only when a product is loaded.
        if (mViewModel.getProduct() != null) {
            ShareManager.shareToGeneric(requireContext(), mViewModel.getShareMessage());
            mViewModel.logShareMenuClickEvent();

            if (mViewModel.getProduct() != null) {
                mViewModel.indexAppShare(mViewModel.getProduct());
            }
        }
    }

    private void updateLimitedTimeSaleBelt(ItemPageLimitedTimeSale limitedTimeSale) {
        if (limitedTimeSale == null || !isFragmentValid()) {
            return;
        }
        renderLimitedTimeSaleBelt(limitedTimeSale);
    }

    private void onRelatedCategoryClick(View v) {
        // The view's tag must be an ItemPageRelatedCategory, or the cast throws
        // ClassCastException. A null tag is passed on unchanged.
        ItemPageRelatedCategory relatedCategory = (ItemPageRelatedCategory) v.getTag();
        mViewModel.navigateToRelatedCategoryPage(relatedCategory);
        mViewModel.logRelatedCategoryItemClickEvent(relatedCategory);
    }

    private void showShipmentBottomSheet(View v) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null || product.shipment == null) {
            return;
        }

        final String shopRegisterLink = "https://tw.help.yahoo.com/kb/shopping-mall-web#topic=TOP_DELIVERYINSTRUCT";
        final String quickDeliveryLink = "https://tw.help.yahoo.com/kb/shopping-mall-web/\u5feb\u901f\u5230\u8ca8\u670d\u52d9\u8aaa\u660e-sln29048.html?impressions=true";
        // onClick is overridden so the link opens in an in-app web page fragment rather than
        // through URLSpan's default view intent. getURL() returns the link given to the
        // constructor.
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
     * The button is re-enabled on every state update, even a null one. A null state leaves the
     * liked state unchanged.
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

    private void onShoppingCartClick(View v) {
        // This returns early when the user is not logged in or the tap came too fast. In that case
        // no cart page is pushed and nothing is logged.
        if (isNotLoginOrFastClick()) {
            return;
        }

        pushFragment(ECCartListFragment.newInstance());
        mViewModel.logShoppingCartMenuClickEvent();
    }

    private void updateSimilarProducts(ItemPageSimilarProducts similarProducts) {
        // Nothing is rendered when the list of first products is null or empty, even if other
        // fields are set.
        if (similarProducts == null || ArrayUtils.isEmpty(similarProducts.firstFewProducts) ||
                !isFragmentValid()) {
            return;
        }
        renderSimilarProduct(similarProducts);
    }

    private void addAnchorTab(@StringRes int resId, @NonNull View anchorView, int paddingToTop) {
        if (getView() == null) {
            return;
        }

        // The anchor tab layout is created lazily on the first tab, which needs the fragment view.
        // Without a view the tab is silently dropped.
        if (mAnchorTabLayout == null) {
            initAnchorTabLayout(getView());
        }
        mAnchorTabLayout.addAnchorTab(resId, anchorView, paddingToTop);
        // Adding any tab makes the tab layout visible.
        showAnchorTabLayout(true);
    }

    private void addComboPackPromotionView(ViewGroup parentLayout, ItemPageComboPackPromotion comboPackPromotion) {
        ComboPackPromotionImageAdapterDelegate.ViewHolder viewHolder =
                new ComboPackPromotionImageAdapterDelegate.ViewHolder(parentLayout);
        ComboPackPromotionImageUiModel uiModel = ComboPackPromotionImageUiModel
                .fromDataModel(requireContext(), comboPackPromotion);
        viewHolder.bind(uiModel);
        // Each combo pack view's click handler carries its own promotion, so the id and swCode
        // passed on match the tapped view.
        viewHolder.itemView.setOnClickListener(v -> onComboPackPromotionItemClick(comboPackPromotion, v));
        parentLayout.addView(viewHolder.itemView);
    }

    private void addToCart() {
        addToCart(null);
    }

    private void addToProductCollection(@NonNull ItemPageAddToProductCollectionRequest request) {
        Observable<ItemPageAddToProductCollectionResult> transactionObservable =
                mViewModel.onAddToProductCollectionClick(request);
        // A null observable means the view model has nothing to send, so no subscription is made.
        // The work runs on the io scheduler, and results are handled on the main thread because
        // they touch views.
        if (transactionObservable != null) {
            Disposable disposable = transactionObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (result) -> {
                                handleAddToProductCollectionResult(request, result);
                            },
                            (throwable) -> {
                                // Every failure shows the same no-internet toast, whatever the
                                // actual error.
                                ViewUtils.showFujiToast(R.string.shp_error_hint_no_internet, 1, 2000);
                            }
                    );
            // The subscription is kept in the composite so all pending requests can be disposed
            // together.
            mCompositeDisposable.add(disposable);
        }
    }

    private void addToProductReplenishNotify(@NonNull ItemPageAddToProductCollectionRequest request) {
        Observable<ItemPageAddToProductCollectionResult> transactionObservable =
                mViewModel.onAddToReplenishNotifyClick(request);
        if (transactionObservable != null) {
            Disposable disposable = transactionObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            (result) -> {
                                // The toast text, background and duration come directly from the
                                // server result.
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
     * The content is pushed up by the bottom bar height only while the bar is visible, so the bar
     * never covers it. A hidden or missing bar resets the margin to 0.
     */
    private void adjustBottomMargin() {
        if ((mBottomBar != null) && (mBottomBar.getVisibility() == View.VISIBLE)) {
            ViewUtils.setMargin(mContentContainer, 0, 0, 0,
                    getResources().getDimensionPixelSize(R.dimen.shp_product_bottom_bar_height));
        } else {
            ViewUtils.setMargin(mContentContainer, 0, 0, 0, 0);
        }
    }

    private void onComboPackPromotionItemClick(ItemPageComboPackPromotion item, View v) {
        // Rapid repeated taps are dropped, so navigation to the combo pack page does not stack.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        mViewModel.navigateToComboPackPromotionPage(item.id, item.swCode);
    }

    /**
     * Reads only the first element and casts it to ItemPagePromotion, so an empty list throws
     * IndexOutOfBoundsException and any other element type throws ClassCastException. Its id goes
     * into mRelevantPromotionDisplayLoggedSet, and it is logged at position 0.
     */
    private void logRelevantPromotionDisplay(List promotions) throws Exception {
        ItemPagePromotion promotion = (ItemPagePromotion) promotions.get(0);
        mRelevantPromotionDisplayLoggedSet.add(promotion.id);
        mViewModel.logRelevantPromotionItemDisplayEvent(promotion, 0);
    }

    private void buyNow() {
        buyNow(null);
    }

    private void onSpecThumbnailClick(View v, int specIndex) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        // The chosen spec index is stored before rendering, so renderProductImage and the
        // thumbnail lookup below use the new selection. The video offset shifts image positions
        // past any leading video items.
        mSelectedSpecIndex = specIndex;
        int videoOffset = getVideoItemOffset(product);
        renderProductImage(product.productImages, mSelectedSpecIndex, videoOffset);

        // The adapter may return null for the index. The click is logged only when a thumbnail is
        // found.
        CircularPagerImageItem specThumb = mSpecThumbnailAdapter.getItem(mSelectedSpecIndex);
        if (specThumb != null) {
            mViewModel.logSpecThumbnailClickEvent(specThumb);
        }
    }

    private void updateRelatedCategories(ItemPageRelatedCategories relatedCategories) {
        if (relatedCategories == null || !isFragmentValid()) {
            return;
        }
        renderRelatedCategories(relatedCategories);
    }

    @NonNull
    private List<UIModel> createComboPackPromotionPageItems(@NonNull List<ItemPageComboPackPromotion> items) {
        List<UIModel> uiModels = new ArrayList<>();
        boolean showBottomSheetTitle = false;
        for (ItemPageComboPackPromotion item : items) {
            if (item.hasProductImages()) {
                uiModels.add(ComboPackPromotionImageUiModel.fromDataModel(requireContext(), item));
            } else {
                // The section title is added at most once, just before a text item, and only when
                // some model is already in the list. For example, [image, text, text] becomes
                // [image, title, text, text], and [image, image] gets no title.
                if (!uiModels.isEmpty() && !showBottomSheetTitle) {
                    uiModels.add(new BottomSheetTitleUiModel(getString(R.string.shp_product_item_combo_pack_promotion_more)));
                    showBottomSheetTitle = true;
                }
                uiModels.add(ComboPackPromotionTextUiModel.fromDataModel(item));
            }
        }
        return uiModels;
    }
}

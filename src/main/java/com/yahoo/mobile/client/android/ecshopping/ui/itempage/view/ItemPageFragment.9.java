package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.adapters.PromiseAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.BottomSheetTitleAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CoBrandedCardPromotionAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ComboPackPromotionImageAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.ComboPackPromotionTextAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CreditCardAdItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.GiftHeaderAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.GiftItemAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.LoadingView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ItemPageBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageCoBrandedCardPromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePaymentMethod;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductImages;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromise;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.ui.r18.RestrictedActivityController;
import com.yahoo.mobile.client.android.ecshopping.ui.specchooser.SpecChooserConfig;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CoBrandedCardPromotionUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.CreditCardAdUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentCreditUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentCreditUiModelUtils;
import com.yahoo.mobile.client.android.ecshopping.uimodels.PaymentInstallmentUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FeatureCueUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.mango.FeatureCue;
import com.yahoo.mobile.client.android.libs.mango.FeatureHint;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.share.logging.Log;
import io.reactivex.subjects.BehaviorSubject;

import j$.util.Collection$_EL;
import j$.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;

/**
 * Item page screen that renders a product and manages its bottom sheets, anchor tabs, feature
 * hints and cues, and scroll events.
 */
public class ItemPageFragment extends ECFragment {
    private static final String TAG = ItemPageFragment.class.getSimpleName();

    private ItemPageViewModel<?> mViewModel;
    private LoadingView mLoadingView;
    private NestedScrollView mContentContainer;
    protected View mBottomBar;
    private TextView mStatusMaskView;
    private RelativeLayout mStoreView;
    private Dialog mBottomSheetDialog;
    private TextView mStoreEntry;

    private AnchorTab mProductDetailAnchorTab;
    private AnchorTabLayout mAnchorTabLayout;
    private AppBarLayout mAppBarLayout;
    private boolean isAppBarLayoutCollapsed;

    private RecyclerView mSpecThumbnailRecycler;
    private SpecThumbnailAdapter mSpecThumbnailAdapter;

    private View.OnClickListener mBottomSheetCloseClickListener = view -> onHideBottomSheetClick(view);

    private MNCLikeButton mAddToWishList;

    private boolean mIsAdultSettingActivityStarted = false;
    /**
     * Seeded with 0 so subscribers get a value before any scroll happens.
     */
    private BehaviorSubject<Integer> mScrollYEventSubject = BehaviorSubject.createDefault(0);

    private RestrictedActivityController mRestrictedActivityController = new RestrictedActivityController(this);

    private final OnClickViewHolderListener<ComboPackPromotionTextAdapterDelegate.ViewHolder>
            mComboPackPromotionTextClickListener = this::onComboPackPromotionTextClicked;

    private final OnClickViewHolderListener<ComboPackPromotionImageAdapterDelegate.ViewHolder>
            mComboPackPromotionImageClickListener = this::onComboPackPromotionImageClicked;

    /**
     * These flags track whether a store or flagship cue is in progress. They are cleared whenever
     * a cue cannot be anchored.
     */
    private boolean mStoreFeatureCueIsDisplaying = false;
    private boolean mFlagshipFeatureCueIsDisplaying = false;

    /**
     * Renders every section of the item page from one product. A null product hides the content,
     * and a product with a redirect is replaced by its target fragment instead of being rendered.
     */
    private void renderProduct(@Nullable final ItemPageProduct product) {
        if (!isFragmentValid()) {
            return;
        }
        // The loading view is hidden whether or not a product arrived.
        mLoadingView.setVisibility(View.INVISIBLE);
        if (null == product) {
            // With no product, the content stays hidden and nothing else is rendered.
            mContentContainer.setVisibility(View.GONE);
        } else {
            // A redirect replaces this page instead of rendering it: the fragment is popped, the
            // target is pushed, and the return skips all rendering on the popped fragment.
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
     * Does nothing until both the list and its adapter exist. Otherwise it marks the item as
     * selected and then scrolls to it.
     */
    private void scrollSpecThumbnailToPosition(int position) {
        if (mSpecThumbnailRecycler == null || mSpecThumbnailAdapter == null) {
            return;
        }
        mSpecThumbnailAdapter.setSelectedItem(position);
        mSpecThumbnailRecycler.getLayoutManager().scrollToPosition(position);
    }

    private void selectProductDetailAnchorTab() {
        if (mAnchorTabLayout == null || mAppBarLayout == null) {
            return;
        }
        if (mProductDetailAnchorTab == null) {
            // The tab is looked up lazily and cached. It can still be null if the tab has not been
            // created yet, and the next call retries the lookup.
            mProductDetailAnchorTab = getAnchorTab(R.string.shp_product_item_detail);
        }
        if (mProductDetailAnchorTab != null) {
            // The scroll is posted 100 ms later rather than run at once.
            mHandler.postDelayed(() -> scrollToProductDetail(), 100);
        } else {
            Log.d(TAG, "The anchor tab of product detail isn't created, please wait.");
        }
    }

    private void setBottomBarVisibility(int visibility) {
        mBottomBar.setVisibility(visibility);
        // Bottom margins depend on the bar's visibility, so they are recalculated after every
        // change.
        adjustBottomMargin();
    }

    /**
     * Each media entry depends only on its field being non-null. An empty value still counts as
     * present.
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
     * The flag is raised before launch so that a re-render during launch cannot start a second
     * screen.
     */
    private void showAdultSettingActivity() {
        mIsAdultSettingActivityStarted = true;
        mRestrictedActivityController.launch();
    }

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
                        // The shown flag is stored on removal, not on display. A hint that is
                        // displayed but never removed appears again on a later call.
                        PreferenceUtils.setAnchorTabHintShown(true);
                    }
                }).shouldMoveWithAnchor(true)
                .build().show();

        YI13NTracker.logEvent("notify_display",
                new ECFlurryParams().screenName("itempage")
                        .linkName("anchorViewHint"));
    }

    private void showAnchorTabLayout(boolean shouldShow) {
        if (getView() == null) {
            return;
        }
        if (mAnchorTabLayout == null) {
            initAnchorTabLayout(getView());
        }
        // The layout is shown only when the caller asks for it, the layout reports it can show,
        // and the app bar is collapsed. In every other case it is GONE, so a show request made
        // while expanded hides it.
        if (shouldShow && mAnchorTabLayout.canShow() && isAppBarLayoutCollapsed) {
            mAnchorTabLayout.setVisibility(View.VISIBLE);
            showAnchorTabFeatureHint();
        } else {
            mAnchorTabLayout.setVisibility(View.GONE);
        }
    }

    private void showComboPackPromotionPage() {
        ItemPageComboPackPromotions comboPackPromotions
                = mViewModel.getComboPackPromotionLiveData().getValue();

        if (comboPackPromotions == null) {
            // Without promotion data, no sheet is built.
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
                // Views that are being removed report position -1 and get no offset.
                if (position == -1) {
                    return;
                }

                // This check relies on the view type being the layout id that was passed to
                // addAdapterDelegate. Only the title row gets the top margin.
                if (parent.getAdapter().getItemViewType(position) == R.layout.shp_listitem_bottom_sheet_title) {
                    outRect.top = margin;
                }
            }
        };

        // Only the most recent bottom sheet is kept in this field, and it replaces any earlier
        // reference.
        mBottomSheetDialog = new ItemPageBottomSheetDialogBuilder(getContext())
                .setTitle(R.string.shp_product_item_combo_pack_promotion_title)
                .setRecyclerViewAdapter(adapter)
                .setRecyclerViewDecoration(decorations)
                .setCloseListener(mBottomSheetCloseClickListener)
                .show();
    }

    private void showGiftPage() {
        final ItemPageProduct product = mViewModel.getProduct();
        if (product == null) {
            return;
        }

        // Without a context, no dialog can be built, so the gift page is skipped.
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

    private void showSimilarPage(final ItemPageSimilarProducts similarProducts) {
        // Navigation happens only when there is at least one similar product.
        if (similarProducts != null && !ArrayUtils.isEmpty(similarProducts.products)) {
            mViewModel.navigateToSimilarProductsPage(similarProducts);
        }
    }

    private void showSpecChooser(boolean showAddToCartButton) {
        // Defaults the action button to a plain confirm.
        showSpecChooser(showAddToCartButton, SpecChooserConfig.ActionButtonMode.SIMPLE_CONFIRM);
    }

    private void showStoreEntryFeatureCue(@StringRes int featureCueDesc) {
        // If the bottom bar or store entry is missing or not visible, no cue is shown and both
        // display flags are cleared. A successful show does not set either flag here.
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

    private void showStoreInfoFeatureCue() {
        if (!isFragmentValid() || mStoreView == null || mStoreView.getVisibility() != View.VISIBLE) {
            mStoreFeatureCueIsDisplaying = false;
            return;
        }
        // The flag is raised only once the store view is confirmed visible. When it is not, the
        // flag is cleared and no cue is built.
        mStoreFeatureCueIsDisplaying = true;
        FeatureCueUtils
                .createDefaultFeatureCueStyleBuilder(requireContext(), mStoreView)
                .setAnchorGap(8)
                .setDescText(getString(R.string.shp_store_info_feature_cue))
                .setListener(new FeatureCue.FeatureCueClickListener() {
                    // All three callbacks do the same thing: they mark the cue as shown and chain
                    // to the store entry cue, so any way of dismissing it counts as seen.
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
     * Builds the payment section in a fixed order: the co-branded card promotion first, then the
     * credit methods with their installments appended. The result is empty when neither part
     * exists.
     */
    private List<UIModel> transformPaymentUiModel(final ItemPageProduct product) {
        List<UIModel> paymentUiModelItems = new ArrayList<>();
        if (product.coBrandedCardPromotion != null) {
            paymentUiModelItems.add(CoBrandedCardPromotionUiModel.fromItemPageModel(product.coBrandedCardPromotion));
        }
        // A payment with no methods adds nothing, even when installments are present.
        if (product.payment != null && !product.payment.paymentMethods.isEmpty()) {
            // UNDEFINED methods are dropped before sorting. sorted() uses natural ordering, so the
            // method type must be Comparable or the sort throws.
            List<PaymentCreditUiModel> paymentCreditUiModels = PaymentCreditUiModel.fromItemPageModels((List<ItemPagePaymentMethod>) Collection$_EL.stream(product.payment.paymentMethods)
                    .filter(method -> method.getType() != ItemPagePaymentMethod.Type.UNDEFINED)
                    .sorted()
                    .collect(Collectors.toList()));
            List<PaymentInstallmentUiModel> paymentInstallmentUiModels = PaymentInstallmentUiModel.fromItemPageModels(product.payment.installments);
            paymentUiModelItems.addAll(PaymentCreditUiModelUtils.appendPaymentInstallment(paymentCreditUiModels, paymentInstallmentUiModels));
        }
        return paymentUiModelItems;
    }

    private void performAddToWishClick(final View view) {
        mAddToWishList.performClick();
    }

    private void onCoBrandedCardPromotionClick(final CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder holder, final int position) {
        // Rapid repeat taps are ignored before any state is read.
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
        // The bottom sheet is closed before the external link is opened.
        hideBottomSheetDialog();
        if (getActivity() instanceof ECShoppingActivity) {
            ((ECShoppingActivity) getActivity()).handleExternalLink(promotion.promoUrl);
        }
        mViewModel.logCoBrandedCardPromotionClickEvent(product);
    }

    private void renderDefaultProductImage(@Nullable ItemPageProductImages images) {
        if (images == null) {
            return;
        }

        renderProductImage(images, 0, 0);
    }

    private void updateProductImageMaskVisibility(@NonNull final ItemPageProduct product, final int pos) {
        // A zero string resource means the product has no status mask, so the mask stays hidden at
        // every position.
        if (product.productImages != null && product.productImages.statusMaskStringRes != 0) {
            final int videoPos = getVideoItemOffset(product);
            // Positions below the video item offset never show the mask. With an offset of 1,
            // position 0 is unmasked and positions 1 and up are masked.
            if (pos < videoPos) {
                mStatusMaskView.setVisibility(View.GONE);
            } else {
                mStatusMaskView.setVisibility(View.VISIBLE);
            }
            return;
        }
        mStatusMaskView.setVisibility(View.GONE);
    }

    private void onAddToWishListClick(final View view) {
        if (isNotLoginOrFastClick()) {
            // Resets the button to the view model's wish-list state, so a blocked tap does not
            // leave the button showing a changed state.
            mAddToWishList.setLiked(mViewModel.getIsProductInWishList());
            return;
        }
        // Disabled to block repeat requests while this one is made. This method does not re-enable
        // it.
        mAddToWishList.setEnabled(false);
        final ItemPageProduct product = mViewModel.getProduct();
        if (product != null) {
            // The request flips the current state: it adds when the product is not in the list and
            // removes when it is.
            final boolean isAdd = !mViewModel.getIsProductInWishList();
            addToProductCollection(new ItemPageAddToProductCollectionRequest.Builder(product)
                    .isAdd(isAdd)
                    .withNotify(false)
                    .build());
            mViewModel.logAddToWishClickEvent(product, isAdd);
            // The product is read again before indexing rather than reusing the local copy.
            if (mViewModel.getProduct() != null) {
                mViewModel.indexAppLike(mViewModel.getProduct());
            }
        }
    }

    private void onCreditCardAdClick(final CreditCardAdItemAdapterDelegate.CreditCardAdItemViewHolder holder, final int position) {
        CreditCardAdUiModel model = holder.getData(CreditCardAdUiModel.class);
        // A missing model or an empty bank link opens nothing.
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
        if (event.getAction() == MotionEvent.ACTION_DOWN && mAnchorTabLayout != null) {
            mAnchorTabLayout.notifyScrollableViewOnTouch();
        }
        // Returning false lets the scroll view still handle the touch. Only ACTION_DOWN notifies
        // the tab layout.
        return false;
    }

    private void onCustomerServiceClick(final View view) {
        if (isNotLoginOrFastClick()) {
            return;
        }
        mViewModel.navigateToCustomerServicePage();
        mViewModel.logQnaChatClickEvent();
    }

    private void onPromiseClick(final PromiseAdapter.PromiseViewHolder holder, final int position) {
        final ItemPagePromise promise = (ItemPagePromise) holder.itemView.getTag();

        // A dialog must exist because the promise page is opened from it. The fragment is pushed
        // first and the dialog dismissed after.
        if (promise != null
                && promise.targetFragment != null
                && mBottomSheetDialog != null) {
            pushFragment(promise.targetFragment);
            mBottomSheetDialog.dismiss();
        }
    }

    private void onContentScrolled(final NestedScrollView view, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        if (mAnchorTabLayout != null) {
            mAnchorTabLayout.notifyScrolling(view);
        }

        // The subject starts at 0 and keeps the latest offset, so late subscribers receive the
        // current scroll position at once.
        mScrollYEventSubject.onNext(scrollY);
    }

}

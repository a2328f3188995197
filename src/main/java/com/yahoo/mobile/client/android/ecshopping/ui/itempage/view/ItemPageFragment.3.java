package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecialOfferAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.OnClickViewHolderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.CoBrandedCardPromotionAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.PaymentCreditAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates.PaymentInstallmentAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.DrawableSpan;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.BottomSheetBottomBarHelper;
import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ItemPageBottomSheetDialogBuilder;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToCartResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionRequest;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddToProductCollectionResult;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageAddon;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageComboPackPromotions;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePolicyAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTag;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.ecshopping.webview.ECNestedWebView;
import com.yahoo.mobile.client.android.libs.mango.Dialogue;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import java.util.List;

/**
 * Item page screen that builds its views, tags and bottom sheets from ItemPageViewModel data and
 * forwards user actions to it.
 */
public class ItemPageFragment extends ECFragment {

    private Button mAddToCartView;
    private MNCLikeButton mAddToWishList;

    private ViewGroup mAddonContainer;
    private TextView mAddonDescView;
    private ConstraintLayout mAddonPCDIYView;

    protected View mBottomBar;
    private Button mBuyNowView;

    private NestedScrollView mContentContainer;


    private FlexboxLayout mProductTagsItemContainer;


    private View.OnClickListener mProductTagClickListener = this::onProductTagClick;

    private ECNestedWebView mProductDetailWebView;
    /**
     * Stays WRAP_CONTENT until fixProductDetailWebViewHeight pins a pixel height.
     */
    private int mProductDetailWebViewExpandHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsProductDetailWebViewHeightFixed = false;

    private ConstraintLayout mProductDetailContainer;


    private LinearLayout mPolicyAnnouncementContainer;

    private Button mNotifyMeWhenStart;
    private Button mReplenishNotify;

    // views on top app bar
    private FrameLayout mShareView;
    private FrameLayout mShoppingCartView;

    private ItemPageViewModel<?> mViewModel;

    private View.OnClickListener mPolicyAnnouncementClickListener = this::onPolicyAnnouncementClick;


    @Nullable
    private Dialog mBottomSheetDialog;


    private OnClickViewHolderListener<CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder> mOnBottomSheetCoBrandedCardPromotionClickListener
            = this::onCoBrandedCardPromotionClick;

    private View.OnClickListener mBottomSheetCloseClickListener = this::onHideBottomSheetClick;

    private AnchorTabLayout mAnchorTabLayout;

    /**
     * Each row layout has its own delegate; only co-branded card rows get a click listener.
     */
    private RecyclerView.Adapter createPaymentAdapter(@NonNull ItemPageProduct itemPageProduct) {

        DelegationAdapter delegationAdapter = new DelegationAdapter();
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_bottom_sheet_cobranded_card, new CoBrandedCardPromotionAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_bottom_sheet_payment, new PaymentCreditAdapterDelegate());
        delegationAdapter.addAdapterDelegate(R.layout.shp_listitem_bottom_sheet_installment, new PaymentInstallmentAdapterDelegate());

        delegationAdapter.setOnClickListener(CoBrandedCardPromotionAdapterDelegate.CoBrandedCardPromotionViewHolder.class,
                mOnBottomSheetCoBrandedCardPromotionClickListener);

        // Rows come from transformPaymentUiModel for this product.
        delegationAdapter.setData(transformPaymentUiModel(itemPageProduct));

        return delegationAdapter;
    }

    private View createPolicyAnnouncementView(ItemPagePolicyAnnouncement itemPagePolicyAnnouncement) {
        // Inflated with the container as parent but not attached, so its layout params are
        // LinearLayout params, which the cast below relies on.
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
        // Clickable only when the announcement has a url; the tag carries the model for the shared
        // click listener.
        policyAnnouncementItem.setClickable(!TextUtils.isEmpty(itemPagePolicyAnnouncement.url));
        policyAnnouncementItem.setTag(itemPagePolicyAnnouncement);
        return policyAnnouncementItem;
    }


    private View createProductTag(@NonNull ItemPageProductTag tag) {

        MaterialButton button = (MaterialButton) LayoutInflater.from(requireContext())
                .inflate(R.layout.shp_product_tag_button, mProductTagsItemContainer, false);

        button.setText(tag.tagName);
        // The tag carries the model so one shared listener serves every tag button.
        button.setTag(tag);
        button.setOnClickListener(mProductTagClickListener);

        return button;
    }

    private TextView createSpecialOfferTag(
            @NonNull Context context,
            @NonNull ItemPageSpecialOffer.SpecialOffer specialOfferTag) {

        // tagColorRes must name a color resource; one color tints every segment's drawable.
        int color = ContextCompat.getColor(context, specialOfferTag.tagColorRes);
        int whiteColor = ContextCompat.getColor(context, R.color.shp_text_fourth_alt);

        // Every segment gets the same inset: 4dp left and right, 2dp top and bottom.
        int horizontalPadding = ViewUtils.dpToPx(4);
        int verticalPadding = ViewUtils.dpToPx(2);

        TextView tagTextView = new TextView(context);
        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagTextView.setPadding(0, verticalPadding, 0, verticalPadding);
        tagTextView.setIncludeFontPadding(false);
        tagTextView.setSingleLine();

        // Each of head, desc and type is optional and skipped when empty; if all three are empty
        // the tag shows no text.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(specialOfferTag.tagHead)) {
            Drawable headDrawable;

            // A head with no desc after it uses the standalone head shape; a head followed by a
            // desc uses the with-desc variant that joins onto the next segment.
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

                // Both with-desc resources must be layer-lists holding layers with ids main and
                // sibling; a plain drawable here fails the cast.
                LayerDrawable layerDrawable = (LayerDrawable) headDrawable;
                DrawableUtils.tintWithColor(layerDrawable.findDrawableByLayerId(R.id.main), color);
                DrawableUtils.tintWithColor(layerDrawable.findDrawableByLayerId(R.id.sibling), color);
            }


            // OUTLINE heads draw their text in the tag color; filled heads draw it in whiteColor
            // over the tinted fill.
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
            // Segments are appended in the order head, desc, type, so with no type the desc is the
            // last segment and takes the right-rounded shape.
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

            // The type text is scaled to 0.85 of 14sp, about 11.9sp, and always drawn in
            // whiteColor.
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

    private void onSimilarProductClicked(View view) {
        // The clicked view's tag must hold an ItemPageSimilarProduct.
        final ItemPageSimilarProduct item = (ItemPageSimilarProduct) view.getTag();
        mViewModel.navigateToSimilarProductPage(item);
    }


    private void handleAddToProductCollectionResult(
            ItemPageAddToProductCollectionRequest request,
            ItemPageAddToProductCollectionResult result) throws Exception {

        // Only a failed add reverts the like button; a failed removal leaves it as is, and the
        // toast is shown in every case.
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

        // The value is null until special offers have loaded, so a click before that does nothing.
        final ItemPageSpecialOffer specialOffer = mViewModel.getSpecialOfferLiveData().getValue();

        if (specialOffer == null) {
            return;
        }

        final BaseDataAdapter specialOfferAdapter = new SpecialOfferAdapter(specialOffer.specialOffers);
        specialOfferAdapter.setOnClickListener(SpecialOfferAdapter.SpecialOfferViewHolder.class, mSpecialOfferClickListener);

        // The dialog is kept so hideBottomSheetDialog can dismiss it later; its bottom bar copies
        // the page's action buttons as they are at the moment of the click.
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
        // Null means no detail yet; a fragment that is no longer valid skips rendering so no
        // detached views are touched.
        if (productDetail == null) {
            return;
        }

        if (!isFragmentValid()) {
            return;
        }

        // The web view is rendered first, then product detail only when a product exists, then the
        // related info container.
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
        if (mProductDetailContainer == null) {

        } else if (!mIsProductDetailWebViewHeightFixed) {

            // The current measured height is captured and pinned once; the flag stops later calls
            // from re-measuring and overwriting it.
            mProductDetailWebViewExpandHeight = mProductDetailWebView.getMeasuredHeight();

            ViewUtils.setHeight(mProductDetailWebView, mProductDetailWebViewExpandHeight);

            mIsProductDetailWebViewHeightFixed = true;
        }
    }


    private void onStoreMainPageClicked(View view) {
        mViewModel.navigateToStoreMainPage();
    }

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
     * Selected addons give the formatted count and total price; none selected gives the hint for
     * PC DIY and an empty string otherwise.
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
     * Each page action button that is currently visible is enabled in the sheet's bottom bar with
     * the same handler; hidden ones stay disabled, and the bar copies mBottomBar's visibility.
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
        // A view not yet measured reports width 0, so it is measured unconstrained first; a view
        // that really measures 0 wide is re-measured on every call.
        if (child.getMeasuredWidth() == 0) {
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }

        // Example: 80px measured width with 8px start and end margins gives 96px.
        return child.getMeasuredWidth() + getHorizontalMargins(child);
    }


    private View.OnClickListener getAddToCartClickListener() {
        return this::onAddToCartClick;
    }


    private View.OnClickListener getBuyNowClickListener() {
        return this::onBuyNowClick;
    }

    @Nullable
    private AnchorTab getAnchorTab(@StringRes int resId) {
        // Null until initAnchorTabLayout has run.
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
        // The view's layout params must be MarginLayoutParams or this cast throws.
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
     * Returns 0 to 2, one for each video entry shown; with both the YouTube video and the video
     * gateway shown it is 2.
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
     * Steps run in order: reload carts on success, toast a non-empty message, push a target
     * fragment, show a dialog, then index the product.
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

                            // In deep link mode with a positive fragment given, that fragment is
                            // pushed; otherwise the item page is popped.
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

            // Showing a dialog after the fragment manager has saved its state throws
            // IllegalStateException; it is logged and the dialog is not shown.
            try {
                dialogFragment.show(getParentFragmentManager(), "flashSaleBuyFailedDialog");

            } catch (IllegalStateException ise) {
                YCrashManager.logHandledException(ise);
            }
        }

        // Runs for every non-null result, whether or not the add succeeded.
        if (mViewModel.getProduct() != null) {
            mViewModel.indexAppAdd(mViewModel.getProduct());
        }
    }


    /**
     * The field is cleared after dismissing so repeated calls do nothing.
     */
    private void hideBottomSheetDialog() {
        if (mBottomSheetDialog != null) {
            mBottomSheetDialog.dismiss();
            mBottomSheetDialog = null;
        }
    }

    /**
     * Menu items forward to the app bar views' own click handling so both paths behave alike;
     * unknown ids return false for default handling.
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


    private void onRelevantPromotionsLoaded(List itemPagePromotions) {
        if (itemPagePromotions == null) {
            return;
        }

        if (!isFragmentValid()) {
            return;
        }
        renderRelevantPromotion(itemPagePromotions);
    }

    private void initAddonPCDIY(@NonNull View view) {
        mAddonPCDIYView = view.findViewById(R.id.item_page_addon);
        mAddonPCDIYView.setOnClickListener(mAddonViewClickListener);
    }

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

        mAnchorTabLayout = view.findViewById(R.id.tab_layout);

        // Without a content container the tab layout neither follows scrolling nor handles tab
        // clicks.
        if (mContentContainer != null) {
            mAnchorTabLayout.attachScrollableView(mContentContainer);
            mAnchorTabLayout.setAnchorTabClickListener(anchorTab ->
                    onAnchorTabClick(anchorTab));
        }
    }


}

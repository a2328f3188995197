package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.mobile.client.android.ecshopping.adapters.ProductSquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.DelegationAdapter;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.ui.ImageSpanCompat;
import com.yahoo.mobile.client.android.ecshopping.ui.OverscrollSquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePolicyAnnouncement;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductImages;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTag;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProductTagGroup;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromises;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotionBanner;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRecommendProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSubProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.DrawableUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FastClickUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlexLayoutUtils;
import com.yahoo.mobile.client.android.ecshopping.webview.ECNestedWebView;
import com.yahoo.mobile.client.android.ecshopping.webview.OnWebViewEventListener;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import j$.util.Collection$_EL;
import j$.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * Renders the item page sections from the view model's product. Many section views are optional or
 * set up lazily, hence the null checks before use.
 */
public class ItemPageFragment extends ECFragment {


    private OverscrollSquareViewPager mImagePagerContainer;
    private ProductSquareViewPagerAdapter mImagePagerAdapter;
    private SquareViewPager mImagePager;

    private TextView mSpecialTag;
    private TextView mShoppingTag;
    private TextView mProductName;
    private TextView mPredictionPointHint;
    private TextView mCurrentPrice;
    private TextView mOnlinePrice;
    private TextView mPriceHint;
    private ConstraintLayout mPriceRow;
    private TextView mStatusMaskView;
    private ViewGroup mProductRelatedInfoContainer;
    private ConstraintLayout mProductDetailContainer;
    private ConstraintLayout mProductDetailView;
    private View mMultiProductDetailView;
    private ConstraintLayout mPaymentView;
    private ConstraintLayout mPromiseView;
    private LinearLayout mPolicyAnnouncementContainer;
    private LinearLayout mProductTagsSectionContainer;
    private FlexboxLayout mProductTagsItemContainer;
    private ConstraintLayout mPromotionBanner;
    private TextView mPromotionBannerTitle;
    private TextView mPromotionBannerDuration;
    private URLImageView mPromotionBannerImage;
    private LinearLayout mRecommendProductContainer;
    private DelegationAdapter mRecommendProductsAdapter;

    private Button mNotifyMeWhenStart;
    private TextView mNotifyMeWhenStartOnBelt;

    private ECNestedWebView mProductDetailWebView;
    /**
     * True once the detail WebView's height has been fixed for the current HTML.
     */
    private boolean mIsProductDetailWebViewHeightFixed = false;

    // ViewModel
    private ItemPageViewModel<?> mViewModel;

    /**
     * Sections paired with a callback that logs their display.
     */
    private Set<DisplayEvent> mDisplayEvents  = new HashSet<>();


    /**
     * The reminder button and the belt label are each updated only when present. Both use white
     * text in either state.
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

    private void renderPayment(@NonNull ItemPageProduct product) {

        if (product.payment != null && !ArrayUtils.isEmpty(product.payment.paymentIcons)) {
            FlexboxLayout paymentIcons = mPaymentView.findViewById(R.id.productitem_payment_icons);
            // The icon set is rebuilt on every render.
            paymentIcons.removeAllViewsInLayout();
            Collection$_EL.stream(product.payment.paymentIcons).forEach(iconType -> addPaymentIcon(paymentIcons, iconType));

            mPaymentView.setVisibility(View.VISIBLE);
            ((View)mPaymentView.getParent()).setVisibility(View.VISIBLE);
        } else {
            mPaymentView.setVisibility(View.GONE);
            ((View)mPaymentView.getParent()).setVisibility(View.GONE);
        }
    }

    private void renderPolicyAnnouncement(@NonNull ItemPageProduct product) {
        if (product.hasPolicies()) {
            // The container is set up lazily on the first product that has policies.
            if (mPolicyAnnouncementContainer == null && getView() != null) {
                initPolicyAnnouncement(getView());
            }
            mPolicyAnnouncementContainer.removeAllViews();
            for (ItemPagePolicyAnnouncement policyAnnouncement : product.policies) {
                mPolicyAnnouncementContainer.addView(createPolicyAnnouncementView(policyAnnouncement));
            }
        }
    }

    private void renderPredictionPointHint(@NonNull ItemPageProduct product) {
        // The hint is only ever shown here. Without a hint, the earlier visibility stays.
        if (product.hasPredictionPointHint()) {
            mPredictionPointHint.setText(product.predictionPointHint);
            mPredictionPointHint.setVisibility(View.VISIBLE);
        }
    }

    private void renderProductDetail(@NonNull ItemPageProduct product) {
        // The single detail view and the sub-product list are exclusive. The single view shows
        // only when there are no sub products.
        mProductDetailView.setVisibility(product.hasProductDetailHtmlContent() && ArrayUtils.isEmpty(product.subProducts) ? View.VISIBLE : View.GONE);

        if (product.hasProductDetailHtmlContent() && ArrayUtils.isNotEmpty(product.subProducts)) {
            LinearLayout listBox = mMultiProductDetailView.findViewById(R.id.productitem_detail_listbox);
            listBox.removeAllViews();
            for (ItemPageSubProduct subProduct : product.subProducts) {
                ViewGroup subProductView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.shp_listitem_productitem_description_sub_product, listBox, false);
                URLImageView subProductImage = subProductView.findViewById(R.id.image);
                TextView subProductDetailText = subProductView.findViewById(R.id.title);
                subProductImage.loadURL(subProduct.imageUrl);
                // For example, title "Cup" with quantity 2 gives "Cup / " plus the quantity label,
                // then " 2".
                subProductDetailText.setText(String.format(Locale.getDefault(), "%s / %s %d", subProduct.title, getString(R.string.shp_quantity), subProduct.quantity));
                listBox.addView(subProductView);
            }
            mMultiProductDetailView.setVisibility(View.VISIBLE);
        }else{
            mMultiProductDetailView.setVisibility(View.GONE);
        }
    }

    private void renderProductDetailWebView(@NonNull String detailHtmlContent){
        if(TextUtils.isEmpty(detailHtmlContent)){
            return;
        }

        // Reset for each newly loaded HTML, so a zoom-in on the new content can trigger the height
        // fix again.
        mIsProductDetailWebViewHeightFixed = false;
        mProductDetailWebView.loadHtmlData(null, detailHtmlContent);
        mProductDetailWebView.setOnECWebViewEventListener(new OnWebViewEventListener() {
            @Override
            public void onPageFinished(WebView webView, final String url) {

                // Only at 100% progress are the stylesheet injected and the detail section shown,
                // so these run on a fully loaded page.
                if (webView.getProgress() == 100) {

                    mProductDetailWebView.injectAssetsFile("detailColor.css");

                    mProductDetailContainer.setVisibility(View.VISIBLE);
                    // Posted so the anchor tab is added after this callback returns, once the
                    // detail container has already been set visible.
                    mHandler.post(() -> addDetailAnchorTab());
                }
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                // Only growth in scale on content whose height is not yet fixed triggers the fix.
                // Zooming out is ignored.
                if (!mIsProductDetailWebViewHeightFixed && newScale > oldScale) {
                    fixProductDetailWebViewHeight();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Returning false lets the WebView load the URL itself, so fast repeat taps or an
                // invalid fragment fall back to in-page navigation.
                if (FastClickUtils.isFastClick() || !isFragmentValid()) {
                    return false;
                }

                // Returning true tells the WebView the link was handed to the activity and must
                // not be loaded in place.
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
     * Pager order is AR entry, video gateway, YouTube, then images, so initialItemPosition indexes
     * this combined list. For example, with a YouTube item present, position 1 is the first image.
     */
    private void renderProductImage(final ItemPageProductImages productImages, final int variantIndex, int initialItemPosition) {
        ItemPageProduct product = mViewModel.getProduct();
        if (product == null || product.productImages == null) {
            return;
        }
        List<SquareViewPagerAdapter.SquareViewPagerItem> items = new ArrayList<>();

        if (shouldShowAREntry(productImages)) {
            items.add(new SquareViewPagerAdapter.SquareViewPagerItem(SquareViewPagerAdapter.SquareViewPagerItemType.AR, Collections.singletonList(productImages.arWebUrl)));
        }

        if (shouldShowVideoGateway(productImages)) {
            items.add(new SquareViewPagerAdapter.SquareViewPagerItem(SquareViewPagerAdapter.SquareViewPagerItemType.VIDEO, Collections.singletonList(productImages.videoGatewayUrl)));
        }

        if (shouldShowYoutubeVideo(productImages)) {
            items.add(new SquareViewPagerAdapter.SquareViewPagerItem(SquareViewPagerAdapter.SquareViewPagerItemType.YOUTUBE, Collections.singletonList(productImages.youtubeVideoId)));
        }

        // variantIndex must be a valid index into spec.specs, or get throws.
        if (product.hasImageSpec()) {
            //add current spec images
            ItemPageVariant variant = product.spec.specs.get(variantIndex);
            for (int i = 0; i < variant.images.size(); ++i) {
                final ECImages.Image image = variant.images.get(i);
                // The promotion mask goes only on the first image of the first variant, and only
                // when the product also has main images.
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

        // setDataList is skipped when the new list equals the current one.
        if (!items.equals(mImagePagerAdapter.getDataList())) {
            mImagePagerAdapter.setDataList(items);
        }

        // The adapter is set again before setCurrentItem on every render, so the requested
        // position is applied even when the data did not change.
        mImagePager.setAdapter(mImagePagerAdapter);
        mImagePager.setCurrentItem(initialItemPosition);

        // Resource id 0 means no status mask text, and any earlier text is left in place.
        if (productImages.statusMaskStringRes != 0) {
            mStatusMaskView.setText(product.productImages.statusMaskStringRes);
        }
        updateProductImageMaskVisibility(product, initialItemPosition);

        // Overscroll is enabled only when there is detail HTML to scroll into.
        mImagePagerContainer.setOverscrollEnabled(product.hasProductDetailHtmlContent());

        // Tab indices order the anchor tabs: 0 brief, 1 detail, 2 recommended.
        addAnchorTab(R.string.shp_product_item_brief, mImagePagerContainer, 0);
    }

    private void renderProductInfo(@NonNull ItemPageProduct product) {
        if (mSpecialTag != null) {
            mSpecialTag.setVisibility(TextUtils.isEmpty(product.specialTag) ? View.GONE : View.VISIBLE);
            mSpecialTag.setText(product.specialTag);
        }

        if (mProductName != null) {
            if (product.shouldShowExpressTag && getContext() != null) {
                // Two leading spaces: the span replaces only the first one with the express icon,
                // and the second stays as the gap between icon and title.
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
            // The price hint always follows the online price's visibility.
            mPriceHint.setVisibility(mOnlinePrice.getVisibility());
        }

        // The price row is hidden only when both prices are empty, and nothing here makes it
        // visible again.
        if (TextUtils.isEmpty(product.currentPrice) && TextUtils.isEmpty(product.onlinePrice)) {
            mPriceRow.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after the child sections are rendered. INVISIBLE children still keep the container
     * visible, and with no children it is GONE.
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

    private void renderProductTags(@NonNull ItemPageProductTagGroup productTagGroup) {

        // Tag views need the fragment's root view for lazy set-up, so nothing is done before it
        // exists.
        if(getView() == null){
            return;
        }

        // An empty tag list hides the section instead of rendering an empty title.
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

        // Screen width minus a 16dp key line on each side. For example, 1080px at 3x density gives
        // 1080 - 2 * 48 = 984px.
        int availableWidth = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelOffset(R.dimen.shp_material_design_key_line_16dp) * 2;
        FlexLayoutUtils.forceLineCount(mProductTagsItemContainer, availableWidth, 2);
        // Each render adds another display event for this section, and the logging callback runs
        // from it.
        mDisplayEvents.add(new DisplayEvent(mProductTagsSectionContainer, () -> logProductTagGroupDisplay(productTagGroup)));
    }

    private void renderPromise(@NonNull ItemPagePromises itemPagePromises) {
        // Empty text changes nothing, so the view keeps whatever visibility it had.
        if (!TextUtils.isEmpty(itemPagePromises.text)) {
            TextView title = mPromiseView.findViewById(R.id.head);
            TextView content = mPromiseView.findViewById(R.id.content);

            // contentColor is a color resource, while the background is a theme attribute id, so
            // they are resolved differently.
            int contentColor = ResourcesCompat.getColor(getResources(),
                    itemPagePromises.contentColor, null);
            mPromiseView.setBackgroundColor(StyledAttrsKt.getStyledAttrs(requireContext())
                    .getColor(itemPagePromises.backgroundColorAttrId));
            title.setCompoundDrawablesWithIntrinsicBounds(itemPagePromises.icon, 0, 0, 0);
            // Index 0 is the left drawable just set from the icon.
            DrawableUtils.tintWithColor(title.getCompoundDrawables()[0], contentColor);
            title.setText(itemPagePromises.title);
            title.setTextColor(contentColor);
            content.setText(itemPagePromises.text);
            content.setTextColor(contentColor);
            mPromiseView.setVisibility(View.VISIBLE);
            ((View) mPromiseView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void renderPromotionBanner(@NonNull ItemPageProduct product) {
        if (product.promotionBanner == null) {
            return;
        }

        // The banner views are created on the first product that carries a banner.
        if (mPromotionBanner == null && getView() != null) {
            initPromotionBanner(getView());
        }

        final ItemPagePromotionBanner promotionBanner = product.promotionBanner;
        mPromotionBannerImage.loadURL(promotionBanner.promotionPic);
        mPromotionBannerTitle.setText(promotionBanner.title);
        mPromotionBannerDuration.setText(promotionBanner.duration);
    }

    private void renderRecommendProducts(final ItemPageRecommendProducts productRecommendProducts) {
        if (productRecommendProducts == null
                || ArrayUtils.isEmpty(productRecommendProducts.mncProducts)) {
            return;
        }

        // Without a root view and without an already-built container there is nowhere to render,
        // so this returns early.
        if (getView() == null && mRecommendProductContainer == null) {
            return;
        }

        if (getView() != null && mRecommendProductContainer == null) {
            initRecommendProducts(getView());
        }

        // Products that map to null are dropped. If all are dropped, the section is left
        // untouched.
        List uiModels = (List) Collection$_EL.stream(productRecommendProducts.mncProducts)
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
        // Each render adds a display event that logs the recommended products once the container
        // is displayed.
        mDisplayEvents.add(new DisplayEvent(mRecommendProductContainer, this::logRecommendProductDisplay));
    }

}

package com.yahoo.mobile.client.android.ecshopping.ui.itempage.view;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArraySet;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.ecshopping.adapters.SpecThumbnailAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.SurfacePromotionAdapter;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerImageItem;
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPagePromotion;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategories;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageRelatedCategory;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipment;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipmentHint;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageShipments;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProducts;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSpecialOffer;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageStore;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageVariant;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.viewmodel.ItemPageViewModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlexLayoutUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import j$.util.Collection$_EL;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemPageFragment extends ECFragment {

    private AppBarLayout mAppBarLayout;
    private NestedScrollView mContentContainer;
    private ConstraintLayout mDeliveryHintView;
    private TextView mDeliveryTime;
    private TextView mDisclaimer;
    private ImageView mDisclaimerIcon;
    private LinearLayout mRelatedCategoryItemContainer;
    private LinearLayout mRelatedCategorySectionContainer;
    private SurfacePromotionAdapter mRelevantPromotionAdapter;
    private LinearLayout mRelevantPromotionContainer;
    private ViewPager2 mRelevantPromotionViewPager;
    private ConstraintLayout mShipmentView;
    private ViewGroup mSimilarProductContainer;
    private ViewGroup mSimilarProductHeader;
    private LinearLayout mSimilarProductListBox;
    private View mSimilarProductMoreButton;
    private SpecThumbnailAdapter mSpecThumbnailAdapter;
    private RecyclerView mSpecThumbnailRecycler;
    private LinearLayout mSpecView;
    private ConstraintLayout mSpecialOfferView;
    private RelativeLayout mStoreView;
    private View mStoreModule;
    private ItemPageViewModel<?> mViewModel;
    /**
     * Each section adds its display event on every render call. Duplicates collapse only if
     * DisplayEvent defines equality.
     */
    private Set<DisplayEvent> mDisplayEvents = new HashSet<>();
    /**
     * Ids whose promotion display was already logged. It lives as long as the fragment, so
     * re-renders do not log them again.
     */
    private Set<String> mRelevantPromotionDisplayLoggedSet = new ArraySet<>();
    private boolean mStoreFeatureCueIsDisplaying = false;

    private void renderRelatedCategories(@NonNull ItemPageRelatedCategories relatedCategories) {
        if (ArrayUtils.isEmpty(relatedCategories.categories)) {
            return;
        }

        // Without a view or an existing container there is nothing to render into. An existing
        // container is reused even when the view is gone.
        if (getView() == null && mRelatedCategorySectionContainer == null) {
            return;
        }
        if (getView() != null && mRelatedCategorySectionContainer == null) {
            initRelatedCategories(getView());
        }

        mRelatedCategorySectionContainer.setVisibility(View.VISIBLE);
        // Clears rows from an earlier render so a repeat call does not duplicate them.
        mRelatedCategoryItemContainer.removeAllViews();

        for (ItemPageRelatedCategory category : relatedCategories.categories) {
            View transparentCategoryItemContainer = LayoutInflater.from(getContext()).inflate(R.layout.shp_listitem_button_transparent_with_bubble, mRelatedCategoryItemContainer, false);
            TextView categoryTitle = (TextView)transparentCategoryItemContainer.findViewById(R.id.listitem_btn_desc);
            TextView categorySubtitle = (TextView)transparentCategoryItemContainer.findViewById(R.id.listitem_btn_sub_desc);

            categoryTitle.setText(category.title);
            // The subtitle is cleared because the shared list-item layout may carry its own text.
            categorySubtitle.setText("");

            // The click handler reads the category back from this tag.
            transparentCategoryItemContainer.setTag(category);
            transparentCategoryItemContainer.setOnClickListener(v -> onRelatedCategoryClick((View) v));
            mRelatedCategoryItemContainer.addView(transparentCategoryItemContainer);
        }
        mDisplayEvents.add(new DisplayEvent(mRelatedCategorySectionContainer, this::logCategoryPathDisplay));
    }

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
        // The adapter is built only on the first call. Its listener keeps reading the list passed
        // on that call.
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
        mRelevantPromotionViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mViewModel.logRelevantPromotionItemSwipeEvent();

                // Each promotion's display event is logged only once
                ItemPagePromotion promotion = relevantPromotions.get(position);
                // Keyed by promotion id, so two promotions that share an id log only one display
                // event between them.
                if (!mRelevantPromotionDisplayLoggedSet.contains(promotion.id)) {
                    mRelevantPromotionDisplayLoggedSet.add(promotion.id);
                    mViewModel.logRelevantPromotionItemDisplayEvent(promotion, position);
                }
            }
        });
        if (relevantPromotions.size() > 0) {
            mDisplayEvents.add(new DisplayEvent(mRelevantPromotionContainer, () -> logRelevantPromotionDisplay(relevantPromotions)));
        }
        // The adapter is attached after the page callback is registered.
        mRelevantPromotionViewPager.setAdapter(mRelevantPromotionAdapter);
    }

    private void renderShipment(@NonNull ItemPageProduct product) {
        final ItemPageShipments shipments = product.shipment;

        if (shipments != null && shipments.hasShipments()) {
            final ItemPageShipmentHint itemPageShipmentHint = shipments.hint;
            if (itemPageShipmentHint != null) {
                final String hintString = itemPageShipmentHint.getDeliveryHintString(getContext());
                // The delivery hint appears only when the string is non-empty and the hint view
                // exists. The disclaimer is nested here, so it never shows without the hint.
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
            ItemPageShipment.Type previousShipmentType = null;
            for (ItemPageShipment shipment : shipments.shipments) {
                // Only adjacent repeats are dropped: types A, A, B, A become A, B, A. Enum values
                // compare by identity, so != is exact here.
                if (shipment.type != previousShipmentType) {
                    filteredShipmentList.add(shipment);
                    previousShipmentType = shipment.type;
                }
            }
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            // The separator starts empty so the first appended entry has no leading newline. It
            // becomes "\n" only after an entry is written, so skipped entries add no blank lines.
            String lineBreak = "";
            for (final ItemPageShipment shipment : filteredShipmentList) {
                if (shipment != null && shipment.fee != null && shipment.fee.type != null) {
                    sb.append(lineBreak);
                    switch (shipment.fee.type) {
                        // FREE and PRODUCT_DETAIL_BASED use the price colour. PRICE_LINE and FIXED
                        // use the tertiary text attribute. Every suffix is drawn at 12sp.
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
                        // Undefined fees show the shipment's own title, with no type title and no
                        // styled suffix.
                        case UNDEFINED:
                            sb.append(shipment.title);
                            break;
                    }
                    lineBreak = "\n";
                }
            }
            ((TextView) mShipmentView.findViewById(R.id.ship_cost)).setText(sb);
            // The parent is made visible as well, since the ship cost shows only when both are
            // visible.
            mShipmentView.setVisibility(View.VISIBLE);
            ((View) mShipmentView.getParent()).setVisibility(View.VISIBLE);
        }
    }

    private void renderSimilarProduct(@NonNull ItemPageSimilarProducts similarProducts) {
        // Emptiness is checked on products, but only firstFewProducts are inflated below.
        if (ArrayUtils.isEmpty(similarProducts.products) || getView() == null) {
            return;
        }
        // With the view already known to be non-null, this reduces to initialising the section on
        // the first call only.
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

        // The header is clickable only when the see-more button shows. Otherwise clicks are turned
        // off and the button is hidden.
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
                        // Values are joined with an ideographic comma, e.g. {"Red", "Blue"} gives
                        // "Red、Blue". The order follows the set's iteration order.
                        sb.append("\u3001");
                    }
                }
                specContent.setText(sb);
                // The child count is 1 only right after the first row is added, because the
                // container was cleared above. So only the first spec row shows "watch all".
                specWatchAll.setVisibility(mSpecView.getChildCount() == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            mSpecView.setVisibility(View.GONE);
        }
    }

    private void renderSpecThumbnail(@NonNull ItemPageProduct product) {
        if (product.hasImageSpec()) {
            final List<CircularPagerImageItem> thumbnailItems = new ArrayList<>();

            for (int i = 0; i < product.spec.specs.size(); i++) {
                final ItemPageVariant variant = product.spec.specs.get(i);
                // Each variant must have at least one image. The thumbnail always comes from the
                // first image.
                final String thumbnailUrl = variant.images.get(0).getHighestResolution(0, 400).url;
                final CircularPagerImageItem pagerImageItem = new CircularPagerImageItem(
                        variant.id, variant.title, i, thumbnailUrl);
                // Only the first thumbnail carries the promotion mask, and only when the product
                // has a main image.
                if (i == 0 && product.hasMainImage()) {
                    pagerImageItem.setMaskUrl(product.productImages.promotionMaskImageUrl);
                }
                thumbnailItems.add(pagerImageItem);
            }
            mSpecThumbnailAdapter.setItems(thumbnailItems);
            // The whole list is replaced, so a full data-set change is signalled.
            mSpecThumbnailAdapter.notifyDataSetChanged();
            mSpecThumbnailRecycler.setVisibility(View.VISIBLE);
        } else {
            mSpecThumbnailRecycler.setVisibility(View.GONE);
        }
    }

    private void renderSpecialOffer(@NonNull ItemPageSpecialOffer specialOffers) {
        if (!specialOffers.hasSpecialOffer() && getContext() != null) {
            return;
        }

        final Context context = requireContext();

        final FlexboxLayout tags = (FlexboxLayout) mSpecialOfferView.findViewById(R.id.tags);
        // Removes tags from an earlier render before new ones are added.
        tags.removeAllViewsInLayout();
        // The offers come as a collection of collections. They are flattened so every offer
        // becomes one tag, in order.
        Collection$_EL.stream(specialOffers.specialOffers).flatMap(Collection$_EL::stream)
                .forEach(specialOffer -> addSpecialOfferTag(context, tags, specialOffer));

        // The section hides itself when no tag was added, even if offers were reported.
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

            // Width left for tags on one line, e.g. 1080 px display − 300 text and see-more − 32
            // margins − 16 padding = 732 px.
            final int maxWidth = DISPLAY_WIDTH - specialOfferTextArea - horizontalMargins -
                    tagsPadding;

            // Tags are trimmed to the line count from resources, measured against that width.
            FlexLayoutUtils.forceLineCount(tags, maxWidth,
                    getResources().getInteger(R.integer.shp_product_special_offer_tag_max_line));
        }
        // The display event is registered even when the section ended up hidden.
        mDisplayEvents.add(new DisplayEvent(mSpecialOfferView, this::logSpecialOfferDisplay));
    }

    private void renderStoreFeatureCue(@NonNull ItemPageProduct product) {
        // The flag stops a second cue from being requested while one is already showing.
        if (product.shouldShowStoreFeatureCue && !mStoreFeatureCueIsDisplaying) {
            // Deferred through the handler, so the cue runs after the current render call returns.
            mHandler.post(this::showStoreInfoFeatureCue);
        }
    }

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

    private void renderStoreModule(@NonNull ItemPageProduct product) {
        if (!product.hasStoreInfo()) {
            return;
        }

        // Same lazy-init rule as the other sections: initialise only when a view exists and the
        // module is not yet built.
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
            // Clears images from an earlier render so a repeat call does not stack them.
            productListLayout.removeAllViews();

            for (ItemPageProduct topProduct : product.store.topProducts) {
                URLImageView productImageView = new SquareImageView(getContext());
                productImageView.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.shp_fuji_corner_radius));
                // Weight 1 splits the list layout's space equally among the top-product images.
                final LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0);
                imageViewParams.weight = 1;
                productImageView.loadURL(topProduct.getDefaultImageUrl());
                productListLayout.addView(productImageView, imageViewParams);
            }
            productListLayout.setVisibility(View.VISIBLE);
            // The shared list-item text view is re-aligned to the end for the "see more" label.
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

    private void onAnchorTabClick(@NonNull AnchorTab anchorTab) {
        // The brief tab scrolls to the very top and also expands the app bar.
        if (anchorTab.getTextResId() == R.string.shp_product_item_brief) {
            if (mContentContainer != null) {
                mContentContainer.smoothScrollTo(0, 0);
                mAppBarLayout.setExpanded(true);
            }
        } else {
            // The anchor is held by reference and may be gone. If so, nothing scrolls.
            final View view = (View) anchorTab.getAnchorViewRef().get();
            if (mContentContainer != null && view != null) {
                // getTop is relative to the anchor's parent, so the scroll target is correct only
                // when that parent is the scrolled content.
                int yOffset = view.getTop();
                mContentContainer.smoothScrollTo(0, yOffset);
            }
        }

        // Scrolling still happens without a product; only the click log is skipped.
        if (mViewModel.getProduct() == null) {
            return;
        }

        mViewModel.logAnchorTabClickEvent(getString(anchorTab.getTextResId()));
    }

    private void onHideBottomSheetClick(View view) {
        hideBottomSheetDialog();
    }
}

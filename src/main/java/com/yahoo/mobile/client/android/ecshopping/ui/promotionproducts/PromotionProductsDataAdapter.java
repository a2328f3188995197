/*
 * Feeds a RecyclerView grid on a promotion page from a flat list of mixed objects. Promotion
 * details become a common or gift-with-purchase header, promotion products become product cells
 * with an image pager and quantity picker, category promotions become backfill banners, and bare
 * Integers stand for rows with no model, such as the backfill header. getItemViewType picks a view
 * type from each item's class, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * casts the item back and hands it to that holder. Product rows read the shared trial cart for
 * quantities and limits, and the adapter's theme color tints common headers. Detach events cancel
 * a header's countdown timer or clear a backfill row's color work.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts;

import android.graphics.Bitmap;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.adapters.SquareViewPagerAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.ArrayDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.GridSpanSizeLookup;
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageSet;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionDetail;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionProduct;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRule;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.PromotionRuleType;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.Variant;
import com.yahoo.mobile.client.android.ecshopping.ui.CountDownClock;
import android.os.CountDownTimer;
import com.yahoo.mobile.client.android.ecshopping.ui.QuantityPickerUnfold;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareViewPager;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.ViewPagerIndicator;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.view.GiftWithPurchaseThumbnailLayout;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.trial.PromotionProductsTrialCart;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils;
import com.yahoo.mobile.client.android.ecshopping.util.GiftWithPurchaseUtil;
import com.yahoo.mobile.client.android.ecshopping.util.GwpRuleInfo;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PromotionProductsDataAdapter extends ArrayDataAdapter<Object> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder. Integer
     * items are returned as their own view type, so these values must stay distinct from each
     * other and from -1.
     */
    private static final int VIEW_TYPE_HEADER_COMMON = 1;
    private static final int VIEW_TYPE_HEADER_GWP = 2;
    private static final int VIEW_TYPE_PRODUCT = 3;
    protected static final int VIEW_TYPE_BACKFILL_HEADER = 4;
    protected static final int VIEW_TYPE_BACKFILL_ITEM = 5;
    /**
     * A ColorInt of -1 is also opaque white (0xFFFFFFFF), so white can never be applied as a theme
     * color through updateThemeColor or the header's banner tint.
     */
    public static final int INVALID_THEME_COLOR = -1;
    /**
     * Shared by every product row: bindViewHolder reads the per-product count and the delivery
     * type that sets each purchase limit, and payload updates read the count again.
     */
    private final PromotionProductsTrialCart mTrialCart;
    /**
     * Holds INVALID_THEME_COLOR until updateThemeColor receives another value; common headers
     * leave their banner background untouched while it does.
     */
    @ColorInt
    private int mThemeColor = INVALID_THEME_COLOR;

    /**
     * The constructor is package-private and requires the trial cart, since product rows
     * dereference it on every bind.
     */
    PromotionProductsDataAdapter(@NonNull PromotionProductsTrialCart trialCart) {
        mTrialCart = trialCart;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item means the list was built wrongly. Debug builds fail at once and report the
        // position, while release builds fall back to -1.
        Object data = getData(position);
        if (data == null) {
            if (ECShoppingApplication.isDebug()) {
                throw new IllegalStateException("Unsupported view type at " + position);
            }
            return -1;
        } else if (data instanceof PromotionDetail) {
            // The gift-with-purchase layout is chosen only when the rule and its type are both
            // present and the type reports gift-with-purchase; a missing rule or type falls back
            // to the common header.
            PromotionRule rule = ((PromotionDetail) data).rule;
            if (rule != null && rule.type != null && rule.type.isGiftWithPurchase()) {
                return VIEW_TYPE_HEADER_GWP;
            }
            return VIEW_TYPE_HEADER_COMMON;
        } else if (data instanceof PromotionProduct) {
            return VIEW_TYPE_PRODUCT;
        } else if (data instanceof CategoryPromotions.CategoryPromotion) {
            return VIEW_TYPE_BACKFILL_ITEM;
        } else if (data instanceof Integer) {
            // An Integer item is its own view type, which lets a row with no model sit in the
            // list; for example, the value 4 yields VIEW_TYPE_BACKFILL_HEADER and a
            // BackfillHeaderViewHolder.
            return (int) data;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first. Each branch then casts the item to the model its holder
        // expects, and the casts hold because getItemViewType chose the holder from that same
        // item's class. Backfill headers need nothing beyond the base binding.
        super.onBindViewHolder(holder, position);
        if (holder instanceof PromotionCommonHeaderViewHolder) {
            ((PromotionCommonHeaderViewHolder) holder).bindViewHolder(
                    (PromotionDetail) getData(position), mThemeColor);
        } else if (holder instanceof PromotionGwpHeaderViewHolder) {
            ((PromotionGwpHeaderViewHolder) holder).bind((PromotionDetail) getData(position));
        } else if (holder instanceof PromotionProductViewHolder) {
            ((PromotionProductViewHolder) holder).bindViewHolder(
                    (PromotionProduct) getData(position), mTrialCart);
        } else if (holder instanceof BackfillPromotionViewHolder) {
            ((BackfillPromotionViewHolder) holder).bindViewHolder(
                    (CategoryPromotions.CategoryPromotion) getData(position));
        }
    }

    /**
     * Headers and backfill rows are given two spans and products one, so in a two-column grid
     * products sit two per row and every other row takes the full width.
     */
    GridSpanSizeLookup createSpanSizeLookup(PromotionProductsEndlessAdapter endlessAdapter, GridLayoutManager layoutManager) {
        GridSpanSizeLookup spanSizeLookup = new GridSpanSizeLookup(endlessAdapter, layoutManager.getSpanCount());
        spanSizeLookup.setSpanSize(VIEW_TYPE_HEADER_GWP, 2);
        spanSizeLookup.setSpanSize(VIEW_TYPE_HEADER_COMMON, 2);
        spanSizeLookup.setSpanSize(VIEW_TYPE_BACKFILL_HEADER, 2);
        spanSizeLookup.setSpanSize(VIEW_TYPE_BACKFILL_ITEM, 2);
        spanSizeLookup.setSpanSize(VIEW_TYPE_PRODUCT, 1);
        return spanSizeLookup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER_COMMON:
                return new PromotionCommonHeaderViewHolder(parent);
            case VIEW_TYPE_HEADER_GWP:
                return new PromotionGwpHeaderViewHolder(parent);
            case VIEW_TYPE_PRODUCT:
                return new PromotionProductViewHolder(parent);
            case VIEW_TYPE_BACKFILL_HEADER:
                return new BackfillHeaderViewHolder(parent);
            case VIEW_TYPE_BACKFILL_ITEM:
                return new BackfillPromotionViewHolder(parent);
            default:
                throw new IllegalStateException("Unsupported view type " + viewType);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only common headers and backfill rows hold running work, so they are told to stop it
        // when they leave the window; other holders need nothing here.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof PromotionCommonHeaderViewHolder) {
            ((PromotionCommonHeaderViewHolder) holder).onDetachedFromWindow();
        } else if (holder instanceof BackfillPromotionViewHolder) {
            ((BackfillPromotionViewHolder) holder).onDetachedFromWindow();
        }
    }

    /**
     * Invalid colors are ignored, so a later bad value never erases a good one. Nothing here
     * requests a rebind, so the new color reaches common headers only when they are next bound.
     */
    public void updateThemeColor(@ColorInt int color) {
        if (color != INVALID_THEME_COLOR) {
            mThemeColor = color;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. An UpdateSelectedVariantsPayload on a product
        // row refreshes only the quantity picker, leaving the image pager and prices untouched.
        // Any other payload is ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof UpdateSelectedVariantsPayload) {
                    if (holder instanceof PromotionProductViewHolder) {
                        PromotionProduct promotionProduct = (PromotionProduct) getData(position);
                        ((PromotionProductViewHolder) holder).updateSelectedVariants(promotionProduct, mTrialCart);
                    }
                }
            }
        }
    }

    /**
     * Header for ordinary promotions, showing the title, the date range, a description with an
     * expand arrow, and a countdown that appears only before the promotion starts.
     */
    public static class PromotionCommonHeaderViewHolder extends BaseViewHolder {

        private final ViewGroup mInfoBannerView;
        private final TextView mTitleView;
        private final TextView mDurationView;
        public final TextView mSubTitle;
        /**
         * Each holder owns its own formatter because SimpleDateFormat keeps mutable state. Output
         * is year/month/day followed by 24-hour time, in the device locale.
         */
        private final SimpleDateFormat mTimeFormat =
                new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        public final View mExpandView;
        private final ViewStub mCountDownViewStub;
        /**
         * These four countdown views are null until the stub is first inflated in bindViewHolder,
         * and they are reused on every later bind of this holder.
         */
        private View mCountDownView;
        private CountDownClock mLess24HCountDownClock;
        private ViewGroup mDayCountDownClock;
        /**
         * Holds only the timer this holder started most recently; it is cancelled before being
         * replaced, on an empty title, and on detach.
         */
        private CountDownTimer mCountDownTimer;
        private TextView mNumOfDaysTextView;

        private PromotionCommonHeaderViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_promotion_products_header, parent);
            mInfoBannerView = (ViewGroup) itemView.findViewById(R.id.promotion_info);
            mTitleView = (TextView) itemView.findViewById(R.id.promotion_info_title);
            mDurationView = (TextView) itemView.findViewById(R.id.promotion_info_time);
            mSubTitle = (TextView) itemView.findViewById(R.id.promotion_info_description);
            // The arrow depends on how the description actually lays out, so it is re-evaluated
            // after each layout pass rather than at bind time.
            mSubTitle.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateExpandArrowVisibility());
            mExpandView = itemView.findViewById(R.id.promotion_info_arrow);
            mCountDownViewStub = (ViewStub)itemView.findViewById(R.id.promotion_countdown_stub);
        }

        /**
         * Shows the expand arrow only when the description does not fit. Layout is null before the
         * text has been measured, and in that case nothing changes.
         */
        private void updateExpandArrowVisibility() {
            Layout layout = mSubTitle.getLayout();
            if(layout != null) {
                int lines = layout.getLineCount();
                // Two or more lines, or a single line whose end was replaced by an ellipsis, means
                // text is hidden. For example, one line with 12 ellipsized characters still shows
                // the arrow. Visibility is written only when it differs, so repeated layout
                // callbacks settle.
                int arrowVisibility = ( lines > 1 || layout.getEllipsisCount(0) > 0) ? View.VISIBLE : View.GONE;
                if(mExpandView.getVisibility() != arrowVisibility) {
                    mExpandView.setVisibility(arrowVisibility);
                }
            }
        }

        private void updateInfoBannerColor(@ColorInt int color) {
            // Applies the adapter's theme color as the banner background; an invalid color leaves
            // whatever background the view already has.
            if (color != INVALID_THEME_COLOR) {
                mInfoBannerView.setBackgroundColor(color);
            }
        }

        public void bindViewHolder(@NonNull PromotionDetail promotionDetail, @ColorInt int color) {
            updateInfoBannerColor(color);
            // With no title the header shows no promotion details. INVISIBLE keeps the title and
            // duration space in the layout, and any running countdown is cancelled so it stops
            // updating a hidden clock.
            if (TextUtils.isEmpty(promotionDetail.title)) {
                mTitleView.setVisibility(View.INVISIBLE);
                mDurationView.setVisibility(View.INVISIBLE);
                if(mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                if(mCountDownView != null) {
                    mCountDownView.setVisibility(View.GONE);
                }
            } else {
                mTitleView.setText(promotionDetail.title);
                mTitleView.setVisibility(View.VISIBLE);
                Date start = promotionDetail.startTs;
                Date end = promotionDetail.endTs;
                // The range appears only when both ends exist; a half-open range hides the
                // duration view but keeps its space.
                if (start != null && end != null) {
                    String startDate = mTimeFormat.format(start);
                    String endDate = mTimeFormat.format(end);
                    mDurationView.setText(itemView.getResources().getString(R.string.shp_promotion_time_duration,
                            startDate, endDate));
                    mDurationView.setVisibility(View.VISIBLE);
                } else {
                    mDurationView.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(promotionDetail.description)) {
                    // Windows line breaks are turned into spaces so the description flows on fewer
                    // lines; a lone "\n" is left as it is.
                    mSubTitle.setText(promotionDetail.description.replaceAll("\r\n", " "));
                } else {
                    mSubTitle.setText("");
                }
                ViewUtils.expandTouchArea(mExpandView,
                        mExpandView.getContext().getResources().getDimensionPixelOffset(R.dimen.shp_common_margin));

                // The countdown applies only before the start time. Once the promotion has
                // started, an inflated countdown is hidden, and a never-inflated stub is left
                // alone.
                if(!promotionDetail.isStarted()) {
                    // The stub can be inflated only once, so its child views are looked up on the
                    // first inflation and kept in fields for later binds.
                    if(mCountDownView == null) {
                        mCountDownView = mCountDownViewStub.inflate();
                        mLess24HCountDownClock = (CountDownClock)mCountDownView.findViewById(R.id.mip_countdown_clock);
                        mDayCountDownClock = (ViewGroup) mCountDownView.findViewById(R.id.mip_countdown_day);
                        mNumOfDaysTextView = (TextView)mCountDownView.findViewById(R.id.mip_nums_days);
                    }
                    mCountDownView.setVisibility(View.VISIBLE);

                    long now = System.currentTimeMillis();
                    // startTs must be non-null here, since it is dereferenced without a check. The
                    // difference in milliseconds until the start chooses the display.
                    long timeDiff = promotionDetail.startTs.getTime() - now;
                    // More than a day away shows whole days, truncated. For example, 2.5 days
                    // (216,000,000 ms) gives toDays = 2. Exactly one day or less switches to the
                    // ticking clock.
                    if(timeDiff > TimeUnit.DAYS.toMillis(1)) {
                        mLess24HCountDownClock.setVisibility(View.GONE);
                        mDayCountDownClock.setVisibility(View.VISIBLE);
                        long dayToStart = TimeUnit.MILLISECONDS.toDays(timeDiff);
                        mNumOfDaysTextView.setText(String.valueOf(dayToStart));
                    } else {
                        mLess24HCountDownClock.setVisibility(View.VISIBLE);
                        mDayCountDownClock.setVisibility(View.GONE);

                        // A recycled holder may still own a timer from its previous item;
                        // cancelling it keeps two timers from writing to the same clock.
                        if(mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }

                        // Ticks once per second with the remaining milliseconds and stops after
                        // timeDiff has elapsed.
                        mCountDownTimer = new CountDownTimer(timeDiff,  1000L) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                mLess24HCountDownClock.setTime(millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                                // On finish the clock is set to zero rather than left at the last
                                // tick value, which can be up to a second above zero.
                                if(mLess24HCountDownClock == null) {
                                    return;
                                }
                                mLess24HCountDownClock.setTime(0);
                            }
                        };

                        mCountDownTimer.start();
                    }
                } else {
                    if(mCountDownView != null) {
                        mCountDownView.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        protected View[] getClickableViews() {
            return new View[] {mExpandView};
        }

        /**
         * Stops the countdown while the header is off screen. The timer is not restarted on
         * reattach; a fresh one is created only by the next bind.
         */
        public void onDetachedFromWindow() {
            if(mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }
        }
    }

    /**
     * Marker payload with no state. Only its type matters: onBindViewHolder checks for it with
     * instanceof to do the quantity-only refresh.
     */
    public static class UpdateSelectedVariantsPayload {
    }

    /**
     * Header for gift-with-purchase promotions, showing the title, the date range, the gift
     * thumbnails or a given-away panel, and the rule name with its description.
     */
    public static class PromotionGwpHeaderViewHolder extends BaseViewHolder {

        private final SimpleDateFormat mTimeFormat =
                new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        private final TextView mTitleView;
        private final TextView mDurationView;
        private final TextView mRuleTextView;
        private final TextView mDescriptionTextView;
        private final TextView mSeeFullDescriptionTextView;
        private final GiftWithPurchaseThumbnailLayout mThumbnailLayout;
        private final ViewGroup mThumbnailGivenAway;

        private PromotionGwpHeaderViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_promotion_gwp_header, parent);
            mTitleView = (TextView) itemView.findViewById(R.id.gwp_info_title);
            mDurationView = (TextView) itemView.findViewById(R.id.gwp_info_time);
            mRuleTextView = (TextView) itemView.findViewById(R.id.gwp_info_rule);
            mThumbnailLayout = (GiftWithPurchaseThumbnailLayout) itemView.findViewById(R.id.gwp_info_thumbnail_layout);
            mThumbnailGivenAway = (ViewGroup) itemView.findViewById(R.id.gwp_info_thumbnail_given_away);
            mDescriptionTextView = (TextView) itemView.findViewById(R.id.gwp_info_description);
            mSeeFullDescriptionTextView = (TextView) itemView.findViewById(R.id.gwp_info_see_full_description);
        }

        public void bind(@NonNull PromotionDetail promotionDetail) {
            mTitleView.setText(promotionDetail.title);

            Date start = promotionDetail.startTs;
            Date end = promotionDetail.endTs;
            // Missing start or end clears the duration text rather than hiding the view, so a
            // recycled header never shows the previous promotion's dates.
            if (start != null && end != null) {
                String startDate = mTimeFormat.format(start);
                String endDate = mTimeFormat.format(end);
                mDurationView.setText(itemView.getResources().getString(R.string.shp_promotion_time_duration,
                        startDate, endDate));
            } else {
                mDurationView.setText("");
            }
            // Any available quantity other than zero shows the gift images; zero swaps in the
            // given-away panel instead.
            if (GiftWithPurchaseUtil.computeAvailableQuantity(promotionDetail.giftProducts) != 0) {
                mThumbnailLayout.setImageList(GiftWithPurchaseUtil.getGiftImages(
                        promotionDetail.giftProducts));
                mThumbnailLayout.setVisibility(View.VISIBLE);
                mThumbnailGivenAway.setVisibility(View.GONE);
            } else {
                mThumbnailLayout.setVisibility(View.GONE);
                mThumbnailGivenAway.setVisibility(View.VISIBLE);
            }
            // When no rule info is found, the rule and description texts are not written in this
            // bind.
            GwpRuleInfo gwpRuleInfo = GiftWithPurchaseUtil.getRuleInfo(promotionDetail.rules);
            if (gwpRuleInfo != null) {
                mRuleTextView.setText(gwpRuleInfo.getRuleName());
                mDescriptionTextView.setText(gwpRuleInfo.getDescription());
            }
        }

        @Override
        protected View[] getClickableViews() {
            return new View[] {mThumbnailLayout, mSeeFullDescriptionTextView};
        }
    }

    /**
     * Product cell in the grid, showing the name, a paged image gallery, the current and original
     * prices, and a quantity picker driven by the trial cart.
     */
    public static class PromotionProductViewHolder extends BaseViewHolder {

        private final TextView mProductNameView;
        private final View mProductImageContainer;
        private final SquareViewPager mImageViewPager;
        private final SquareViewPagerAdapter mImagePagerAdapter;
        private final ViewPagerIndicator mImageViewPagerIndicator;
        private final TextView mOriginalPriceView;
        private final TextView mPriceView;
        private final QuantityPickerUnfold mQuantityPicker;

        PromotionProductViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_promotion_products_product, parent);
            mProductNameView = itemView.findViewById(R.id.buy_free_one_product_name);
            mProductImageContainer = itemView.findViewById(R.id.buy_free_one_image_container);
            mImageViewPager = itemView.findViewById(R.id.buy_free_one_image_pager);
            mImageViewPagerIndicator = itemView.findViewById(R.id.buy_free_one_image_pager_indicator);
            // One pager adapter per holder, reused across binds. The indicator is attached to the
            // pager here, before any adapter is set.
            mImagePagerAdapter = new ProductImageAdapter(mProductImageContainer);
            mImageViewPagerIndicator.setupWithViewPager(mImageViewPager);
            mPriceView = itemView.findViewById(R.id.buy_free_one_price);
            mOriginalPriceView = itemView.findViewById(R.id.buy_free_one_original_price);
            mQuantityPicker = itemView.findViewById(R.id.buy_free_one_quantity_picker);
        }

        /**
         * Builds the gallery pages in order. Product-level images come first, then the first image
         * of each variant, and every page holds one listing-quality URL. Null entries and images
         * without that quality are skipped. For example, 2 product images plus 3 variants with
         * images gives 5 pages.
         */
        private void displayImagePager(@NonNull PromotionProduct product) {
            ArrayList<SquareViewPagerAdapter.SquareViewPagerItem> images = new ArrayList<>();
            if (product.hasImage()) {
                for (ImageSet candidate : product.imageSet) {
                    if (candidate == null) {
                        continue;
                    }
                    ImageDimens imageDimen = candidate.getListingQualityImage();
                    if (imageDimen != null) {
                        images.add(new SquareViewPagerAdapter
                                .SquareViewPagerItem(SquareViewPagerAdapter
                                .SquareViewPagerItemType.IMAGE, Collections.singletonList(imageDimen.url)));
                    }
                }
            }
            // Only each variant's first image is used, so a variant adds at most one page;
            // variants with a null or empty image list add none.
            if (product.hasVariants()) {
                for (Variant variant : product.variants) {
                    if (variant == null || ArrayUtils.isEmpty(variant.imageSet)) {
                        continue;
                    }
                    ImageSet candidate = variant.imageSet.get(0);
                    if (candidate == null) {
                        continue;
                    }
                    ImageDimens imageDimen = candidate.getListingQualityImage();
                    if (imageDimen != null) {
                        images.add(new SquareViewPagerAdapter
                                .SquareViewPagerItem(SquareViewPagerAdapter
                                .SquareViewPagerItemType.IMAGE, Collections.singletonList(imageDimen.url)));
                    }
                }
            }
            mImagePagerAdapter.setDataList(images);
            // With one page or none the indicator is hidden, since there is nothing to page
            // through.
            if (mImagePagerAdapter.getCount() > 1) {
                mImageViewPagerIndicator.setVisibility(View.VISIBLE);
            } else {
                mImageViewPagerIndicator.setVisibility(View.GONE);
            }
            mImageViewPager.setAdapter(mImagePagerAdapter);
            // Resets to the first page so a recycled holder does not open on the page index of the
            // product it showed before.
            mImageViewPager.setCurrentItem(0);
        }

        /**
         * Fills the cell from the product and the trial cart. product.currentPrice must be
         * non-null because equals is called on it. Debug builds prefix the name with the product
         * id in parentheses.
         */
        void bindViewHolder(@NonNull PromotionProduct product, @NonNull PromotionProductsTrialCart trialCart) {
            mProductNameView.setText(product.title);
            if (ECShoppingApplication.isDebug()) {
                mProductNameView.setText("(" + product.id + ")" + product.title);
            }
            displayImagePager(product);
            mPriceView.setText(StringUtils.getPrice(product.currentPrice));
            // When the current and market prices are equal, the original-price line is hidden; any
            // difference shows the market price beside the current one.
            if (product.currentPrice.equals(product.marketPrice)) {
                mOriginalPriceView.setVisibility(View.GONE);
            } else {
                mOriginalPriceView.setVisibility(View.VISIBLE);
                mOriginalPriceView.setText(StringUtils.getPrice(product.marketPrice));
            }

            // The picker starts at the cart's count for this product id and is capped by the
            // purchase limit for the cart's current trial delivery type.
            mQuantityPicker.setValue(trialCart.getSpecCount(product.id));
            mQuantityPicker.setMaxValue(product.getPurchaseLimit(trialCart.getTrialDeliveryType()));
        }

        @Override
        protected View[] getClickableViews() {
            return new View[] {itemView, mProductImageContainer,
                    mQuantityPicker.getIncreaseButton(), mQuantityPicker.getDecreaseButton()};
        }

        /**
         * Index of the gallery page now on screen, with 0 meaning the first product image in the
         * order displayImagePager builds.
         */
        public int getCurrentImageIndex() {
            return mImageViewPager.getCurrentItem();
        }

        public View getProductImageView() {
            return mProductImageContainer;
        }

        /**
         * Refreshes only the picker value from the cart; the maximum, images and prices keep their
         * values from the last full bind.
         */
        void updateSelectedVariants(@NonNull PromotionProduct product,
                                    @NonNull PromotionProductsTrialCart trialCart) {
            mQuantityPicker.setValue(trialCart.getSpecCount(product.id));
        }

        /**
         * Pager adapter whose pages forward taps to one target view, so tapping any gallery page
         * acts like tapping the image container.
         */
        private static class ProductImageAdapter extends SquareViewPagerAdapter {

            private final View mTargetView;

            ProductImageAdapter(View targetView) {
                mTargetView = targetView;
            }

            /**
             * mTargetView is read when a click happens, not when this initializer runs, so the
             * listener sees the value the constructor assigns even though field initializers run
             * before the constructor body.
             */
            private final View.OnClickListener mOnViewClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTargetView.callOnClick();
                }
            };

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Only page objects that are Views can take a listener; anything else is returned
                // unchanged.
                Object viewItem = super.instantiateItem(container, position);
                if (viewItem instanceof View) {
                    ((View) viewItem).setOnClickListener(mOnViewClicked);
                }
                return viewItem;
            }
        }
    }

    /**
     * Holder for the backfill section header. It has no bind method, so the layout is shown as
     * inflated.
     */
    public static class BackfillHeaderViewHolder extends BaseViewHolder {

        private BackfillHeaderViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_promotion_backfill_header, parent);
        }
    }

    /**
     * Backfill row that shows a category promotion's title over a banner image and tints the title
     * with a color taken from the loaded bitmap.
     */
    public static class BackfillPromotionViewHolder extends BaseViewHolder {
        private final TextView mPromotionTitle;

        private final URLImageView mBannerImageView;
        /**
         * Shared by all backfill holders and keyed by banner URL, so each URL's bitmap is normally
         * analysed only once while the class is loaded, and later rows reuse the stored color.
         */
        private static Map<String, Integer> sImageColorMap = new HashMap<>();
        private final IImageLoaderListener mImageLoaderListener =
                new BackfillPromotionImageListener(this);
        /**
         * Computed once when the class loads, then used to request banner URLs sized for that
         * width.
         */
        private static int sScreenWidth = ViewUtils.getScreenWidth();
        private final CompositeDisposable mCopositeDisposable = new CompositeDisposable();

        private BackfillPromotionViewHolder(ViewGroup parent) {
            super(R.layout.shp_item_promotion_backfill_event, parent);
            mBannerImageView =  (URLImageView) itemView.findViewById(R.id.promotion_banner_img);
            mPromotionTitle = (TextView) itemView.findViewById(R.id.promotion_title);
        }

        /**
         * The URL is stored as the image view's tag so the load callback can tell which banner the
         * bitmap belongs to. The listener is set before loadURL so it is in place when the load
         * reports back.
         */
        public void bindViewHolder(CategoryPromotions.CategoryPromotion categoryPromotion) {
            mPromotionTitle.setText(categoryPromotion.getTitle());
            mBannerImageView.setTag(categoryPromotion.getBannerImageUrl(sScreenWidth));
            mBannerImageView.setImageLoaderListener(mImageLoaderListener);
            mBannerImageView.loadURL(categoryPromotion.getBannerImageUrl(sScreenWidth));
        }

        @Override
        protected View[] getClickableViews() {
            return new View[] {itemView};
        }

        /**
         * Entry point for a loaded banner bitmap; all the work is done in extractThemeColor.
         */
        public void onBannerImageLoaded(ImageView imageView, Bitmap bitmap) {
            extractThemeColor(imageView, bitmap);
        }

        /**
         * Colors are applied only when the tag holds a URL and the holder still has an adapter
         * position, so a detached or recycled row is skipped. The listener is removed at the end
         * in every case, so later loads on this view skip extraction until the next bind sets it
         * again.
         */
        private void extractThemeColor(ImageView imageView, Bitmap bitmap) {
            final String tag = (String)imageView.getTag();
            if(!TextUtils.isEmpty(tag) && getAdapterPosition() != RecyclerView.NO_POSITION) {
                if(!sImageColorMap.containsKey(tag)) {
                    // Without a scheduler, fromCallable runs on the subscribing thread, so the
                    // color is computed, stored and applied before subscribe returns. The value
                    // put returns is ignored by Completable. On an error no color is stored and
                    // the title is left unchanged.
                    mCopositeDisposable.add(Completable.fromCallable(() -> {
                        return sImageColorMap.put(tag, BitmapUtils.getThemeColor(bitmap));
                    }).subscribe(() -> onThemeColorExtracted(tag), (e) -> {
                        // discard theme color extraction then
                    }));
                } else {
                    updateInfoBannerColor(tag);
                }
            }
            ((URLImageView) imageView).setImageLoaderListener(null);
        }

        private void onThemeColorExtracted(String tag) throws Exception {
            updateInfoBannerColor(tag);
        }

        /**
         * Expects the tag to be in the map: the stored Integer is unboxed for setBackgroundColor,
         * so a missing key would fail. The title is made visible here, once a color has been
         * applied.
         */
        public void updateInfoBannerColor(String tag) {
            Integer color = sImageColorMap.get(tag);
            mPromotionTitle.setBackgroundColor(color);
            mPromotionTitle.setVisibility(View.VISIBLE);
        }

        /**
         * clear disposes and drops every tracked subscription but leaves the container open, so
         * later binds on this holder can still add new work.
         */
        public void onDetachedFromWindow() {
            mCopositeDisposable.clear();
        }
    }
}

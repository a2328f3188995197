/*
 * Builds a RecyclerView list for a check-in points page. The list holds a header with a banner and
 * a detail text that ends in a link, then rows of four seals that show check-in dates or cheer
 * text, then a recommended-products title and a product grid. setCheckInPoints rebuilds mSealRows
 * and works out which timestamps are new, so those seals animate once when bound.
 * setRecommendProducts adds the product section. Item count, view type and binding all derive
 * indexes from the same layout (header, seal rows, title, products), with layout resource ids
 * serving as view types. Header-link and product clicks reach a listener held through a weak
 * reference that each view holder receives when it is created.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.CheckInPoints;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;
import com.yahoo.mobile.client.android.monocle.model.MNCDeliveryType;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion;

import java.util.TimeZone;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CheckInPointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Seals per row; each seal row layout also wires exactly this many seal views.
     */
    private static final int SEAL_COUNT = 4;

    /**
     * Month/day without leading zeros, so March 5 formats as "3/5".
     */
    private final SimpleDateFormat mCheckInDateFormat = new SimpleDateFormat("M/d", Locale.getDefault());
    /**
     * Cleared and rebuilt by appendSealRows on every setCheckInPoints call; row i is shown at
     * adapter position i + 1.
     */
    private final List<CheckInSealRow> mSealRows = new ArrayList<>();
    /**
     * Null until setCheckInPointsListener is called; view holders copy whatever reference is here
     * at creation time.
     */
    private WeakReference<OnCheckInPointsListener> mCheckInPointsListenerRef;

    private CheckInPoints mCheckInPoints;
    private List<MNCProduct> mRecommendProducts;

    public interface OnCheckInPointsListener {
        // header
        void onClickHeader(String link);

        // recommend product list
        void onClickProduct(MNCProduct product);
    }

    public CheckInPointsAdapter() {
        // Pins the date zone so a check-in timestamp shows the same day whatever the device's zone
        // is.
        mCheckInDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
    }

    /**
     * Row count is numbers / SEAL_COUNT with integer division, so numbers = 10 gives 2 rows and
     * drops the remainder. Timestamps fill seals in order across rows, and timestamps beyond the
     * last seal are ignored. With 10 numbers and 5 timestamps, row 0 is fully dated, row 1 has one
     * dated seal and three undated ones. A seal animates only if its timestamp is in
     * addedTimestamps.
     */
    private void appendSealRows(@Nullable List<Long> addedTimestamps) {
        mSealRows.clear();

        if (mCheckInPoints != null) {
            final int sealRowCount = mCheckInPoints.numbers / SEAL_COUNT;
            final SparseArray<String> checkInCheerMap = mCheckInPoints.getCheerMap();
            // Consumed from the front, so each seal takes the next unused timestamp even across
            // row boundaries.
            final Deque<Long> checkInTimestamps = new LinkedList<>();
            if (mCheckInPoints.timestamps != null) {
                checkInTimestamps.addAll(mCheckInPoints.timestamps);
            }
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(mCheckInPoints.startTime));

            for (int row = 0; row < sealRowCount; row++) {
                final CheckInSealRow sealRow = new CheckInSealRow();

                for (int col = 0; col < SEAL_COUNT; col++) {
                    final CheckInSeal seal = new CheckInSeal();
                    // The cheer is keyed by the seal's overall index, e.g. row 1, col 2 gives key
                    // 6; a missing key leaves cheer null.
                    seal.cheer = checkInCheerMap.get(row * SEAL_COUNT + col);
                    if (!checkInTimestamps.isEmpty()) {
                        final long timestamp = checkInTimestamps.removeFirst();
                        // Timestamps are in seconds and are converted to milliseconds for the
                        // Calendar.
                        calendar.setTimeInMillis(TimeUnit.SECONDS.toMillis(timestamp));
                        seal.checkInDate = mCheckInDateFormat.format(calendar.getTime());
                        if (ArrayUtils.isNotEmpty(addedTimestamps)
                                && addedTimestamps.contains(timestamp)) {
                            seal.needAnimate = true;
                        }
                    }
                    sealRow.seals.add(seal);
                }

                mSealRows.add(sealRow);
            }
        }
    }

    /**
     * Holds the SEAL_COUNT seals that appendSealRows builds for one row.
     */
    private static class CheckInSealRow {
        private final List<CheckInSeal> seals = new ArrayList<>(SEAL_COUNT);
    }

    /**
     * Per-seal display state; a seal counts as checked in only when it received a formatted date.
     */
    private static class CheckInSeal {
        private String checkInDate;

        private boolean needAnimate;

        private String cheer;

        private boolean hasCheckInTimestamp() {
            return !TextUtils.isEmpty(checkInDate);
        }
    }

    /**
     * Returns 0 while no check-in points are set, even if products are already stored. With 3 seal
     * rows and 6 products the count is 1 + 3 + 1 + 6 = 11; with no products, the title is not
     * counted either.
     */
    @Override
    public int getItemCount() {
        if (mCheckInPoints == null) {
            return 0;
        }

        int count = 0;

        // header
        count++;

        // seal rows
        count += ArrayUtils.getLengthSafe(mSealRows);

        if (ArrayUtils.isNotEmpty(mRecommendProducts)) {
            // recommend title
            count++;

            // recommend products
            count += ArrayUtils.getLengthSafe(mRecommendProducts);
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With n seal rows: 0 is the header, 1..n are seal rows, n + 1 is the title, and from n +
        // 2 on are products. For n = 3, position 4 is the title and 5..10 are six products.
        if (position == 0) {
            return R.layout.shp_listitem_checkin_points_header;
        } else if (position <= ArrayUtils.getLengthSafe(mSealRows)) {
            // seal rows
            return R.layout.shp_listitem_checkin_points_seal_row;
        } else if (position == ArrayUtils.getLengthSafe(mSealRows) + 1) {
            return R.layout.shp_listview_header;
        } else if (position <= ArrayUtils.getLengthSafe(mSealRows) + 1 + ArrayUtils.getLengthSafe(mRecommendProducts)) {
            return R.layout.shp_listitem_deals_product_grid;
        } else {
            return 0; // should not be reached, unknown view type
        }
    }

    /**
     * Returns a new map on each call, keyed by the view types from getItemViewType. The values
     * imply a two-span grid: header, seal rows and title take the full width, and products sit two
     * per line.
     */
    public SparseIntArray getSpanSizeMap() {
        return new SparseIntArray() {
            {
                put(R.layout.shp_listitem_checkin_points_header, 2);
                put(R.layout.shp_listitem_checkin_points_seal_row, 2);
                put(R.layout.shp_listview_header, 2);
                put(R.layout.shp_listitem_deals_product_grid, 1);
            }

        };
    }

    /**
     * Header and product holders capture the listener reference current at creation time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.shp_listitem_checkin_points_header) {
            return new CheckInPointsHeaderViewHolder(parent, mCheckInPointsListenerRef);
        } else if (viewType == R.layout.shp_listitem_checkin_points_seal_row) {
            return new CheckInPointsSealRowViewHolder(parent);
        } else if (viewType == R.layout.shp_listview_header) {
            return new RecommendHeaderViewHolder(parent);
        } else if (viewType == R.layout.shp_listitem_deals_product_grid) {
            return new RecommendProductViewHolder(parent, mCheckInPointsListenerRef);
        } else {
            return null;
        }
    }

    /**
     * Added timestamps are the new ones minus the old ones. Old [100, 200] and new [100, 200, 300]
     * give [300], so only the seal dated 300 animates. On the first load every timestamp counts as
     * added.
     */
    public void setCheckInPoints(CheckInPoints checkInPoints) {
        // Must be read before appendSealRows clears and rebuilds the list.
        final int oldSealRowLen = ArrayUtils.getLengthSafe(mSealRows);

        @Nullable
        List<Long> addedTimestamps = null;
        if (checkInPoints != null && checkInPoints.timestamps != null) {
            // Copied, so that removeAll does not alter the incoming model's list.
            addedTimestamps = new ArrayList<>(checkInPoints.timestamps);
            if (mCheckInPoints != null && mCheckInPoints.timestamps != null) {
                addedTimestamps.removeAll(mCheckInPoints.timestamps);
            }
        }

        // Until the first check-in points arrive the list shows nothing, not even recommended
        // products that came earlier, so all of it appears at once.
        final boolean wasEmpty = mCheckInPoints == null;
        // Assigned before appendSealRows, which reads this field.
        mCheckInPoints = checkInPoints;
        appendSealRows(addedTimestamps);
        final int newSealRowLen = ArrayUtils.getLengthSafe(mSealRows);

        // On the first load, on clearing, or when the row count changes, everything is refreshed.
        // Later loads only insert or refresh the rows starting at position 1, just after the header.
        if (wasEmpty || mCheckInPoints == null) {
            notifyDataSetChanged();
        } else if (oldSealRowLen == 0) {
            // Rows appear at positions 1..n; the title and products after them shift down.
            notifyItemRangeInserted(1, newSealRowLen);
        } else if (oldSealRowLen != newSealRowLen) {
            notifyDataSetChanged();
        } else {
            // Same row count, so the rows are refreshed in place and rebinding picks up new dates
            // and needAnimate flags; product positions stay the same.
            notifyItemRangeChanged(1, newSealRowLen);
        }
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener strongly. Holders
     * created before this call keep the old reference.
     */
    public void setCheckInPointsListener(OnCheckInPointsListener onCheckInPointsListener) {
        if (onCheckInPointsListener == null) {
            mCheckInPointsListenerRef = null;
        }
        mCheckInPointsListenerRef = new WeakReference<>(onCheckInPointsListener);
    }

    /**
     * A null or empty list is ignored and keeps the previous products. The first non-empty list
     * inserts the title plus the products after the seal rows, e.g. with 3 rows and 6 products, 7
     * items are inserted at position 4. Every other case refreshes everything, including when no
     * check-in points exist yet.
     */
    public void setRecommendProducts(List<MNCProduct> products) {
        final int beforeLen = ArrayUtils.getLengthSafe(mRecommendProducts);
        final int afterLen = ArrayUtils.getLengthSafe(products);

        if (afterLen == 0) {
            return;
        }

        mRecommendProducts = products;

        if (beforeLen == 0 && mCheckInPoints != null) {
            notifyItemRangeInserted(
                    1 + ArrayUtils.getLengthSafe(mSealRows),
                    1 + afterLen
            );
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The recommend title needs no binding, since its text is set when its holder is created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CheckInPointsHeaderViewHolder) {
            ((CheckInPointsHeaderViewHolder) holder).bindViewHolder(mCheckInPoints);
        }

        if (holder instanceof CheckInPointsSealRowViewHolder) {
            // seal rows start right after the header
            final int sealRowIndex = position - 1;
            final CheckInSealRow sealRow = mSealRows.get(sealRowIndex);

            ((CheckInPointsSealRowViewHolder) holder).bindViewHolder(mCheckInPoints, sealRow);
        }

        if (holder instanceof RecommendProductViewHolder) {
            // Skips the header, the seal rows and the title; with 3 rows, position 5 maps to
            // product 0.
            final int productIndex = position - 2 - ArrayUtils.getLengthSafe(mSealRows);
            MNCProduct product = mRecommendProducts.get(productIndex);
            ((RecommendProductViewHolder) holder).bindViewHolder(product);
        }
    }

    /**
     * Binds the header banner and a detail text whose links report to the listener instead of
     * opening a browser.
     */
    private static class CheckInPointsHeaderViewHolder extends RecyclerView.ViewHolder {
        private final URLImageView bannerView;
        private final TextView descriptionView;
        private WeakReference<OnCheckInPointsListener> listenerRef;

        CheckInPointsHeaderViewHolder(ViewGroup parent, WeakReference<OnCheckInPointsListener> listenerRef) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_checkin_points_header, parent, false));
            bannerView = itemView.findViewById(R.id.checkin_points_header_banner);
            descriptionView = itemView.findViewById(R.id.checkin_points_header_desc);
            this.listenerRef = listenerRef;
        }

        /**
         * Appends two line breaks and a link labelled with the detail string resource to the HTML
         * detail. Every URLSpan in the result, including any inside the detail itself, is replaced
         * by a ClickableSpan with the same range and flags. Each of these spans reports
         * checkInPoints.link.
         */
        void bindViewHolder(final CheckInPoints checkInPoints) {
            bannerView.loadURL(checkInPoints.image);

            final String header = checkInPoints.detail;
            final String link = checkInPoints.link;
            final String hyperlinkTitle = itemView.getResources().getString(R.string.shp_check_in_detail);

            final Spanned headerSpanned = StringUtils.fromHtml(header + "<br><br>"
                    + "<a href=\"" + link + "\">" + hyperlinkTitle + "</a>");
            final SpannableStringBuilder builder = new SpannableStringBuilder(headerSpanned);
            final int length = builder.length();
            final URLSpan[] urlSpans = builder.getSpans(0, length, URLSpan.class);
            for (URLSpan span : urlSpans) {
                final int spanStart = builder.getSpanStart(span);
                final int spanEnd = builder.getSpanEnd(span);
                final int spanFlags = builder.getSpanFlags(span);
                // The URLSpan is itself clickable, so leaving it in place would also fire its
                // default URL handling on tap.
                builder.removeSpan(span);
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The listener is weakly held and may already be gone; the tap is then
                        // ignored.
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onClickHeader(checkInPoints.link);
                        }
                    }
                }, spanStart, spanEnd, spanFlags);
            }

            // Without a link movement method, taps on the TextView never reach the spans.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
            descriptionView.setText(builder);
        }
    }

    /**
     * Looks up the four seal sub-views by their container ids; each container reuses the same
     * child ids for icon, date and cheer.
     */
    private static class CheckInPointsSealRowViewHolder extends RecyclerView.ViewHolder {
        private final URLImageView[] sealIconViews;
        private final TextView[] sealDateViews;
        private final TextView[] cheerViews;

        CheckInPointsSealRowViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_checkin_points_seal_row, parent, false));
            sealIconViews = new URLImageView[SEAL_COUNT];
            sealDateViews = new TextView[SEAL_COUNT];
            cheerViews = new TextView[SEAL_COUNT];
            int[] sealIds = new int[]{R.id.seal_1, R.id.seal_2, R.id.seal_3, R.id.seal_4};

            for (int i = 0; i < SEAL_COUNT; i++) {
                final View sealView = itemView.findViewById(sealIds[i]);
                sealIconViews[i] = sealView.findViewById(R.id.seal_icon);
                sealDateViews[i] = sealView.findViewById(R.id.seal_date);
                cheerViews[i] = sealView.findViewById(R.id.seal_cheer);
            }
        }

        /**
         * Scale overshoots from 1.5 down to 0.7 and settles at 1 over 500 ms. The 30-degree
         * rotation (300 ms) starts after a 1000 ms delay, so it follows the scale.
         */
        private void startSealEnterAnimation(@NonNull View sealView) {
            final ObjectAnimator animScaleX = ObjectAnimator
                    .ofFloat(sealView, "scaleX", 1.5f, 0.7f, 1.f)
                    .setDuration(500);
            final ObjectAnimator animScaleY = ObjectAnimator
                    .ofFloat(sealView, "scaleY", 1.5f, 0.7f, 1.f)
                    .setDuration(500);
            final ObjectAnimator animRotate = ObjectAnimator
                    .ofFloat(sealView, "rotation", 0.f, 30.f, 0.f)
                    .setDuration(300);
            animRotate.setStartDelay(1000);
            final AnimatorSet animationSet = new AnimatorSet();
            animationSet.playTogether(animScaleX, animScaleY, animRotate);
            animationSet.start();
        }

        /**
         * Every seal view's visibility is set on both branches because holders are recycled across
         * rows. Checked-in seals show the points icon and date; the others show their cheer text
         * if there is any.
         */
        void bindViewHolder(final CheckInPoints checkInPoints, CheckInSealRow sealRow) {
            for (int i = 0; i < ArrayUtils.getLengthSafe(sealRow.seals); i++) {
                CheckInSeal seal = sealRow.seals.get(i);

                if (seal.hasCheckInTimestamp()) {
                    sealIconViews[i].setVisibility(View.VISIBLE);
                    sealIconViews[i].loadURL(checkInPoints.icon);
                    sealDateViews[i].setVisibility(View.VISIBLE);
                    sealDateViews[i].setText(seal.checkInDate);
                    cheerViews[i].setVisibility(View.GONE);

                    // animations
                    if (seal.needAnimate) {
                        startSealEnterAnimation(sealIconViews[i]);
                        // Cleared after starting, so rebinding this row on scroll or refresh does
                        // not replay the animation.
                        seal.needAnimate = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(seal.cheer)) {
                        cheerViews[i].setText(seal.cheer);
                        cheerViews[i].setVisibility(View.VISIBLE);
                    } else {
                        cheerViews[i].setVisibility(View.GONE);
                    }
                    // INVISIBLE rather than GONE keeps the icon and date slots taking up their
                    // space in the layout.
                    sealIconViews[i].setVisibility(View.INVISIBLE);
                    sealDateViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * The title text is fixed at creation, so this holder has no bind method.
     */
    private static class RecommendHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        RecommendHeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listview_header, parent, false));
            titleView = itemView.findViewById(R.id.tx_header);
            titleView.setText(R.string.shp_check_in_recommend_title);
        }
    }

    /**
     * Shows one recommended product in the grid and reports taps on it to the listener.
     */
    private static class RecommendProductViewHolder extends RecyclerView.ViewHolder {
        // UI
        private final URLImageView itemImage;
        private final TextView promotionTextView;
        private final TextView titleView;
        private final TextView priceDiscountView;
        private final TextView saleQtyView;
        private final View tagFastDelivery;
        private final ImageView tagMobileOnlyView;

        // data
        private final String promotionText;
        private WeakReference<OnCheckInPointsListener> listenerRef;

        RecommendProductViewHolder(ViewGroup parent, WeakReference<OnCheckInPointsListener> listenerRef) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_deals_product_grid, parent, false));
            itemImage = itemView.findViewById(R.id.iv_item);
            promotionTextView = itemView.findViewById(R.id.tv_promotion_text);
            titleView = itemView.findViewById(R.id.tv_title);
            priceDiscountView = itemView.findViewById(R.id.tv_price_discount);
            saleQtyView = itemView.findViewById(R.id.tv_sale_qty);
            tagFastDelivery = itemView.findViewById(R.id.iv_deals_tag_fast_delv);
            tagMobileOnlyView = itemView.findViewById(R.id.iv_deals_tag_mobile_only);
            promotionText = itemView.getResources().getString(R.string.shp_dailydeals_promotion);

            itemView.setClickable(true);
            // The click reads the product stored as a tag during bind, so a recycled holder
            // reports the product it currently shows.
            itemView.setOnClickListener(this::dispatchProductClick);

            this.listenerRef = listenerRef;
        }

        /**
         * Ignores taps before any bind, or when the listener is unset or already collected.
         */
        private void dispatchProductClick(View v) {
            final MNCProduct tag = (MNCProduct) itemView.getTag(R.id.iv_item);
            if (tag != null && listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onClickProduct(tag);
            }
        }

        /**
         * The price starts as the current price truncated to an int. If the first promotion has a
         * lower price, that price is used instead; a null promotion price keeps the current one.
         * For example, 199.9 with a promotion at 149.5 shows 149.
         */
        void bindViewHolder(MNCProduct product) {
            // media
            itemView.setTag(R.id.iv_item, product);
            itemImage.loadURL(product.getDefaultImageUrl());

            // price
            int finalPrice = (int) product.getCurrentPrice();

            if (ArrayUtils.isNotEmpty(product.getPromotions())) {
                // current promotion price, used when lower than the current price
                final Float promotionPrice = product.getPromotions().get(0).getPrice();
                final int dailyDealPrice = promotionPrice != null ? promotionPrice.intValue() : finalPrice;
                if (dailyDealPrice < finalPrice) {
                    finalPrice = dailyDealPrice;
                }
                // promotions text
                promotionTextView.setText(product.getPromotions().get(0).getTitle());
            } else {
                // normal product
                promotionTextView.setText(promotionText);
            }

            titleView.setText(product.getTitle());

            // Zero or negative prices clear the text rather than showing a zero price.
            if (finalPrice > 0) {
                priceDiscountView.setText(StringUtils.getPrice(finalPrice));
            } else {
                priceDiscountView.setText(null);
            }

            final int salesVolume = product.getSalesVolume();
            // The sold-quantity line appears only for positive sales volumes.
            if (salesVolume > 0) {
                saleQtyView.setVisibility(View.VISIBLE);
                saleQtyView.setText(saleQtyView.getResources()
                        .getString(R.string.shp_dailydeals_quantity_sold, salesVolume));
            } else {
                saleQtyView.setVisibility(View.GONE);
            }

            tagFastDelivery.setVisibility(product.hasDeliveryType(MNCDeliveryType.Fast) ? View.VISIBLE : View.GONE);
            // The mobile-only tag is hidden on every bind, whatever the product.
            tagMobileOnlyView.setVisibility(View.GONE);
        }
    }
}

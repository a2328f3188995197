/*
 * Shows one RecyclerView list that mixes subheadings, promotion banners, Monocle product grid
 * cards, a register prompt and a paged row of category promotions. Each BaseItem subclass reports
 * its view type, onCreateViewHolder builds the matching BaseViewHolder subclass, and
 * onBindViewHolder passes the item and the current FlagshipTheme to that holder's bind. Taps go
 * back out through OnItemClickListener with the adapter position, while the paged promotions
 * report through OnAllPromotionsItemClickListener with the promotion itself. getSpanSizeMap
 * supplies per-type spans for a grid layout. Both listeners are copied into holders when the
 * holders are created, so set them before the list is first laid out.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.CategoryPromotions;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.FlagshipTheme;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewPager2Utils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater;
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder;
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder;
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode;
import com.yahoo.mobile.client.android.monocle.model.MNCProduct;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Adapter over a heterogeneous list of BaseItem; the view type comes from each item, so adding a
 * row kind needs a constant, an item class, a holder class, a case in onCreateViewHolder and span
 * entries.
 */
public class HotNewsRecyclerAdapter
        extends RecyclerView.Adapter<HotNewsRecyclerAdapter.BaseViewHolder> {

    /**
     * Each constant is returned by exactly one BaseItem subclass and is also the key used in
     * getSpanSizeMap.
     */
    public static final int VIEW_TYPE_SUBHEADING = 0;
    public static final int VIEW_TYPE_PROMOTION = 1;
    public static final int VIEW_TYPE_PRODUCT = 2;
    public static final int VIEW_TYPE_REGISTER = 3;
    public static final int VIEW_TYPE_ALL_PROMOTIONS = 4;

    /**
     * Source-retention marker so lint can check that int arguments are one of the five view type
     * constants.
     */
    @IntDef({VIEW_TYPE_SUBHEADING, VIEW_TYPE_PROMOTION, VIEW_TYPE_PRODUCT, VIEW_TYPE_REGISTER, VIEW_TYPE_ALL_PROMOTIONS})
    @Retention(RetentionPolicy.SOURCE)
    @interface VIEW_TYPE {

    }

    /**
     * Read only in onCreateViewHolder and handed to each new holder there, so replacing it later
     * does not reach holders that already exist.
     */
    private OnItemClickListener mClickListener;
    /**
     * Read on every bind, so a theme set later takes effect as rows are rebound.
     */
    private FlagshipTheme mFlagshipTheme;
    /**
     * Captured by each AllPromotionsViewHolder at construction, so it must be set before that row
     * is first created.
     */
    private OnAllPromotionsItemClickListener mAllPromotionsClickListener;
    /**
     * Kept by reference; changes to it only appear after the usual RecyclerView notify calls.
     */
    private List<BaseItem> mList;

    public HotNewsRecyclerAdapter(List<BaseItem> list) {
        mList = list;
    }

    @Override
    public int getItemCount() {
        // Counts through ArrayUtils.getLengthSafe, while getItemViewType and onBindViewHolder
        // index mList directly and rely on positions inside that count.
        return ArrayUtils.getLengthSafe(mList);
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getViewType();
    }

    /**
     * Builds a fresh map on each call, keyed by view type. On a screen larger than 6 inches,
     * full-width rows span 3 and products span 1, so three products share a row. Otherwise
     * full-width rows span 2 and two products share a row. This only fits a grid whose span count
     * is 3 or 2 to match.
     */
    public SparseIntArray getSpanSizeMap() {
        return ViewUtils.getScreenInches() > 6
                ? new SparseIntArray() {{
            put(VIEW_TYPE_SUBHEADING, 3);
            put(VIEW_TYPE_PROMOTION, 3);
            put(VIEW_TYPE_PRODUCT, 1);
            put(VIEW_TYPE_REGISTER, 3);
            put(VIEW_TYPE_ALL_PROMOTIONS, 3);
        }}
                : new SparseIntArray() {{
            put(VIEW_TYPE_SUBHEADING, 2);
            put(VIEW_TYPE_PROMOTION, 2);
            put(VIEW_TYPE_PRODUCT, 1);
            put(VIEW_TYPE_REGISTER, 2);
            put(VIEW_TYPE_ALL_PROMOTIONS, 2);
        }};
    }

    public void setOnAllPromotionsItemClickListener(@Nullable OnAllPromotionsItemClickListener allPromotionsClickListener) {
        mAllPromotionsClickListener = allPromotionsClickListener;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setTheme(@NonNull FlagshipTheme flagshipTheme) {
        mFlagshipTheme = flagshipTheme;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Items and holders are matched by view type, so each holder receives an item of its own
        // class. The theme may still be null if setTheme was never called.
        holder.bind(mList.get(position), mFlagshipTheme);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view;
        BaseViewHolder baseViewHolder = null;

        switch (viewType) {
            case VIEW_TYPE_SUBHEADING:
                view = inflater.inflate(R.layout.shp_listitem_flagship_subheading, parent, false);
                baseViewHolder = new SubheadingViewHolder(view);
                break;
            case VIEW_TYPE_PROMOTION:
                view = inflater.inflate(R.layout.shp_listitem_flagship_promotion, parent, false);
                baseViewHolder = new PromotionViewHolder(view);
                break;
            case VIEW_TYPE_PRODUCT:
                // Product rows do not come from a local layout: the Monocle inflater builds the
                // grid holder, and ProductViewHolder wraps it.
                MNCItemInflater monocleItemInflater = MonocleUtils.getMonocleItemInflater(parent.getContext());
                MNCItemViewHolder productItemViewHolder = monocleItemInflater.createProductItemViewHolder(parent, MNCDisplayMode.Grid, null);
                // A ProductViewHolder is built only when the inflater returns a grid holder;
                // otherwise baseViewHolder stays null for this type, as it does in the default
                // case.
                if (productItemViewHolder instanceof MNCGridItemViewHolder) {
                    baseViewHolder = new ProductViewHolder(parent, (MNCGridItemViewHolder) productItemViewHolder, monocleItemInflater);
                }
                break;
            case VIEW_TYPE_REGISTER:
                view = inflater.inflate(R.layout.shp_listitem_flagship_register, parent, false);
                baseViewHolder = new RegisterViewHolder(view);
                break;
            case VIEW_TYPE_ALL_PROMOTIONS:
                view = inflater.inflate(R.layout.shp_layout_item_page_relevant_promotion, parent, false);
                baseViewHolder = new AllPromotionsViewHolder(view, mAllPromotionsClickListener);
                break;
            default:
                break;
        }

        if (baseViewHolder != null) {
            // The click listener as it stands at creation time is copied into the holder here.
            baseViewHolder.setOnItemClickListener(mClickListener);
        }

        return baseViewHolder;
    }

    public static abstract class BaseItem {
        public abstract int getViewType();
    }

    public static class PromotionItem extends BaseItem {
        public int index;
        public String link;
        public String image;
        public String title;
        public String description;

        public PromotionItem(int index, String link, String image, String title, String description) {
            this.index = index;
            this.link = link;
            this.image = image;
            this.title = title;
            this.description = description;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_PROMOTION;
        }
    }

    /**
     * Wraps an MNCProduct and copies its id, title and extra type into public fields when
     * constructed; later changes to the product do not update those copies.
     */
    public static class ProductItem extends BaseItem {
        // MNC product
        public MNCProduct product;
        // MNC product id
        public String id;
        // MNC product name
        public String title;
        // MNC product type, 0 when the product has no extra data
        public int type;

        public ProductItem(@NonNull MNCProduct product) {
            this.product = product;
            this.id = this.product.getId();
            this.title = this.product.getTitle();
            // Guards against a product without extra data, so getType is only called on a non-null
            // extra.
            this.type = this.product.getExtra() != null ? this.product.getExtra().getType() : 0;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_PRODUCT;
        }
    }

    public static class RegisterItem extends BaseItem {

        public String registerUrl;

        public RegisterItem(String registerUrl) {
            this.registerUrl = registerUrl;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_REGISTER;
        }
    }

    /**
     * Holds the whole promotion list for a single pager row; the AllPromotionsViewHolder reads the
     * private field directly as an enclosing-class member.
     */
    public static class AllPromotionsItem extends BaseItem {

        private List<CategoryPromotions.CategoryPromotion> allPromotions;

        public AllPromotionsItem(List<CategoryPromotions.CategoryPromotion> allPromotions) {
            this.allPromotions = allPromotions;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_ALL_PROMOTIONS;
        }
    }

    public static class SubheadingItem extends BaseItem {
        public String title;

        public SubheadingItem(String title) {
            this.title = title;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_SUBHEADING;
        }
    }

    /**
     * One list row holding a titled ViewPager2 of category promotions; it uses its own click
     * listener instead of the position-based OnItemClickListener.
     */
    public static class AllPromotionsViewHolder extends BaseViewHolder {

        /**
         * The section title ("All Promotions")
         */
        private final TextView title;
        private final ViewPager2 viewPager;
        private final OnAllPromotionsItemClickListener listener;
        private SurfacePromotionAdapter.OnRenderListener onRenderListener;

        AllPromotionsViewHolder(View view, OnAllPromotionsItemClickListener listener) {
            super(view);

            // The context is needed only to turn the dimension resources into pixels for the pager
            // setup below.
            Context context = view.getContext();

            // Show the section container
            view.findViewById(R.id.productitem_relevant_promotions_container).setVisibility(View.VISIBLE);

            title = view.findViewById(R.id.productitem_relevant_promotions_title);
            title.setText(R.string.shp_flagship_store_all_promotions);

            // A ViewPager2 in Banner style
            viewPager = view.findViewById(R.id.surface_promotion_viewpager);
            // Passes the promotion item width and the small common margin, both in pixels, to
            // ViewPager2Utils to lay out the pages as banners.
            ViewPager2Utils.applyBannerStyle(viewPager,
                    context.getResources().getDimensionPixelOffset(R.dimen.shp_surface_promotion_item_width),
                    context.getResources().getDimensionPixelOffset(R.dimen.shp_common_margin_s));

            this.listener = listener;
        }

        @Override
        public void bind(@NonNull BaseItem item, @Nullable FlagshipTheme theme) {
            // If a different item type reaches this holder, the pager adapter is cleared so
            // promotions from an earlier bind are not left on screen.
            final AllPromotionsItem allPromotionItem = item instanceof AllPromotionsItem ? (AllPromotionsItem) item : null;
            if (allPromotionItem == null) {
                viewPager.setAdapter(null);
                return;
            }

            // The render listener is rebuilt on every bind so it reads the newly bound
            // AllPromotionsItem.
            onRenderListener = null;
            if (onRenderListener == null) {
                // The callbacks close over allPromotionItem, so the item count, page contents and
                // clicks all come from the item bound most recently.
                onRenderListener = new SurfacePromotionAdapter.OnRenderListener() {
                    @Override
                    public int getSurfacePromotionItemCount() {
                        return allPromotionItem.allPromotions.size();
                    }

                    @Override
                    public void onSurfacePromotionBindItemViewHolder(int index, SurfacePromotionAdapter.ItemViewHolder holder) {
                        CategoryPromotions.CategoryPromotion categoryPromotion = allPromotionItem.allPromotions.get(index);
                        // Asks for a banner URL sized to the screen width, then sets the page
                        // title.
                        holder.ivBanner.loadURL(categoryPromotion.getBannerImageUrl(ViewUtils.getScreenWidth()));
                        holder.tvTitle.setText(categoryPromotion.getTitle());
                    }

                    @Override
                    public void onSurfacePromotionItemClick(int index) {
                        // Pager clicks are checked for a valid index and a non-null promotion
                        // before the outer listener hears of them, and nothing happens if no
                        // listener was given.
                        if (!ArrayUtils.isIndexSafe(allPromotionItem.allPromotions, index)) {
                            return;
                        }

                        CategoryPromotions.CategoryPromotion promotion = allPromotionItem.allPromotions.get(index);
                        if (promotion == null) {
                            return;
                        }

                        if (listener != null) {
                            listener.onItemClick(promotion, index);
                        }
                    }
                };
            }

            // A new SurfacePromotionAdapter is set on every bind, so the pager starts again from
            // the current promotion list.
            SurfacePromotionAdapter adapter = new SurfacePromotionAdapter(onRenderListener);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Wraps a Monocle grid holder so Monocle product cards can sit in this list and report clicks
     * through the shared BaseViewHolder handlers.
     */
    public static class ProductViewHolder extends BaseViewHolder {
        @NonNull
        private MNCGridItemViewHolder mncViewHolder;
        @NonNull
        private MNCItemInflater mncInflater;
        @NonNull
        private MNCSearchConditionData searchConditionData;
        // Forwards taps on the image list to the item view
        @NonNull
        private GestureDetectorCompat gestureDetector;

        ProductViewHolder(@NonNull ViewGroup parent, @NonNull MNCGridItemViewHolder mncViewHolder, @NonNull MNCItemInflater mncInflater) {
            super(mncViewHolder.itemView);
            this.mncViewHolder = mncViewHolder;
            this.mncInflater = mncInflater;

            // Built once per holder and reused on every bind; its UI spec hides the compare action
            // on these cards.
            this.searchConditionData = new MNCSearchConditionData();
            // Hide Compare button
            this.searchConditionData.getUiSpec().setShowCompareAction(false);

            this.gestureDetector = new GestureDetectorCompat(
                    parent.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public void onLongPress(MotionEvent e) {
                            // A long press on the image strip is sent to the item view, which
                            // calls onLongClick on this holder once bind has set it as the
                            // listener.
                            mncViewHolder.itemView.performLongClick();
                        }

                        @Override
                        public boolean onSingleTapConfirmed(MotionEvent e) {
                            // A confirmed single tap becomes a click on the item view, so a tap on
                            // the image list still reports the product position.
                            mncViewHolder.itemView.callOnClick();
                            return false;
                        }
                    }
            );

            // Turning off nested scrolling stops the inner image list from passing its scroll on
            // to an enclosing scrolling parent.
            mncViewHolder.imageRecyclerView.setNestedScrollingEnabled(false);
            // The touch listener only passes events to the gesture detector and returns false, so
            // the image list still handles its own scrolling while taps and long presses are
            // picked up.
            mncViewHolder.imageRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return false;
                }
            });
        }

        @Override
        public void bind(@NonNull BaseItem item, @Nullable FlagshipTheme theme) {
            ProductItem productItem = item instanceof ProductItem ? (ProductItem) item : null;
            // Rows without a product are left as they were; nothing is rebound.
            if (productItem == null || productItem.product == null) {
                return;
            }
            MNCProduct product = productItem.product;
            mncInflater.bindProductItemViewHolder(mncViewHolder, product, searchConditionData, null);

            // Set after the Monocle bind so that these handlers are the ones left on the view, and
            // both go to BaseViewHolder and report the adapter position.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            View similarButton = mncViewHolder.similarButton;
            if (similarButton != null) {
                // The similar button reports through the same onClick, so a receiver can tell it
                // apart from a card tap by the view it is given.
                similarButton.setOnClickListener(this);
            }
        }

    }

    public static class PromotionViewHolder extends BaseViewHolder {

        public TextView title;
        public TextView description;
        public URLImageView image;

        PromotionViewHolder(View view) {
            super(view);
            image = (URLImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            description = (TextView) view.findViewById(R.id.description);

        }

        @Override
        public void bind(@NonNull final BaseItem item, @Nullable final FlagshipTheme theme) {
            PromotionItem md = item instanceof PromotionItem ? (PromotionItem) item : null;
            if (md == null) {
                return;
            }
            if (theme != null) {
                // The holder is passed to the theme before the content is set, which gives the
                // theme access to the views on each bind.
                theme.setPromotionViewHolder(this);
            }
            image.loadURL(md.image);
            title.setText(md.title);
            description.setText(md.description);
            // The whole row is clickable; the receiver gets the position and can look up the
            // PromotionItem and its link.
            view.setOnClickListener(this);
        }
    }

    public static class RegisterViewHolder extends BaseViewHolder {


        public TextView message;
        public TextView register;

        RegisterViewHolder(final View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.message);
            register = (TextView) view.findViewById(R.id.register);

        }

        @Override
        public void bind(@NonNull final BaseItem item, @Nullable final FlagshipTheme theme) {
            RegisterItem md = item instanceof RegisterItem ? (RegisterItem) item : null;
            if (md == null) {
                return;
            }
            if (theme != null) {
                theme.setRegisterViewHolder(this);
            }
            // Only the register button is made clickable, so the view passed to the click listener
            // is that TextView.
            register.setOnClickListener(this);
        }
    }

    public static class SubheadingViewHolder extends BaseViewHolder {

        public TextView title;

        SubheadingViewHolder(View view) {
            super(view);
            // The root of the subheading layout is used as the title, so that layout's root view
            // has to be a TextView or this cast fails.
            title = (TextView) view;
        }

        @Override
        public void bind(@NonNull final BaseItem item, @Nullable final FlagshipTheme theme) {
            SubheadingItem md = item instanceof SubheadingItem ? (SubheadingItem) item : null;
            if (md == null) {
                return;
            }
            title.setText(md.title);
        }
    }

    /**
     * Shared base for every row holder: subclasses bind their own item type and register this
     * holder as the click or long-click handler on the views that should report.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        OnItemClickListener listener;
        public View view;

        BaseViewHolder(View view) {
            super(view);
            this.view = view;
        }

        public abstract void bind(@NonNull final BaseItem item, @Nullable final FlagshipTheme theme);

        @Override
        public void onClick(View v) {
            // Clicks on a view whose adapter position is NO_POSITION, such as a row being removed,
            // are dropped so the listener never gets a stale index.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true only when a listener took the long press; otherwise it returns false
            // and the press is left unconsumed.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(v, getAdapterPosition());
                return true;
            }
            return false;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Receives the tapped promotion and its index within the pager, not a position in the outer
     * list.
     */
    public interface OnAllPromotionsItemClickListener {
        void onItemClick(@NonNull CategoryPromotions.CategoryPromotion promotion, int position);
    }
}

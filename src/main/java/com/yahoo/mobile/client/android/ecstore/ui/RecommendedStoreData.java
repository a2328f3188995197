/*
 * Wraps one item of a store recommendation list as a source code plus an untyped payload, which
 * may be a CategoryTopStores.DetailedStore, an ECStoreMightLike or a SimilarStoreData. getStore
 * and getProducts unwrap only the first two payload kinds by instanceof and return null for
 * anything else, so a SimilarStoreData payload has no store and no products. The display
 * predicates are built on those accessors and help choose a layout. The view type is set
 * separately, and setViewType can be chained. SimilarViewHolder renders SimilarStoreData payloads,
 * expanding and then sliding in its container the first time an item hash is bound, using a set
 * and a scroll map that the caller passes in.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.CategoryTopStores;
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel;
import com.yahoo.mobile.client.android.ecstore.models.ECProducts;
import com.yahoo.mobile.client.android.ecstore.models.ECRelatedStoreCollection;
import com.yahoo.mobile.client.android.ecstore.models.ECStore;
import com.yahoo.mobile.client.android.ecstore.models.ECStoreMightLike;
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem;
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate;
import com.yahoo.mobile.client.android.ecstore.util.ArrayUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

import java.util.Set;

public class RecommendedStoreData {
    /**
     * Source store comes from store might like recommendation
     * See {@link ECStoreMightLike}
     */
    public static final int SOURCE_STORE_MIGHT_LIKE = 0;
    /**
     * Source store comes from top 5 category stores
     * See {@link CategoryTopStores.DetailedStore}
     */
    public static final int SOURCE_STORE_TOP_FIVE_CATEGORY = 1;
    /**
     * Source store comes from similar store recommendation
     * See {@link SimilarStoreData}
     */
    public static final int SOURCE_STORE_SIMILAR = 2;

    /**
     * Kept as given and not checked against the SOURCE_STORE constants.
     */
    private final int mDataSource;

    /**
     * Payload whose concrete type is tested at read time rather than at construction.
     */
    private final Object mData;
    /**
     * Stays 0 until setViewType is called.
     */
    private int mViewType;

    public RecommendedStoreData(int dataSource, Object data) {
        mDataSource = dataSource;
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    public int getDataSource() {
        return mDataSource;
    }

    @Nullable
    public ECProducts getProducts() {
        // A DetailedStore payload is tested first, then ECStoreMightLike, and any other payload
        // gives null.
        if (mData instanceof CategoryTopStores.DetailedStore) {
            return ((CategoryTopStores.DetailedStore) mData).products;
        }

        if (mData instanceof ECStoreMightLike) {
            return ((ECStoreMightLike) mData).products;
        }

        return null;
    }

    @Nullable
    public StoreTemplate.Module.Grid getSquareStoreTemplate() {
        // Scans the store template modules in order and returns the first valid grid of the first
        // StoreTemplateTypeA module that has a non-empty valid grid list. A missing store,
        // template or module list gives null, as does having no qualifying module.
        ECStore store = getStore();
        if (store != null && store.storeTemplate != null && ArrayUtils.isNotEmpty(store.storeTemplate.module)) {
            for (StoreTemplate.Module module : store.storeTemplate.module) {
                if (module.getPromotionItemType() == StoBoothPromotionItem.Type.StoreTemplateTypeA && module.grids != null &&
                        ArrayUtils.isNotEmpty(module.grids.getValidGrid())) {
                    return module.grids.getValidGrid().get(0);
                }
            }
        }

        return null;
    }

    @Nullable
    public ECStore getStore() {
        if (mData instanceof CategoryTopStores.DetailedStore) {
            return ((CategoryTopStores.DetailedStore) mData).store;
        }

        if (mData instanceof ECStoreMightLike) {
            return ((ECStoreMightLike) mData).store;
        }

        return null;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * Returns this so that construction and view type can be chained in one expression.
     */
    public RecommendedStoreData setViewType(int viewType) {
        mViewType = viewType;
        return this;
    }

    public boolean shouldDisplayAsPromotionWithTwoProducts() {
        ECProducts products = getProducts();
        // Needs at least two products and a type-A square grid, so three products with a grid
        // gives true, while one product, or no grid, gives false.
        return (products != null && products.product != null && products.product.size() >= 2 && getSquareStoreTemplate() != null);
    }

    public boolean shouldDisplayAsSixProducts() {
        ECProducts products = getProducts();
        // True from four products up, with no template check, so four products and a grid satisfy
        // both predicates and the caller decides which wins.
        return (products != null && products.product != null && products.product.size() >= 4);
    }

    public static class SimilarViewHolder extends RecyclerView.ViewHolder {
        /**
         * Natural height measured once in the constructor and used as the expansion target.
         */
        private final int mOriginalHeight;
        public final SimilarStoreLinearLayout similarStoreContainer;
        private final ObjectAnimator mSlideInAnimator;
        /**
         * Keyed by the related store collection's hashCode and shared with other holders through
         * the constructor.
         */
        private final SparseArrayCompat<SimilarStoreLinearLayout.ScrollInformation> mSimilarStoreScrollPositionMap;
        /**
         * Holds hash codes of RecommendedStoreData items already animated; shared across holders
         * so that the intro plays once per item hash even after recycling.
         */
        private final Set<Integer> mHasAnimatedSimilarStoreSet;
        private final ValueAnimator mExpendAnimator;

        public SimilarViewHolder(View itemView,
                                 Set<Integer> hasAnimatedSimilarStoreSet,
                                 SparseArrayCompat<SimilarStoreLinearLayout.ScrollInformation> similarStorePositionMap) {
            super(itemView);
            similarStoreContainer = itemView.findViewById(R.id.similar_store_container);
            mHasAnimatedSimilarStoreSet = hasAnimatedSimilarStoreSet;
            mSimilarStoreScrollPositionMap = similarStorePositionMap;
            // Measures with unspecified specs to learn the full height, then collapses the
            // container to zero so the first bind can grow it from nothing.
            similarStoreContainer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mOriginalHeight = similarStoreContainer.getMeasuredHeight();
            similarStoreContainer.getLayoutParams().height = 0;
            similarStoreContainer.requestLayout();

            // Runs 0 to 1, and the update listener multiplies that fraction by the original
            // height.
            mExpendAnimator = ValueAnimator.ofFloat(0, 1);
            mExpendAnimator.setDuration(150).setInterpolator(new AccelerateDecelerateInterpolator());
            // Slides from a full screen width to the right back to zero.
            mSlideInAnimator = ObjectAnimator.ofFloat(similarStoreContainer,
                    View.TRANSLATION_X,
                    ECSuperEnvironment.getContext().getResources().getDisplayMetrics().widthPixels,
                    0);
            mSlideInAnimator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Nullable
        private SimilarStoreLinearLayout.ScrollInformation getSimilarStoreScrollInformation(ECDataModel ecDataModel) {
            return mSimilarStoreScrollPositionMap.get(ecDataModel.hashCode());
        }

        public void updateView(RecommendedStoreData data) {
            // The holder is reused, so the previous bind's listeners are dropped before new ones
            // are added. Cancelling can still run the old end listener, which starts the slide-in,
            // so the slide-in is cancelled only after that.
            mExpendAnimator.cancel();
            mExpendAnimator.removeAllListeners();
            mExpendAnimator.removeAllUpdateListeners();
            mSlideInAnimator.cancel();

            // First bind of this item: it is recorded, pushed off-screen, and then grows in
            // height. For example, with an original height of 300 px, fraction 0.5 gives 150 px.
            // When growth ends, the slide-in starts.
            if (!mHasAnimatedSimilarStoreSet.contains(data.hashCode())) {
                mHasAnimatedSimilarStoreSet.add(data.hashCode());
                similarStoreContainer.setTranslationX(ECSuperEnvironment.getContext().getResources().getDisplayMetrics().widthPixels);
                mExpendAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        similarStoreContainer.getLayoutParams().height = (int) (animation.getAnimatedFraction() * mOriginalHeight);
                        similarStoreContainer.requestLayout();
                    }
                });
                mExpendAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSlideInAnimator.start();
                    }
                });
                mExpendAnimator.start();

            } else {
                // Already animated, so the full height and zero offset are restored at once,
                // overwriting any partial state left by a recycled holder.
                similarStoreContainer.getLayoutParams().height = mOriginalHeight;
                similarStoreContainer.requestLayout();
                similarStoreContainer.setTranslationX(0);
            }

            // Only SimilarStoreData payloads fill the container. The saved scroll information is
            // looked up by collection hash and may be null.
            if (data.getData() instanceof SimilarStoreData) {
                SimilarStoreData similarStoreData = (SimilarStoreData) data.getData();
                ECRelatedStoreCollection relatedStoreCollection = similarStoreData.relatedStoreCollection;
                similarStoreContainer.setData(similarStoreData.recommendSourceStore, relatedStoreCollection,
                        getSimilarStoreScrollInformation(relatedStoreCollection));
            }
        }


    }

    /**
     * Pairs the store a recommendation was made from with its related stores.
     */
    public static class SimilarStoreData {
        public final ECStore recommendSourceStore;
        public final ECRelatedStoreCollection relatedStoreCollection;

        public SimilarStoreData(ECStore recommendSourceStore, ECRelatedStoreCollection relatedStoreCollection) {
            this.recommendSourceStore = recommendSourceStore;
            this.relatedStoreCollection = relatedStoreCollection;
        }
    }
}

/*
 * RecyclerView adapter that lists the related stores of one source store as cards, each with three
 * product images, a name and a collect button. updateData replaces both the source store and the
 * list. A click on an item sends the source store and the clicked store, read from the view's tag,
 * to a weakly held listener. A change to a store's collected state logs a tracking event that
 * pairs the source store with the target store.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener;
import com.yahoo.mobile.client.android.ecstore.models.ECRelatedStoreCollection;
import com.yahoo.mobile.client.android.ecstore.models.ECStore;
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class SimilarStoreAdapter extends BaseDataAdapter
        implements OnStoreCollectionChangedListener, View.OnClickListener {

    /**
     * Owned by the adapter; its contents are replaced wholesale by updateData.
     */
    private final List<ECRelatedStoreCollection.ECRelatedStore> mRelatedStoreList = new ArrayList<>();
    /**
     * Held weakly, so clicks are dropped before a listener is set or after it is collected.
     */
    private WeakReference<SimilarStoreLinearLayout.OnSimilarStoreItemClickListener> mOnSimilarStoreItemClickListenerRef;
    private ECStore mRecommendSourceStore;


    @Override
    public Object getData(int position) {
        return mRelatedStoreList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimilarStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sto_item_store_view_also_view, parent, false));
    }


    @Override
    public int getItemCount() {
        return mRelatedStoreList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SimilarStoreViewHolder viewHolder = ((SimilarStoreViewHolder) holder);
        // Items are read straight from the list by adapter position.
        ECRelatedStoreCollection.ECRelatedStore relatedStore = (ECRelatedStoreCollection.ECRelatedStore) getData(position);

        // Loads the first three products into the three image views, so each related store must
        // carry at least three products or get(i) throws.
        for (int i = 0; i < viewHolder.productImageViewList.length; i++) {
            viewHolder.productImageViewList[i].load(relatedStore.products.product.get(i).getLargeMainImage());
        }

        viewHolder.storeName.setText(relatedStore.store.getStoreName());
        viewHolder.addStoreCollectionButton.setStore(relatedStore.store);
        viewHolder.addStoreCollectionButton.setOnStoreCollectionChangedListener(this);
        // One shared click listener serves every item, and the store is stored in the tag so that
        // onClick can tell which item was tapped.
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setTag(relatedStore.store);
    }


    @Override
    public void onClick(View v) {
        if (mOnSimilarStoreItemClickListenerRef != null) {
            SimilarStoreLinearLayout.OnSimilarStoreItemClickListener listener = mOnSimilarStoreItemClickListenerRef.get();
            if (listener != null) {
                listener.onSimilarStoreItemClick(v, mRecommendSourceStore, (ECStore) v.getTag());
            }
        }
    }

    @Override
    public void onStoreCollectionChanged(View source, ECStore store, boolean isCollected) {
        // The source fields stay null in the event when no source store has been set.
        String sourceStoreId = null;
        String sourceStoreName = null;

        if (mRecommendSourceStore != null) {
            sourceStoreId = mRecommendSourceStore.storeId;
            sourceStoreName = mRecommendSourceStore.getStoreName();
        }

        FlurryTracker.logFlurryEvent("explorestores_similarity_click", new ECFlurryParams().setTargetType("favorite")
                .setContentId(sourceStoreId)
                .setContentName(sourceStoreName)
                .setTargetId(store.storeId)
                .setTargetName(store.getStoreName()));
    }

    public void setOnSimilarStoreItemClickListener(SimilarStoreLinearLayout.OnSimilarStoreItemClickListener listener) {
        mOnSimilarStoreItemClickListenerRef = new WeakReference<>(listener);
    }


    /**
     * The list is cleared and refilled from the given list, then every item is rebound.
     */
    public void updateData(ECStore recommendSourceStore, List<ECRelatedStoreCollection.ECRelatedStore> relatedStoreCollection) {
        mRecommendSourceStore = recommendSourceStore;
        mRelatedStoreList.clear();
        mRelatedStoreList.addAll(relatedStoreCollection);
        notifyDataSetChanged();
    }

    private static class SimilarStoreViewHolder extends RecyclerView.ViewHolder {
        public final TextView storeName;
        public final ECSuperImageView[] productImageViewList;
        public final AddStoreCollectionButton addStoreCollectionButton;

        public SimilarStoreViewHolder(View itemView) {
            super(itemView);
            // Array order fixes which product index goes to which image view.
            productImageViewList = new ECSuperImageView[]{
                    (ECSuperImageView) itemView.findViewById(R.id.product_image1),
                    (ECSuperImageView) itemView.findViewById(R.id.product_image2),
                    (ECSuperImageView) itemView.findViewById(R.id.product_image3),
            };
            storeName = (TextView) itemView.findViewById(R.id.store_name);
            addStoreCollectionButton = (AddStoreCollectionButton) itemView.findViewById(R.id.add_store_collection_button);
        }
    }
}

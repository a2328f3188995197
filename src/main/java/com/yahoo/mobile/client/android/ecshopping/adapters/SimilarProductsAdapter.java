/*
 * Displays a list of similar products, each row showing a title, a price and an image loaded from
 * a URL. Row taps go to an OnItemClickListener held through a weak reference, so the adapter does
 * not keep the listener alive. The position passed to the listener is read at tap time.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.itempage.model.ItemPageSimilarProduct;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SimilarProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemPageSimilarProduct> mData;
    /**
     * Weak, so the listener can be garbage-collected while the adapter lives; after that, taps are
     * silently ignored.
     */
    private WeakReference<OnItemClickListener> mOnItemClickListenerRef;

    public SimilarProductsAdapter(List<ItemPageSimilarProduct> data) {
        mData = data;
    }

    /**
     * Looks up the holder's adapter position at click time rather than bind time, so the reported
     * position follows later inserts or removals. For a holder no longer in the adapter, that
     * value is RecyclerView.NO_POSITION (-1).
     */
    private void dispatchItemClick(View v, RecyclerView.ViewHolder holder) {
        if (mOnItemClickListenerRef != null) {
            OnItemClickListener listener = mOnItemClickListenerRef.get();
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        }
    }

    private boolean hasData() {
        return !ArrayUtils.isEmpty(mData);
    }

    @Override
    public int getItemCount() {
        return hasData() ? mData.size() : 0;
    }

    /**
     * Returns null rather than an empty list when there is no data. The returned list is the
     * adapter's own instance.
     */
    public List<ItemPageSimilarProduct> getRecommendProductDataList() {
        if (mData != null && !mData.isEmpty()) {
            return mData;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // When the list is null or empty, getItemCount is 0, so this guard only matters if a bind
        // arrives anyway.
        if (!hasData()) {
            return;
        }

        SimilarItemViewHolder similarItemViewHolder = (SimilarItemViewHolder) holder;
        similarItemViewHolder.mTextViewTitle.setText(mData.get(i).title);
        similarItemViewHolder.mTextViewPrice.setText(mData.get(i).price);
        similarItemViewHolder.mImageProduct.loadURL(mData.get(i).imgUrl);

        // The listener is replaced on every bind, so a recycled row always dispatches for its
        // current holder.
        similarItemViewHolder.itemView.setOnClickListener(v -> dispatchItemClick(v, holder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SimilarItemViewHolder(viewGroup);
    }

    public void setOnItemClickListener(@NonNull OnItemClickListener onItemClickListener) {
        mOnItemClickListenerRef = new WeakReference<>(onItemClickListener);
    }

    public class SimilarItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewTitle;
        public TextView mTextViewPrice;
        public SquareImageView mImageProduct;

        /**
         * Inflates its own row layout from the parent, so onCreateViewHolder needs no layout id.
         */
        public SimilarItemViewHolder(ViewGroup parentView) {
            super(
                    LayoutInflater.from(parentView.getContext())
                        .inflate(
                                R.layout.shp_listitem_productitem_similar,
                                parentView,
                                false)
            );

            mTextViewTitle = (TextView) itemView.findViewById(R.id.listitem_productlist_title);
            mTextViewPrice = (TextView) itemView.findViewById(R.id.listitem_productlist_price);
            mImageProduct = (SquareImageView) itemView.findViewById(R.id.listitem_productlist_image);
        }
    }

}

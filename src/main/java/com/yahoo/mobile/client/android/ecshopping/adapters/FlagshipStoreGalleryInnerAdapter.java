/*
 * Fills a nested RecyclerView with brand stores, each drawn as a logo and a name in one layout
 * chosen when the adapter is built. onCreateViewHolder inflates that layout and gives each holder
 * the layout id and the click listener. bind stores the ECBrandStore so that a later tap can
 * report it together with the view, the layout id and the adapter position.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.ui.SquareImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class FlagshipStoreGalleryInnerAdapter extends RecyclerView.Adapter<FlagshipStoreGalleryInnerAdapter.ViewHolder> {
    private static final String TAG = FlagshipStoreGalleryInnerAdapter.class.getSimpleName();

    private List<ECBrandStore> mItems;
    @LayoutRes
    private int mItemLayoutRes;
    private FlagshipStoreGalleryAdapter.OnItemClickListener mItemClickListener;

    /**
     * All rows share itemLayoutRes, so getItemViewType is not overridden and every row has the
     * default view type.
     */
    public FlagshipStoreGalleryInnerAdapter(List<ECBrandStore> items,
                                            @LayoutRes int itemLayoutRes) {
        mItems = items;
        mItemLayoutRes = itemLayoutRes;
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.getLengthSafe(mItems);
    }

    public void setOnItemClickListener(FlagshipStoreGalleryAdapter.OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View v = inflater.inflate(mItemLayoutRes, parent, false);
        ViewHolder vh = new ViewHolder(v, mItemLayoutRes);
        // The listener is copied at creation, so setOnItemClickListener must be called before the
        // adapter is attached for the holders to receive it.
        vh.setOnItemClickListener(mItemClickListener);
        return vh;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        SquareImageView mLogo;
        TextView mName;
        ECBrandStore mBrandStore;
        FlagshipStoreGalleryAdapter.OnItemClickListener mItemClickListener;
        @LayoutRes
        int mLayoutId;

        /**
         * The inflated layout must contain views with the ids logo and name.
         */
        public ViewHolder(View itemView, @LayoutRes int layoutId) {
            super(itemView);
            mLogo = itemView.findViewById(R.id.logo);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
            mLayoutId = layoutId;
        }

        public void bind(ECBrandStore item) {
            // Kept so that onClick reports the store bound to this holder at the moment of the
            // tap.
            mBrandStore = item;
            mLogo.loadURL(mBrandStore.iconUrl);
            mName.setText(mBrandStore.title);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the holder has no current adapter
            // position, such as during removal, and such taps are ignored.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(mBrandStore, view, mLayoutId, getAdapterPosition());
            }
        }

        public void setOnItemClickListener(FlagshipStoreGalleryAdapter.OnItemClickListener listener) {
            mItemClickListener = listener;
        }
    }
}

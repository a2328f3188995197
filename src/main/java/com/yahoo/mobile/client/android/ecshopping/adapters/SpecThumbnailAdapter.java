/*
 * Shows a strip of spec image thumbnails, with one item marked as selected; the first item is
 * selected by default. A selection change rebinds only the old and new rows with a Boolean
 * payload. The payload overload then toggles just the selection mark and skips reloading the
 * image. Tapping a thumbnail selects it first and then notifies the registered listener with that
 * position.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.listener.OnItemClickListener;
import com.yahoo.mobile.client.android.ecshopping.models.sas.ImageDimens;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECImages;
import com.yahoo.mobile.client.android.ecshopping.ui.ProductSquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.circularpager.CircularPagerImageItem;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.util.List;

public class SpecThumbnailAdapter extends RecyclerView.Adapter<SpecThumbnailAdapter.ViewHolder> {

    private static final String TAG = "SpecThumbnailAdapter";

    private List<CircularPagerImageItem> mItems;

    private OnItemClickListener mListener;
    /**
     * Index of the marked thumbnail; it starts at 0, so the first item shows the mark before any
     * tap.
     */
    private int mCurrSelectedItem = 0;

    /**
     * The selection update comes first, so the listener sees the new selection already applied.
     */
    private void onThumbnailClicked(int position, View view) {
        setSelectedItem(position);
        if (mListener != null) {
            mListener.onItemClick(view, position);
        }
    }

    @Nullable
    public CircularPagerImageItem getItem(int position) {
        return ArrayUtils.isIndexSafe(mItems, position) ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return ArrayUtils.getLengthSafe(mItems);
    }

    public void setItems(List<CircularPagerImageItem> items) {
        mItems = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing for the current index. Otherwise, with 0 selected and 2 passed in, it sends
     * payload false to row 0 and true to row 2, then records 2. The new index is not
     * range-checked.
     */
    public void setSelectedItem(int position) {
        if (mCurrSelectedItem == position) return;

        notifyItemChanged(mCurrSelectedItem, false);
        notifyItemChanged(position, true);
        mCurrSelectedItem = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View thumbnail = LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_spec_thumbnail, parent, false);
        ViewHolder viewHolder = new ViewHolder(thumbnail);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // When several payloads have queued up, only the last one counts, because it reflects
            // the most recent selection state.
            final Object payload = payloads.get(payloads.size() - 1);

            if (payload instanceof Boolean) {
                // Uses INVISIBLE rather than GONE, so the thumbnail keeps its size whether marked
                // or not.
                holder.selectedMark.setVisibility(((boolean) payload) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Unlike getItem, this reads the list without an index check and relies on the position
        // being within getItemCount.
        CircularPagerImageItem item = mItems.get(position);
        if (item == null) {
            return;
        }

        ECImages.Image image = item.getImage();
        final ImageDimens imageDimens = image.getHighestResolution(0, 400);
        // When no dimension or URL is returned, the image load is skipped and the mask and
        // selection state are still applied.
        if (imageDimens != null && imageDimens.url != null) {
            holder.thumbnail.loadURL(imageDimens.url);
        }

        holder.thumbnail.setPromotionMask(item.getMaskUrl());
        holder.selectedMark.setVisibility(position == mCurrSelectedItem ? View.VISIBLE : View.INVISIBLE);
        // The position is captured at bind time, so a tap reports the position the row had when it
        // was last bound.
        final int adpPosition = holder.getAdapterPosition();
        holder.itemView.setOnClickListener(view -> onThumbnailClicked(adpPosition, view));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ProductSquareImageView thumbnail;
        ImageView selectedMark;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ProductSquareImageView) itemView.findViewById(R.id.spec_thumbnail);
            selectedMark = (ImageView) itemView.findViewById(R.id.selected_mark);
        }

    }

}

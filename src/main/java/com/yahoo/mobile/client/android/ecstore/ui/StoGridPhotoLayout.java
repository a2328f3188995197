/*
 * Shows a list of photo URLs as a grid in a RecyclerView with a GridLayoutManager. Span count and
 * spacing come from XML attributes, defaulting to 3 columns and a dimension resource. The item
 * decoration spreads horizontal gaps so every column loses the same width, and it adds a top gap
 * from the second row on. The adapter can put a "+N" label on the cell at mMaxImagesNumber - 1
 * when the total item count exceeds that maximum. setupGridPhotos resets the count to 0, and
 * setItemCount does not refresh the list, so the label appears only after a later refresh such as
 * setMaxImagesNumber.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StoGridPhotoLayout extends FrameLayout {

    private static class GridPhotoItemDecoration extends RecyclerView.ItemDecoration {
        private final int mSpacingSize;
        private final int mSpanCount;
        private final int mSideSpacingSize;
        private final int mMiddleSpacingSize;

        public GridPhotoItemDecoration(int spanCount, int spacingSize) {
            mSpacingSize = spacingSize;
            mSpanCount = spanCount;
            // Example: 3 spans with 12 px spacing gives side = round(24 / 3) = 8 and middle 4. The
            // outer columns take 8 on their inner side, and the middle column takes 4 on each
            // side. That makes both gaps 12 and narrows every cell by 8.
            mSideSpacingSize = Math.round((float) (spanCount - 1) * spacingSize / (float) spanCount);
            mMiddleSpacingSize = Math.round((float) mSideSpacingSize / 2f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The column index picks which side gets spacing; with one span every cell falls into
            // the first branch and the side size is 0.
            int part = position % mSpanCount;
            if (part == 0) {
                outRect.right = mSideSpacingSize;
            } else if (part == (mSpanCount - 1)) {
                outRect.left = mSideSpacingSize;
            } else {
                outRect.left = mMiddleSpacingSize;
                outRect.right = mMiddleSpacingSize;
            }

            // Only rows after the first get a top gap, so the grid starts flush with the top.
            if (position >= mSpanCount) {
                outRect.top = mSpacingSize;
            }
        }
    }

    private static class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoViewHolder> {

        /**
         * Holds every URL given; getItemCount uses its size, not mItemCount.
         */
        private final List<String> mDataSet = new ArrayList<>();
        /**
         * Total count supplied from outside, used only for the overlay number; the outer class
         * writes it directly.
         */
        private int mItemCount = 0;
        private int mMaxImagesNumber = 6;

        public void addAll(List<String> photos) {
            mDataSet.addAll(photos);
        }

        public void clear() {
            mDataSet.clear();
        }

        @Override
        public int getItemCount() {
            return mDataSet.size();
        }

        @Override
        public void onBindViewHolder(GridPhotoViewHolder holder, int position) {
            // Example: max 6 and item count 10 puts "+4" on position 5. With fewer than 6 URLs
            // there is no position 5, so no label appears; any cells past position 5 bind without
            // a label.
            if (position == (mMaxImagesNumber - 1) && (mItemCount - mMaxImagesNumber) > 0) {
                holder.bindViewHolderWithMask(mDataSet.get(position), mItemCount - mMaxImagesNumber);
            } else {
                holder.bindViewHolder(mDataSet.get(position));
            }
        }

        @Override
        public GridPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GridPhotoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sto_item_grid_photo, parent, false));
        }
    }

    private static class GridPhotoViewHolder extends RecyclerView.ViewHolder {

        public final ECSuperImageView imageView;
        private final TextView itemCountView;

        public GridPhotoViewHolder(View itemView) {
            super(itemView);

            imageView = (ECSuperImageView) itemView.findViewById(R.id.grid_photo);
            itemCountView = (TextView) itemView.findViewById(R.id.new_product_count);
        }

        public void bindViewHolder(String recyclerViewData) {
            imageView.load(recyclerViewData);
            // Hidden explicitly because holders are reused and may still show a label from an
            // earlier bind.
            itemCountView.setVisibility(View.GONE);
        }

        public void bindViewHolderWithMask(String recyclerViewData, int itemCount) {
            imageView.load(recyclerViewData);
            // Formats with the default locale, so digits follow the device setting.
            itemCountView.setText(String.format(Locale.getDefault(), "+%d", itemCount));
            itemCountView.setVisibility(View.VISIBLE);
        }
    }

    private GridPhotoAdapter mAdapter;

    public StoGridPhotoLayout(Context context) {
        this(context, null);
    }

    public StoGridPhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoGridPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sto_grid_photo_layout, this);

        int spanCount;
        int spacing;

        // Attributes missing from the XML fall back to the defaults given here; recycle runs in
        // finally even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoGridPhotoLayout);
        try {
            spanCount = a.getInt(R.styleable.StoGridPhotoLayout_spanCount, 3);
            spacing = a.getDimensionPixelSize(R.styleable.StoGridPhotoLayout_spacing, context.getResources()
                    .getDimensionPixelOffset(R.dimen.sto_album_photo_item_margin));
        } finally {
            a.recycle();
        }

        RecyclerView photoList = (RecyclerView) findViewById(R.id.grid_photo_list);
        photoList.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        photoList.addItemDecoration(new GridPhotoItemDecoration(spanCount, spacing));
        mAdapter = new GridPhotoAdapter();
        photoList.setAdapter(mAdapter);
    }

    public void setItemCount(int itemCount) {
        mAdapter.mItemCount = itemCount;
    }

    public void setMaxImagesNumber(int maxImagesNumber) {
        mAdapter.mMaxImagesNumber = maxImagesNumber;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the old URLs before adding the new ones, so the grid never mixes lists. It also
     * zeroes the overlay count.
     */
    public void setupGridPhotos(List<String> photoUrls) {
        setItemCount(0);
        mAdapter.clear();
        mAdapter.addAll(photoUrls);
        mAdapter.notifyDataSetChanged();
    }
}

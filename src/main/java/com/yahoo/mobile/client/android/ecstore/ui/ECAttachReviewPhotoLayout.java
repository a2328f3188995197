/*
 * Edits the photos attached to a review in a three-column grid, mixing images already on the
 * review with newly picked ones in one list capped at six. While under the cap an extra add tile
 * follows the photos; tapping it asks the listener for a new photo, and long-pressing a photo
 * hands its view holder to another listener. The outer layout wraps the adapter, pairing each data
 * change with the matching notify call, and splits the list back into new and existing images by
 * type. Adapter methods that change data do not notify, so callers outside the layout must notify
 * themselves.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.listener.OnAttachedPhotoLongClickListener;
import com.yahoo.mobile.client.android.ecstore.listener.OnRequestAttachPhotoListener;
import com.yahoo.mobile.client.android.ecstore.models.MyReview;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ECAttachReviewPhotoLayout extends FrameLayout {

    /**
     * A newly picked image, given by its content URI together with the spot points marked on it.
     */
    public static class AttachPhoto {
        public Uri imageUri;
        public List<MyReview.ReviewSpotPoint> spotPoints;
    }

    public static class AttachPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Two view types: a photo cell for each data entry and the add tile that follows them.
         */
        private static final int VIEW_TYPE_PHOTO = 1;
        private static final int VIEW_TYPE_REQUEST_ATTACH = 2;

        private static final int MAX_PHOTO_COUNT = 6;

        /**
         * Holds AttachPhoto and MyReview.ECReviewImage objects in display order; the type of each
         * entry decides how it is bound and which getter returns it.
         */
        private final List<Object> mDataSet;

        private OnRequestAttachPhotoListener mOnRequestAttachPhotoListener;
        private OnAttachedPhotoLongClickListener mOnAttachedPhotoLongClickListener;
        private int mAttachedPhotoMaxSize;

        /**
         * Appends without notifying; appendPhoto pairs this with notifyNewPhotoInserted.
         */
        public void add(AttachPhoto newImage) {
            mDataSet.add(newImage);
        }

        public void addAll(List<MyReview.ECReviewImage> myReviewImages) {
            mDataSet.addAll(myReviewImages);
        }

        public void clear() {
            mDataSet.clear();
        }

        @Override
        public int getItemCount() {
            // The add tile is counted only below the cap: 4 photos give 5 items with the tile
            // last, while 6 photos give exactly 6 items and no tile.
            return mDataSet.size() == MAX_PHOTO_COUNT ? MAX_PHOTO_COUNT : mDataSet.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (mDataSet.size() == MAX_PHOTO_COUNT) {
                return VIEW_TYPE_PHOTO;
            }
            // Below the cap the single position equal to the photo count is the add tile; for
            // example, with 2 photos position 2 is the tile.
            return position >= mDataSet.size() ? VIEW_TYPE_REQUEST_ATTACH : VIEW_TYPE_PHOTO;
        }

        /**
         * Keeps display order while picking out only the newly added photos.
         */
        public List<AttachPhoto> getNewImages() {
            List<AttachPhoto> newImages = new ArrayList<>();
            for (Object photo : mDataSet) {
                if (photo instanceof AttachPhoto) {
                    newImages.add((AttachPhoto) photo);
                }
            }
            return newImages;
        }

        /**
         * Keeps display order while picking out only the images that were already on the review.
         */
        public List<MyReview.ECReviewImage> getOldImages() {
            List<MyReview.ECReviewImage> oldImages = new ArrayList<>();
            for (Object photo : mDataSet) {
                if (photo instanceof MyReview.ECReviewImage) {
                    oldImages.add((MyReview.ECReviewImage) photo);
                }
            }
            return oldImages;
        }

        /**
         * Counts photos only, never the add tile, unlike getItemCount.
         */
        public int getPhotoCount() {
            return mDataSet.size();
        }

        public void notifyNewPhotoInserted() {
            if (mDataSet.size() < MAX_PHOTO_COUNT) {
                // The count here already includes the new photo. With 2 photos the count is 3, so
                // position 1 turns from the add tile into the new photo, and the tile is inserted
                // behind it at 2.
                notifyItemChanged(getItemCount() - 2);
                notifyItemInserted(getItemCount() - 1);
            } else {
                // The last photo takes the add tile's position, the last one.
                notifyItemRangeChanged(getItemCount() - 1, 1);
            }
        }

        private static class RequestAttachPhotoViewHolder extends RecyclerView.ViewHolder {

            RequestAttachPhotoViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * The null check lets the tile be tapped before any listener is set; the listener is read
         * on each click, so a later setter still takes effect.
         */
        private final View.OnClickListener mHandleOnRequestAttachPhotoListener
                = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnRequestAttachPhotoListener != null) {
                    mOnRequestAttachPhotoListener.onRequestAttachPhoto();
                }
            }
        };

        public static class AttachedPhotoViewHolder extends RecyclerView.ViewHolder {
            final ECSuperImageView photoView;
            final TextView spotPointCountView;

            private AttachPhoto mNewPhotoData;
            private MyReview.ECReviewImage mOldPhotoData;

            AttachedPhotoViewHolder(View itemView) {
                super(itemView);
                photoView = (ECSuperImageView) itemView.findViewById(R.id.attached_photo);
                spotPointCountView = (TextView) itemView.findViewById(R.id.spot_point_count);
            }

            /**
             * Returning true consumes the long press so no click follows it.
             */
            void setOnLongClickListener(final OnAttachedPhotoLongClickListener listener) {
                itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        listener.onAttachedPhotoLongClicked(AttachedPhotoViewHolder.this);
                        return true;
                    }
                });
            }

            /**
             * Each bind clears the other data field, because holders are recycled and isOldPhoto
             * must reflect only the latest bind.
             */
            public void bindViewHolder(AttachPhoto newPhotoData) {
                this.mOldPhotoData = null;
                this.mNewPhotoData = newPhotoData;

                photoView.loadFile(newPhotoData.imageUri);

                List<MyReview.ReviewSpotPoint> spotPoints = newPhotoData.spotPoints;
                // The badge shows the spot point count only when at least one point exists;
                // otherwise it is hidden.
                if (spotPoints != null && !spotPoints.isEmpty()) {
                    spotPointCountView.setText(String.valueOf(newPhotoData.spotPoints.size()));
                    spotPointCountView.setVisibility(VISIBLE);
                } else {
                    spotPointCountView.setVisibility(GONE);
                }
            }

            public void bindViewHolder(MyReview.ECReviewImage oldPhotoData) {
                this.mOldPhotoData = oldPhotoData;
                this.mNewPhotoData = null;

                // Existing review images are loaded from their small-size URL, while new photos
                // are loaded from a local URI.
                photoView.load(oldPhotoData.smallSize);

                List<MyReview.ReviewSpotPoint> spotPoints = oldPhotoData.map;
                if (spotPoints != null && !spotPoints.isEmpty()) {
                    spotPointCountView.setText(String.valueOf(oldPhotoData.map.size()));
                    spotPointCountView.setVisibility(VISIBLE);
                } else {
                    spotPointCountView.setVisibility(GONE);
                }
            }

            public boolean isOldPhoto() {
                return mOldPhotoData != null;
            }

            public AttachPhoto getNewPhotoData() {
                return mNewPhotoData;
            }

            public MyReview.ECReviewImage getOldPhotoData() {
                return mOldPhotoData;
            }
        }

        /**
         * Holders receive this forwarding listener instead of the outer one, so a listener set
         * after holders were created is still reached.
         */
        private final OnAttachedPhotoLongClickListener mHandleOnPhotoLongClickListener
                = new OnAttachedPhotoLongClickListener() {
            @Override
            public void onAttachedPhotoLongClicked(final AttachedPhotoViewHolder viewHolder) {
                if (mOnAttachedPhotoLongClickListener != null) {
                    mOnAttachedPhotoLongClickListener.onAttachedPhotoLongClicked(viewHolder);
                }
            }
        };

        public AttachPhotoAdapter() {
            mDataSet = new ArrayList<>();
            // One third of the screen width, matching the three grid columns.
            mAttachedPhotoMaxSize = ViewUtils.getScreenWidth() / 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_PHOTO) {
                AttachedPhotoViewHolder viewHolder = new AttachedPhotoViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.sto_item_attached_photo, parent, false));
                viewHolder.setOnLongClickListener(mHandleOnPhotoLongClickListener);
                return viewHolder;
            } else if (viewType == VIEW_TYPE_REQUEST_ATTACH) {
                RequestAttachPhotoViewHolder viewHolder = new RequestAttachPhotoViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.sto_item_request_attach_photo, parent, false));
                viewHolder.itemView.setOnClickListener(mHandleOnRequestAttachPhotoListener);
                return viewHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The add tile needs no binding; its position equals the data size and would be out of
            // range for mDataSet.get.
            if (holder instanceof AttachedPhotoViewHolder) {
                Object photo = mDataSet.get(position);
                if (photo instanceof AttachPhoto) {
                    ((AttachedPhotoViewHolder) holder).bindViewHolder((AttachPhoto) photo);
                } else if (photo instanceof MyReview.ECReviewImage) {
                    ((AttachedPhotoViewHolder) holder)
                            .bindViewHolder((MyReview.ECReviewImage) photo);
                }
            }
        }

        public void removeImageFile(final int position) {
            Object attachPhoto = mDataSet.get(position);
            if (attachPhoto instanceof File) {
                ((File) attachPhoto).delete();
            }
        }

        public void removeAllImageFiles() {
            for (Object attachPhoto : mDataSet) {
                if (attachPhoto instanceof File) {
                    ((File) attachPhoto).delete();
                }
            }
        }

        /**
         * Removes without notifying; removePhoto pairs this with notifyItemRemoved.
         */
        public void remove(final int position) {
            mDataSet.remove(position);
        }

        /**
         * Swaps the entry in place without notifying; the layout's notifyItemChanged can refresh
         * that cell.
         */
        public void replace(final int position, final AttachPhoto spotPointsImageFile) {
            mDataSet.set(position, spotPointsImageFile);
        }

        public void setOnRequestAttachPhotoListener(
                final OnRequestAttachPhotoListener listener) {
            mOnRequestAttachPhotoListener = listener;
        }

        public void setOnAttachedPhotoLongClickListener(
                OnAttachedPhotoLongClickListener listener) {
            this.mOnAttachedPhotoLongClickListener = listener;
        }
    }

    private AttachPhotoAdapter mAdapter;

    public ECAttachReviewPhotoLayout(final Context context) {
        this(context, null);
    }

    /**
     * Example: with 2 photos, adding a third changes position 2 from the tile into the photo and
     * inserts the tile at position 3.
     */
    public void appendPhoto(AttachPhoto newImage) {
        mAdapter.add(newImage);
        mAdapter.notifyNewPhotoInserted();
    }

    public List<AttachPhoto> getNewImages() {
        return mAdapter.getNewImages();
    }

    public List<MyReview.ECReviewImage> getOldImages() {
        return mAdapter.getOldImages();
    }

    public int getPhotoCount() {
        return mAdapter.getPhotoCount();
    }

    /**
     * Refreshes a single cell after its data was replaced through the adapter.
     */
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    public void removeAllPhotos() {
        // File cleanup reads the current entries, so it runs before clear empties the list.
        mAdapter.removeAllImageFiles();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void removePhoto(final int position) {
        // The entry is read for file cleanup before remove drops it, so this order must stay.
        mAdapter.removeImageFile(position);
        mAdapter.remove(position);
        mAdapter.notifyItemRemoved(position);
    }

    /**
     * Appends to whatever photos are already present rather than replacing them, then redraws the
     * whole grid.
     */
    public void setDefaultPhotos(final List<MyReview.ECReviewImage> photos) {
        mAdapter.addAll(photos);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnAttachedPhotoLongClickListener(
            OnAttachedPhotoLongClickListener listener) {
        mAdapter.setOnAttachedPhotoLongClickListener(listener);
    }

    public void setOnRequestAttachPhotoListener(
            final OnRequestAttachPhotoListener listener) {
        mAdapter.setOnRequestAttachPhotoListener(listener);
    }

    public ECAttachReviewPhotoLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECAttachReviewPhotoLayout(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sto_attach_photo_layout, this);
        RecyclerView attachedPhotoList = (RecyclerView) findViewById(R.id.attached_photo_list);
        // Three columns, matching the one-third-width cell size set in the adapter.
        attachedPhotoList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new AttachPhotoAdapter();
        attachedPhotoList.setAdapter(mAdapter);
    }

}

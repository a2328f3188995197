/*
 * Builds the pages of a view pager from mSquareViewPagerItemList, creating one view per item
 * according to its type: a product image, a YouTube thumbnail, an embedded video player, or an AR
 * thumbnail. Clicks on any page go through private handlers to a single OnItemClickListener; an
 * image click is first turned into an index among the image items only. Video players are kept in
 * a sparse array keyed by page position. They are created in instantiateItem, destroyed in
 * destroyItem, and resumed or paused in setPrimaryItem, so the players on pages that are not shown
 * get paused. The product rating is applied to each image page when it is created and again on
 * every startUpdate.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ProductRating;
import com.yahoo.mobile.client.android.ecshopping.ui.ProductSquareImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.BitmapUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecshopping.video.VideoContainer;
import com.yahoo.mobile.client.android.ecshopping.video.VideoGatewayPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View pager adapter for product images, YouTube videos, videos and AR items.
 */
public class ProductSquareViewPagerAdapter extends SquareViewPagerAdapter {

    /**
     * Receives every page click and video play event; while null, clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Told about the shown page only when the primary position changes, not on every
     * setPrimaryItem call.
     */
    private OnItemDisplayListener mOnItemDisplayListener;
    // Rating passed to each ProductSquareImageView
    private ProductRating mProductRating = ProductRating.NORMAL;
    /**
     * Position last reported as primary; -1 means none yet, so the first setPrimaryItem after
     * construction or setDataList always reports.
     */
    private int mCurrentItemIndex = -1;

    // position -> VideoGatewayPlayer
    private SparseArray<VideoGatewayPlayer> mVideoPlayerMap = new SparseArray<>();

    /**
     * Maps a pager position to an index among image items through the item's first URL. For
     * example, with items [VIDEO, IMAGE a, IMAGE b], clicking position 2 finds URL b and reports
     * image index 1.
     */
    private void handleImageItemClick(int position, View view) {

        // Requires a listener, a position inside the list and an item with at least one URL before
        // the first URL is read.
        if (mOnItemClickListener != null
                && position < ArrayUtils.getLengthSafe(mSquareViewPagerItemList)
                && ArrayUtils.getLengthSafe(mSquareViewPagerItemList.get(position).getUrls()) > 0) {
            int imageListPosition = getImageListPosition(mSquareViewPagerItemList.get(position).getUrls().get(0));
            // -1 means the URL matches no image item, so no callback is made.
            if (imageListPosition >= 0) {
                mOnItemClickListener.onImageItemClick(view, imageListPosition);
            }
        }
    }

    /**
     * The video ID comes from the clicked item's first URL, captured when the page was built.
     */
    private void handleYoutubeItemClick(String videoID, View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onYoutubeItemClick(view, videoID);
        }
    }

    /**
     * Passes the AR item's first URL as the uri; the clicked view is not forwarded.
     */
    private void handleArItemClick(int position, View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onARClick(mSquareViewPagerItemList.get(position).getUrls().get(0));
        }
    }

    /**
     * Returns the urls of the first image item, or an empty list.
     */
    private List<String> getFirstImageUrl() {
        // Only IMAGE items with at least one URL count; video and AR pages use these URLs as their
        // cover or thumbnail.
        for (SquareViewPagerAdapter.SquareViewPagerItem item : mSquareViewPagerItemList) {
            if (item.getType() == SquareViewPagerAdapter.SquareViewPagerItemType.IMAGE && ArrayUtils.getLengthSafe(item.getUrls()) > 0) {
                return item.getUrls();
            }
        }
        // The empty list cannot be modified, so callers only read from it.
        return Collections.emptyList();
    }

    /**
     * Returns the index, among the image items, of the item containing imageUrl, or -1.
     */
    private int getImageListPosition(String imageUrl) {
        // A null or empty URL never matches, which avoids calling equals on null.
        if (TextUtils.isEmpty(imageUrl)) {
            return -1;
        }
        // Counter of image items seen so far, skipping items of other types and image items
        // without URLs.
        int imageListPosition = 0;
        for (SquareViewPagerAdapter.SquareViewPagerItem item : mSquareViewPagerItemList) {
            if (item.getType() == SquareViewPagerAdapter.SquareViewPagerItemType.IMAGE && ArrayUtils.getLengthSafe(item.getUrls()) > 0) {
                for (String url : item.getUrls()) {
                    if (imageUrl.equals(url)) {
                        return imageListPosition;
                    }
                }

                // Incremented once per image item, not per URL, so an item holding several sizes
                // of one picture counts once.
                imageListPosition++;
            }
        }
        return -1;
    }

    /**
     * Besides the superclass cleanup, releases the video player for this position and drops it
     * from the map so setPrimaryItem no longer resumes or pauses it.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        super.destroyItem(container, position, object);

        VideoGatewayPlayer player = mVideoPlayerMap.get(position);
        if (player != null) {
            player.destroy();
            mVideoPlayerMap.remove(position);
        }
    }

    /**
     * Every branch adds its view at child index 0 with width MATCH_PARENT and height 0. The result
     * can be null for a VIDEO item whose player or container is unavailable, and a YouTube item
     * with an empty ID is returned without being added to the container.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = null;
        // With no items, a placeholder image is shown with a null URL.
        if (ArrayUtils.isEmpty(mSquareViewPagerItemList)) {
            view = new ProductSquareImageView(container.getContext());
            ((ProductSquareImageView) view).loadURL(null);
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else if (mSquareViewPagerItemList.get(position).getType() == SquareViewPagerAdapter.SquareViewPagerItemType.IMAGE) {
            view = new ProductSquareImageView(container.getContext());
            // The superclass helper sets the image source for this position before the mask and
            // rating are applied.
            setUriByPosition((ProductSquareImageView) view, position);
            ((ProductSquareImageView) view).setPromotionMask(mSquareViewPagerItemList.get(position).getMaskUrl());
            ((ProductSquareImageView) view).setProductRating(mProductRating);

            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            // The lambda keeps this page's position for the click handler.
            view.setOnClickListener(v -> handleImageItemClick(position, v));
        } else if (mSquareViewPagerItemList.get(position).getType() == SquareViewPagerAdapter.SquareViewPagerItemType.YOUTUBE) {
            // Inflated with attachToRoot false, so it joins the container only through the
            // explicit addView below.
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.shp_layout_product_image_youtube_thumbnail, container, false);
            final YouTubeThumbnailView iv = view.findViewById(R.id.iv_thumbnail);
            final String videoID = mSquareViewPagerItemList.get(position).getUrls().get(0);
            if (!TextUtils.isEmpty(videoID)) {
                // The tag carries the ID into the initialization callback, which reads it back to
                // choose the video.
                iv.setTag(videoID);
                iv.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                        // The loader is released once loading ends, whether it succeeds or fails.
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                            @Override
                            public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                youTubeThumbnailLoader.release();
                            }

                            @Override
                            public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                youTubeThumbnailLoader.release();
                            }
                        });
                        // Requests the thumbnail for the ID stored in the view's tag.
                        youTubeThumbnailLoader.setVideo(youTubeThumbnailView.getTag().toString());
                    }

                    // On failure the inflated layout stays without a thumbnail.
                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                    }

                });

                container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

                iv.setOnClickListener(v -> handleYoutubeItemClick(videoID, v));
            }
        } else if (mSquareViewPagerItemList.get(position).getType() == SquareViewPagerAdapter.SquareViewPagerItemType.VIDEO) {
            List<String> imageUrls = getFirstImageUrl();
            // The cover is the second URL of the first image item if present, else its first, else
            // null. For example, ["small", "large"] gives "large", and ["only"] gives "only".
            String coverImgUrl = ArrayUtils.getLengthSafe(imageUrls) >= 2 ? imageUrls.get(1) : (ArrayUtils.getLengthSafe(imageUrls) >= 1 ? imageUrls.get(0) : null);
            // A null player adds no view, and the method then returns null for this page.
            VideoGatewayPlayer player = VideoGatewayPlayer.newInstanceFromVideoUrlWithThumbnail(container.getContext(), mSquareViewPagerItemList.get(position).getUrls().get(0), coverImgUrl);

            if (player != null) {
                // The player is registered and started paused; setPrimaryItem resumes it when its
                // page becomes primary and auto play is enabled.
                player.setCustomPlayClickListener(new VideoCustomPlayClickListener());
                mVideoPlayerMap.put(position, player);
                player.autoPause();
                VideoContainer videoContainer = player.getContainer();
                if (videoContainer != null && videoContainer.isValid()) {
                    view = videoContainer.get();

                    // The player's view may still belong to another parent, and addView rejects a
                    // child that already has one.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }

            }

        } else if (mSquareViewPagerItemList.get(position).getType() == SquareViewPagerAdapter.SquareViewPagerItemType.AR) {
            // AR
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.shp_layout_product_image_ar_thumbnail, container, false);
            // The AR thumbnail uses the first image item's URLs: none loads null, one loads that
            // URL, and two or more load the first two through loadMultiSizeImages.
            final URLImageView iv = view.findViewById(R.id.iv_thumbnail);

            List<String> imageUrls = getFirstImageUrl();
            if (ArrayUtils.isEmpty(imageUrls)) {
                iv.loadURL(null);
            } else if (ArrayUtils.getLengthSafe(imageUrls) == 1) {
                iv.loadURL(imageUrls.get(0));
            } else if (ArrayUtils.getLengthSafe(imageUrls) >= 2) {
                BitmapUtils.loadMultiSizeImages(iv, imageUrls.get(0), imageUrls.get(1));
            }

            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            // Only the thumbnail image is clickable, not the whole inflated layout.
            iv.setOnClickListener(v -> handleArItemClick(position, v));
        }

        return view;
    }

    /**
     * Resets the primary index so the next setPrimaryItem reports even if its position equals the
     * old one.
     */
    @Override
    public void setDataList(ArrayList<SquareViewPagerItem> dataList) {
        super.setDataList(dataList);
        mCurrentItemIndex = -1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemDisplayListener(OnItemDisplayListener onItemDisplayListener) {
        mOnItemDisplayListener = onItemDisplayListener;
    }

    /**
     * The pager may call this repeatedly for the same page; the index check stops repeated display
     * events and repeated resumes.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        if (mCurrentItemIndex == position) {
            return;
        }
        mCurrentItemIndex = position;

        if (mOnItemDisplayListener != null) {
            mOnItemDisplayListener.onItemDisplay((View) object, position);
        }


        // if video
        VideoGatewayPlayer currentPlayer = mVideoPlayerMap.get(position);
        if (currentPlayer != null) {

            // Resumes only a paused player and only when the auto play preference is on; the
            // listener is told about it as a play click.
            if (!currentPlayer.isPlaying() && PreferenceUtils.isAutoPlayVideo()) {
                currentPlayer.resume();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onVideoPlayClick();
                }
            }

        }

        // stop the other players
        int playerNum = mVideoPlayerMap.size();
        for (int i = 0; i < playerNum; i++) {
            VideoGatewayPlayer player = mVideoPlayerMap.valueAt(i);
            if (player != null && player != currentPlayer) {
                if (player.isPlaying()) {
                    player.autoPause();
                }
            }
        }

    }

    public interface OnItemClickListener {
        void onImageItemClick(View view, int position);

        void onYoutubeItemClick(View view, String videoID);

        void onARClick(String uri);

        void onVideoPlayClick();
    }

    public interface OnItemDisplayListener {
        void onItemDisplay(View view, int position);
    }

    /**
     * Forwards the player's own play button press to the click listener as onVideoPlayClick.
     */
    private class VideoCustomPlayClickListener implements VideoGatewayPlayer.VideoCustomPlayClickListener {

        @Override
        public void onPlay() {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onVideoPlayClick();
            }
        }
    }


    /**
     * Used for image pages created after this call; pages that already exist get it at the next
     * startUpdate.
     */
    public void setProductRating(ProductRating mProductRating) {
        this.mProductRating = mProductRating;
    }

    /**
     * Notify each image to set rating
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Children that are not ProductSquareImageView, such as video or YouTube pages, are
        // skipped.
        super.startUpdate(container);

        int imageChildCount = container.getChildCount();
        for (int i = 0; i < imageChildCount; i++) {
            if (container.getChildAt(i) instanceof ProductSquareImageView) {
                ((ProductSquareImageView) container.getChildAt(i)).setProductRating(mProductRating);
            }
        }
    }

}

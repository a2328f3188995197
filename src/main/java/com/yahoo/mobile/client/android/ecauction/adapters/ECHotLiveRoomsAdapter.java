/*
 * Shows at most 20 live rooms, with a recruit card inserted among them and, unless a feature
 * switch says otherwise, a view-all card at the end. The two cards are empty `ECLiveRoom`
 * subclasses placed in the same list, and `getItemViewType` picks the row type by their class.
 * Each holder is created with one of two layouts, depending on
 * `FeatureControlUtils.isEnablePowerPack()` at creation time. Clicks go through `FastClickUtils`
 * streams to an optional listener. Room clicks report a position with the recruit slot taken out,
 * the same shift that `getECLiveRoomPosition` applies. `mEcLiveRooms` stays null until
 * `setHotLiveRooms` runs.
 */
package com.yahoo.mobile.client.android.ecauction.adapters;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPageHotLiveroomsItemBinding;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLandingPagePowerPackHotLiveroomsItemBinding;
import com.yahoo.mobile.client.android.ecauction.delegate.LandingPageHotLiveRoomDelegate;
import com.yahoo.mobile.client.android.ecauction.factory.LiveTagAnimatorFactory;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.util.FeatureControlUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * hot live room adapter
 */

public class ECHotLiveRoomsAdapter extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * The max size items to display.
     */
    private static final int MAX_DISPLAY_ITEM_COUNTS = 20;

    /**
     * The ideal index position at which the recruit item is inserted.
     */
    private static final int IDEAL_INDEX_POSITION_OF_RECRUIT = 4;

    /**
     * The index at which the recruit item is actually inserted.
     */
    private int mTargetIndexOfRecruitItem = IDEAL_INDEX_POSITION_OF_RECRUIT;

    // The view types of the adapter.
    private static final int HOT_LIVEROOM = 0;
    /**
     * Row type for the appended `ViewAllRoomsItem`.
     */
    private static final int SEE_ALL = 1;
    /**
     * Row type for the inserted `RecruitRoomItem`.
     */
    private static final int RECRUIT = 2;

    @IntDef(value = {
            HOT_LIVEROOM,
            SEE_ALL,
            RECRUIT
    })
    @interface ViewType {

    }

    /**
     * May be null; every holder checks it before calling it.
     */
    private final LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener mOnHotLiveRoomClickListener;
    /**
     * Mixes real rooms with the marker items, so adapter positions are not room indexes.
     */
    private List<ECLiveRoom> mEcLiveRooms;

    public ECHotLiveRoomsAdapter(
            @Nullable LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener onHotSellerClickListener) {
        mOnHotLiveRoomClickListener = onHotSellerClickListener;
    }

    @ViewType
    @Override
    public int getItemViewType(int position) {
        // The marker classes are checked first; every other entry, including a null one, is a room
        // row.
        final ECLiveRoom liveRoom = mEcLiveRooms.get(position);
        if (liveRoom instanceof ViewAllRoomsItem) {
            return SEE_ALL;
        } else if (liveRoom instanceof RecruitRoomItem) {
            return RECRUIT;
        }
        return HOT_LIVEROOM;
    }

    @Override
    public int getItemCount() {
        // Reads the length through `ArrayUtils.getLengthSafe`, as `setHotLiveRooms` does, rather
        // than calling `size()` directly.
        return ArrayUtils.getLengthSafe(mEcLiveRooms);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @ViewType int position) {
        // Only room rows are bound. Recruit and view-all rows show fixed layouts whose click
        // handling was set up when the holder was created.
        if (getItemViewType(position) == HOT_LIVEROOM) {
            HotLiveRoomViewHolder liveRoomViewHolder = (HotLiveRoomViewHolder) holder;
            ECLiveRoom liveRoom = mEcLiveRooms.get(position);
            if (liveRoom != null) {
                // The cover URL uses the "crop00" rule; a room with no images passes null to
                // `loadUri`.
                liveRoomViewHolder.ivCover.loadUri(
                        liveRoom.getImages() == null ? null : liveRoom.getImages().getImageUrlByRule("crop00"));
                final int pageViews = liveRoom.getTotalPageViews();

                // Only the "live" and "finished" statuses change the animator and visibility. Any
                // other status leaves a recycled holder in whatever state its previous room set.
                if ("live".equals(liveRoom.getStatus())) {
                    liveRoomViewHolder.tvViewCount.setText(ResourceResolverKt.string(R.string.auc_live_host_info_module_seen, pageViews));
                    // Remember to start the animator.
                    liveRoomViewHolder.objectAnimator.start();

                    liveRoomViewHolder.setLikeRelatedViewsVisibility(true);
                    liveRoomViewHolder.setLiveRelatedViewsVisibility(true);
                    liveRoomViewHolder.setReplayRelatedViewsVisibility(false);
                } else if ("finished".equals(liveRoom.getStatus())) {
                    liveRoomViewHolder.tvReplayWithViewCount.setText(ResourceResolverKt.string(R.string.auc_live_host_info_module_seen, pageViews));
                    // Cancelled only if running, so a recycled holder coming from a live room
                    // stops pulsing its on-air tag.
                    if (liveRoomViewHolder.objectAnimator.isRunning()) {
                        liveRoomViewHolder.objectAnimator.cancel();
                    }

                    liveRoomViewHolder.setLikeRelatedViewsVisibility(false);
                    liveRoomViewHolder.setLiveRelatedViewsVisibility(false);
                    liveRoomViewHolder.setReplayRelatedViewsVisibility(true);
                }

                liveRoomViewHolder.tvHost.setText(liveRoom.getHost().getName());
                liveRoomViewHolder.tvLikeCount.setText(String.valueOf(liveRoom.getLikes()));
                liveRoomViewHolder.tvDesc.setText(liveRoom.getName());
            }

            // Set even when the room is null, so `dispatchRoomClick` then ignores clicks on this
            // row.
            liveRoomViewHolder.setLiveRoom(liveRoom);
            // For example, with the recruit at 4, the row at position 6 gets true, and its click
            // reports 5.
            liveRoomViewHolder.setIndexBehindIndexOfRecruitItem(position > mTargetIndexOfRecruitItem);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @ViewType final int viewType) {
        // Each case checks the power-pack switch again, so holders created after a switch change
        // use the other layout.
        switch (viewType) {
            case HOT_LIVEROOM: {
                // The power-pack binding exposes its views through the card view's getters and is
                // the only variant that supplies Group views.
                if (FeatureControlUtils.isEnablePowerPack()) {
                    AucLandingPagePowerPackHotLiveroomsItemBinding binding = AucLandingPagePowerPackHotLiveroomsItemBinding
                            .inflate(
                                    LayoutInflater.from(parent.getContext()),
                                    parent,
                                    false);
                    return new HotLiveRoomViewHolder(binding, mOnHotLiveRoomClickListener);
                }

                AucLandingPageHotLiveroomsItemBinding binding = AucLandingPageHotLiveroomsItemBinding
                        .inflate(
                                LayoutInflater.from(parent.getContext()),
                                parent,
                                false);
                return new HotLiveRoomViewHolder(binding, mOnHotLiveRoomClickListener);
            }
            case SEE_ALL: {
                int layoutId = FeatureControlUtils.isEnablePowerPack() ?
                        R.layout.auc_landing_page_power_pack_hot_liverooms_view_all :
                        R.layout.auc_landing_page_hot_liverooms_view_all;
                return new ViewAllHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                layoutId,
                                parent,
                                false),
                        mOnHotLiveRoomClickListener);
            }
            case RECRUIT: {
                int layoutId = FeatureControlUtils.isEnablePowerPack() ?
                        R.layout.auc_landing_page_power_pack_hot_liverooms_promotion_item :
                        R.layout.auc_landing_page_hot_liverooms_recruit_item;
                return new CampaignHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                layoutId,
                                parent,
                                false),
                        mOnHotLiveRoomClickListener);
            }

            default:
                // `getItemViewType` returns only the three handled values, so this is reached only
                // if it is called with another type.
                throw new IllegalArgumentException("unknown view type " + viewType);
        }
    }

    /**
     * Maps an adapter position to the index of the live room, skipping the recruit item.
     */
    public int getECLiveRoomPosition(int position) {
        // With the recruit at 4: position 3 gives 3, position 4 gives 4 and position 5 gives 4.
        if (position > mTargetIndexOfRecruitItem) {
            position--;
        }

        return position;
    }

    public void setHotLiveRooms(List<ECLiveRoom> hotLiveRooms) {
        // Null or empty input gives an immutable empty list with no recruit or view-all rows, and
        // `mTargetIndexOfRecruitItem` keeps its previous value.
        if (ArrayUtils.getLengthSafe(hotLiveRooms) == 0) {
            mEcLiveRooms = Collections.emptyList();
        } else {
            // For example, 25 rooms keep the first 20, and 3 rooms keep all 3.
            final int displayItemCount = Math.min(ArrayUtils.getLengthSafe(hotLiveRooms), MAX_DISPLAY_ITEM_COUNTS);
            // Copying the sublist into a new ArrayList gives an independent, growable list, so the
            // inserts below leave the caller's list untouched.
            mEcLiveRooms = new ArrayList<>(hotLiveRooms.subList(0, displayItemCount));
            // The recruit index is the smaller of the input length and 4. With 3 rooms it is 3,
            // which puts the recruit after the last room. With 25 rooms it is 4, giving 21 entries
            // before the view-all row.
            mTargetIndexOfRecruitItem = Math.min(ArrayUtils.getLengthSafe(hotLiveRooms), IDEAL_INDEX_POSITION_OF_RECRUIT);
            // Insert the recruit item in the list.
            mEcLiveRooms.add(mTargetIndexOfRecruitItem, new RecruitRoomItem());
            // Append the view all item at the end.
            if (!FeatureControlUtils.isPullInToLiveHall()) {
                // The view-all row is left out when `isPullInToLiveHall` is true.
                mEcLiveRooms.add(new ViewAllRoomsItem());
            }
        }
        notifyDataSetChanged();
    }

    public ECLiveRoom getHotLiveRoom(int targetPosition) {
        // Takes an adapter position, so it can return one of the marker items as well as a real
        // room.
        return mEcLiveRooms.get(targetPosition);
    }

    public static class HotLiveRoomViewHolder extends RecyclerView.ViewHolder {
        UriImageView ivCover;
        TextView tvHost;
        TextView tvDesc;
        ImageView ivOnAirIndicator;
        TextView tvViewCount;
        TextView tvReplay;
        TextView tvReplayWithViewCount;
        TextView tvLikeCount;
        LottieAnimationView avLike;
        private Group groupLikeViews;
        private Group groupLiveViews;
        private Group groupReplayViews;
        /**
         * Created once per holder in `init` and driven by the status branch in `onBindViewHolder`.
         */
        private ObjectAnimator objectAnimator;
        private ECLiveRoom liveRoom;
        /**
         * indicate the current view is behind the index of recruit items.
         */
        private boolean isIndexBehindIndexOfRecruitItem = false;
        /**
         * Set only by the non-power-pack constructor; in the power-pack variant it stays null.
         */
        private ViewGroup vgLikeContainer;

        /**
         * Power-pack variant: the Group fields are filled and `vgLikeContainer` stays null.
         */
        HotLiveRoomViewHolder(
                @NonNull AucLandingPagePowerPackHotLiveroomsItemBinding binding,
                @Nullable LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener onHotSellerClickListener) {
            super(binding.getRoot());
            ivCover = binding.liveRoomCardView.getCover();
            tvHost = binding.liveRoomCardView.getHostName();
            tvDesc = binding.liveRoomCardView.getRoomDesc();
            ivOnAirIndicator = binding.liveRoomCardView.getOnAirIndicator();
            tvViewCount = binding.liveRoomCardView.getViewCount();
            tvReplay = binding.liveRoomCardView.getReplay();
            tvReplayWithViewCount = binding.liveRoomCardView.getReplayWithViewCount();
            tvLikeCount = binding.liveRoomCardView.getLikeCount();
            avLike = binding.liveRoomCardView.getLikeLottieAnimationView();
            groupLikeViews = binding.liveRoomCardView.getGroupLikeViews();
            groupLiveViews = binding.liveRoomCardView.getGroupLiveViews();
            groupReplayViews = binding.liveRoomCardView.getGroupReplayViews();
            init(onHotSellerClickListener);
        }

        /**
         * Plain variant: the Group fields stay null, which is why the visibility setters
         * null-check them.
         */
        HotLiveRoomViewHolder(
                @NonNull AucLandingPageHotLiveroomsItemBinding binding,
                @Nullable LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener onHotSellerClickListener) {
            super(binding.getRoot());
            ivCover = binding.ivCover;
            tvHost = binding.tvHost;
            tvDesc = binding.tvDescription;
            ivOnAirIndicator = binding.ivOnAirIndicator;
            tvViewCount = binding.tvViewCount;
            tvReplay = binding.tvReplay;
            tvReplayWithViewCount = binding.tvReplayCount;
            tvLikeCount = binding.tvLikeCount;
            avLike = binding.avLike;
            vgLikeContainer = binding.vgLikeContainer;
            init(onHotSellerClickListener);
        }

        /**
         * Triggers the #onHotLiveRoomClicked callback with the live room and its list position.
         */
        private void dispatchRoomClick(
                @Nullable LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener onHotSellerClickListener,
                Object object) throws Exception {
            // Clicks before a room is bound, or with no listener, are ignored.
            if (onHotSellerClickListener == null || liveRoom == null) {
                return;
            }

            // The position is read at click time and shifted by the flag from the last bind, so
            // the reported index counts only real rooms.
            final int adapterPosition = isIndexBehindIndexOfRecruitItem ?
                    getAdapterPosition() - 1 : getAdapterPosition();
            onHotSellerClickListener.onHotLiveRoomClicked(liveRoom, adapterPosition);
        }

        private void init(
                @Nullable LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener onHotSellerClickListener) {
            // Guarded so that the animator is built only once for this holder.
            if (objectAnimator == null) {
                objectAnimator = LiveTagAnimatorFactory.createLiveTagAnimator(ivOnAirIndicator);
            }
            // Subscribed once per holder. The lambda reads the `liveRoom` field at click time, so
            // after a rebind it reports the newly bound room.
            FastClickUtils.fastClicks(itemView)
                    .subscribe(object -> dispatchRoomClick(onHotSellerClickListener, object));
        }

        public void setIndexBehindIndexOfRecruitItem(boolean indexBehindIndexOfRecruitItem) {
            isIndexBehindIndexOfRecruitItem = indexBehindIndexOfRecruitItem;
        }

        public void setLikeRelatedViewsVisibility(boolean visible) {
            // Like views collapse with GONE, while the live views below use INVISIBLE and keep
            // their space.
            final int visibility = visible ? View.VISIBLE : View.GONE;

            if (vgLikeContainer != null) {
                vgLikeContainer.setVisibility(visibility);
            }

            if (groupLikeViews != null) {
                groupLikeViews.setVisibility(visibility);
            }
        }

        public void setLiveRelatedViewsVisibility(boolean visible) {
            // INVISIBLE keeps the on-air indicator and view count in the layout while replay views
            // are shown.
            final int visibility = visible ? View.VISIBLE : View.INVISIBLE;

            ivOnAirIndicator.setVisibility(visibility);
            tvViewCount.setVisibility(visibility);

            if (groupLiveViews != null) {
                groupLiveViews.setVisibility(visibility);
            }
        }

        public void setLiveRoom(ECLiveRoom liveRoom) {
            this.liveRoom = liveRoom;
        }

        public void setReplayRelatedViewsVisibility(boolean visible) {
            // Replay views collapse with GONE when a live room is bound.
            final int visibility = visible ? View.VISIBLE : View.GONE;

            tvReplayWithViewCount.setVisibility(visibility);
            tvReplay.setVisibility(visibility);

            if (groupReplayViews != null) {
                groupReplayViews.setVisibility(visibility);
            }
        }
    }

    /**
     * the holder type of the tip or campaign type for landing page
     */
    static class CampaignHolder extends RecyclerView.ViewHolder {
        /**
         * Campaign rows carry no data; a click only calls `onCampaignItemClicked` when a listener
         * exists.
         */
        CampaignHolder(View itemView,
                       @Nullable final LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener onHotSellerClickListener) {
            super(itemView);
            FastClickUtils.fastClicks(itemView)
                    .subscribe(object -> {
                        if (onHotSellerClickListener != null) {
                            onHotSellerClickListener.onCampaignItemClicked();
                        }
                    });
        }
    }

    /**
     * Holder of the view-all item.
     */
    static class ViewAllHolder extends RecyclerView.ViewHolder {

        /**
         * The view-all row always passes true to `onViewAllHotLiveRoomClicked`.
         */
        ViewAllHolder(
                @NonNull View itemView,
                @Nullable final LandingPageHotLiveRoomDelegate.OnHotLiveRoomClickListener onHotSellerClickListener) {
            super(itemView);

            FastClickUtils.fastClicks(itemView)
                    .subscribe(object -> {
                        if (onHotSellerClickListener != null) {
                            onHotSellerClickListener
                                    .onViewAllHotLiveRoomClicked(true);
                        }
                    });
        }
    }

    /**
     * To fit the view type.
     */
    public static class ViewAllRoomsItem extends ECLiveRoom {
    }

    /**
     * To fit the view type.
     */
    public static class RecruitRoomItem extends ECLiveRoom {
    }
}

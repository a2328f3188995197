/*
 * Lays out "you may like" products as grid cells by wrapping the product holders that
 * MNCItemInflater creates, so the recycler adapter can show them. onCreateViewHolder gets a
 * grid-mode holder from the inflater and wraps it. Binding then sends each model's product back
 * through the same inflater, with per-holder search settings that hide the compare action. Inside
 * the wrapper, touches on the nested image list go to a gesture detector, which turns taps and
 * long presses into clicks on the whole cell.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.DynamicSpanAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.FragmentEventAdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.YouMayLikeItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.util.MonocleUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater;
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder;
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder;
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class YouMayLikeItemAdapterDelegate
        implements DynamicSpanAdapterDelegate<YouMayLikeItemUiModel, YouMayLikeItemAdapterDelegate.YouMayLikeItemViewHolder>,
                   FragmentEventAdapterDelegate {

    /**
     * Determines the span count for this item.
     *
     * @return 3 on screens larger than 6 inches, otherwise 2
     */
    @Override
    public int getSpanCount() {
        // The comparison is strict, so a screen of exactly 6.0 inches still gets 2 spans.
        int spanCount = 2;
        if (ViewUtils.getScreenInches() > 6) {
            spanCount = 3;
        }
        return spanCount;
    }

    @Override
    public YouMayLikeItemViewHolder onCreateViewHolder(final ViewGroup parent) {
        final MNCItemInflater mncItemInflater = MonocleUtils.getMonocleItemInflater(parent.getContext());
        // Grid mode is requested with no extra listener; only a grid holder exposes the image list
        // and buttons that the wrapper uses.
        MNCItemViewHolder mncItemViewHolder = mncItemInflater.createProductItemViewHolder(parent, MNCDisplayMode.Grid, null);

        if (mncItemViewHolder instanceof MNCGridItemViewHolder) {
            return new YouMayLikeItemViewHolder(parent, (MNCGridItemViewHolder) mncItemViewHolder, mncItemInflater);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final YouMayLikeItemViewHolder holder, YouMayLikeItemUiModel model) {
        if (model != null) {
            holder.bind(model);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final YouMayLikeItemViewHolder holder, YouMayLikeItemUiModel model,
                                 @NonNull List<Object> payloads) {

        // A null model leaves the holder showing whatever it last bound.
        if (model != null) {
            holder.bind(model, payloads);
        }
    }

    public static class YouMayLikeItemViewHolder extends BaseViewHolder {

        @NonNull private MNCGridItemViewHolder mncViewHolder;
        @NonNull private MNCItemInflater mncInflater;
        /**
         * Created once per holder and reused for every bind, so the hidden compare action holds
         * for all products shown in this cell.
         */
        @NonNull private MNCSearchConditionData searchConditionData;

        @NonNull private GestureDetectorCompat gestureDetector;

        YouMayLikeItemViewHolder(@NonNull ViewGroup parent, @NonNull final MNCGridItemViewHolder mncViewHolder,
                                  @NonNull final MNCItemInflater mncInflater) {
            super(mncViewHolder.itemView);

            this.mncInflater = mncInflater;
            this.mncViewHolder = mncViewHolder;
            this.searchConditionData = new MNCSearchConditionData();

            searchConditionData.getUiSpec().setShowCompareAction(false);


            // Forwards taps and long presses on the image list to the item view.
            gestureDetector = new GestureDetectorCompat(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
                // Long presses are fired on the item view, which is the only view listed in
                // getLongClickableViews.
                @Override
                public void onLongPress(MotionEvent e) {
                    YouMayLikeItemViewHolder.this.mncViewHolder.itemView.performLongClick();
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Returning false does not stop the tap; it only turns into a click on the
                    // item view.
                    YouMayLikeItemViewHolder.this.mncViewHolder.itemView.callOnClick();
                    return false;
                }
            });

            // The image list does not take part in nested scrolling; its touches feed the gesture detector.
            this.mncViewHolder.imageRecyclerView.setNestedScrollingEnabled(false);
            this.mncViewHolder.imageRecyclerView.addOnItemTouchListener(
                    new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // The detector only watches the stream; returning false leaves the image list
                    // free to handle its own scrolling and touches.
                    gestureDetector.onTouchEvent(e);
                    return false;
                }
            });
        }

        @Override
        protected View[] getClickableViews() {

            final List<View> clickableViews = new ArrayList<>(
                    Arrays.asList(
                            itemView,
                            mncViewHolder.imageRecyclerView,
                            mncViewHolder.likeButton,
                            mncViewHolder.moreButton,
                            mncViewHolder.similarButton
                    ));

            // Views that were not inflated are null and are left out.
            final Iterator<View> iterator = clickableViews.iterator();
            while (iterator.hasNext()) {
                // For example, a layout without a similar button yields four views instead of
                // five.
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }

            return clickableViews.toArray(new View[0]);
        }

        @Override
        protected View[] getLongClickableViews() {
            return new View[] { itemView };
        }

        public boolean isLikeButtonLiked() {
            // Returns false when the like button was not inflated, rather than failing.
            return mncViewHolder.likeButton != null && mncViewHolder.likeButton.isLiked();
        }

        private void bind(YouMayLikeItemUiModel model) {
            mncInflater.bindProductItemViewHolder(mncViewHolder, model.product, searchConditionData, null);
        }

        private void bind(YouMayLikeItemUiModel model, List<Object> payloads) {
            // A non-empty payload means a partial update, and the full rebind is skipped; an empty
            // list falls back to the plain bind.
            if (payloads.isEmpty()) {
                bind(model);
            }
        }

    }

}

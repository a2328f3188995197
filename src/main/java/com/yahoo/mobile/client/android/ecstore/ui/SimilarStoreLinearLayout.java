/*
 * Shows stores related to a source store in a horizontal RecyclerView and reports where the user
 * stopped scrolling, so the caller can restore the position later. onFinishInflate finds the list,
 * attaches the scroll listener, layout manager, item decoration and adapter, and fixes the list
 * height to one measured item. setData and the click-listener setter depend on the adapter it
 * creates, so they only take effect after inflation. setData hands new stores to the adapter only
 * when the source store or collection hash differs from the last call, then posts a scroll to the
 * saved or initial position. When scrolling settles, the first visible position and its left edge
 * go to the scroll listener together with the current collection.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel;
import com.yahoo.mobile.client.android.ecstore.models.ECRelatedStoreCollection;
import com.yahoo.mobile.client.android.ecstore.models.ECStore;

public class SimilarStoreLinearLayout extends LinearLayoutCompat {

    /**
     * Immutable pair of an adapter position and the pixel left edge of that item's view; the idle
     * scroll callback produces it and setData accepts it to restore the same spot.
     */
    public static class ScrollInformation {
        public final int itemPosition;
        public final int offset;
        public ScrollInformation(int itemPosition, int offset) {
            this.itemPosition = itemPosition;
            this.offset = offset;
        }
    }

    public interface OnSimilarStoreScrollChangeListener {
        /**
         * The method is invoked when the recyclerview becomes idle after scroll.
         * @param dataModel     the dataModel that recyclerview card displays.
         * @param scrollInformation      item positions and offset position.
         */
        void onSimilarStoreScrollChanged(@NonNull ECDataModel dataModel,
                @NonNull ScrollInformation scrollInformation);
    }

    public interface OnSimilarStoreItemClickListener {
        void onSimilarStoreItemClick(View view, ECStore sourceStore, ECStore clickedItem);
    }

    private StoRecyclerView mRecommendedStoreRecyclerView;
    private SimilarStoreAdapter mSimilarStoreAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Side divider width taken from the item decoration; setData subtracts it from a saved offset
     * when restoring position 0.
     */
    private int mFirstItemLeftDividerSize;
    private ECStore mRecommendSourceStore;
    /**
     * Last collection passed to the adapter; it is also the data model handed to the scroll
     * listener.
     */
    private ECRelatedStoreCollection mRelatedStoreCollection;
    private OnSimilarStoreScrollChangeListener mOnSimilarStoreScrollChangeListener;

    public SimilarStoreLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimilarStoreLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimilarStoreLinearLayout(Context context) {
        super(context);
    }

    /**
     * Inflates a detached item view and measures it with UNSPECIFIED specs so it reports its
     * natural height. It then replaces the list's layout params, keeping the width but using that
     * height, so the list is exactly one row tall. The list's params must be
     * LinearLayoutCompat.LayoutParams for the cast to succeed.
     */
    private void updateRecyclerViewHeight() {
        View itemView = LayoutInflater.from(getContext())
                .inflate(R.layout.sto_item_store_view_also_view, mRecommendedStoreRecyclerView, false);
        itemView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        LayoutParams params =
                (LinearLayoutCompat.LayoutParams) mRecommendedStoreRecyclerView.getLayoutParams();
        mRecommendedStoreRecyclerView.setLayoutParams(
                new LinearLayoutCompat.LayoutParams(params.width, itemView.getMeasuredHeight()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRecommendedStoreRecyclerView =
                (StoRecyclerView) findViewById(R.id.recommended_similar_store_recyclerview);
        mRecommendedStoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Reports only when the list comes to rest and a listener is registered; drag and
                // fling states are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mOnSimilarStoreScrollChangeListener != null) {
                    int scrollPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    ScrollInformation scrollInformation = new ScrollInformation(
                            scrollPosition,
                            mLinearLayoutManager.findViewByPosition(scrollPosition).getLeft());
                    mOnSimilarStoreScrollChangeListener.onSimilarStoreScrollChanged(
                            mRelatedStoreCollection, scrollInformation);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mSimilarStoreAdapter = new SimilarStoreAdapter();
        mLinearLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The layout manager is set before the adapter so the first layout already runs
        // horizontally.
        mRecommendedStoreRecyclerView.setLayoutManager(mLinearLayoutManager);
        SimilarStoreItemDecoration itemDecoration = new SimilarStoreItemDecoration();
        mFirstItemLeftDividerSize = itemDecoration.getSideDividerSize();
        mRecommendedStoreRecyclerView.addItemDecoration(itemDecoration);
        mRecommendedStoreRecyclerView.setAdapter(mSimilarStoreAdapter);

        // Runs last because it needs the list found above.
        updateRecyclerViewHeight();
    }

    /**
     * relatedStoreCollection must be non-null. A null store list returns early, leaving the
     * previous items and scroll position untouched.
     */
    public void setData(final ECStore sourceStore, final ECRelatedStoreCollection relatedStoreCollection,
            @Nullable ScrollInformation defaultScrollInformation) {
        if (relatedStoreCollection.stores == null) {
            // no data available
            return;
        }

        // The first call always loads the adapter. After that, the stores are reloaded only when
        // either hash changes, so a new object with the same hash keeps the old items.
        if ((mRecommendSourceStore == null)
                || (mRelatedStoreCollection == null)
                || (mRecommendSourceStore.hashCode() != sourceStore.hashCode())
                || (mRelatedStoreCollection.hashCode() != relatedStoreCollection.hashCode())) {
            mRecommendSourceStore = sourceStore;
            mRelatedStoreCollection = relatedStoreCollection;
            mSimilarStoreAdapter.updateData(mRecommendSourceStore, relatedStoreCollection.stores);
        }

        final int scrollPosition;
        final int scrollOffset;
        if (defaultScrollInformation != null) {
            scrollPosition = defaultScrollInformation.itemPosition;
            // Undoes the divider included in getLeft for the first item. Example: with a 16 px
            // divider, an unscrolled list reports position 0, offset 16, and restoring it scrolls
            // to position 0 with offset 0.
            scrollOffset = (defaultScrollInformation.itemPosition == 0)
                    ? defaultScrollInformation.offset - mFirstItemLeftDividerSize
                    : defaultScrollInformation.offset;
        } else {
            scrollPosition = 0;
            scrollOffset = 0;
        }
        // Posted rather than run directly, so the scroll happens after this call returns, once the
        // list has had a chance to take in the adapter's new items.
        mRecommendedStoreRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mLinearLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
            }
        });
    }

    public void setOnSimilarStoreItemClickListener(
            OnSimilarStoreItemClickListener clickListener) {
        // Before inflation there is no adapter, and the listener is dropped.
        if (mSimilarStoreAdapter != null) {
            mSimilarStoreAdapter.setOnSimilarStoreItemClickListener(clickListener);
        }
    }

    public void setOnSimilarStoreScrollChangeListener(OnSimilarStoreScrollChangeListener listener) {
        mOnSimilarStoreScrollChangeListener = listener;
    }
}

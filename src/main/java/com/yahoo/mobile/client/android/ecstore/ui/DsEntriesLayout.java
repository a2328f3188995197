/*
 * Shows up to eight discovery entries in a four-column grid, with an optional background image
 * behind them. Every constructor chains to the three-argument one, which inflates the layout,
 * wires the grid manager, the spacing decoration and the adapter. setEntries is the single way
 * data enters: it trims the list, replaces the adapter contents wholesale and then updates the
 * background. The decoration only adds space under the first row.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.DiscoveryStreamEntries;
import com.yahoo.mobile.client.android.ecstore.ui.adapters.DsEntriesAdapter;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.List;

public class DsEntriesLayout extends FrameLayout {

    /**
     * Eight is two full rows of the four-column grid; for example, 10 entries are cut to the first
     * 8 by setEntries.
     */
    static final int MAX_DISPLAYED_ENTRIES = 8;

    private final DsEntriesAdapter mAdapter;
    private final ECSuperImageView mBackgroundView;
    private final RecyclerView mRecyclerView;

    public DsEntriesLayout(@NonNull final Context context) {
        this(context, null);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setEntries(final List<DiscoveryStreamEntries.DsEntry> entries,
            final String entriesBackgroundImageUrl) {
        // A null list leaves both the current entries and the background untouched.
        if (null == entries) {
            return;
        }
        List<DiscoveryStreamEntries.DsEntry> usingEntries;
        if (entries.size() > MAX_DISPLAYED_ENTRIES) {
            usingEntries = entries.subList(0, MAX_DISPLAYED_ENTRIES);
        } else {
            usingEntries = entries;
        }

        // Clearing before adding makes each call a full replacement, so entries from an earlier
        // call never linger; notifyDataSetChanged then redraws every cell.
        mAdapter.clear();
        mAdapter.addAll(usingEntries);
        mAdapter.notifyDataSetChanged();

        mBackgroundView.load(entriesBackgroundImageUrl);
        // TextUtils.isEmpty treats null and "" alike, so a missing URL hides the background view
        // instead of leaving a blank area.
        mBackgroundView.setVisibility(TextUtils.isEmpty(entriesBackgroundImageUrl)
                ? View.GONE : View.VISIBLE);
    }

    public DsEntriesLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsEntriesLayout(@NonNull final Context context, @Nullable final AttributeSet attrs,
            @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the findViewById calls below can find
        // the background and list views.
        inflate(context, R.layout.sto_ds_entries_layout, this);
        mBackgroundView = (ECSuperImageView) findViewById(R.id.ds_entries_background);
        mRecyclerView = (RecyclerView) findViewById(R.id.entries_list);
        // The column count of 4 matches the first-row test in DsEntriesItemDecoration, so the two
        // must change together.
        final int columns = 4;
        final GridLayoutManager layoutManager = new GridLayoutManager(context, columns);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DsEntriesItemDecoration());
        mAdapter = new DsEntriesAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private static class DsEntriesItemDecoration extends RecyclerView.ItemDecoration {
        private final int mVerticalSpace;

        DsEntriesItemDecoration() {
            // The 7dp gap is converted to pixels once, when the decoration is built, not on every
            // layout pass.
            mVerticalSpace = (int) ViewUtils.dpToPx(7);
        }

        @Override
        public void getItemOffsets(@NonNull final Rect outRect,
                @NonNull final View view,
                @NonNull final RecyclerView parent,
                @NonNull final RecyclerView.State state) {
            final RecyclerView.ViewHolder vh = parent.findContainingViewHolder(view);
            // Without a containing holder there is no adapter position to test, so the view gets
            // no extra offset.
            if (null == vh) {
                return;
            }
            // With four columns, adapter positions 0 to 3 form the first row; only they get bottom
            // space, which separates the first row from the second.
            if (vh.getAdapterPosition() < 4) {
                outRect.bottom = mVerticalSpace;
            }
        }
    }
}

/*
 * A spinner that replaces the platform drop-down with its own modal ListPopupWindow anchored to
 * itself. performClick toggles that popup. When it is closed, it notifies the listener, turns the
 * arrow up and posts showPopup after the configured delay. When it is open, it dismisses it.
 * Picking a row updates the spinner and adapter selection, fires the item click and dismisses.
 * Every dismissal turns the arrow down and reports closing. The popup's rows come from the
 * spinner's adapter through DropDownAdapter, and the popup's height is capped at the room below
 * the spinner.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.SpinnerAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatSpinner;

import com.yahoo.mobile.client.android.ecauction.adapters.FilterOptionSpinnerAdapter;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;

public class FilterOptionSpinner extends AppCompatSpinner{

    /**
     * onSpinnerOpened fires in performClick before the delayed popup is shown, so it can precede
     * the visible list by mDelayShowPopup milliseconds. onSpinnerClosed fires from the popup's
     * dismiss listener, which also covers dismissal after a row is picked.
     */
    public interface SpinnerEventListener {
        /**
         * Called when spinner is opened
         */
        void onSpinnerOpened();

        /**
         * Called when spinner is closed
         */
        void onSpinnerClosed();
    }
    /**
     * Lets the popup use a SpinnerAdapter as a ListAdapter, and every popup row is built by the
     * wrapped adapter's getDropDownView.
     */
    private static class DropDownAdapter implements ListAdapter {
        private SpinnerAdapter mAdapter;
        private ListAdapter mListAdapter;

        public DropDownAdapter(SpinnerAdapter adapter) {
            this.mAdapter = adapter;
            // Without a ListAdapter, the enabled queries below fall back to true, so every row is
            // clickable.
            if (adapter instanceof ListAdapter) {
                this.mListAdapter = (ListAdapter) adapter;
            }
        }

        @Override
        public boolean areAllItemsEnabled() {
            if (mListAdapter != null) {
                return mListAdapter.areAllItemsEnabled();
            }
            return true;
        }

        @Override
        public boolean isEnabled(final int position) {
            if (mListAdapter != null) {
                return mListAdapter.isEnabled(position);
            }
            return true;
        }

        @Override
        public void registerDataSetObserver(final DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(final DataSetObserver observer) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public int getCount() {
            if (mAdapter == null) {
                return 0;
            }
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(final int position) {
            if (mAdapter == null) {
                return null;
            }
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(final int position) {
            if (mAdapter == null) {
                return -1;
            }
            return mAdapter.getItemId(position);
        }

        @Override
        public View getView(final int position, final View convertView,
                            final ViewGroup parent) {
            return getDropDownView(position, convertView, parent);
        }

        /**
         * Reporting one view type makes the popup's list hand any recycled row to any position, so
         * the wrapped adapter's own view types are never consulted.
         */
        @Override
        public int getItemViewType(final int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter != null && mAdapter.hasStableIds();
        }

        public View getDropDownView(int position, android.view.View convertView,
                                    android.view.ViewGroup parent) {
            return (mAdapter == null) ? null
                    : mAdapter.getDropDownView(position, convertView, parent);
        }

        public boolean isEmpty() {
            return getCount() == 0;
        }
    }

    private ListPopupWindow mPopup;
    private SpinnerEventListener mSpinnerEventListener;
    /**
     * Milliseconds passed to Handler.postDelayed in performClick; the attribute and the setter
     * both feed it.
     */
    private int mDelayShowPopup = 0;

    private Drawable mDividerDrawable;

    /** Open arrow drawable*/
    private Drawable mArrowUpDrawable;
    /** Close arrow drawable*/
    private Drawable mArrowDownDrawable;
    public FilterOptionSpinner(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FilterOptionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FilterOptionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: the spinner selection is set first, then it is mirrored into the adapter,
     * then item-click listeners get the adapter's id, and dismissing last triggers
     * onPopupDismissed.
     */
    private void onDropDownItemClick(AdapterView<?> parent, View v, int position, long id) {
        setSelection(position);
        getAdapter().setSelectedPosition(position);
        performItemClick(v, position, getAdapter().getItemId(position));
        mPopup.dismiss();
    }

    private void onPopupDismissed() {
        toggleArrow(false);
        if (mSpinnerEventListener != null) {
            mSpinnerEventListener.onSpinnerClosed();
        }
    }

    /**
     * The height must be set before show to size the popup. The divider and scroll settings come
     * after it, because ListPopupWindow builds its list view only during show.
     */
    private void showPopup() {
        mPopup.setHeight(getDropDownAvailableHeight());
        mPopup.show();

        mPopup.getListView().setDivider(mDividerDrawable);

        mPopup.getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPopup.getListView().setVerticalScrollBarEnabled(false);
    }

    /**
     * Get drop down list available display height
     */
    private int getDropDownAvailableHeight() {
        // With no adapter or no rows, the popup gets height 0.
        if (getAdapter() == null || getAdapter().getCount() <= 0) {
            return 0;
        }

        // Example: 5 rows of 48px with 1px dividers give 5*48 + 4*1 = 244px; dividers only sit
        // between rows, hence count - 1.
        int maxHeight = getAdapter().getCount() *
                getResources().getDimensionPixelOffset(R.dimen.auc_filter_option_spinner_dropdown_row_height) +
                (getAdapter().getCount() - 1) * getResources().getDimensionPixelOffset(R.dimen.auc_divider_width);

        int[] viewLocation = new int[2];
        getLocationInWindow(viewLocation);
        int top = viewLocation[1];

        // The room below the spinner is the screen height minus the spinner's bottom edge in
        // window coordinates. Example: screen 1800, top 1500, height 100 gives 200.
        int remainContentHeight = ViewUtils.getScreenHeight() - top - this.getHeight();

        // Takes the smaller of room and content height, floored at 0. In the example, min(200,
        // 244) = 200; if the spinner sits off the bottom, a negative room becomes 0.
        return Math.max(0, Math.min(remainContentHeight, maxHeight));
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Load the styled attributes and set their properties
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.AucFilterOptionSpinner,
                defStyleAttr,
                0 // No default style
        );

        // A delay of 0 is used when the attribute is absent.
        mDelayShowPopup = a.getInt(R.styleable.AucFilterOptionSpinner_auc_delayShowPopup, 0);

        a.recycle();

        // The popup gets the same attrs and defStyleAttr as the spinner, so popup attributes in
        // the spinner's XML apply to it.
        mPopup = new ListPopupWindow(context, attrs, defStyleAttr);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener((parent, view, position, id) -> onDropDownItemClick(parent, view, position, id));
        mPopup.setOnDismissListener(() -> onPopupDismissed());

        mDividerDrawable = AppCompatResources.getDrawable(context, R.drawable.auc_divider_filter_option_spinner);

        // Keep arrow drawable to use later
        mArrowUpDrawable = AppCompatResources.getDrawable(context, R.drawable.auc_icon_spinner_arrow_up);
        mArrowDownDrawable = AppCompatResources.getDrawable(context, R.drawable.auc_icon_spinner_arrow_down);
    }

    /**
     * Swaps the arrow icon inside the currently selected row. It does nothing when no row is
     * selected or the row layout has no iv_spinner_filter_option.
     */
    private void toggleArrow(boolean open) {
        View selectedView = getSelectedView();
        if (selectedView == null) {
            return;
        }
        ImageView imageView = selectedView.findViewById(R.id.iv_spinner_filter_option);
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(open? mArrowUpDrawable : mArrowDownDrawable);
    }

    public int getDelayShowPopup() {
        return mDelayShowPopup;
    }

    public boolean isOpen() {
        return (mPopup != null && mPopup.isShowing());
    }

    /**
     * Returning true in both branches marks the click handled, and the superclass's own drop-down
     * is never opened.
     */
    @Override
    public boolean performClick() {
        if (!mPopup.isShowing()) {
            if (mSpinnerEventListener != null) {
                mSpinnerEventListener.onSpinnerOpened();
            }

            toggleArrow(true);

            // The Handler binds to the calling thread's looper, so showPopup runs on the thread
            // that handled the click.
            new Handler().postDelayed(() -> showPopup(), mDelayShowPopup);
        } else {
            mPopup.dismiss();
        }
        return true;
    }

    public void setDelayShowPopup(int mDelayShowPopup) {
        this.mDelayShowPopup = mDelayShowPopup;
    }

    public void setSpinnerEventListener(SpinnerEventListener mSpinnerEventListener) {
        this.mSpinnerEventListener = mSpinnerEventListener;
    }

    /**
     * A FilterOptionSpinnerAdapter is wrapped for the popup, and null clears it. Any other adapter
     * reaches only the superclass, and the popup keeps whatever adapter it had.
     */
    @Override
    public void setAdapter(@Nullable SpinnerAdapter adapter) {
        if (adapter instanceof FilterOptionSpinnerAdapter) {
            mPopup.setAdapter(new DropDownAdapter(adapter));
        }
        if (adapter == null) {
            mPopup.setAdapter(null);
        }
        super.setAdapter(adapter);
    }

    @Nullable
    @Override
    public FilterOptionSpinnerAdapter getAdapter() {
        // The cast requires the spinner's adapter to be a FilterOptionSpinnerAdapter; any other
        // type makes this call throw ClassCastException.
        return (FilterOptionSpinnerAdapter) super.getAdapter();
    }
}

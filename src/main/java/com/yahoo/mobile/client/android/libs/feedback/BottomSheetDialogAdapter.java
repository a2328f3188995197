package com.yahoo.mobile.client.android.libs.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows BottomSheetItems in a list, marks the item at mSelectedPosition with a check mark and
 * forwards taps to the listener.
 */
class BottomSheetDialogAdapter extends RecyclerView.Adapter<BottomSheetDialogAdapter.BottomSheetViewHolder> {

    private List<BottomSheetItem> mItemList;
    /**
     * Fixed at construction and never changed here. The sheets using this adapter dismiss on tap,
     * so a new selection shows only once a new adapter is built.
     */
    private int mSelectedPosition;
    private BottomSheetDialogAdapterListener mBottomSheetDialogAdapterListener;

    /**
     * A RecyclerView ViewHolder to display one item of the {@link BottomSheetDialogFragment}'s
     * RecyclerView.
     */
    class BottomSheetViewHolder extends RecyclerView.ViewHolder {

        ImageView iconImageView;
        TextView contentTextView;
        ImageView checkMarkImageView;


        BottomSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.feedback_vh_iv_icon);
            contentTextView = itemView.findViewById(R.id.feedback_vh_tv_content);
            checkMarkImageView = itemView.findViewById(R.id.feedback_vh_iv_check_mark);

            // Clicks are reported by adapter position, not by item, so the listener must index the
            // same list the adapter was given.
            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        /**
         * Tells the {@link BottomSheetDialogFragment} that an item was clicked.
         *
         * @param view The clicked item.
         */
        private void onItemClicked(View view) {
            // The listener must be set before the first tap. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
            mBottomSheetDialogAdapterListener
                    .onTapBottomSheetItem(getAdapterPosition());
        }

        /**
         * Binds the data to the view holder.
         *
         * @param bottomSheetItem The bottom sheet item.
         * @param selectedItemPosition The adapter position of the selected item. The previously
         *                             selected item is initialized when the bottom sheet is created,
         *                             or the item that the user selected.
         */
        void onBindData(BottomSheetItem bottomSheetItem, int selectedItemPosition) {
            // An id of 0 marks an item without an icon.
            if (bottomSheetItem.iconResourceId != 0) {
                iconImageView.setImageResource(bottomSheetItem.iconResourceId);
            } else {
                iconImageView.setVisibility(View.GONE);
            }

            contentTextView.setText(bottomSheetItem.content);

            // Both branches set the visibility, so a recycled holder never keeps a stale check
            // mark.
            if (getAdapterPosition() == selectedItemPosition) {
                checkMarkImageView.setVisibility(View.VISIBLE);
            } else {
                checkMarkImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls the super and initializes the selection and list values.
     *
     * @param itemList        The bottom sheet items.
     * @param selectedPosition The adapter position of the selected item. The previously
     *                         selected item is initialized when the bottom sheet is created,
     *                         or the item that the user selected.
     */
    BottomSheetDialogAdapter(@NonNull List<BottomSheetItem> itemList, int selectedPosition) {
        // The list is stored as given. Callers pass their own ArrayList copy.
        mSelectedPosition = selectedPosition;
        mItemList = itemList;
    }

    /**
     * @return The list size.
     */
    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * Binds the adapter to let {@link BottomSheetDialogAdapterListener} know when a tap to one of
     * its bottom sheet items is detected.
     *
     * @param bottomSheetDialogAdapterListener The listener.
     */
    void setBottomSheetDialogAdapterListener(BottomSheetDialogAdapterListener
                                                     bottomSheetDialogAdapterListener) {
        mBottomSheetDialogAdapterListener = bottomSheetDialogAdapterListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetViewHolder holder, int position) {
        holder.onBindData(mItemList.get(position), mSelectedPosition);
    }

    @NonNull
    @Override
    public BottomSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_bottom_sheet_viewholder, parent, false);

        return new BottomSheetViewHolder(v);
    }
}

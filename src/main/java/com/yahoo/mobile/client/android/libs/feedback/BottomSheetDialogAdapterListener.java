package com.yahoo.mobile.client.android.libs.feedback;

/**
 * Listens for item taps in the {@link BottomSheetDialogFragment}.
 */
interface BottomSheetDialogAdapterListener {

    /**
     * Tells the bottom sheet that an item in the RecyclerView was tapped.
     *
     * @param position The position of the item tapped.
     */
    void onTapBottomSheetItem(int position);
}

/*
 * Callback that receives the view holder of an attached review photo the user long-pressed.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.ui.ECAttachReviewPhotoLayout;

public interface OnAttachedPhotoLongClickListener {
    void onAttachedPhotoLongClicked(ECAttachReviewPhotoLayout.AttachPhotoAdapter.AttachedPhotoViewHolder attachedPhotoViewHolder);
}

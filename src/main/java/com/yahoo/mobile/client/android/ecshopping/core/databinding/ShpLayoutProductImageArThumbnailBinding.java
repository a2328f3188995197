/*
 * Holds typed references to the play icon, the URL-backed thumbnail and the mask view of a product
 * image thumbnail layout whose root is a FrameLayout. inflate inflates the layout and calls bind,
 * which looks up the three children by ID in order and throws a NullPointerException naming the
 * first one missing. Every field of an instance is therefore non-null.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;

public final class ShpLayoutProductImageArThumbnailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final URLImageView ivThumbnail;

    /**
     * Typed as plain View, so only View methods such as visibility or background are usable
     * without a cast.
     */
    @NonNull
    public final View ivVideoThumbnailMask;

    private ShpLayoutProductImageArThumbnailBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivPlay, @NonNull URLImageView ivThumbnail,
            @NonNull View ivVideoThumbnailMask) {
        this.rootView = rootView;
        this.ivPlay = ivPlay;
        this.ivThumbnail = ivThumbnail;
        this.ivVideoThumbnailMask = ivVideoThumbnailMask;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShpLayoutProductImageArThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShpLayoutProductImageArThumbnailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the FrameLayout root is returned and addView attaches it
        // only on request.
        View root = inflater.inflate(R.layout.shp_layout_product_image_ar_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShpLayoutProductImageArThumbnailBinding bind(@NonNull View rootView) {
        int id;
        // Checks iv_play, then iv_thumbnail, then iv_video_thumbnail_mask; the first absent ID
        // ends the block with id still set to it.
        missingId: {
            id = R.id.iv_play;
            ImageView ivPlay = rootView.findViewById(id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_thumbnail;
            // Assigning the result to URLImageView throws ClassCastException if the view with this
            // ID is of another type.
            URLImageView ivThumbnail = rootView.findViewById(id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.iv_video_thumbnail_mask;
            View ivVideoThumbnailMask = rootView.findViewById(id);
            if (ivVideoThumbnailMask == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not a FrameLayout.
            return new ShpLayoutProductImageArThumbnailBinding((FrameLayout) rootView, ivPlay,
                    ivThumbnail, ivVideoThumbnailMask);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

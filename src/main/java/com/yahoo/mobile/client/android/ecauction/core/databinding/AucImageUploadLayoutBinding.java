/*
 * Binds the image-upload layout, whose views are inflated straight into a parent the caller
 * supplies, so that parent serves as the root. inflate attaches the layout's content to the
 * parent, then calls bind on the parent. bind finds five child views by id and throws on the first
 * one missing. There is no overload without a parent and no option to skip attaching.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.RoundedProgressBar;

import java.util.Objects;

public final class AucImageUploadLayoutBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever parent the caller supplied, not a layout of
     * a fixed type.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Button btnImagePicker;

    @NonNull
    public final RoundedProgressBar imageUploadProgressBar;

    @NonNull
    public final UriImageView ivImage;

    @NonNull
    public final ImageView ivImageUploadDelete;

    @NonNull
    public final TextView tvImageUploadResend;

    private AucImageUploadLayoutBinding(@NonNull View rootView, @NonNull Button btnImagePicker,
            @NonNull RoundedProgressBar imageUploadProgressBar, @NonNull UriImageView ivImage,
            @NonNull ImageView ivImageUploadDelete, @NonNull TextView tvImageUploadResend) {
        this.rootView = rootView;
        this.btnImagePicker = btnImagePicker;
        this.imageUploadProgressBar = imageUploadProgressBar;
        this.ivImage = ivImage;
        this.ivImageUploadDelete = ivImageUploadDelete;
        this.tvImageUploadResend = tvImageUploadResend;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AucImageUploadLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects a null parent up front, with "parent" as the message, before any inflation
        // happens.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, LayoutInflater adds the inflated content to
        // parent immediately.
        inflater.inflate(R.layout.auc_image_upload_layout, parent);
        // bind gets the parent, not an inflated child, so getRoot() returns the parent. The
        // lookups then search everything under it, including views it held before this call.
        return bind(parent);
    }

    @NonNull
    public static AucImageUploadLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the error.
        int id;
        missingId: {
            id = R.id.btn_image_picker;
            Button btnImagePicker = rootView.findViewById(id);
            if (btnImagePicker == null) {
                break missingId;
            }

            id = R.id.image_upload_progress_bar;
            RoundedProgressBar imageUploadProgressBar = rootView.findViewById(id);
            if (imageUploadProgressBar == null) {
                break missingId;
            }

            id = R.id.iv_image;
            UriImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.iv_image_upload_delete;
            ImageView ivImageUploadDelete = rootView.findViewById(id);
            if (ivImageUploadDelete == null) {
                break missingId;
            }

            id = R.id.tv_image_upload_resend;
            TextView tvImageUploadResend = rootView.findViewById(id);
            if (tvImageUploadResend == null) {
                break missingId;
            }

            // No cast here, so bind accepts a root of any View type.
            return new AucImageUploadLayoutBinding(rootView, btnImagePicker, imageUploadProgressBar,
                    ivImage, ivImageUploadDelete, tvImageUploadResend);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

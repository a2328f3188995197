/*
 * Holds typed references to the status texts and images of the VVIP layout, whose root is a
 * ConstraintLayout. inflate inflates the layout and passes it to bind, while the account info
 * binding calls bind directly on its embedded VVIP view. bind checks four IDs in order and throws
 * a NullPointerException naming the first one not found, so every field of an instance is
 * non-null.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * Only the static bind and inflate methods create instances, because the constructor is private.
 */
public final class ShpLayoutMyaccountVvipViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView profileUserVvipStatus;

    @NonNull
    public final ImageView profileVvipChatImage;

    @NonNull
    public final TextView profileVvipChatStatus;

    @NonNull
    public final ImageView profileVvipImage;

    private ShpLayoutMyaccountVvipViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView profileUserVvipStatus, @NonNull ImageView profileVvipChatImage,
            @NonNull TextView profileVvipChatStatus, @NonNull ImageView profileVvipImage) {
        this.rootView = rootView;
        this.profileUserVvipStatus = profileUserVvipStatus;
        this.profileVvipChatImage = profileVvipChatImage;
        this.profileVvipChatStatus = profileVvipChatStatus;
        this.profileVvipImage = profileVvipImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShpLayoutMyaccountVvipViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShpLayoutMyaccountVvipViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; with attachToRoot false, the return value is
        // the VVIP root, not the parent.
        View root = inflater.inflate(R.layout.shp_layout_myaccount_vvip_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShpLayoutMyaccountVvipViewBinding bind(@NonNull View rootView) {
        // Keeps the ID of the lookup in progress, so a break leaves it pointing at the view that
        // failed.
        int id;
        missingId: {
            // Order of checks is the user status text, then the chat image, then the chat status
            // text, then the VVIP image; the first absent one decides the error message.
            id = R.id.profile_user_vvip_status;
            TextView profileUserVvipStatus = rootView.findViewById(id);
            if (profileUserVvipStatus == null) {
                break missingId;
            }

            id = R.id.profile_vvip_chat_image;
            ImageView profileVvipChatImage = rootView.findViewById(id);
            if (profileVvipChatImage == null) {
                break missingId;
            }

            id = R.id.profile_vvip_chat_status;
            TextView profileVvipChatStatus = rootView.findViewById(id);
            if (profileVvipChatStatus == null) {
                break missingId;
            }

            id = R.id.profile_vvip_image;
            ImageView profileVvipImage = rootView.findViewById(id);
            if (profileVvipImage == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, which throws ClassCastException for any other
            // root type.
            return new ShpLayoutMyaccountVvipViewBinding((ConstraintLayout) rootView,
                    profileUserVvipStatus, profileVvipChatImage, profileVvipChatStatus,
                    profileVvipImage);
        }
        // For example, if only profile_vvip_chat_status is missing, the first two lookups pass and
        // id holds R.id.profile_vvip_chat_status when this line runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

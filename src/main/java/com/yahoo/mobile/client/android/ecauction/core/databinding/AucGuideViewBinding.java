/*
 * Holds references to the guide panel's views: two ImageViews, a description TextView, an
 * AucCapsuleButton and the ConstraintLayout root. Callers either inflate a new tree or bind an
 * existing one, and both routes end in bind. bind resolves the children by id in a fixed order and
 * throws on the first one absent. vgGuideView and the root are the same object, so either
 * reference reaches the panel container.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.auction.ui.AucCapsuleButton;

public final class AucGuideViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivGuideClose;

    @NonNull
    public final ImageView ivGuideIcon;

    @NonNull
    public final TextView tvGuideDesc;

    /**
     * Not looked up by id: bind assigns the root view itself, so this always equals getRoot().
     */
    @NonNull
    public final ConstraintLayout vgGuideView;

    @NonNull
    public final AucCapsuleButton viewGuideBtn;

    private AucGuideViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivGuideClose, @NonNull ImageView ivGuideIcon,
            @NonNull TextView tvGuideDesc, @NonNull ConstraintLayout vgGuideView,
            @NonNull AucCapsuleButton viewGuideBtn) {
        this.rootView = rootView;
        this.ivGuideClose = ivGuideClose;
        this.ivGuideIcon = ivGuideIcon;
        this.tvGuideDesc = tvGuideDesc;
        this.vgGuideView = vgGuideView;
        this.viewGuideBtn = viewGuideBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AucGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from one and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AucGuideViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. Attaching is left to the check below, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.auc_guide_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AucGuideViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the error.
        int id;
        missingId: {
            id = R.id.iv_guide_close;
            ImageView ivGuideClose = rootView.findViewById(id);
            if (ivGuideClose == null) {
                break missingId;
            }

            id = R.id.iv_guide_icon;
            ImageView ivGuideIcon = rootView.findViewById(id);
            if (ivGuideIcon == null) {
                break missingId;
            }

            id = R.id.tv_guide_desc;
            TextView tvGuideDesc = rootView.findViewById(id);
            if (tvGuideDesc == null) {
                break missingId;
            }

            // Needs no null check because rootView is non-null. A root that is not a
            // ConstraintLayout fails here with ClassCastException, before the button is looked up.
            ConstraintLayout vgGuideView = (ConstraintLayout) rootView;

            id = R.id.view_guide_btn;
            AucCapsuleButton viewGuideBtn = rootView.findViewById(id);
            if (viewGuideBtn == null) {
                break missingId;
            }

            return new AucGuideViewBinding((ConstraintLayout) rootView, ivGuideClose, ivGuideIcon,
                    tvGuideDesc, vgGuideView, viewGuideBtn);
        }
        // getResourceName turns the int id into its package:id/name form. For example, a missing
        // button gives a message ending in id/view_guide_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

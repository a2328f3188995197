/*
 * Binds the sto_feature_tip layout: a FrameLayout root holding an ArrowView, a card FrameLayout, a
 * ViewStub and a shadow view. bind looks up the four children by id in a fixed order. At the first
 * one not found it throws a NullPointerException carrying that id's resource name; otherwise it
 * returns a binding whose fields hold the views. The inflate overloads create the layout and then
 * go through bind, so both paths get the same checks.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.mango.ArrowView;

/**
 * View binding for {@link R.layout#sto_feature_tip}
 */
public final class StoFeatureTipBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView: the root itself serves as the feature tip container.
     */
    @NonNull
    public final FrameLayout featureTip;

    @NonNull
    public final ArrowView featureTipArrow;

    @NonNull
    public final FrameLayout featureTipCardView;

    /**
     * Holds the stub itself. Once a ViewStub is inflated it removes itself from the hierarchy, so
     * this field keeps pointing at the stub and not at the content that replaced it.
     */
    @NonNull
    public final ViewStub featureTipCardViewStub;

    @NonNull
    public final View featureTipShadow;

    private StoFeatureTipBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout featureTip,
                                 @NonNull ArrowView featureTipArrow, @NonNull FrameLayout featureTipCardView,
                                 @NonNull ViewStub featureTipCardViewStub, @NonNull View featureTipShadow) {
        this.rootView = rootView;
        this.featureTip = featureTip;
        this.featureTipArrow = featureTipArrow;
        this.featureTipCardView = featureTipCardView;
        this.featureTipCardViewStub = featureTipCardViewStub;
        this.featureTipShadow = featureTipShadow;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFeatureTipBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // The root needs no lookup. The cast throws ClassCastException unless rootView is a
            // FrameLayout.
            FrameLayout featureTip = (FrameLayout) rootView;

            // The lookups run in this order, so when several views are missing, the error names
            // the arrow first, then the card view, the stub and the shadow.
            id = R.id.feature_tip_arrow;
            ArrowView featureTipArrow = rootView.findViewById(id);
            if (featureTipArrow == null) {
                break missingId;
            }

            id = R.id.feature_tip_card_view;
            FrameLayout featureTipCardView = rootView.findViewById(id);
            if (featureTipCardView == null) {
                break missingId;
            }

            id = R.id.feature_tip_card_view_stub;
            ViewStub featureTipCardViewStub = rootView.findViewById(id);
            if (featureTipCardViewStub == null) {
                break missingId;
            }

            id = R.id.feature_tip_shadow;
            View featureTipShadow = rootView.findViewById(id);
            if (featureTipShadow == null) {
                break missingId;
            }

            return new StoFeatureTipBinding((FrameLayout) rootView, featureTip, featureTipArrow, featureTipCardView,
                    featureTipCardViewStub, featureTipShadow);
        }
        // Reached only through break. id holds the id whose lookup returned null, and
        // getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoFeatureTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoFeatureTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // With attachToRoot false, parent gives layout parameters without attaching the root.
        // addView below attaches it only when asked, and needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.sto_feature_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

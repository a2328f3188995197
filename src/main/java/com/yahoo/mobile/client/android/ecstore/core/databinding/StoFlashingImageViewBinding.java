/*
 * Binds the sto_flashing_image_view layout: a StoTouchEffectFrameLayout root containing one
 * ECSuperImageView. bind finds the image by id and wraps it together with the cast root. If the
 * image is absent it throws a NullPointerException with the id's resource name. Both inflate
 * overloads create the layout and route the new root through bind.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoTouchEffectFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * View binding for {@link R.layout#sto_flashing_image_view}
 */
public final class StoFlashingImageViewBinding implements ViewBinding {
    /**
     * Typed as StoTouchEffectFrameLayout, so getRoot returns that type and callers need no cast.
     */
    @NonNull
    private final StoTouchEffectFrameLayout rootView;

    @NonNull
    public final ECSuperImageView flashingImageView;

    private StoFlashingImageViewBinding(@NonNull StoTouchEffectFrameLayout rootView,
                                        @NonNull ECSuperImageView flashingImageView) {
        this.rootView = rootView;
        this.flashingImageView = flashingImageView;
    }

    @Override
    @NonNull
    public StoTouchEffectFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoFlashingImageViewBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // findViewById checks the root itself and then its descendants for this id.
            id = R.id.flashing_image_view;
            ECSuperImageView flashingImageView = rootView.findViewById(id);
            if (flashingImageView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is any other view type.
            return new StoFlashingImageViewBinding((StoTouchEffectFrameLayout) rootView, flashingImageView);
        }
        // Reached only when the image lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoFlashingImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root, and nothing is added to any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoFlashingImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // parent only gives layout parameters here. A true attachToParent with a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.sto_flashing_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

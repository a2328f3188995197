/*
 * Binds the sto_store_template_d layout, whose root is a StoRectangularFrameLayout holding three
 * ECSuperImageView and three FrameLayout children that must all be present. Control always ends in
 * bind: the one-argument inflate forwards to the three-argument one, which inflates, optionally
 * adds the root to parent, then calls bind. bind finds the children in a fixed order, images 1 to
 * 3 and then touch areas 1 to 3. It either returns a binding with every field set or throws,
 * naming the first missing ID.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.StoRectangularFrameLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

/**
 * A ViewBinding class for the store template D
 */
public final class StoStoreTemplateDBinding implements ViewBinding {
    /**
     * This is the same instance as storeTemplateD; bind casts the root once for each field.
     */
    @NonNull private final StoRectangularFrameLayout rootView;

    @NonNull
    public final StoRectangularFrameLayout storeTemplateD;

    @NonNull
    public final ECSuperImageView storeTemplateImage1;

    @NonNull
    public final ECSuperImageView storeTemplateImage2;

    @NonNull
    public final ECSuperImageView storeTemplateImage3;

    @NonNull
    public final FrameLayout storeTemplateTouchArea1;

    @NonNull
    public final FrameLayout storeTemplateTouchArea2;

    @NonNull
    public final FrameLayout storeTemplateTouchArea3;

    /**
     * Private so that instances come only from bind, which has already rejected any null child.
     */
    private StoStoreTemplateDBinding(@NonNull StoRectangularFrameLayout rootView,
            @NonNull StoRectangularFrameLayout storeTemplateD,
            @NonNull ECSuperImageView storeTemplateImage1,
            @NonNull ECSuperImageView storeTemplateImage2,
            @NonNull ECSuperImageView storeTemplateImage3,
            @NonNull FrameLayout storeTemplateTouchArea1,
            @NonNull FrameLayout storeTemplateTouchArea2,
            @NonNull FrameLayout storeTemplateTouchArea3) {
        this.rootView = rootView;
        this.storeTemplateD = storeTemplateD;
        this.storeTemplateImage1 = storeTemplateImage1;
        this.storeTemplateImage2 = storeTemplateImage2;
        this.storeTemplateImage3 = storeTemplateImage3;
        this.storeTemplateTouchArea1 = storeTemplateTouchArea1;
        this.storeTemplateTouchArea2 = storeTemplateTouchArea2;
        this.storeTemplateTouchArea3 = storeTemplateTouchArea3;
    }

    @Override
    @NonNull
    public StoRectangularFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoStoreTemplateDBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoStoreTemplateDBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When parent is given, it only supplies layout params, since attachToRoot is false. A
        // null parent with attachToParent true would fail at addView.
        View root = inflater.inflate(R.layout.sto_store_template_d, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoStoreTemplateDBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight past the constructor call to the
        // error code after it.
        missingId: {
            StoRectangularFrameLayout storeTemplateD = (StoRectangularFrameLayout) rootView;

            id = R.id.store_template_image1;
            ECSuperImageView storeTemplateImage1 = rootView.findViewById(id);
            if (storeTemplateImage1 == null) {
                break missingId;
            }

            id = R.id.store_template_image2;
            ECSuperImageView storeTemplateImage2 = rootView.findViewById(id);
            if (storeTemplateImage2 == null) {
                break missingId;
            }

            // If the tree has no view with this ID, id stays store_template_image3, and all three
            // touch-area lookups are skipped.
            id = R.id.store_template_image3;
            ECSuperImageView storeTemplateImage3 = rootView.findViewById(id);
            if (storeTemplateImage3 == null) {
                break missingId;
            }

            id = R.id.store_template_touch_area1;
            // A view found under this ID that is not a FrameLayout makes the assignment throw
            // ClassCastException instead of taking the null branch.
            FrameLayout storeTemplateTouchArea1 = rootView.findViewById(id);
            if (storeTemplateTouchArea1 == null) {
                break missingId;
            }

            id = R.id.store_template_touch_area2;
            FrameLayout storeTemplateTouchArea2 = rootView.findViewById(id);
            if (storeTemplateTouchArea2 == null) {
                break missingId;
            }

            id = R.id.store_template_touch_area3;
            FrameLayout storeTemplateTouchArea3 = rootView.findViewById(id);
            if (storeTemplateTouchArea3 == null) {
                break missingId;
            }

            return new StoStoreTemplateDBinding(
                    (StoRectangularFrameLayout) rootView,
                    storeTemplateD,
                    storeTemplateImage1,
                    storeTemplateImage2,
                    storeTemplateImage3,
                    storeTemplateTouchArea1,
                    storeTemplateTouchArea2,
                    storeTemplateTouchArea3);
        }

        // Only a break reaches here; getResourceName gives the readable name of id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

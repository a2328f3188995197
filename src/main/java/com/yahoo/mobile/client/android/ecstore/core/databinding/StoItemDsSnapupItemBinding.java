/*
 * Binds the sto_item_ds_snapup_item layout, a FrameLayout root with an image, an image seal text,
 * original and sale price texts, a selling progress bar, a title text and a reminder toggle
 * button. bind takes the root itself as the item container and then resolves the other seven views
 * by ID, in field order. If all seven are found, bind builds the holder; otherwise it throws,
 * naming the first ID not found. The inflate overloads always finish through bind, so every holder
 * carries all eight child references plus the root.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.SnapupSellingProgressBar;
import com.yahoo.mobile.client.android.ecstore.ui.StoToggleButton;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsSnapupItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This field and getRoot refer to the same FrameLayout instance. Changing the container's
     * properties also changes the root that callers attach.
     */
    @NonNull
    public final FrameLayout snapupItemContainer;

    @NonNull
    public final ECSuperImageView snapupItemImage;

    @NonNull
    public final TextView snapupItemImageSeal;

    @NonNull
    public final TextView snapupItemOriginalPrice;

    @NonNull
    public final TextView snapupItemSalePrice;

    @NonNull
    public final SnapupSellingProgressBar snapupItemSellingProgress;

    @NonNull
    public final TextView snapupItemTitle;

    @NonNull
    public final StoToggleButton snapupSellingReminderToggleButton;

    private StoItemDsSnapupItemBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout snapupItemContainer, @NonNull ECSuperImageView snapupItemImage,
            @NonNull TextView snapupItemImageSeal, @NonNull TextView snapupItemOriginalPrice,
            @NonNull TextView snapupItemSalePrice,
            @NonNull SnapupSellingProgressBar snapupItemSellingProgress,
            @NonNull TextView snapupItemTitle,
            @NonNull StoToggleButton snapupSellingReminderToggleButton) {
        this.rootView = rootView;
        this.snapupItemContainer = snapupItemContainer;
        this.snapupItemImage = snapupItemImage;
        this.snapupItemImageSeal = snapupItemImageSeal;
        this.snapupItemOriginalPrice = snapupItemOriginalPrice;
        this.snapupItemSalePrice = snapupItemSalePrice;
        this.snapupItemSellingProgress = snapupItemSellingProgress;
        this.snapupItemTitle = snapupItemTitle;
        this.snapupSellingReminderToggleButton = snapupSellingReminderToggleButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoItemDsSnapupItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so a missing view can be reported by resource name.
        int id;
        missingId: {
            // The container is the root cast directly rather than found by ID, so it cannot be
            // reported as missing. A root that is not a FrameLayout throws ClassCastException
            // here, before any lookup.
            FrameLayout snapupItemContainer = (FrameLayout) rootView;

            // From here on, each lookup sets id before searching. The throw below can then name
            // whichever of these seven was absent.
            id = R.id.snapup_item_image;
            ECSuperImageView snapupItemImage = rootView.findViewById(id);
            if (snapupItemImage == null) {
                break missingId;
            }

            id = R.id.snapup_item_image_seal;
            TextView snapupItemImageSeal = rootView.findViewById(id);
            if (snapupItemImageSeal == null) {
                break missingId;
            }

            // Original and sale prices are separate text views. Each must be present on its own,
            // and the original price is checked first.
            id = R.id.snapup_item_original_price;
            TextView snapupItemOriginalPrice = rootView.findViewById(id);
            if (snapupItemOriginalPrice == null) {
                break missingId;
            }

            id = R.id.snapup_item_sale_price;
            TextView snapupItemSalePrice = rootView.findViewById(id);
            if (snapupItemSalePrice == null) {
                break missingId;
            }

            id = R.id.snapup_item_selling_progress;
            // SnapupSellingProgressBar is obtained by ID like the stock widgets. The declared type
            // tells findViewById what to return, so no cast is written.
            SnapupSellingProgressBar snapupItemSellingProgress = rootView.findViewById(id);
            if (snapupItemSellingProgress == null) {
                break missingId;
            }

            id = R.id.snapup_item_title;
            TextView snapupItemTitle = rootView.findViewById(id);
            if (snapupItemTitle == null) {
                break missingId;
            }

            id = R.id.snapup_selling_reminder_toggle_button;
            // This is the last of the seven lookups. Reaching the return below means every child
            // from snapup_item_image onward was found.
            StoToggleButton snapupSellingReminderToggleButton = rootView.findViewById(id);
            if (snapupSellingReminderToggleButton == null) {
                break missingId;
            }

            // The root is cast a second time here and passed as rootView, so rootView and
            // snapupItemContainer hold the same object.
            return new StoItemDsSnapupItemBinding((FrameLayout) rootView, snapupItemContainer,
                    snapupItemImage, snapupItemImageSeal, snapupItemOriginalPrice,
                    snapupItemSalePrice, snapupItemSellingProgress, snapupItemTitle,
                    snapupSellingReminderToggleButton);
        }
        // This line is reached only by a break. For example, if snapup_item_sale_price is missing,
        // the image, seal and original price were found, and the message names
        // snapup_item_sale_price.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoItemDsSnapupItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a holder whose root is detached. It is meant for callers that attach the view
        // later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoItemDsSnapupItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated against parent only for layout params and attached only by the
        // explicit addView. A true attachToParent with a null parent fails at that call.
        View root = inflater.inflate(R.layout.sto_item_ds_snapup_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

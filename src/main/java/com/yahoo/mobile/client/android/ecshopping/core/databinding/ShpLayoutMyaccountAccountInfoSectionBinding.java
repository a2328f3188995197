/*
 * Holds typed references to every view of the account info section, so callers reach them through
 * final fields instead of repeated lookups. An instance comes only from bind, either called on an
 * existing view or reached through inflate, which inflates the section layout first. bind finds
 * each required child by ID in a fixed order and builds a nested ShpLayoutMyaccountVvipViewBinding
 * for the embedded VVIP view. If any lookup fails it throws, so every field of a built instance is
 * non-null. The root view is also exposed as userprofileContainer.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CircledImageView;

public final class ShpLayoutMyaccountAccountInfoSectionBinding implements ViewBinding {
    /**
     * Same object as userprofileContainer; getRoot returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Built by bind from the view with ID myaccount_vvip_view, so its own children are looked up
     * only inside that subtree, not across the whole section.
     */
    @NonNull
    public final ShpLayoutMyaccountVvipViewBinding myaccountVvipView;

    /**
     * Typed as plain View, so only View methods such as click listeners or visibility are
     * available without a cast; the same holds for profileBtRedeem and profileBtReward.
     */
    @NonNull
    public final View profileBtKimochi;

    @NonNull
    public final TextView profileBtKimochiDescription;

    @NonNull
    public final TextView profileBtKimochiExpiredDate;

    @NonNull
    public final TextView profileBtKimochiText;

    @NonNull
    public final View profileBtRedeem;

    @NonNull
    public final TextView profileBtRedeemDescription;

    @NonNull
    public final TextView profileBtRedeemExpiredDate;

    @NonNull
    public final TextView profileBtRedeemText;

    @NonNull
    public final View profileBtReward;

    @NonNull
    public final TextView profileBtRewardDescription;

    @NonNull
    public final TextView profileBtRewardExpiredDate;

    @NonNull
    public final TextView profileBtRewardText;

    @NonNull
    public final CircledImageView profilePhotoImage;

    @NonNull
    public final ConstraintLayout userprofileContainer;

    /**
     * Private, so bind is the only way to get an instance, and bind has already checked every
     * argument for null.
     */
    private ShpLayoutMyaccountAccountInfoSectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShpLayoutMyaccountVvipViewBinding myaccountVvipView,
            @NonNull View profileBtKimochi, @NonNull TextView profileBtKimochiDescription,
            @NonNull TextView profileBtKimochiExpiredDate, @NonNull TextView profileBtKimochiText,
            @NonNull View profileBtRedeem, @NonNull TextView profileBtRedeemDescription,
            @NonNull TextView profileBtRedeemExpiredDate, @NonNull TextView profileBtRedeemText,
            @NonNull View profileBtReward, @NonNull TextView profileBtRewardDescription,
            @NonNull TextView profileBtRewardExpiredDate, @NonNull TextView profileBtRewardText,
            @NonNull CircledImageView profilePhotoImage,
            @NonNull ConstraintLayout userprofileContainer) {
        this.rootView = rootView;
        this.myaccountVvipView = myaccountVvipView;
        this.profileBtKimochi = profileBtKimochi;
        this.profileBtKimochiDescription = profileBtKimochiDescription;
        this.profileBtKimochiExpiredDate = profileBtKimochiExpiredDate;
        this.profileBtKimochiText = profileBtKimochiText;
        this.profileBtRedeem = profileBtRedeem;
        this.profileBtRedeemDescription = profileBtRedeemDescription;
        this.profileBtRedeemExpiredDate = profileBtRedeemExpiredDate;
        this.profileBtRedeemText = profileBtRedeemText;
        this.profileBtReward = profileBtReward;
        this.profileBtRewardDescription = profileBtRewardDescription;
        this.profileBtRewardExpiredDate = profileBtRewardExpiredDate;
        this.profileBtRewardText = profileBtRewardText;
        this.profilePhotoImage = profilePhotoImage;
        this.userprofileContainer = userprofileContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's XML layout parameters are not turned into LayoutParams;
     * the caller must set them when adding the view somewhere.
     */
    @NonNull
    public static ShpLayoutMyaccountAccountInfoSectionBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShpLayoutMyaccountAccountInfoSectionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the section root rather than the
        // parent; the parent only supplies layout params, and attaching is done separately below.
        View root = inflater.inflate(R.layout.shp_layout_myaccount_account_info_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Hands the freshly inflated root to bind, which resolves all child views from it.
        return bind(root);
    }

    @NonNull
    public static ShpLayoutMyaccountAccountInfoSectionBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up at each step, so when the block is left early the error can
        // name the exact view that was missing.
        int id;
        missingId: {
            id = R.id.myaccount_vvip_view;
            View myaccountVvipView = rootView.findViewById(id);
            // If the VVIP view itself is absent, the whole if body is skipped and control falls
            // out of the block with id still set to myaccount_vvip_view.
            if (myaccountVvipView != null) {
                // The child binding throws its own NullPointerException for a missing VVIP child
                // before any of the IDs below are checked.
                ShpLayoutMyaccountVvipViewBinding binding_myaccountVvipView = ShpLayoutMyaccountVvipViewBinding.bind(myaccountVvipView);
                id = R.id.profile_bt_kimochi;
                View profileBtKimochi = rootView.findViewById(id);
                if (profileBtKimochi == null) {
                    break missingId;
                }

                id = R.id.profile_bt_kimochi_description;
                TextView profileBtKimochiDescription = rootView.findViewById(id);
                if (profileBtKimochiDescription == null) {
                    break missingId;
                }

                id = R.id.profile_bt_kimochi_expired_date;
                TextView profileBtKimochiExpiredDate = rootView.findViewById(id);
                if (profileBtKimochiExpiredDate == null) {
                    break missingId;
                }

                id = R.id.profile_bt_kimochi_text;
                TextView profileBtKimochiText = rootView.findViewById(id);
                if (profileBtKimochiText == null) {
                    break missingId;
                }

                id = R.id.profile_bt_redeem;
                View profileBtRedeem = rootView.findViewById(id);
                if (profileBtRedeem == null) {
                    break missingId;
                }

                id = R.id.profile_bt_redeem_description;
                TextView profileBtRedeemDescription = rootView.findViewById(id);
                if (profileBtRedeemDescription == null) {
                    break missingId;
                }

                id = R.id.profile_bt_redeem_expired_date;
                TextView profileBtRedeemExpiredDate = rootView.findViewById(id);
                if (profileBtRedeemExpiredDate == null) {
                    break missingId;
                }

                id = R.id.profile_bt_redeem_text;
                TextView profileBtRedeemText = rootView.findViewById(id);
                if (profileBtRedeemText == null) {
                    break missingId;
                }

                id = R.id.profile_bt_reward;
                View profileBtReward = rootView.findViewById(id);
                if (profileBtReward == null) {
                    break missingId;
                }

                id = R.id.profile_bt_reward_description;
                TextView profileBtRewardDescription = rootView.findViewById(id);
                if (profileBtRewardDescription == null) {
                    break missingId;
                }

                id = R.id.profile_bt_reward_expired_date;
                TextView profileBtRewardExpiredDate = rootView.findViewById(id);
                if (profileBtRewardExpiredDate == null) {
                    break missingId;
                }

                id = R.id.profile_bt_reward_text;
                TextView profileBtRewardText = rootView.findViewById(id);
                if (profileBtRewardText == null) {
                    break missingId;
                }

                id = R.id.profile_photo_image;
                CircledImageView profilePhotoImage = rootView.findViewById(id);
                if (profilePhotoImage == null) {
                    break missingId;
                }

                // No lookup here: the root itself is the container, and the cast throws
                // ClassCastException if the root is not a ConstraintLayout.
                ConstraintLayout userprofileContainer = (ConstraintLayout) rootView;

                return new ShpLayoutMyaccountAccountInfoSectionBinding((ConstraintLayout) rootView,
                        binding_myaccountVvipView, profileBtKimochi, profileBtKimochiDescription,
                        profileBtKimochiExpiredDate, profileBtKimochiText, profileBtRedeem,
                        profileBtRedeemDescription, profileBtRedeemExpiredDate,
                        profileBtRedeemText, profileBtReward, profileBtRewardDescription,
                        profileBtRewardExpiredDate, profileBtRewardText, profilePhotoImage,
                        userprofileContainer);
            }
        }
        // Reached only after a break or a missing VVIP view. For example, if profile_bt_redeem is
        // absent, id still holds R.id.profile_bt_redeem, and its resource name goes into the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Shows a promotion as a cancelable, untitled dialog built from a parcelable promotion passed in
 * through the arguments set by newInstance. onCreate reads the promotion back, and onCreateView
 * fills the image, three text lines and the button labels, using defaults for null texts and
 * choosing which buttons to show by whether the promotion needs an action. onStart logs a display
 * event, and onResume sizes the window from the screen width. Any button click records the
 * promotion's id and dismisses the dialog; only the action button also runs the promotion action
 * and logs a click labelled with the button text.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECFullSitePromotionV2;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.util.ResourceUtils;

/**
 * Full-site promotion dialog, version 2.
 *
 */
public class ECFullSiteBannerFragmentV2 extends ECDialogFragment implements View.OnClickListener {
    public static final String TAG = ECFullSiteBannerFragmentV2.class.getSimpleName();

    /**
     * Height-to-width ratio used by adjustDialogSize, so the dialog is about 1.67 times as tall as
     * it is wide.
     */
    private final static float BANNER_ASPECT_RATIO = 1.6666F;
    private static final String ARG_PROMOTION = "promotion";

    /**
     * Read from the arguments in onCreate. It stays null when there are no arguments or no
     * parcelable under the key, and onCreateView then closes the dialog.
     */
    private ECFullSitePromotionV2 mPromotion;

    public ECFullSiteBannerFragmentV2() {
        // required default constructor
    }

    /**
     * Width is the screen width minus the padding on both sides, and height follows from the
     * ratio. Example: a 1080-pixel-wide screen with 60-pixel padding gives width 960 and height
     * (int)(960 * 1.6666) = 1599. That is applied on a 1920-pixel-tall screen but skipped on a
     * 1500-pixel-tall one. A zero or negative width also leaves the size unchanged.
     */
    private void adjustDialogSize() {
        final Point screenSize = ResourceUtils.getScreenSize();
        final int horizontalPadding = getResources().
                getDimensionPixelOffset(R.dimen.shp_full_site_banner_v2_horizontal_padding);
        final int width = screenSize.x - horizontalPadding * 2;
        if (width > 0) {
            final int height = (int) (width * BANNER_ASPECT_RATIO);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // Only set the size when the dialog and its window exist and the height fits the screen.
                if (height < screenSize.y) {
                    getDialog().getWindow().setLayout(width, height);
                }
            }
        }
    }

    /**
     * The promotion is kept in the arguments so it comes back through onCreate when the fragment
     * is recreated.
     */
    public static ECFullSiteBannerFragmentV2 newInstance(ECFullSitePromotionV2 mExtraParams) {
        ECFullSiteBannerFragmentV2 fragment = new ECFullSiteBannerFragmentV2();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROMOTION, mExtraParams);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the action button runs the promotion action and logs a click. The confirm and
        // cancel buttons fall through to recording the id and dismissing.
        if (v.getId() == R.id.action_btn) {
            mPromotion.doAction();
            // Default link name, replaced by the button's visible text when the view is a button
            // with non-null text.
            String page = "specialevent_confirm_click";
            if(v instanceof Button) {
                Button b = (Button)v;
                if(b.getText() != null) {
                    page = b.getText().toString();
                }            }
            YI13NTracker.logEvent("specialevent_confirm_click", new ECFlurryParams().contentName(
                    "fullSitePromotion").linkName(page));
        }
        // Runs for every clicked button, including cancel, so the id is recorded however the
        // dialog is closed by a button.
        mPromotion.recordId();
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPromotion = getArguments().getParcelable(ARG_PROMOTION);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        // The no-title feature has to be requested before the dialog content is set, which is why
        // it is done while the dialog is being created.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout supply the visible shape.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shp_fragment_fullsite_banner_dialog_v2, container, false);

        // Without a promotion there is nothing to show, so the empty layout is returned and the
        // dialog is closed.
        if (mPromotion == null) {
            // try to close this empty dialog
            setShowsDialog(false); // in case that the dialog has not shown, calling dismiss will not close it
            dismiss();
            return rootView;
        }

        URLImageView imageView = rootView.findViewById(R.id.image_view);
        TextView firstText = rootView.findViewById(R.id.first_text);
        TextView secondText = rootView.findViewById(R.id.second_text);
        TextView thirdText = rootView.findViewById(R.id.third_text);
        Button actionBtn = rootView.findViewById(R.id.action_btn);
        Button confirmCloseBtn = rootView.findViewById(R.id.confirm_btn);
        Button cancelBtn = rootView.findViewById(R.id.cancel_btn);
        // A null or empty URL skips loading and leaves the image view untouched.
        if (!TextUtils.isEmpty(mPromotion.imageUrl)) {
            imageView.loadURL(mPromotion.imageUrl);
        }
        firstText.setText(mPromotion.firstText == null ? "" : mPromotion.firstText);
        secondText.setText(mPromotion.secondText == null ? "" : mPromotion.secondText);
        thirdText.setText(mPromotion.thirdText == null ? "" : mPromotion.thirdText);
        actionBtn.setText(mPromotion.actionText == null ? "Go" : mPromotion.actionText);
        cancelBtn.setText(mPromotion.cancelText == null ? "Cancel" : mPromotion.cancelText);
        confirmCloseBtn.setText(mPromotion.confirmText == null ? "I Known" : mPromotion.confirmText);

        // With an action, Go and Cancel are shown. Otherwise only the confirm button is shown;
        // cancel is INVISIBLE so it still takes layout space, while the action button is GONE.
        if (mPromotion.isNeedDoAction()) {
            actionBtn.setVisibility(View.VISIBLE);
            confirmCloseBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            actionBtn.setVisibility(View.GONE);
            confirmCloseBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.INVISIBLE);
        }

        actionBtn.setOnClickListener(this);
        confirmCloseBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing runs on every resume, when the dialog window already exists.
        adjustDialogSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so a dialog brought back from the background is logged again.
        YI13NTracker.logEvent("specialevent_display", new ECFlurryParams().contentName(
                "fullSitePromotion"));
    }

}

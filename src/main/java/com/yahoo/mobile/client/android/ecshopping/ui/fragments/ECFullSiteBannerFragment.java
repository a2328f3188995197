/*
 * Shows a cancelable, untitled dialog with a transparent background that holds one promotional
 * image loaded from a URL, plus a close button. Factories build it from a promotion, from user
 * targeting or from raw URLs and store both URLs as arguments, which onCreate reads back. The
 * close button becomes visible once the image is set or fails to load. Clicks notify the optional
 * Listener, and an image tap sends the target URL either to the activity's external-link handling
 * or to an in-app web page, dismissing the dialog when either one takes it.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.FullSitePromotion;
import com.yahoo.mobile.client.android.ecshopping.models.sas.UserTargeting;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.DeepLinkUtils;

/**
 * This class shows a popup banner with full site advertisement.
 */
public class ECFullSiteBannerFragment extends ECDialogFragment implements View.OnClickListener {
    public static final String TAG = "ECFullSiteBannerFragment";

    /**
     * Each default method delegates to a function in ECFullSiteBannerListenerKt, so an implementer
     * overrides only the callbacks it needs.
     */
    public interface Listener {
        default void onDialogCancel() {
            ECFullSiteBannerListenerKt.onDialogCancel(this);
        }

        default void onCloseButtonClicked() {
            ECFullSiteBannerListenerKt.onCloseButtonClicked(this);
        }

        default void onImageViewClicked(@Nullable String url) {
            ECFullSiteBannerListenerKt.onImageViewClicked(this, url);
        }
    }

    private static final String ARGUMENT_IMAGE_URL = "argument_image_url";
    private static final String ARGUMENT_TARGET_URL = "argument_target_url";

    @Nullable
    private Listener mListener;
    private String mImageUrl;
    private String mTargetUrl;

    @Nullable
    public static ECFullSiteBannerFragment newInstance(FullSitePromotion fullSitePromotion) {
        // Returns null when there is no promotion or its image URL is empty, so callers must check
        // before showing the dialog.
        if (fullSitePromotion == null || TextUtils.isEmpty(fullSitePromotion.getImageUrl())) {
            return null;
        }
        return newInstance(fullSitePromotion.getImageUrl(), fullSitePromotion.url);
    }

    @Nullable
    public static ECFullSiteBannerFragment newInstance(UserTargeting userTargeting) {

        if (userTargeting == null || !userTargeting.isFullSiteBannerAvailable()) {
            return null;
        }

        final String imageUrl = userTargeting.fullAds.imgUrl;
        // Only the first link is used; a null or empty link list gives a null target, so an image
        // tap then only notifies the listener.
        final String targetUrl = userTargeting.fullAds.imgLinks != null && !userTargeting.fullAds.imgLinks.isEmpty() ? userTargeting.fullAds.imgLinks.get(0) : null;

        return newInstance(imageUrl, targetUrl);
    }

    @NonNull
    public static ECFullSiteBannerFragment newInstance(@NonNull String imageUrl, @Nullable String targetUrl) {
        final ECFullSiteBannerFragment fragment = new ECFullSiteBannerFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_IMAGE_URL, imageUrl);
        bundle.putString(ARGUMENT_TARGET_URL, targetUrl);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shp_fragment_fullsite_banner_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ImageView closeButton = (ImageView) view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        final URLImageView imageView = (URLImageView) view.findViewById(R.id.image_view);
        // Both set and failure reveal the close button, so the user can always close the dialog,
        // even when the image never loads.
        imageView.setImageLoaderListener(new IImageLoaderListener() {
            @Override
            public void onImageLoaded(ImageView imageView, Bitmap bitmap) {
                // Do nothing
            }

            @Override
            public void onImageFailed(ImageView imageView) {
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onImageSet(ImageView imageView) {
                // Show the close button only after the image is set
                closeButton.setVisibility(View.VISIBLE);
            }
        });
        // mImageUrl was read from the arguments in onCreate.
        imageView.loadURL(mImageUrl);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs on a back press or a touch outside the dialog; the close button path uses
        // dismiss and does not reach this method.
        if (mListener != null) {
            mListener.onDialogCancel();
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // click the close button
        if (id == R.id.close_button) {
            // dismissAllowingStateLoss lets the dialog close even after the host state has been
            // saved.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onCloseButtonClicked();
            }
        }
        // click the image
        else if (id == R.id.image_view) {
            // The listener is told about every image tap before the target is checked, including
            // taps with no target URL.
            if (mListener != null) {
                mListener.onImageViewClicked(mTargetUrl);
            }
            final ECShoppingActivity activity = (ECShoppingActivity) getActivity();
            if (activity == null || TextUtils.isEmpty(mTargetUrl)) {
                return;
            }
            // External-link handling takes priority; if neither branch applies, the dialog stays
            // open.
            if (activity.handleExternalLink(mTargetUrl)) {
                dismissAllowingStateLoss();
            }
            // open deep link with shopping app internally
            else if (DeepLinkUtils.isValidScheme(Uri.parse(mTargetUrl))) {
                final ECFragment fragment = ECWebPageFragment.newInstance(mTargetUrl);
                fragment.setDeepLinkMode(false);
                // Pushed with no enter or exit animation.
                activity.pushChildFragment(fragment, 0,0);
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mImageUrl = bundle.getString(ARGUMENT_IMAGE_URL);
            mTargetUrl = bundle.getString(ARGUMENT_TARGET_URL);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();

        // A window feature must be requested before content is added, which is why this happens
        // here rather than in onViewCreated.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Outside touches and back presses both cancel the dialog, which routes to onCancel and
        // the listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        return dialog;
    }

    public void setListener(@Nullable Listener listener) {
        mListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logged on every onStart, so the display event is logged again each time the dialog
        // becomes visible.
        final ECFlurryParams flurryParams = new ECFlurryParams().contentName("fullSitePromotion");
        YI13NTracker.logEvent("specialevent_display", flurryParams);
    }
}

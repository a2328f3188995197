/*
 * Shows a list of photo URLs in a paging dialog, built from the fragment arguments.
 * newSingleImageInstance packs a one-URL list and the save-button flag into those arguments.
 * onViewCreated turns each URL into a pager item and wires close, save and drag-to-dismiss.
 * saveCurrentImage pulls the bitmap off the page that is showing when save is tapped. The view
 * binding is held only between onCreateView and onDestroyView.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecauction.adapters.AbsPhotoViewPagerAdapter;
import com.yahoo.mobile.client.android.ecauction.adapters.SlideShowViewPagerAdapter;
import com.yahoo.mobile.client.android.ecauction.base.utils.BitmapUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentPhotoSlideBinding;
import com.yahoo.mobile.client.android.ecauction.util.ToastUtils;
import com.yahoo.mobile.client.android.libs.ecmix.downloader.ImageDownloaderAdapter;

import java.util.ArrayList;

/**
 * Full-screen slide show of photos over a dimmed background. Tapping the close button or dragging
 * the page away dismisses it; the save button, when shown, stores the current photo in the
 * gallery.
 */
public class ECPhotoSlideFragment extends ECModalDialogFragment {

    /**
     * Argument keys; onViewCreated reads back exactly what newSingleImageInstance stores under
     * them.
     */
    private static final String ARG_IMAGE_URLS = "image_urls";
    private static final String ARG_SHOW_SAVE_BUTTON = "show_save_button";

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    @Nullable
    private AucFragmentPhotoSlideBinding mBinding;

    /**
     * One photo, e.g. an image of a Q&A message.
     */
    public static ECPhotoSlideFragment newSingleImageInstance(String url, boolean showSaveButton) {
        // A null url is kept as one entry, and onViewCreated turns it into an item with a null Uri
        // rather than dropping it.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_IMAGE_URLS, urls);
        args.putBoolean(ARG_SHOW_SAVE_BUTTON, showSaveButton);
        ECPhotoSlideFragment fragment = new ECPhotoSlideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = AucFragmentPhotoSlideBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView set the binding just before this, so it is non-null here.
        final AucFragmentPhotoSlideBinding binding = mBinding;
        final Bundle args = getArguments();
        // Missing arguments or a missing list both give an empty pager rather than an error.
        final ArrayList<String> urls = args != null ? args.getStringArrayList(ARG_IMAGE_URLS) : null;
        final ArrayList<AbsPhotoViewPagerAdapter.AbsBasePhotoViewPagerItem> items = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                items.add(new AbsPhotoViewPagerAdapter.ImageViewPagerItemImpl(url != null ? Uri.parse(url) : null));
            }
        }
        // fphotopager wraps the ViewPager: the adapter goes on the inner pager, while the wrapper
        // itself is what setGestureDetection is given below.
        final ViewPager viewPager = binding.fphotopager.getOverScrollView();
        final SlideShowViewPagerAdapter adapter = new SlideShowViewPagerAdapter();
        adapter.setDataList(items);
        viewPager.setAdapter(adapter);

        // dismissAllowingStateLoss does not throw when the host's state is already saved, where
        // dismiss would.
        binding.dismissbtn.setOnClickListener(v -> dismissAllowingStateLoss());
        // getBoolean yields false when the flag is absent, so without arguments the save button is
        // gone.
        binding.btnSaveImg.setVisibility(args != null && args.getBoolean(ARG_SHOW_SAVE_BUTTON)
                ? View.VISIBLE
                : View.GONE);
        // The pager is captured, not a position, so the save acts on whichever photo is current at
        // click time.
        binding.btnSaveImg.setOnClickListener(v -> saveCurrentImage(viewPager));
        // Dragging the photo down or up past the threshold closes the dialog.
        setGestureDetection(binding.gestureDetectionPhotoSlide, binding.fphotopager,
                new GestureScrollListener() {
                    // Both answers are constant true, so the result never depends on which photo
                    // is shown or where it sits.
                    @Override
                    public boolean isScrollTop() {
                        return true;
                    }

                    @Override
                    public boolean isScrollBottom() {
                        return true;
                    }
                }, null);
    }

    /**
     * The pages are tagged with their position, so the shown photo is the page tagged with the
     * current item. A photo still loading has no bitmap and is not saved.
     */
    private void saveCurrentImage(ViewPager viewPager) {
        // findViewWithTag compares tags with equals, so the boxed Integer position only finds a
        // page whose tag is an Integer of the same value.
        final View page = viewPager.findViewWithTag(viewPager.getCurrentItem());
        // A page that is not an ImageView, or no page found at all, gives a null bitmap and the
        // failure toast.
        final Bitmap bitmap = page instanceof ImageView
                ? BitmapUtils.drawableToBitmap(((ImageView) page).getDrawable())
                : null;
        if (bitmap == null) {
            ToastUtils.showToast(R.string.auc_photo_slide_image_save_failed);
            return;
        }
        // The save is handed the view's lifecycle owner, and either outcome ends in a toast.
        new ImageDownloaderAdapter().save(getViewLifecycleOwner(), bitmap,
                new ImageDownloaderAdapter.DownloadImageListener() {
                    @Override
                    public void onSuccess(@NonNull Uri uri) {
                        ToastUtils.showToast(R.string.auc_photo_slide_image_saved);
                    }

                    @Override
                    public void onFailed(@NonNull Throwable error) {
                        ToastUtils.showToast(R.string.auc_photo_slide_image_save_failed);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so no view references outlive the view.
        mBinding = null;
        super.onDestroyView();
    }
}

/*
 * Inflates or wraps the full-screen photo slide layout and exposes its background, save button,
 * dismiss frame, pager and gesture view as typed fields. Inflate creates the view tree and hands
 * it to bind. Bind looks up the five children by id in a fixed order and either builds the binding
 * or throws a NullPointerException naming the first id it could not find. A returned binding
 * therefore holds a non-null reference for every field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.SlideShowViewPagerOverScrollView;

public final class AucFragmentPhotoSlideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both this field and gestureDetectionPhotoSlide are typed only as View, so nothing beyond base
   * View behaviour can be relied on without a cast.
   */
  @NonNull
  public final View backgroundPhotoSlide;

  @NonNull
  public final Button btnSaveImg;

  @NonNull
  public final FrameLayout dismissbtn;

  @NonNull
  public final SlideShowViewPagerOverScrollView fphotopager;

  @NonNull
  public final View gestureDetectionPhotoSlide;

  /**
   * Reached only from bind, once every lookup has produced a view.
   */
  private AucFragmentPhotoSlideBinding(@NonNull RelativeLayout rootView,
      @NonNull View backgroundPhotoSlide, @NonNull Button btnSaveImg,
      @NonNull FrameLayout dismissbtn, @NonNull SlideShowViewPagerOverScrollView fphotopager,
      @NonNull View gestureDetectionPhotoSlide) {
    this.rootView = rootView;
    this.backgroundPhotoSlide = backgroundPhotoSlide;
    this.btnSaveImg = btnSaveImg;
    this.dismissbtn = dismissbtn;
    this.fphotopager = fphotopager;
    this.gestureDetectionPhotoSlide = gestureDetectionPhotoSlide;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPhotoSlideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPhotoSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the parent only supplies layout params. Adding to
    // the parent is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_photo_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPhotoSlideBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The ids are checked in this order. For example, if the first three are present but
      // fphotopager is missing, the exception names fphotopager, and gesture_detection_photo_slide
      // is never looked up.
      id = R.id.background_photo_slide;
      View backgroundPhotoSlide = rootView.findViewById(id);
      if (backgroundPhotoSlide == null) {
        break missingId;
      }

      id = R.id.btn_save_img;
      Button btnSaveImg = rootView.findViewById(id);
      if (btnSaveImg == null) {
        break missingId;
      }

      id = R.id.dismissbtn;
      FrameLayout dismissbtn = rootView.findViewById(id);
      if (dismissbtn == null) {
        break missingId;
      }

      id = R.id.fphotopager;
      SlideShowViewPagerOverScrollView fphotopager = rootView.findViewById(id);
      if (fphotopager == null) {
        break missingId;
      }

      id = R.id.gesture_detection_photo_slide;
      View gestureDetectionPhotoSlide = rootView.findViewById(id);
      if (gestureDetectionPhotoSlide == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout; this cast fails for any other root type.
      return new AucFragmentPhotoSlideBinding((RelativeLayout) rootView, backgroundPhotoSlide,
          btnSaveImg, dismissbtn, fphotopager, gestureDetectionPhotoSlide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

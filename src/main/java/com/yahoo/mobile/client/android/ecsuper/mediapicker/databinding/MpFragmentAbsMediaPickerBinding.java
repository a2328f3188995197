/*
 * Gives typed access to the views of the mp_fragment_abs_media_picker layout. Both inflate
 * overloads end in bind, and bind wraps an already inflated root: it looks up each of the five
 * child views by id and passes them to the private constructor together with the root. getRoot
 * returns that LinearLayout root.
 */
package com.yahoo.mobile.client.android.ecsuper.mediapicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecsuper.mediapicker.R;

/**
 * The media picker dialog: title bar with its cancel icon, the hint, the container frame and the
 * confirm button.
 */
public final class MpFragmentAbsMediaPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mediaPickerActionButton;

  @NonNull
  public final ImageView mediaPickerCancelIcon;

  @NonNull
  public final FrameLayout mediaPickerContainerFrame;

  @NonNull
  public final TextView mediaPickerHint;

  @NonNull
  public final TextView mediaPickerTitle;

  private MpFragmentAbsMediaPickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button mediaPickerActionButton, @NonNull ImageView mediaPickerCancelIcon,
      @NonNull FrameLayout mediaPickerContainerFrame, @NonNull TextView mediaPickerHint,
      @NonNull TextView mediaPickerTitle) {
    this.rootView = rootView;
    this.mediaPickerActionButton = mediaPickerActionButton;
    this.mediaPickerCancelIcon = mediaPickerCancelIcon;
    this.mediaPickerContainerFrame = mediaPickerContainerFrame;
    this.mediaPickerHint = mediaPickerHint;
    this.mediaPickerTitle = mediaPickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MpFragmentAbsMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not resolved against any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MpFragmentAbsMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so inflate returns the layout's own root
    // rather than the parent. It is then added by hand only when asked, and bind always receives
    // the layout root.
    View root = inflater.inflate(R.layout.mp_fragment_abs_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MpFragmentAbsMediaPickerBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so the layout's root element must be one. Each child is
    // found by its id under that root.
    return new MpFragmentAbsMediaPickerBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.media_picker_action_button),
        rootView.findViewById(R.id.media_picker_cancel_icon),
        rootView.findViewById(R.id.media_picker_container_frame),
        rootView.findViewById(R.id.media_picker_hint),
        rootView.findViewById(R.id.media_picker_title));
  }
}

/*
 * Attaches the post image picker layout to an existing container and binds its hint text and
 * picker frame. The container itself becomes the binding's root, so inflate must be given a
 * parent. bind then runs on that parent rather than on a newly created view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

import java.util.Objects;

public final class AucPostImagePickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvPostImagePickerHint;

  @NonNull
  public final FrameLayout vgPostImagePicker;

  private AucPostImagePickerBinding(@NonNull View rootView,
      @NonNull TextView tvPostImagePickerHint, @NonNull FrameLayout vgPostImagePicker) {
    this.rootView = rootView;
    this.tvPostImagePickerHint = tvPostImagePickerHint;
    this.vgPostImagePicker = vgPostImagePicker;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucPostImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is parent, before any
    // inflation.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent directly.
    inflater.inflate(R.layout.auc_post_image_picker, parent);
    // Because the root is parent, getRoot returns the caller's container and lookups search all of
    // its descendants.
    return bind(parent);
  }

  @NonNull
  public static AucPostImagePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_post_image_picker_hint;
      TextView tvPostImagePickerHint = rootView.findViewById(id);
      if (tvPostImagePickerHint == null) {
        break missingId;
      }

      id = R.id.vg_post_image_picker;
      FrameLayout vgPostImagePicker = rootView.findViewById(id);
      if (vgPostImagePicker == null) {
        break missingId;
      }

      // No cast is made here, so any View type is accepted as the root.
      return new AucPostImagePickerBinding(rootView, tvPostImagePickerHint, vgPostImagePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

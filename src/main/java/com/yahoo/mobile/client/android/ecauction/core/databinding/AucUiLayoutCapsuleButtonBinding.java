/*
 * Binds the views of a capsule-style button layout: an icon image, a text view and a constraint
 * layout container, each found by ID under a root. inflate adds the layout's content straight into
 * a given parent and binds against that parent, so getRoot returns the parent. bind checks the
 * three views in order and throws on the first one missing, naming its resource.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucUiLayoutCapsuleButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivAucCapsuleButtonIcon;

  @NonNull
  public final AppCompatTextView tvAucCapsuleButtonContent;

  @NonNull
  public final ConstraintLayout vgAucCapsuleButtonContent;

  private AucUiLayoutCapsuleButtonBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivAucCapsuleButtonIcon,
      @NonNull AppCompatTextView tvAucCapsuleButtonContent,
      @NonNull ConstraintLayout vgAucCapsuleButtonContent) {
    this.rootView = rootView;
    this.ivAucCapsuleButtonIcon = ivAucCapsuleButtonIcon;
    this.tvAucCapsuleButtonContent = tvAucCapsuleButtonContent;
    this.vgAucCapsuleButtonContent = vgAucCapsuleButtonContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucUiLayoutCapsuleButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the single error path below with
    // id already set.
    missingId: {
      id = R.id.iv_auc_capsule_button_icon;
      AppCompatImageView ivAucCapsuleButtonIcon = rootView.findViewById(id);
      if (ivAucCapsuleButtonIcon == null) {
        break missingId;
      }

      id = R.id.tv_auc_capsule_button_content;
      AppCompatTextView tvAucCapsuleButtonContent = rootView.findViewById(id);
      if (tvAucCapsuleButtonContent == null) {
        break missingId;
      }

      id = R.id.vg_auc_capsule_button_content;
      ConstraintLayout vgAucCapsuleButtonContent = rootView.findViewById(id);
      if (vgAucCapsuleButtonContent == null) {
        break missingId;
      }

      return new AucUiLayoutCapsuleButtonBinding(rootView, ivAucCapsuleButtonIcon,
          tvAucCapsuleButtonContent, vgAucCapsuleButtonContent);
    }
    // id is the last ID tried; for example, if the icon and text are found but
    // vg_auc_capsule_button_content is not, the message names that container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AucUiLayoutCapsuleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" even though the parameter is annotated non-null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the content to parent, so the views are then found by searching from parent.
    inflater.inflate(R.layout.auc_ui_layout_capsule_button, parent);
    return bind(parent);
  }
}

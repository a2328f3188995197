/*
 * Inflates or wraps the photo preview layout and exposes its confirm button, image view and
 * recapture text as typed fields. Callers use one of the two inflate methods or bind. Inflate
 * builds the view tree and passes it to bind, which looks up each child by id. If any child is
 * missing, bind throws a NullPointerException naming the first missing id. The private constructor
 * runs only after every lookup succeeds, so each field of a returned binding is non-null.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton btnPhotoPreviewConfirm;

  @NonNull
  public final UriImageView ivPhotoPreview;

  @NonNull
  public final TextView tvPhotoPreviewRecapture;

  /**
   * Private so that instances come only from bind, after all three child views have been found.
   */
  private AucFragmentPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton btnPhotoPreviewConfirm, @NonNull UriImageView ivPhotoPreview,
      @NonNull TextView tvPhotoPreviewRecapture) {
    this.rootView = rootView;
    this.btnPhotoPreviewConfirm = btnPhotoPreviewConfirm;
    this.ivPhotoPreview = ivPhotoPreview;
    this.tvPhotoPreviewRecapture = tvPhotoPreviewRecapture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The inflated root gets no parent, so its layout params are not generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build the root's layout params, and the root
    // is never attached there. Attaching happens below, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.auc_fragment_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentPhotoPreviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order. If the confirm button is found but iv_photo_preview is absent,
      // id still holds R.id.iv_photo_preview at the break, and the recapture view is never
      // searched.
      id = R.id.btn_photo_preview_confirm;
      CapsuleButton btnPhotoPreviewConfirm = rootView.findViewById(id);
      if (btnPhotoPreviewConfirm == null) {
        break missingId;
      }

      id = R.id.iv_photo_preview;
      UriImageView ivPhotoPreview = rootView.findViewById(id);
      if (ivPhotoPreview == null) {
        break missingId;
      }

      id = R.id.tv_photo_preview_recapture;
      TextView tvPhotoPreviewRecapture = rootView.findViewById(id);
      if (tvPhotoPreviewRecapture == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, since bind accepts any View.
      return new AucFragmentPhotoPreviewBinding((ConstraintLayout) rootView, btnPhotoPreviewConfirm,
          ivPhotoPreview, tvPhotoPreviewRecapture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

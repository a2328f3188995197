/*
 * Binds the auc_live_preparation_layout layout to a LinearLayout root and seven children: an
 * ImageButton, a Loader and five TextViews. inflate builds the view tree and hands it to bind,
 * which resolves each child by ID in declaration order. An instance is built only when every child
 * is present. Otherwise bind throws NullPointerException naming the first ID, in that order, that
 * has no matching view.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.Loader;

public final class AucLivePreparationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnSwitchCamera;

  /**
   * The view with ID iv_preparation_loading must be a Loader. If it is not, the generic
   * findViewById result fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Loader ivPreparationLoading;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvShareFacebook;

  @NonNull
  public final TextView tvShareLine;

  @NonNull
  public final TextView tvShareTitle;

  private AucLivePreparationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnSwitchCamera, @NonNull Loader ivPreparationLoading,
      @NonNull TextView tvCopyLink, @NonNull TextView tvCountDown,
      @NonNull TextView tvShareFacebook, @NonNull TextView tvShareLine,
      @NonNull TextView tvShareTitle) {
    this.rootView = rootView;
    this.btnSwitchCamera = btnSwitchCamera;
    this.ivPreparationLoading = ivPreparationLoading;
    this.tvCopyLink = tvCopyLink;
    this.tvCountDown = tvCountDown;
    this.tvShareFacebook = tvShareFacebook;
    this.tvShareLine = tvShareLine;
    this.tvShareTitle = tvShareTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePreparationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the root stays detached and is bound directly.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePreparationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is always the inflated LinearLayout and never
    // the parent.
    View root = inflater.inflate(R.layout.auc_live_preparation_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePreparationLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup. For example, if tv_count_down is absent, id is
    // R.id.tv_count_down at the break, and the three checks after it never run.
    int id;
    missingId: {
      id = R.id.btn_switch_camera;
      ImageButton btnSwitchCamera = rootView.findViewById(id);
      if (btnSwitchCamera == null) {
        break missingId;
      }
      id = R.id.iv_preparation_loading;
      Loader ivPreparationLoading = rootView.findViewById(id);
      if (ivPreparationLoading == null) {
        break missingId;
      }
      id = R.id.tv_copy_link;
      TextView tvCopyLink = rootView.findViewById(id);
      if (tvCopyLink == null) {
        break missingId;
      }
      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }
      id = R.id.tv_share_facebook;
      TextView tvShareFacebook = rootView.findViewById(id);
      if (tvShareFacebook == null) {
        break missingId;
      }
      id = R.id.tv_share_line;
      TextView tvShareLine = rootView.findViewById(id);
      if (tvShareLine == null) {
        break missingId;
      }
      id = R.id.tv_share_title;
      TextView tvShareTitle = rootView.findViewById(id);
      if (tvShareTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast is the last check and
      // throws ClassCastException for a root of another type.
      return new AucLivePreparationLayoutBinding((LinearLayout) rootView, btnSwitchCamera,
          ivPreparationLoading, tvCopyLink, tvCountDown, tvShareFacebook, tvShareLine,
          tvShareTitle);
    }
    // Maps the int ID to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

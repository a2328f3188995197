/*
 * Binds a layout with a LinearLayout root, an action Button and an ImageView. Inflation goes
 * through the layout resource into bind, and bind can also take a view inflated elsewhere. It
 * looks up the button, then uses the root as emptyView, then looks up the image. id is reassigned
 * only for the two real lookups, so any missing-view message names either the button or the image.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucEmptyMyLiveCandidateListingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEmptyContentAction;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView noResultImg;

  private AucEmptyMyLiveCandidateListingsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEmptyContentAction, @NonNull LinearLayout emptyView,
      @NonNull ImageView noResultImg) {
    this.rootView = rootView;
    this.btnEmptyContentAction = btnEmptyContentAction;
    this.emptyView = emptyView;
    this.noResultImg = noResultImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucEmptyMyLiveCandidateListingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucEmptyMyLiveCandidateListingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment, when asked for, is the separate
    // addView call.
    View root = inflater.inflate(R.layout.auc_empty_my_live_candidate_listings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucEmptyMyLiveCandidateListingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btn_empty_content_action;
      Button btnEmptyContentAction = rootView.findViewById(id);
      if (btnEmptyContentAction == null) {
        break missingId;
      }

      // Leaves id unchanged; the image lookup below sets its own id before searching, so the
      // report stays accurate.
      LinearLayout emptyView = (LinearLayout) rootView;

      id = R.id.no_result_img;
      ImageView noResultImg = rootView.findViewById(id);
      if (noResultImg == null) {
        break missingId;
      }

      return new AucEmptyMyLiveCandidateListingsBinding((LinearLayout) rootView,
          btnEmptyContentAction, emptyView, noResultImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

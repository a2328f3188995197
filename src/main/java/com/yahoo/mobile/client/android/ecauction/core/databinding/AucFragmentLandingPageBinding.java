/*
 * Binds the auc_fragment_landing_page layout, keeping its root ConstraintLayout and typed
 * references to seven views inside it. The inflate overloads build the tree and hand it to bind,
 * which can also wrap a root inflated elsewhere. bind checks each required id in turn and
 * constructs the binding only when all are present; otherwise it throws NullPointerException
 * naming the first missing id. The rootLandingPage field is never looked up by id: it is the root
 * view itself.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.VerticalSwipeRefreshLayout;

public final class AucFragmentLandingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNpsParticipate;

  @NonNull
  public final ConstraintLayout clNpsLayout;

  @NonNull
  public final ImageView ivNpsClose;

  @NonNull
  public final RecyclerView recyclerViewContent;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here instead of
   * searching by id.
   */
  @NonNull
  public final ConstraintLayout rootLandingPage;

  @NonNull
  public final VerticalSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvNpsInvitation;

  /**
   * Holds the ViewStub found at bind time; the field is final, so it keeps pointing at the stub
   * even after the stub is inflated and replaced in the tree.
   */
  @NonNull
  public final ViewStub vsPromotion;

  private AucFragmentLandingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNpsParticipate, @NonNull ConstraintLayout clNpsLayout,
      @NonNull ImageView ivNpsClose, @NonNull RecyclerView recyclerViewContent,
      @NonNull ConstraintLayout rootLandingPage,
      @NonNull VerticalSwipeRefreshLayout swipeRefresh, @NonNull TextView tvNpsInvitation,
      @NonNull ViewStub vsPromotion) {
    this.rootView = rootView;
    this.btnNpsParticipate = btnNpsParticipate;
    this.clNpsLayout = clNpsLayout;
    this.ivNpsClose = ivNpsClose;
    this.recyclerViewContent = recyclerViewContent;
    this.rootLandingPage = rootLandingPage;
    this.swipeRefresh = swipeRefresh;
    this.tvNpsInvitation = tvNpsInvitation;
    this.vsPromotion = vsPromotion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout params come from parent but the
    // returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.auc_fragment_landing_page, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentLandingPageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Every lookup records its id first, so breaking out on a null result leaves id pointing at
    // the view that failed, and no later lookups run.
    missingId: {
      id = R.id.btn_nps_participate;
      Button btnNpsParticipate = rootView.findViewById(id);
      if (btnNpsParticipate == null) {
        break missingId;
      }

      id = R.id.cl_nps_layout;
      ConstraintLayout clNpsLayout = rootView.findViewById(id);
      if (clNpsLayout == null) {
        break missingId;
      }

      id = R.id.iv_nps_close;
      ImageView ivNpsClose = rootView.findViewById(id);
      if (ivNpsClose == null) {
        break missingId;
      }

      id = R.id.recycler_view_content;
      RecyclerView recyclerViewContent = rootView.findViewById(id);
      if (recyclerViewContent == null) {
        break missingId;
      }

      // Taken by cast rather than findViewById, so no id is recorded and this step cannot break
      // out; a root that is not a ConstraintLayout throws ClassCastException here, before
      // swipe_refresh is checked.
      ConstraintLayout rootLandingPage = (ConstraintLayout) rootView;

      id = R.id.swipe_refresh;
      VerticalSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_nps_invitation;
      TextView tvNpsInvitation = rootView.findViewById(id);
      if (tvNpsInvitation == null) {
        break missingId;
      }

      id = R.id.vs_promotion;
      ViewStub vsPromotion = rootView.findViewById(id);
      if (vsPromotion == null) {
        break missingId;
      }

      return new AucFragmentLandingPageBinding((ConstraintLayout) rootView, btnNpsParticipate,
          clNpsLayout, ivNpsClose, recyclerViewContent, rootLandingPage, swipeRefresh,
          tvNpsInvitation, vsPromotion);
    }
    // Turns the recorded id into its full resource name, for example that of R.id.swipe_refresh
    // when that view is absent, so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

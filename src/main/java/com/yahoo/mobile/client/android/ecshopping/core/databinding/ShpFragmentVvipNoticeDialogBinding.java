/*
 * Binds a RelativeLayout dialog layout holding subject, description and check-detail texts, a done
 * button, two images, a TransparentCircleView and a Space. inflate builds the view tree and passes
 * it to bind. bind looks up all eight children by id in a fixed order, stops at the first missing
 * one, and throws a NullPointerException with that id's resource name. No public field aliases the
 * root, so the RelativeLayout is reachable only through getRoot.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.TransparentCircleView;

public final class ShpFragmentVvipNoticeDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final ImageView ivArrowDown;

  /**
   * Typed as TransparentCircleView, so the view at iv_myaccount_mask must be that class or a
   * subclass, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final TransparentCircleView ivMyaccountMask;

  @NonNull
  public final ImageView ivStarAnimation;

  /**
   * A Space draws nothing; the binding only exposes it by reference.
   */
  @NonNull
  public final Space myaccountMaskRightSpace;

  @NonNull
  public final TextView tvCheckDetail;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSubject;

  private ShpFragmentVvipNoticeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnDone, @NonNull ImageView ivArrowDown,
      @NonNull TransparentCircleView ivMyaccountMask, @NonNull ImageView ivStarAnimation,
      @NonNull Space myaccountMaskRightSpace, @NonNull TextView tvCheckDetail,
      @NonNull TextView tvDescription, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.ivArrowDown = ivArrowDown;
    this.ivMyaccountMask = ivMyaccountMask;
    this.ivStarAnimation = ivStarAnimation;
    this.myaccountMaskRightSpace = myaccountMaskRightSpace;
    this.tvCheckDetail = tvCheckDetail;
    this.tvDescription = tvDescription;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpFragmentVvipNoticeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpFragmentVvipNoticeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.shp_fragment_vvip_notice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpFragmentVvipNoticeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so a break reports that step. For example, if
    // only tv_subject is missing, all seven earlier lookups succeed and the message names
    // tv_subject.
    missingId: {
      id = R.id.btn_done;
      MaterialButton btnDone = (MaterialButton) rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = (ImageView) rootView.findViewById(id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_myaccount_mask;
      TransparentCircleView ivMyaccountMask = (TransparentCircleView) rootView.findViewById(id);
      if (ivMyaccountMask == null) {
        break missingId;
      }

      id = R.id.iv_star_animation;
      ImageView ivStarAnimation = (ImageView) rootView.findViewById(id);
      if (ivStarAnimation == null) {
        break missingId;
      }

      id = R.id.myaccount_mask_right_space;
      Space myaccountMaskRightSpace = (Space) rootView.findViewById(id);
      if (myaccountMaskRightSpace == null) {
        break missingId;
      }

      id = R.id.tv_check_detail;
      TextView tvCheckDetail = (TextView) rootView.findViewById(id);
      if (tvCheckDetail == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = (TextView) rootView.findViewById(id);
      if (tvSubject == null) {
        break missingId;
      }

      // The root is cast only here, after all eight lookups succeed, so a root that is not a
      // RelativeLayout is detected last and raises ClassCastException.
      return new ShpFragmentVvipNoticeDialogBinding((RelativeLayout) rootView, btnDone, ivArrowDown,
          ivMyaccountMask, ivStarAnimation, myaccountMaskRightSpace, tvCheckDetail, tvDescription,
          tvSubject);
    }
    // Reached only through a break; id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

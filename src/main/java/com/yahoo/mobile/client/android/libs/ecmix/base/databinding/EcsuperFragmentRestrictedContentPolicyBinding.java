/*
 * Binds the ecsuper_fragment_restricted_content_policy layout, a ConstraintLayout with three
 * TextViews, two CapsuleButtons, three Guidelines and an ImageView, all kept as public final
 * fields. inflate reads the layout and defers to bind. bind resolves all nine children by ID in a
 * fixed order and constructs the binding only if every one is found. The Guidelines are bound like
 * the other children, so they are reachable from the same object.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.libs.ecmix.base.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class EcsuperFragmentRestrictedContentPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ageStateTv;

  @NonNull
  public final CapsuleButton confirmButton;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final TextView policyDescription;

  @NonNull
  public final TextView restrictedContentDesc;

  @NonNull
  public final CapsuleButton skipButton;

  @NonNull
  public final ImageView ticrfImage;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each field is non-null for
   * the whole life of the binding.
   */
  private EcsuperFragmentRestrictedContentPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ageStateTv, @NonNull CapsuleButton confirmButton,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineTop, @NonNull TextView policyDescription,
      @NonNull TextView restrictedContentDesc, @NonNull CapsuleButton skipButton,
      @NonNull ImageView ticrfImage) {
    this.rootView = rootView;
    this.ageStateTv = ageStateTv;
    this.confirmButton = confirmButton;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.policyDescription = policyDescription;
    this.restrictedContentDesc = restrictedContentDesc;
    this.skipButton = skipButton;
    this.ticrfImage = ticrfImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperFragmentRestrictedContentPolicyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperFragmentRestrictedContentPolicyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a false attach flag gives the root parent-derived layout params without
    // adding it. The separate addView call then does the attaching, and it needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ecsuper_fragment_restricted_content_policy, parent, false
        );
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperFragmentRestrictedContentPolicyBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The order of the lookups decides which ID is reported when several views are absent. For
    // example, if both confirm_button and skip_button are missing, confirm_button is checked
    // earlier and ends the block first, so the message names it.
    missingId: {
      id = R.id.age_state_tv;
      TextView ageStateTv = rootView.findViewById(id);
      if (ageStateTv == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      // findViewById infers CapsuleButton from the assignment. A view with this ID but an
      // unrelated type therefore fails with ClassCastException at this line instead of yielding
      // null.
      CapsuleButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.policy_description;
      TextView policyDescription = rootView.findViewById(id);
      if (policyDescription == null) {
        break missingId;
      }

      id = R.id.restricted_content_desc;
      TextView restrictedContentDesc = rootView.findViewById(id);
      if (restrictedContentDesc == null) {
        break missingId;
      }

      id = R.id.skip_button;
      CapsuleButton skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.ticrf_image;
      ImageView ticrfImage = rootView.findViewById(id);
      if (ticrfImage == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout. A view of another type passed directly to
      // bind throws ClassCastException here.
      return new EcsuperFragmentRestrictedContentPolicyBinding((ConstraintLayout) rootView,
          ageStateTv, confirmButton, guidelineLeft, guidelineRight, guidelineTop,
          policyDescription, restrictedContentDesc, skipButton, ticrfImage);
    }
    // At this point id holds the last ID tried, which is the one that came back null.
    // getResourceName turns that number into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

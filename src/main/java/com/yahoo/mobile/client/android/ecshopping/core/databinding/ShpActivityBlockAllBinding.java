/*
 * Builds the holder for the shp_activity_block_all layout: two guidelines, a background image,
 * three text views and the root. inflate creates the view hierarchy and can attach it, then hands
 * it to bind. bind resolves each child by id in a fixed order and returns the holder only when all
 * six lookups succeed. The root is cast to ConstraintLayout and stored twice, once as the private
 * root and once as the public maskBackground field.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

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

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivityBlockAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView maintenanceBackground;

  @NonNull
  public final TextView maintenanceClosing;

  @NonNull
  public final TextView maintenanceDescription;

  @NonNull
  public final TextView maintenanceTitle;

  /**
   * This is the same object as rootView. bind assigns the cast root here instead of looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout maskBackground;

  private ShpActivityBlockAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView maintenanceBackground, @NonNull TextView maintenanceClosing,
      @NonNull TextView maintenanceDescription, @NonNull TextView maintenanceTitle,
      @NonNull ConstraintLayout maskBackground) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.maintenanceBackground = maintenanceBackground;
    this.maintenanceClosing = maintenanceClosing;
    this.maintenanceDescription = maintenanceDescription;
    this.maintenanceTitle = maintenanceTitle;
    this.maskBackground = maskBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityBlockAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and leaving the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityBlockAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The root is built with the parent's layout params and
    // is added separately below only when requested.
    View root = inflater.inflate(R.layout.shp_activity_block_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityBlockAllBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: left guideline, right guideline, background, closing,
    // description, title. The first null breaks out, so only that id is reported even if later
    // views are also absent.
    missingId: {
      id = R.id.guideline_left;
      Guideline guidelineLeft = rootView.findViewById(R.id.guideline_left);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = rootView.findViewById(R.id.guideline_right);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.maintenance_background;
      ImageView maintenanceBackground = rootView.findViewById(R.id.maintenance_background);
      if (maintenanceBackground == null) {
        break missingId;
      }

      id = R.id.maintenance_closing;
      TextView maintenanceClosing = rootView.findViewById(R.id.maintenance_closing);
      if (maintenanceClosing == null) {
        break missingId;
      }

      id = R.id.maintenance_description;
      TextView maintenanceDescription = rootView.findViewById(R.id.maintenance_description);
      if (maintenanceDescription == null) {
        break missingId;
      }

      id = R.id.maintenance_title;
      TextView maintenanceTitle = rootView.findViewById(R.id.maintenance_title);
      if (maintenanceTitle == null) {
        break missingId;
      }

      // No lookup is needed because the mask is the root view. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout maskBackground = (ConstraintLayout) rootView;

      return new ShpActivityBlockAllBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, maintenanceBackground, maintenanceClosing, maintenanceDescription,
          maintenanceTitle, maskBackground);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

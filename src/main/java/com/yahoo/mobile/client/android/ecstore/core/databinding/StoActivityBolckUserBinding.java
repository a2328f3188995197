/*
 * Gives typed references to the views of a ScrollView-rooted layout: two Guidelines and three
 * TextViews. Both inflate overloads inflate R.layout.sto_activity_bolck_user and hand the root to
 * bind. bind resolves the five views by id and constructs the binding only when all are present;
 * otherwise it throws with the first missing id. The private constructor leaves bind as the only
 * route to an instance, which is what backs the @NonNull on each final field.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoActivityBolckUserBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final TextView maintenanceClosing;

  @NonNull
  public final TextView maintenanceDescription;

  @NonNull
  public final TextView maintenanceTitle;

  private StoActivityBolckUserBinding(@NonNull ScrollView rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull TextView maintenanceClosing, @NonNull TextView maintenanceDescription,
      @NonNull TextView maintenanceTitle) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.maintenanceClosing = maintenanceClosing;
    this.maintenanceDescription = maintenanceDescription;
    this.maintenanceTitle = maintenanceTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoActivityBolckUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoActivityBolckUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so the inflater can give the
    // root LayoutParams of the parent's type, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.sto_activity_bolck_user, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before any view
      // lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoActivityBolckUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error below can name the missing view.
    int id;
    missingId: {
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

      id = R.id.maintenance_closing;
      TextView maintenanceClosing = rootView.findViewById(id);
      if (maintenanceClosing == null) {
        break missingId;
      }

      id = R.id.maintenance_description;
      TextView maintenanceDescription = rootView.findViewById(id);
      if (maintenanceDescription == null) {
        break missingId;
      }

      id = R.id.maintenance_title;
      TextView maintenanceTitle = rootView.findViewById(id);
      if (maintenanceTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. A root that is not a ScrollView then fails
      // with ClassCastException, not with the missing-view error.
      return new StoActivityBolckUserBinding((ScrollView) rootView, guidelineLeft, guidelineRight,
          maintenanceClosing, maintenanceDescription, maintenanceTitle);
    }
    // Only the first failed lookup is reported. For example, if guideline_right and
    // maintenance_title are both absent, the break at guideline_right leaves id on that view, so
    // only its name, in package:id/name form, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

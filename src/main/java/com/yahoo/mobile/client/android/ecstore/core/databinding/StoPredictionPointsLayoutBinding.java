/*
 * Binds the prediction points layout: a LinearLayout root with a tip button, an inner container,
 * and three text views for multiplier, separator and value. inflate creates the view tree without
 * attaching, adds it to the parent on request, and calls bind. bind checks the five children in
 * field order and builds the binding only when all are present; otherwise it throws, naming the
 * first absent one.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoPredictionPointsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPointsTip;

  /**
   * Resolved by its own id lookup rather than by casting the root.
   */
  @NonNull
  public final LinearLayout predictionPointsContainer;

  @NonNull
  public final TextView predictionPointsMultiplier;

  @NonNull
  public final TextView predictionPointsSeparator;

  @NonNull
  public final TextView predictionPointsValue;

  private StoPredictionPointsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnPointsTip, @NonNull LinearLayout predictionPointsContainer,
      @NonNull TextView predictionPointsMultiplier, @NonNull TextView predictionPointsSeparator,
      @NonNull TextView predictionPointsValue) {
    this.rootView = rootView;
    this.btnPointsTip = btnPointsTip;
    this.predictionPointsContainer = predictionPointsContainer;
    this.predictionPointsMultiplier = predictionPointsMultiplier;
    this.predictionPointsSeparator = predictionPointsSeparator;
    this.predictionPointsValue = predictionPointsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the returned root is detached and has no parent-derived
   * layout parameters.
   */
  @NonNull
  public static StoPredictionPointsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoPredictionPointsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sto_prediction_points_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before each lookup, so after any break it names exactly the view that was
   * missing. For example, a layout lacking only the separator passes three checks and then reports
   * prediction_points_separator.
   */
  @NonNull
  public static StoPredictionPointsLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_points_tip;
      ImageButton btnPointsTip = rootView.findViewById(id);
      if (btnPointsTip == null) {
        break missingId;
      }

      id = R.id.prediction_points_container;
      LinearLayout predictionPointsContainer = rootView.findViewById(id);
      if (predictionPointsContainer == null) {
        break missingId;
      }

      id = R.id.prediction_points_multiplier;
      TextView predictionPointsMultiplier = rootView.findViewById(id);
      if (predictionPointsMultiplier == null) {
        break missingId;
      }

      id = R.id.prediction_points_separator;
      TextView predictionPointsSeparator = rootView.findViewById(id);
      if (predictionPointsSeparator == null) {
        break missingId;
      }

      id = R.id.prediction_points_value;
      TextView predictionPointsValue = rootView.findViewById(id);
      if (predictionPointsValue == null) {
        break missingId;
      }

      return new StoPredictionPointsLayoutBinding((LinearLayout) rootView, btnPointsTip,
          predictionPointsContainer, predictionPointsMultiplier, predictionPointsSeparator,
          predictionPointsValue);
    }
    // The message is the fixed prefix concatenated with the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

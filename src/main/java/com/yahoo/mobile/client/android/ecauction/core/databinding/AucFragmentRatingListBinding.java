/*
 * Binds the children of the auc_fragment_rating_list layout, a content wrapper, a list, a filter
 * spinner and a mask, to typed final fields. Both inflate overloads inflate the layout and pass
 * the root to bind, which looks each id up in turn and returns a filled binding only when all are
 * found. Otherwise it throws with the resource name of the first missing id. The root must be a
 * FrameLayout.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.AucMask;
import com.yahoo.mobile.client.android.ecauction.ui.FilterOptionSpinner;

public final class AucFragmentRatingListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout contentWrapper;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FilterOptionSpinner spinnerRatingListFilter;

  @NonNull
  public final AucMask vRatingListSpinnerMask;

  private AucFragmentRatingListBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout contentWrapper, @NonNull RecyclerView recyclerView,
      @NonNull FilterOptionSpinner spinnerRatingListFilter,
      @NonNull AucMask vRatingListSpinnerMask) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.recyclerView = recyclerView;
    this.spinnerRatingListFilter = spinnerRatingListFilter;
    this.vRatingListSpinnerMask = vRatingListSpinnerMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentRatingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentRatingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root; a non-null parent is still used
    // for layout params, and attaching is done by addView only when asked.
    View root = inflater.inflate(R.layout.auc_fragment_rating_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentRatingListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run content_wrapper, recycler_view, spinner_rating_list_filter, then
      // v_rating_list_spinner_mask, so with the last two both missing the exception names
      // spinner_rating_list_filter.
      id = R.id.content_wrapper;
      ConstraintLayout contentWrapper = rootView.findViewById(id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner_rating_list_filter;
      FilterOptionSpinner spinnerRatingListFilter = rootView.findViewById(id);
      if (spinnerRatingListFilter == null) {
        break missingId;
      }

      id = R.id.v_rating_list_spinner_mask;
      AucMask vRatingListSpinnerMask = rootView.findViewById(id);
      if (vRatingListSpinnerMask == null) {
        break missingId;
      }

      // Casting the root last means a missing child is reported before a wrong root type, which
      // would surface as ClassCastException.
      return new AucFragmentRatingListBinding((FrameLayout) rootView, contentWrapper, recyclerView,
          spinnerRatingListFilter, vRatingListSpinnerMask);
    }
    // id still holds the value set just before the failed lookup, which getResourceName expands
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the check-in points seal row layout. inflate builds the view tree and passes its root to
 * bind. bind finds four child views by id and wraps each one in its own
 * StoCheckInPointsSealBinding. The root and the four nested bindings are set once in the private
 * constructor. If any child is missing, bind throws instead of returning a partly filled binding.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoItemCheckinPointsSealRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StoCheckInPointsSealBinding seal1;

  @NonNull
  public final StoCheckInPointsSealBinding seal2;

  @NonNull
  public final StoCheckInPointsSealBinding seal3;

  @NonNull
  public final StoCheckInPointsSealBinding seal4;

  private StoItemCheckinPointsSealRowBinding(@NonNull LinearLayout rootView,
      @NonNull StoCheckInPointsSealBinding seal1, @NonNull StoCheckInPointsSealBinding seal2,
      @NonNull StoCheckInPointsSealBinding seal3, @NonNull StoCheckInPointsSealBinding seal4) {
    this.rootView = rootView;
    this.seal1 = seal1;
    this.seal2 = seal2;
    this.seal3 = seal3;
    this.seal4 = seal4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoItemCheckinPointsSealRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root is attached nowhere, so the caller must add getRoot()
    // to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoItemCheckinPointsSealRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater fit layout params to the parent without
    // attaching. Attaching is done below, and it needs a non-null parent whenever attachToParent
    // is true, or addView throws.
    View root = inflater.inflate(R.layout.sto_item_checkin_points_seal_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoItemCheckinPointsSealRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The lookups run from seal_1 to seal_4 in order, so the id reported after the block is the
    // first one that is absent.
    missingId: {
      id = R.id.seal_1;
      View seal1;
      seal1 = rootView.findViewById(id);
      if (seal1 == null) {
        break missingId;
      }
      // Each found seal view becomes the root of its own nested binding before the next lookup
      // runs.
      StoCheckInPointsSealBinding binding_seal1 = StoCheckInPointsSealBinding.bind(seal1);

      id = R.id.seal_2;
      View seal2;
      seal2 = rootView.findViewById(id);
      if (seal2 == null) {
        break missingId;
      }
      StoCheckInPointsSealBinding binding_seal2 = StoCheckInPointsSealBinding.bind(seal2);

      id = R.id.seal_3;
      View seal3;
      seal3 = rootView.findViewById(id);
      if (seal3 == null) {
        break missingId;
      }
      StoCheckInPointsSealBinding binding_seal3 = StoCheckInPointsSealBinding.bind(seal3);

      id = R.id.seal_4;
      View seal4;
      seal4 = rootView.findViewById(id);
      if (seal4 == null) {
        break missingId;
      }
      StoCheckInPointsSealBinding binding_seal4 = StoCheckInPointsSealBinding.bind(seal4);

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new StoItemCheckinPointsSealRowBinding((LinearLayout) rootView, binding_seal1,
          binding_seal2, binding_seal3, binding_seal4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the search listings picker page: a CapsuleButton, a FrameLayout
 * container and a TextView under a ConstraintLayout root. The one-argument inflate delegates to
 * the three-argument form. That form inflates without attaching, adds the root to parent when
 * asked and passes it to bind. bind looks up the three views in order and either returns a binding
 * whose fields are all non-null or throws a NullPointerException naming the first missing id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

public final class AucFragmentSearchListingsPickerPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton cbSend;

  @NonNull
  public final FrameLayout fragmentContainerSearch;

  @NonNull
  public final TextView tvSelectedListingsCount;

  private AucFragmentSearchListingsPickerPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton cbSend, @NonNull FrameLayout fragmentContainerSearch,
      @NonNull TextView tvSelectedListingsCount) {
    this.rootView = rootView;
    this.cbSend = cbSend;
    this.fragmentContainerSearch = fragmentContainerSearch;
    this.tvSelectedListingsCount = tvSelectedListingsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes yield no LayoutParams until the
   * caller adds it to a container.
   */
  @NonNull
  public static AucFragmentSearchListingsPickerPageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentSearchListingsPickerPageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_fragment_search_listings_picker_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentSearchListingsPickerPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.cb_send;
      // The generic findViewById casts to CapsuleButton at this assignment, so another view class
      // under cb_send fails with ClassCastException, not with the missing-view error.
      CapsuleButton cbSend = rootView.findViewById(id);
      if (cbSend == null) {
        break missingId;
      }

      id = R.id.fragment_container_search;
      FrameLayout fragmentContainerSearch = rootView.findViewById(id);
      if (fragmentContainerSearch == null) {
        break missingId;
      }

      id = R.id.tv_selected_listings_count;
      TextView tvSelectedListingsCount = rootView.findViewById(id);
      if (tvSelectedListingsCount == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all three lookups succeeded.
      return new AucFragmentSearchListingsPickerPageBinding((ConstraintLayout) rootView, cbSend,
          fragmentContainerSearch, tvSelectedListingsCount);
    }
    // Converts the id recorded before the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

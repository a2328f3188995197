/*
 * Binds the browsing-history header layout, a ConstraintLayout with a title TextView and a
 * delete-all TextView. inflate inflates auc_listitem_browsing_history_header and passes the root
 * to bind, which looks both views up and either returns a binding holding them with the root or
 * throws a NullPointerException naming the absent id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemBrowsingHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvListitemBrowsingHistoryHeaderDeleteAll;

  @NonNull
  public final TextView tvListitemBrowsingHistoryHeaderTitle;

  private AucListitemBrowsingHistoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvListitemBrowsingHistoryHeaderDeleteAll,
      @NonNull TextView tvListitemBrowsingHistoryHeaderTitle) {
    this.rootView = rootView;
    this.tvListitemBrowsingHistoryHeaderDeleteAll = tvListitemBrowsingHistoryHeaderDeleteAll;
    this.tvListitemBrowsingHistoryHeaderTitle = tvListitemBrowsingHistoryHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucListitemBrowsingHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemBrowsingHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root, which
    // bind casts to ConstraintLayout; attaching is done separately below.
    View root = inflater.inflate(R.layout.auc_listitem_browsing_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemBrowsingHistoryHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The delete-all view is looked up before the title, so when both are missing the error names
    // tv_listitem_browsing_history_header_delete_all.
    missingId: {
      id = R.id.tv_listitem_browsing_history_header_delete_all;
      TextView tvListitemBrowsingHistoryHeaderDeleteAll = rootView.findViewById(id);
      if (tvListitemBrowsingHistoryHeaderDeleteAll == null) {
        break missingId;
      }

      id = R.id.tv_listitem_browsing_history_header_title;
      TextView tvListitemBrowsingHistoryHeaderTitle = rootView.findViewById(id);
      if (tvListitemBrowsingHistoryHeaderTitle == null) {
        break missingId;
      }

      // Both views were checked non-null above, so the @NonNull fields hold for every instance
      // this class creates.
      return new AucListitemBrowsingHistoryHeaderBinding((ConstraintLayout) rootView,
          tvListitemBrowsingHistoryHeaderDeleteAll, tvListitemBrowsingHistoryHeaderTitle);
    }
    // A missing view always ends in this exception instead of a binding with a null field, so
    // callers never get a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

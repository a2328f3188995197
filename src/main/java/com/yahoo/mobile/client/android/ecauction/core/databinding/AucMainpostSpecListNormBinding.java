/*
 * Exposes the input and label views of one spec-list norm row under a LinearLayout root. inflate
 * builds the row, attaches it to a parent only on request, and hands it to bind. bind checks four
 * child IDs in turn and returns a binding only when every one resolves; otherwise a
 * NullPointerException names the first absent ID.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucMainpostSpecListNormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNorm;

  @NonNull
  public final TextView tvDeleteAll;

  @NonNull
  public final TextView tvNormCount;

  @NonNull
  public final TextView tvNormTitle;

  private AucMainpostSpecListNormBinding(@NonNull LinearLayout rootView, @NonNull EditText etNorm,
      @NonNull TextView tvDeleteAll, @NonNull TextView tvNormCount, @NonNull TextView tvNormTitle) {
    this.rootView = rootView;
    this.etNorm = etNorm;
    this.tvDeleteAll = tvDeleteAll;
    this.tvNormCount = tvNormCount;
    this.tvNormTitle = tvNormTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMainpostSpecListNormBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form for rows that the caller will add to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMainpostSpecListNormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed even though attachToRoot is false, so that the layout root's params can be
    // resolved against it.
    View root = inflater.inflate(R.layout.auc_mainpost_spec_list_norm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMainpostSpecListNormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The EditText is checked first, and a failure at any step skips the later lookups because
      // break leaves the whole block.
      id = R.id.et_norm;
      EditText etNorm = (EditText) rootView.findViewById(id);
      if (etNorm == null) {
        break missingId;
      }

      id = R.id.tv_delete_all;
      TextView tvDeleteAll = (TextView) rootView.findViewById(id);
      if (tvDeleteAll == null) {
        break missingId;
      }

      id = R.id.tv_norm_count;
      TextView tvNormCount = (TextView) rootView.findViewById(id);
      if (tvNormCount == null) {
        break missingId;
      }

      id = R.id.tv_norm_title;
      TextView tvNormTitle = (TextView) rootView.findViewById(id);
      if (tvNormTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a LinearLayout.
      return new AucMainpostSpecListNormBinding((LinearLayout) rootView, etNorm, tvDeleteAll,
          tvNormCount, tvNormTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

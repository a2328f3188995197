/*
 * Binds one option row of a spec list: input fields for name and quantity plus label, counter and
 * delete views, all under a LinearLayout root. inflate creates the row, optionally adds it to a
 * parent, then delegates to bind. bind resolves seven child IDs in a fixed sequence and builds the
 * binding only if none is missing.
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

public final class AucMainpostSpecListOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etItemName;

  @NonNull
  public final EditText etItemQuantity;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvItemNameCount;

  @NonNull
  public final TextView tvItemNameTitle;

  @NonNull
  public final TextView tvItemQuantityTitle;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Only bind calls this constructor, so every field is non-null once an instance exists.
   */
  private AucMainpostSpecListOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etItemName, @NonNull EditText etItemQuantity, @NonNull TextView tvDelete,
      @NonNull TextView tvItemNameCount, @NonNull TextView tvItemNameTitle,
      @NonNull TextView tvItemQuantityTitle, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.etItemName = etItemName;
    this.etItemQuantity = etItemQuantity;
    this.tvDelete = tvDelete;
    this.tvItemNameCount = tvItemNameCount;
    this.tvItemNameTitle = tvItemNameTitle;
    this.tvItemQuantityTitle = tvItemQuantityTitle;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucMainpostSpecListOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached row: nothing is attached, and no parent is used for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucMainpostSpecListOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. Attaching afterwards with addView keeps root pointing at
    // the row itself, so bind searches only this row even if parent already holds sibling rows.
    View root = inflater.inflate(R.layout.auc_mainpost_spec_list_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucMainpostSpecListOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup so that the failure path can report it. For instance,
      // if the first six views resolve and tv_item_title does not, the exception names
      // tv_item_title.
      id = R.id.et_item_name;
      EditText etItemName = (EditText) rootView.findViewById(id);
      if (etItemName == null) {
        break missingId;
      }

      id = R.id.et_item_quantity;
      EditText etItemQuantity = (EditText) rootView.findViewById(id);
      if (etItemQuantity == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = (TextView) rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_item_name_count;
      TextView tvItemNameCount = (TextView) rootView.findViewById(id);
      if (tvItemNameCount == null) {
        break missingId;
      }

      id = R.id.tv_item_name_title;
      TextView tvItemNameTitle = (TextView) rootView.findViewById(id);
      if (tvItemNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_quantity_title;
      TextView tvItemQuantityTitle = (TextView) rootView.findViewById(id);
      if (tvItemQuantityTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = (TextView) rootView.findViewById(id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // Casting rootView requires a LinearLayout at the layout's top level.
      return new AucMainpostSpecListOptionsBinding((LinearLayout) rootView, etItemName,
          etItemQuantity, tvDelete, tvItemNameCount, tvItemNameTitle, tvItemQuantityTitle,
          tvItemTitle);
    }
    // This runs only after a break. The string passed to concat comes from the resource table,
    // giving a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

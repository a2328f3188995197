/*
 * Wraps the ecsuper_view_expandable_item layout, whose LinearLayout root contains a description
 * TextView and a title MaterialButton. The inflate overloads create the root unattached, attach it
 * only when asked, and call bind. bind finds description first and title second, casts the root,
 * and throws a NullPointerException naming the first id it cannot find.
 */
package com.yahoo.mobile.client.android.libs.ecmix.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.libs.ecmix.base.R;

public final class EcsuperViewExpandableItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialButton title;

  private EcsuperViewExpandableItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull MaterialButton title) {
    this.rootView = rootView;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EcsuperViewExpandableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EcsuperViewExpandableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The LinearLayout root is returned because attachToRoot is false; passing parent still lets
    // its layout parameters apply.
    View root = inflater.inflate(R.layout.ecsuper_view_expandable_item, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EcsuperViewExpandableItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here, leaving id on the missing view for the message below.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialButton title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new EcsuperViewExpandableItemBinding((LinearLayout) rootView, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

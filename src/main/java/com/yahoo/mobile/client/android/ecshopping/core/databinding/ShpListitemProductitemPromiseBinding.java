/*
 * Binds the promise list item, holding its ConstraintLayout root and its content text, head text
 * and watch-all image. inflate builds the tree and passes it to bind, which finds the three
 * children by id and calls the private constructor only when all exist; a missing one makes bind
 * throw a NullPointerException naming its resource id.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemPromiseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Text view found under the content id, searched for within this root only.
   */
  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatTextView head;

  @NonNull
  public final ImageView watchAll;

  private ShpListitemProductitemPromiseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView content, @NonNull AppCompatTextView head,
      @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemPromiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemPromiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_promise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpListitemProductitemPromiseBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Looked up before head, so content is reported when both are missing.
      id = R.id.content;
      AppCompatTextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.head;
      AppCompatTextView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.watch_all;
      ImageView watchAll = rootView.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ShpListitemProductitemPromiseBinding((ConstraintLayout) rootView, content, head,
          watchAll);
    }
    // id holds whichever of content, head or watch_all failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

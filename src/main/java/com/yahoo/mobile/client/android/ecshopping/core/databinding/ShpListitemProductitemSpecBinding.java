/*
 * Binds the spec content, spec title and watch-all views of a spec list item rooted in a
 * LinearLayout. bind finds the three children by ID in that order and constructs the binding only
 * when all are present; otherwise it throws naming the first missing ID. The inflate overloads
 * inflate the layout and delegate to bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpListitemProductitemSpecBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView specContent;

  @NonNull
  public final AppCompatTextView specTitle;

  @NonNull
  public final ImageView watchAll;

  private ShpListitemProductitemSpecBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView specContent, @NonNull AppCompatTextView specTitle,
      @NonNull ImageView watchAll) {
    this.rootView = rootView;
    this.specContent = specContent;
    this.specTitle = specTitle;
    this.watchAll = watchAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpListitemProductitemSpecBinding bind(@NonNull View view) {
    int id;
    // A break targets the end of this block, so a missing view skips construction and reaches the
    // throw with id naming that view.
    missingId: {
      id = R.id.spec_content;
      AppCompatTextView specContent = view.findViewById(id);
      if (specContent == null) {
        break missingId;
      }

      id = R.id.spec_title;
      AppCompatTextView specTitle = view.findViewById(id);
      if (specTitle == null) {
        break missingId;
      }

      id = R.id.watch_all;
      ImageView watchAll = view.findViewById(id);
      if (watchAll == null) {
        break missingId;
      }

      // The root cast runs after all lookups; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ShpListitemProductitemSpecBinding((LinearLayout) view, specContent, specTitle,
          watchAll);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ShpListitemProductitemSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpListitemProductitemSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so its root comes back; parent only supplies layout params
    // unless attachToParent adds the view below.
    View root = inflater.inflate(R.layout.shp_listitem_productitem_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Binds a layout whose root is a Toolbar holding one title TextView. Both inflate forms finish in
 * bind, which casts the root and then looks up the title by ID, throwing with the title's resource
 * name if it is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * The same object as the root, exposed under its own name.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private AucToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AucToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when a parent is given it still provides layout params.
    View root = inflater.inflate(R.layout.auc_toolbar, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucToolbarBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root that is not a Toolbar throws ClassCastException
    // even when the title is present.
    Toolbar toolbar = (Toolbar) rootView;

    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new AucToolbarBinding((Toolbar) rootView, toolbar, toolbarTitle);
    }
    // Only reached by the break, with id still set to the title's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

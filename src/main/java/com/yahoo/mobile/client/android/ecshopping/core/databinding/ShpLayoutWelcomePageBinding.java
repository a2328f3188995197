/*
 * Binds a welcome page layout: a ConstraintLayout root holding an action button, an image, and
 * title and subtitle text views. bind finds the four views by id under the root and constructs the
 * instance once all are present. The inflate overloads inflate the layout and then call bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutWelcomePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ShpLayoutWelcomePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageView image, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpLayoutWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpLayoutWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachment waits for the addView below; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.shp_layout_welcome_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpLayoutWelcomePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run action_button, image, subtitle, title. The first one missing stops the scan and
      // is the only one named in the error.
      id = R.id.action_button;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type fails with ClassCastException only
      // after every child was found.
      return new ShpLayoutWelcomePageBinding((ConstraintLayout) rootView, actionButton, image,
          subtitle, title);
    }
    // Resolves the int id stored before the break into its resource name, so the message names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the Q&A login hint layout, a CardView root holding a user avatar image. bind treats the
 * root as the container and looks up only the avatar. It therefore either returns a complete
 * binding or throws an exception naming user_avatar.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoIncludeProductQaLoginHintBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind fills both fields from the one root view.
   */
  @NonNull
  public final CardView loginHintContainer;

  @NonNull
  public final ImageView userAvatar;

  private StoIncludeProductQaLoginHintBinding(@NonNull CardView rootView,
      @NonNull CardView loginHintContainer, @NonNull ImageView userAvatar) {
    this.rootView = rootView;
    this.loginHintContainer = loginHintContainer;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeProductQaLoginHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeProductQaLoginHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the card itself for bind. Attaching on request
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sto_include_product_qa_login_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeProductQaLoginHintBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The root must be a CardView; otherwise this cast throws a ClassCastException before the
      // avatar lookup.
      CardView loginHintContainer = (CardView) rootView;

      // The avatar is typed as a plain ImageView here, so any ImageView subclass with this id
      // satisfies the lookup.
      id = R.id.user_avatar;
      ImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      return new StoIncludeProductQaLoginHintBinding((CardView) rootView, loginHintContainer,
          userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

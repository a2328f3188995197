/*
 * Binds the chat hint layout, giving typed access to its root container and to the
 * chat-with-seller button. One of its two child fields is not looked up at all: chatHintContainer
 * is the root view itself. As a result, only the button can ever be reported missing.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecstore.core.R;

public final class StoIncludeProductQaChatHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills both fields from the one root view.
   */
  @NonNull
  public final ConstraintLayout chatHintContainer;

  @NonNull
  public final MaterialButton chatWithSellerButton;

  private StoIncludeProductQaChatHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatHintContainer,
      @NonNull MaterialButton chatWithSellerButton) {
    this.rootView = rootView;
    this.chatHintContainer = chatHintContainer;
    this.chatWithSellerButton = chatWithSellerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoIncludeProductQaChatHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoIncludeProductQaChatHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false. Attaching,
    // when asked for, happens explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.sto_include_product_qa_chat_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoIncludeProductQaChatHintBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast directly instead of being found by id, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException before any lookup runs.
      ConstraintLayout chatHintContainer = (ConstraintLayout) rootView;

      // The only lookup in this binding; if it fails, id still holds chat_with_seller_button and
      // the exception names it.
      id = R.id.chat_with_seller_button;
      MaterialButton chatWithSellerButton = rootView.findViewById(id);
      if (chatWithSellerButton == null) {
        break missingId;
      }

      return new StoIncludeProductQaChatHintBinding((ConstraintLayout) rootView,
          chatHintContainer, chatWithSellerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

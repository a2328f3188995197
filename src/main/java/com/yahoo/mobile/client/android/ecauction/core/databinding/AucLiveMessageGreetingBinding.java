/*
 * Binds a layout rooted in a ConstraintLayout that has four CapsuleButton children plus a
 * description text and a nickname text. inflate produces the root and passes it to bind. bind
 * finds the six children by id and either returns a binding whose fields refer to them or throws a
 * NullPointerException naming the first missing child id.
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
import com.yahoo.mobile.client.android.libs.mango.CapsuleButton;

/**
 * The root and all six child fields are fixed at construction.
 */
public final class AucLiveMessageGreetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CapsuleButton greetingButtonComing;

  @NonNull
  public final CapsuleButton greetingButtonHi;

  @NonNull
  public final CapsuleButton greetingButtonLove;

  @NonNull
  public final CapsuleButton greetingButtonSmile;

  @NonNull
  public final TextView greetingDesc;

  @NonNull
  public final TextView nickname;

  private AucLiveMessageGreetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CapsuleButton greetingButtonComing, @NonNull CapsuleButton greetingButtonHi,
      @NonNull CapsuleButton greetingButtonLove, @NonNull CapsuleButton greetingButtonSmile,
      @NonNull TextView greetingDesc, @NonNull TextView nickname) {
    this.rootView = rootView;
    this.greetingButtonComing = greetingButtonComing;
    this.greetingButtonHi = greetingButtonHi;
    this.greetingButtonLove = greetingButtonLove;
    this.greetingButtonSmile = greetingButtonSmile;
    this.greetingDesc = greetingDesc;
    this.nickname = nickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveMessageGreetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveMessageGreetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root; a given parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.auc_live_message_greeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveMessageGreetingBinding bind(@NonNull View rootView) {
    // On leaving the block early, id holds the view id that was not found.
    int id;
    // Any break leaves id equal to the lookup that failed, while success returns from inside the
    // block, so the throw below runs only when a child is missing.
    missingId: {
      id = R.id.greeting_button_coming;
      CapsuleButton greetingButtonComing = rootView.findViewById(id);
      if (greetingButtonComing == null) {
        break missingId;
      }

      id = R.id.greeting_button_hi;
      CapsuleButton greetingButtonHi = rootView.findViewById(id);
      if (greetingButtonHi == null) {
        break missingId;
      }

      id = R.id.greeting_button_love;
      CapsuleButton greetingButtonLove = rootView.findViewById(id);
      if (greetingButtonLove == null) {
        break missingId;
      }

      id = R.id.greeting_button_smile;
      CapsuleButton greetingButtonSmile = rootView.findViewById(id);
      if (greetingButtonSmile == null) {
        break missingId;
      }

      id = R.id.greeting_desc;
      TextView greetingDesc = rootView.findViewById(id);
      if (greetingDesc == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      // Needs the layout root to be a ConstraintLayout.
      return new AucLiveMessageGreetingBinding((ConstraintLayout) rootView, greetingButtonComing,
          greetingButtonHi, greetingButtonLove, greetingButtonSmile, greetingDesc, nickname);
    }
    // Converts the failed id into its package:type/entry name so the message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the main-post number picker layout, a LinearLayout root with two ImageViews and a
 * TextView, in typed fields. It shares its three ids with AucNumberPickerBinding but uses plain
 * image and text views. It also inflates into its own root rather than into the parent. Bind
 * resolves the children in order and throws, naming the first id it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucNumberPickerMainpostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView numberBtnDown;

  @NonNull
  public final ImageView numberBtnUp;

  @NonNull
  public final TextView numpickerInput;

  private AucNumberPickerMainpostBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView numberBtnDown, @NonNull ImageView numberBtnUp,
      @NonNull TextView numpickerInput) {
    this.rootView = rootView;
    this.numberBtnDown = numberBtnDown;
    this.numberBtnUp = numberBtnUp;
    this.numpickerInput = numpickerInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucNumberPickerMainpostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucNumberPickerMainpostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.auc_number_picker_mainpost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucNumberPickerMainpostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break carries id to the throw, so if the down button resolves but the up button does not,
    // the message names R.id.number_btn_up.
    missingId: {
      id = R.id.number_btn_down;
      ImageView numberBtnDown = rootView.findViewById(id);
      if (numberBtnDown == null) {
        break missingId;
      }

      id = R.id.number_btn_up;
      ImageView numberBtnUp = rootView.findViewById(id);
      if (numberBtnUp == null) {
        break missingId;
      }

      id = R.id.numpicker_input;
      TextView numpickerInput = rootView.findViewById(id);
      if (numpickerInput == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException rather than
      // the missing-view exception.
      return new AucNumberPickerMainpostBinding((LinearLayout) rootView, numberBtnDown,
          numberBtnUp, numpickerInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a number picker whose views, two ImageButtons and an EditText, are inflated straight into
 * a parent the caller supplies. There is no inflate without a parent, because the parent itself
 * becomes the root. Bind searches that parent for the three children and throws, naming the first
 * id it cannot find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucNumberPickerBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view bind received, rather than a root created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton numberBtnDown;

  @NonNull
  public final ImageButton numberBtnUp;

  @NonNull
  public final EditText numpickerInput;

  private AucNumberPickerBinding(@NonNull View rootView, @NonNull ImageButton numberBtnDown,
      @NonNull ImageButton numberBtnUp, @NonNull EditText numpickerInput) {
    this.rootView = rootView;
    this.numberBtnDown = numberBtnDown;
    this.numberBtnUp = numberBtnUp;
    this.numpickerInput = numpickerInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AucNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the layout's views to parent,
    // so parent is what gets bound.
    inflater.inflate(R.layout.auc_number_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static AucNumberPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.number_btn_down;
      ImageButton numberBtnDown = rootView.findViewById(id);
      if (numberBtnDown == null) {
        break missingId;
      }

      id = R.id.number_btn_up;
      ImageButton numberBtnUp = rootView.findViewById(id);
      if (numberBtnUp == null) {
        break missingId;
      }

      id = R.id.numpicker_input;
      EditText numpickerInput = rootView.findViewById(id);
      if (numpickerInput == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View containing these three ids can be bound.
      return new AucNumberPickerBinding(rootView, numberBtnDown, numberBtnUp, numpickerInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

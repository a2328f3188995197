/*
 * Binds the order-action shipping description layout, a LinearLayout root with seven required
 * children, to typed fields. The children are a CheckBox, an EditText, a FrameLayout, a Spinner
 * and three TextViews. inflate builds the layout and hands its root to bind, which looks up each
 * child by id in declaration order. Any missing child makes bind throw NullPointerException naming
 * the first absent id. Otherwise the private constructor stores the references, and the binding
 * keeps them for the life of that one view tree.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucListitemOrderActionShippingDescriptionBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; it is the view passed to bind, not a looked-up child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbOrderActionSaveUserPreference;

  @NonNull
  public final EditText etOrderActionUserPreference;

  @NonNull
  public final FrameLayout flOrderActionShippingDescription;

  @NonNull
  public final Spinner spinnerOrderActionUserPreference;

  @NonNull
  public final TextView tvOrderActionUserPreferenceHeader;

  @NonNull
  public final TextView tvOrderActionWordCounter;

  @NonNull
  public final TextView tvSaveUserPreference;

  /**
   * Private, so an instance exists only after bind has confirmed all seven children are present.
   */
  private AucListitemOrderActionShippingDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbOrderActionSaveUserPreference,
      @NonNull EditText etOrderActionUserPreference,
      @NonNull FrameLayout flOrderActionShippingDescription,
      @NonNull Spinner spinnerOrderActionUserPreference,
      @NonNull TextView tvOrderActionUserPreferenceHeader,
      @NonNull TextView tvOrderActionWordCounter, @NonNull TextView tvSaveUserPreference) {
    this.rootView = rootView;
    this.cbOrderActionSaveUserPreference = cbOrderActionSaveUserPreference;
    this.etOrderActionUserPreference = etOrderActionUserPreference;
    this.flOrderActionShippingDescription = flOrderActionShippingDescription;
    this.spinnerOrderActionUserPreference = spinnerOrderActionUserPreference;
    this.tvOrderActionUserPreferenceHeader = tvOrderActionUserPreferenceHeader;
    this.tvOrderActionWordCounter = tvOrderActionWordCounter;
    this.tvSaveUserPreference = tvSaveUserPreference;
  }

  /**
   * The covariant LinearLayout return type spares callers a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root has no container layout params yet.
   */
  @NonNull
  public static AucListitemOrderActionShippingDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucListitemOrderActionShippingDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields parent-appropriate layout params while keeping
    // the layout root as the return value that bind needs.
    View root = inflater.inflate(R.layout.auc_listitem_order_action_shipping_description, parent,
        false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucListitemOrderActionShippingDescriptionBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup; a failed check breaks out with id unchanged, and the
    // exception message is built from it.
    int id;
    missingId: {
      // Each assignment casts the found view to the declared type, so a view with the right id but
      // the wrong class throws ClassCastException rather than reaching the missing-view path.
      id = R.id.cb_order_action_save_user_preference;
      CheckBox cbOrderActionSaveUserPreference = rootView.findViewById(id);
      if (cbOrderActionSaveUserPreference == null) {
        break missingId;
      }

      id = R.id.et_order_action_user_preference;
      EditText etOrderActionUserPreference = rootView.findViewById(id);
      if (etOrderActionUserPreference == null) {
        break missingId;
      }

      id = R.id.fl_order_action_shipping_description;
      FrameLayout flOrderActionShippingDescription = rootView.findViewById(id);
      if (flOrderActionShippingDescription == null) {
        break missingId;
      }

      id = R.id.spinner_order_action_user_preference;
      Spinner spinnerOrderActionUserPreference = rootView.findViewById(id);
      if (spinnerOrderActionUserPreference == null) {
        break missingId;
      }

      id = R.id.tv_order_action_user_preference_header;
      TextView tvOrderActionUserPreferenceHeader = rootView.findViewById(id);
      if (tvOrderActionUserPreferenceHeader == null) {
        break missingId;
      }

      id = R.id.tv_order_action_word_counter;
      TextView tvOrderActionWordCounter = rootView.findViewById(id);
      if (tvOrderActionWordCounter == null) {
        break missingId;
      }

      id = R.id.tv_save_user_preference;
      TextView tvSaveUserPreference = rootView.findViewById(id);
      if (tvSaveUserPreference == null) {
        break missingId;
      }

      // Reached only if all seven lookups succeeded; the root is cast to LinearLayout here and
      // throws ClassCastException if it is another type.
      return new AucListitemOrderActionShippingDescriptionBinding((LinearLayout) rootView,
          cbOrderActionSaveUserPreference, etOrderActionUserPreference,
          flOrderActionShippingDescription, spinnerOrderActionUserPreference,
          tvOrderActionUserPreferenceHeader, tvOrderActionWordCounter, tvSaveUserPreference);
    }
    // If et_order_action_user_preference were absent, the message would end in
    // id/et_order_action_user_preference, and the checks for the frame, spinner and text views
    // after it would never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

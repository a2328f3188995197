/*
 * Binds the order-cancellation layout, a FrameLayout root with ten required child views, to typed
 * public fields. The inflate overloads create the hierarchy under an optional parent and pass the
 * root to bind. bind checks the ten ids in a fixed order and builds the binding only when every
 * one resolves. The first id that finds nothing stops the checks, so later ids are never looked
 * up, and it is reported through a NullPointerException carrying its resource name. Once built, an
 * instance never changes, and callers read the public fields directly.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentMyOrderCancelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnMyOrderCancelSubmit;

  @NonNull
  public final View dividerMyOrderCancelHeader;

  @NonNull
  public final EditText etMyOrderCancelOtherReason;

  @NonNull
  public final ImageView ivMyOrderCancelClose;

  @NonNull
  public final RadioGroup radioGroupMyOrderCancelOption;

  @NonNull
  public final ScrollView scrollViewMyOrderCancelContent;

  @NonNull
  public final TextView tvMyOrderCancelOtherReasonCount;

  @NonNull
  public final TextView tvMyOrderCancelReasonTitle;

  @NonNull
  public final LinearLayout vgMyOrderCancelHeader;

  @NonNull
  public final View viewMyOrderCancelOtherReasonUnderline;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private AucFragmentMyOrderCancelBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnMyOrderCancelSubmit, @NonNull View dividerMyOrderCancelHeader,
      @NonNull EditText etMyOrderCancelOtherReason, @NonNull ImageView ivMyOrderCancelClose,
      @NonNull RadioGroup radioGroupMyOrderCancelOption,
      @NonNull ScrollView scrollViewMyOrderCancelContent,
      @NonNull TextView tvMyOrderCancelOtherReasonCount,
      @NonNull TextView tvMyOrderCancelReasonTitle, @NonNull LinearLayout vgMyOrderCancelHeader,
      @NonNull View viewMyOrderCancelOtherReasonUnderline) {
    this.rootView = rootView;
    this.btnMyOrderCancelSubmit = btnMyOrderCancelSubmit;
    this.dividerMyOrderCancelHeader = dividerMyOrderCancelHeader;
    this.etMyOrderCancelOtherReason = etMyOrderCancelOtherReason;
    this.ivMyOrderCancelClose = ivMyOrderCancelClose;
    this.radioGroupMyOrderCancelOption = radioGroupMyOrderCancelOption;
    this.scrollViewMyOrderCancelContent = scrollViewMyOrderCancelContent;
    this.tvMyOrderCancelOtherReasonCount = tvMyOrderCancelOtherReasonCount;
    this.tvMyOrderCancelReasonTitle = tvMyOrderCancelReasonTitle;
    this.vgMyOrderCancelHeader = vgMyOrderCancelHeader;
    this.viewMyOrderCancelOtherReasonUnderline = viewMyOrderCancelOtherReasonUnderline;
  }

  /**
   * Returns the exact root given to bind, which is also the view the inflate overloads attached to
   * the parent, if any.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentMyOrderCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentMyOrderCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view by hand gives the same result as
    // attaching directly. It also requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.auc_fragment_my_order_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentMyOrderCancelBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    // The labeled block acts as a single exit: every break lands after it with id still holding
    // the id that failed. For example, if the submit button and divider resolve but the EditText
    // does not, id equals R.id.et_my_order_cancel_other_reason when the exception is built.
    missingId: {
      id = R.id.btn_my_order_cancel_submit;
      // findViewById searches the root and its descendants and takes its return type from the
      // variable. A view that carries this id but is of another class therefore fails with
      // ClassCastException, not the missing-view error.
      Button btnMyOrderCancelSubmit = rootView.findViewById(id);
      if (btnMyOrderCancelSubmit == null) {
        break missingId;
      }

      id = R.id.divider_my_order_cancel_header;
      View dividerMyOrderCancelHeader = rootView.findViewById(id);
      if (dividerMyOrderCancelHeader == null) {
        break missingId;
      }

      id = R.id.et_my_order_cancel_other_reason;
      EditText etMyOrderCancelOtherReason = rootView.findViewById(id);
      if (etMyOrderCancelOtherReason == null) {
        break missingId;
      }

      id = R.id.iv_my_order_cancel_close;
      ImageView ivMyOrderCancelClose = rootView.findViewById(id);
      if (ivMyOrderCancelClose == null) {
        break missingId;
      }

      id = R.id.radio_group_my_order_cancel_option;
      RadioGroup radioGroupMyOrderCancelOption = rootView.findViewById(id);
      if (radioGroupMyOrderCancelOption == null) {
        break missingId;
      }

      id = R.id.scroll_view_my_order_cancel_content;
      ScrollView scrollViewMyOrderCancelContent = rootView.findViewById(id);
      if (scrollViewMyOrderCancelContent == null) {
        break missingId;
      }

      id = R.id.tv_my_order_cancel_other_reason_count;
      TextView tvMyOrderCancelOtherReasonCount = rootView.findViewById(id);
      if (tvMyOrderCancelOtherReasonCount == null) {
        break missingId;
      }

      id = R.id.tv_my_order_cancel_reason_title;
      TextView tvMyOrderCancelReasonTitle = rootView.findViewById(id);
      if (tvMyOrderCancelReasonTitle == null) {
        break missingId;
      }

      id = R.id.vg_my_order_cancel_header;
      LinearLayout vgMyOrderCancelHeader = rootView.findViewById(id);
      if (vgMyOrderCancelHeader == null) {
        break missingId;
      }

      id = R.id.view_my_order_cancel_other_reason_underline;
      View viewMyOrderCancelOtherReasonUnderline = rootView.findViewById(id);
      if (viewMyOrderCancelOtherReasonUnderline == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast requires the root to be a
      // FrameLayout.
      return new AucFragmentMyOrderCancelBinding((FrameLayout) rootView, btnMyOrderCancelSubmit,
          dividerMyOrderCancelHeader, etMyOrderCancelOtherReason, ivMyOrderCancelClose,
          radioGroupMyOrderCancelOption, scrollViewMyOrderCancelContent,
          tvMyOrderCancelOtherReasonCount, tvMyOrderCancelReasonTitle, vgMyOrderCancelHeader,
          viewMyOrderCancelOtherReasonUnderline);
    }
    // Turns the numeric id into its full resource name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

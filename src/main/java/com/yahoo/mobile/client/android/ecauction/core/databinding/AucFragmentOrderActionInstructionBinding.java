/*
 * Binds the views of one inflated layout: a header with a title and a cancel image, plus three
 * scroll containers, each next to an included sub-layout that gets its own binding object. Callers
 * either inflate the layout through one of the inflate overloads or pass an existing root to bind.
 * Both paths end in bind, which looks up every required child by id and builds a holder of final
 * references. getRoot returns the top LinearLayout so the caller can place it in a hierarchy. A
 * layout that lacks any expected child fails in bind with a NullPointerException naming that
 * child's id.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentOrderActionInstructionBinding implements ViewBinding {
  /**
   * Top-level view of the layout; bind stores the same object here and in base, so the two always
   * refer to one LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout base;

  @NonNull
  public final ImageView ivOrderActionInstructionCancel;

  /**
   * Holds a binding for the included sub-layout rather than a raw view, so its children are
   * reached through that object's own fields.
   */
  @NonNull
  public final AucOrderActionInstructionFamiBinding layoutOrderActionInstructionFami;

  @NonNull
  public final ScrollView layoutOrderActionInstructionFamiScroll;

  @NonNull
  public final LinearLayout layoutOrderActionInstructionHeader;

  @NonNull
  public final AucOrderActionInstructionHilifeBinding layoutOrderActionInstructionHilife;

  @NonNull
  public final ScrollView layoutOrderActionInstructionHilifeScroll;

  @NonNull
  public final AucOrderActionInstructionSevenElevenBinding layoutOrderActionInstructionSeven;

  @NonNull
  public final ScrollView layoutOrderActionInstructionSevenScroll;

  @NonNull
  public final TextView tvOrderActionInstructionTitle;

  /**
   * Private, so instances come only from bind, which has already found every argument in the tree
   * before calling this.
   */
  private AucFragmentOrderActionInstructionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout base, @NonNull ImageView ivOrderActionInstructionCancel,
      @NonNull AucOrderActionInstructionFamiBinding layoutOrderActionInstructionFami,
      @NonNull ScrollView layoutOrderActionInstructionFamiScroll,
      @NonNull LinearLayout layoutOrderActionInstructionHeader,
      @NonNull AucOrderActionInstructionHilifeBinding layoutOrderActionInstructionHilife,
      @NonNull ScrollView layoutOrderActionInstructionHilifeScroll,
      @NonNull AucOrderActionInstructionSevenElevenBinding layoutOrderActionInstructionSeven,
      @NonNull ScrollView layoutOrderActionInstructionSevenScroll,
      @NonNull TextView tvOrderActionInstructionTitle) {
    this.rootView = rootView;
    this.base = base;
    this.ivOrderActionInstructionCancel = ivOrderActionInstructionCancel;
    this.layoutOrderActionInstructionFami = layoutOrderActionInstructionFami;
    this.layoutOrderActionInstructionFamiScroll = layoutOrderActionInstructionFamiScroll;
    this.layoutOrderActionInstructionHeader = layoutOrderActionInstructionHeader;
    this.layoutOrderActionInstructionHilife = layoutOrderActionInstructionHilife;
    this.layoutOrderActionInstructionHilifeScroll = layoutOrderActionInstructionHilifeScroll;
    this.layoutOrderActionInstructionSeven = layoutOrderActionInstructionSeven;
    this.layoutOrderActionInstructionSevenScroll = layoutOrderActionInstructionSevenScroll;
    this.tvOrderActionInstructionTitle = tvOrderActionInstructionTitle;
  }

  /**
   * Returns the narrowed LinearLayout type required by ViewBinding, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no parent-derived layout params;
   * the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static AucFragmentOrderActionInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static AucFragmentOrderActionInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachment forced off lets the inflater build layout params
    // from parent while leaving the add step to the explicit addView below.
    View root = inflater.inflate(R.layout.auc_fragment_order_action_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so freshly inflated roots and pre-existing roots are checked
    // the same way.
    return bind(root);
  }

  /**
   * The root must be a LinearLayout; otherwise the first cast throws ClassCastException before any
   * lookup runs.
   */
  @NonNull
  public static AucFragmentOrderActionInstructionBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // base is the root itself, not a child found by id, so it needs no null check.
      LinearLayout base = (LinearLayout) rootView;

      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth.
      id = R.id.iv_order_action_instruction_cancel;
      ImageView ivOrderActionInstructionCancel = rootView.findViewById(id);
      if (ivOrderActionInstructionCancel == null) {
        break missingId;
      }

      id = R.id.layout_order_action_instruction_fami;
      View layoutOrderActionInstructionFami = rootView.findViewById(id);
      if (layoutOrderActionInstructionFami == null) {
        break missingId;
      }
      // The included view is wrapped as soon as it is found, so any failure inside that binding
      // surfaces before the later lookups run.
      AucOrderActionInstructionFamiBinding bindingLayoutOrderActionInstructionFami = AucOrderActionInstructionFamiBinding.bind(layoutOrderActionInstructionFami);

      id = R.id.layout_order_action_instruction_fami_scroll;
      ScrollView layoutOrderActionInstructionFamiScroll = rootView.findViewById(id);
      if (layoutOrderActionInstructionFamiScroll == null) {
        break missingId;
      }

      id = R.id.layout_order_action_instruction_header;
      LinearLayout layoutOrderActionInstructionHeader = rootView.findViewById(id);
      if (layoutOrderActionInstructionHeader == null) {
        break missingId;
      }

      id = R.id.layout_order_action_instruction_hilife;
      View layoutOrderActionInstructionHilife = rootView.findViewById(id);
      if (layoutOrderActionInstructionHilife == null) {
        break missingId;
      }
      AucOrderActionInstructionHilifeBinding bindingLayoutOrderActionInstructionHilife = AucOrderActionInstructionHilifeBinding.bind(layoutOrderActionInstructionHilife);

      id = R.id.layout_order_action_instruction_hilife_scroll;
      ScrollView layoutOrderActionInstructionHilifeScroll = rootView.findViewById(id);
      if (layoutOrderActionInstructionHilifeScroll == null) {
        break missingId;
      }

      id = R.id.layout_order_action_instruction_seven;
      View layoutOrderActionInstructionSeven = rootView.findViewById(id);
      if (layoutOrderActionInstructionSeven == null) {
        break missingId;
      }
      AucOrderActionInstructionSevenElevenBinding bindingLayoutOrderActionInstructionSeven = AucOrderActionInstructionSevenElevenBinding.bind(layoutOrderActionInstructionSeven);

      id = R.id.layout_order_action_instruction_seven_scroll;
      ScrollView layoutOrderActionInstructionSevenScroll = rootView.findViewById(id);
      if (layoutOrderActionInstructionSevenScroll == null) {
        break missingId;
      }

      id = R.id.tv_order_action_instruction_title;
      TextView tvOrderActionInstructionTitle = rootView.findViewById(id);
      if (tvOrderActionInstructionTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the same root object is passed twice, once
      // as rootView and once as base.
      return new AucFragmentOrderActionInstructionBinding((LinearLayout) rootView, base,
          ivOrderActionInstructionCancel, bindingLayoutOrderActionInstructionFami,
          layoutOrderActionInstructionFamiScroll, layoutOrderActionInstructionHeader,
          bindingLayoutOrderActionInstructionHilife, layoutOrderActionInstructionHilifeScroll,
          bindingLayoutOrderActionInstructionSeven, layoutOrderActionInstructionSevenScroll,
          tvOrderActionInstructionTitle);
    }
    // Reached only through a break, so id holds the first view that was missing; for example, a
    // missing cancel image gives a message ending in id/iv_order_action_instruction_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding is never built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

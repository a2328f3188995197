/*
 * Binds the views of the shp_activity_restricted_adult_setting layout to typed fields so callers
 * reach them without repeated lookups. Both inflate overloads inflate the layout and hand its top
 * view to bind. bind looks up each required child by id, builds the nested binding for the
 * included loading layout, and passes everything to the private constructor. A missing child stops
 * binding with a NullPointerException naming its id, so a built instance holds no null view
 * fields. The root must be a ConstraintLayout.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpActivityRestrictedAdultSettingBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; every public view field except the nested binding
   * was found by a lookup under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnEnter;

  @NonNull
  public final MaterialButton btnLeave;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * The included loading layout wrapped in its own binding, so its inner views are reached through
   * this field and not through this class.
   */
  @NonNull
  public final ShpLayoutLoadingViewBinding includeLoadingViewLayout;

  @NonNull
  public final TextView r18Age;

  @NonNull
  public final TextView r18Announcement;

  @NonNull
  public final ConstraintLayout r18Container;

  @NonNull
  public final TextView r18Description;

  @NonNull
  public final MaterialToolbar toolbar;

  private ShpActivityRestrictedAdultSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnEnter, @NonNull MaterialButton btnLeave,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ShpLayoutLoadingViewBinding includeLoadingViewLayout,
      @NonNull TextView r18Age, @NonNull TextView r18Announcement,
      @NonNull ConstraintLayout r18Container, @NonNull TextView r18Description,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnEnter = btnEnter;
    this.btnLeave = btnLeave;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.includeLoadingViewLayout = includeLoadingViewLayout;
    this.r18Age = r18Age;
    this.r18Announcement = r18Announcement;
    this.r18Container = r18Container;
    this.r18Description = r18Description;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpActivityRestrictedAdultSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout params from a parent and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpActivityRestrictedAdultSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given: the parent still supplies layout params, while
    // inflate returns the layout's own root instead of the parent, which bind needs. If
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.shp_activity_restricted_adult_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpActivityRestrictedAdultSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Views are checked in a fixed order and id always holds the one being looked up, so the first
    // missing view in this order is the one reported after the block.
    missingId: {
      id = R.id.btn_enter;
      MaterialButton btnEnter = rootView.findViewById(id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.btn_leave;
      MaterialButton btnLeave = rootView.findViewById(id);
      if (btnLeave == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.include_loading_view_layout;
      // Held as a plain View because the nested binding, not this class, deals with the included
      // layout's root type.
      View includeLoadingViewLayout = rootView.findViewById(id);
      if (includeLoadingViewLayout == null) {
        break missingId;
      }
      ShpLayoutLoadingViewBinding binding_includeLoadingViewLayout = ShpLayoutLoadingViewBinding.bind(includeLoadingViewLayout);

      id = R.id.r18_age;
      TextView r18Age = rootView.findViewById(id);
      if (r18Age == null) {
        break missingId;
      }

      id = R.id.r18_announcement;
      TextView r18Announcement = rootView.findViewById(id);
      if (r18Announcement == null) {
        break missingId;
      }

      id = R.id.r18_container;
      ConstraintLayout r18Container = rootView.findViewById(id);
      if (r18Container == null) {
        break missingId;
      }

      id = R.id.r18_description;
      TextView r18Description = rootView.findViewById(id);
      if (r18Description == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ShpActivityRestrictedAdultSettingBinding((ConstraintLayout) rootView, btnEnter,
          btnLeave, guidelineEnd, guidelineStart, guidelineTop, binding_includeLoadingViewLayout,
          r18Age, r18Announcement, r18Container, r18Description, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing toolbar
    // gives a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

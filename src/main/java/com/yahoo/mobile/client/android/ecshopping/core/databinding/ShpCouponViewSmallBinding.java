/*
 * Binds the views of the shp_coupon_view_small layout to final typed fields, using the same ids as
 * ShpCouponViewBinding plus stamp_guideline, 30 in all. inflate attaches the layout's views to the
 * caller's parent and passes that parent to bind. bind checks the ids one at a time under the root
 * and stops at the first one it cannot find, throwing a NullPointerException that names it; only
 * when all are present does it call the private constructor. The binding keeps no other state, so
 * calling bind again on the same root yields an equivalent instance.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.CouponAcquireActionView;
import com.yahoo.mobile.client.android.ecshopping.ui.DottedLine;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.AngledLabelView;

import java.util.Objects;

/**
 * Callers read views from its fields; nothing in this class sets text, images or visibility on
 * them.
 */
public final class ShpCouponViewSmallBinding implements ViewBinding {
  /**
   * Holds whatever was passed to bind; after inflate that is the parent ViewGroup, which may also
   * contain views that did not come from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CouponAcquireActionView action;

  /**
   * actionGroup, imageStyleGroup and textStyleGroup are ConstraintLayout Group helpers, whose
   * visibility is applied to each view they reference by id.
   */
  @NonNull
  public final Group actionGroup;

  @NonNull
  public final AngledLabelView angledLabel;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView body;

  @NonNull
  public final View clickArea;

  /**
   * Looked up beneath the root by R.id.container, so it is distinct from rootView even though the
   * root may also be a layout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView detailContent;

  @NonNull
  public final View detailDivider;

  @NonNull
  public final View detailToggle;

  @NonNull
  public final ImageView detailToggleArrow;

  @NonNull
  public final TextView detailToggleText;

  @NonNull
  public final DottedLine dottedLine;

  @NonNull
  public final TextView filledTag;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView imageBody;

  @NonNull
  public final Group imageStyleGroup;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final URLImageView logo;

  @NonNull
  public final TextView outlinedTag;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageView stamp;

  /**
   * The one field this class has that ShpCouponViewBinding lacks; a layout without stamp_guideline
   * cannot be bound here, and it is a Guideline separate from the guideline field, so both ids
   * must exist.
   */
  @NonNull
  public final Guideline stampGuideline;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Group textStyleGroup;

  @NonNull
  public final URLImageView thumbnail1;

  @NonNull
  public final URLImageView thumbnail2;

  @NonNull
  public final URLImageView thumbnail3;

  @NonNull
  public final URLImageView thumbnail4;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, and only after every lookup has succeeded; the argument order must match
   * that call exactly, because stampGuideline and guideline share a type, as do the TextView and
   * URLImageView arguments, so a swap would compile silently.
   */
  private ShpCouponViewSmallBinding(@NonNull View rootView,
      @NonNull CouponAcquireActionView action, @NonNull Group actionGroup,
      @NonNull AngledLabelView angledLabel, @NonNull Barrier barrier, @NonNull TextView body,
      @NonNull View clickArea, @NonNull ConstraintLayout container,
      @NonNull TextView detailContent, @NonNull View detailDivider, @NonNull View detailToggle,
      @NonNull ImageView detailToggleArrow, @NonNull TextView detailToggleText,
      @NonNull DottedLine dottedLine, @NonNull TextView filledTag, @NonNull Guideline guideline,
      @NonNull TextView imageBody, @NonNull Group imageStyleGroup, @NonNull TextView imageTitle,
      @NonNull URLImageView logo, @NonNull TextView outlinedTag, @NonNull Space space,
      @NonNull ImageView stamp, @NonNull Guideline stampGuideline, @NonNull TextView subtitle,
      @NonNull Group textStyleGroup, @NonNull URLImageView thumbnail1,
      @NonNull URLImageView thumbnail2, @NonNull URLImageView thumbnail3,
      @NonNull URLImageView thumbnail4, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.actionGroup = actionGroup;
    this.angledLabel = angledLabel;
    this.barrier = barrier;
    this.body = body;
    this.clickArea = clickArea;
    this.container = container;
    this.detailContent = detailContent;
    this.detailDivider = detailDivider;
    this.detailToggle = detailToggle;
    this.detailToggleArrow = detailToggleArrow;
    this.detailToggleText = detailToggleText;
    this.dottedLine = dottedLine;
    this.filledTag = filledTag;
    this.guideline = guideline;
    this.imageBody = imageBody;
    this.imageStyleGroup = imageStyleGroup;
    this.imageTitle = imageTitle;
    this.logo = logo;
    this.outlinedTag = outlinedTag;
    this.space = space;
    this.stamp = stamp;
    this.stampGuideline = stampGuideline;
    this.subtitle = subtitle;
    this.textStyleGroup = textStyleGroup;
    this.thumbnail1 = thumbnail1;
    this.thumbnail2 = thumbnail2;
    this.thumbnail3 = thumbnail3;
    this.thumbnail4 = thumbnail4;
    this.title = title;
  }

  /**
   * Returns the exact view given to bind, which after inflate is the caller's parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's views become children of parent straight away, and the returned binding wraps
   * parent, so the caller cannot inflate without attaching.
   */
  @NonNull
  public static ShpCouponViewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflation starts.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, LayoutInflater attaches the inflated views to parent and returns
    // parent, so the result is not kept.
    inflater.inflate(R.layout.shp_coupon_view_small, parent);
    // Binds from parent, so existing children that share one of these ids win over the new ones
    // when they come first in tree order; two inflates into one parent both bind the first set.
    return ShpCouponViewSmallBinding.bind(parent);
  }

  /**
   * Works for any root whose subtree holds all 30 ids; findViewById includes rootView itself in
   * its search.
   */
  @NonNull
  public static ShpCouponViewSmallBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    // A break exits this block with id naming the failed lookup, and the return at its end means
    // the code below runs only on failure.
    missingId: {
      id = R.id.action;
      // The generic findViewById casts on assignment, so a view found under the right id but of
      // another class throws ClassCastException rather than being reported as missing.
      CouponAcquireActionView action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_group;
      Group actionGroup = rootView.findViewById(id);
      if (actionGroup == null) {
        break missingId;
      }

      id = R.id.angled_label;
      AngledLabelView angledLabel = rootView.findViewById(id);
      if (angledLabel == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.click_area;
      View clickArea = rootView.findViewById(id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.detail_content;
      TextView detailContent = rootView.findViewById(id);
      if (detailContent == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      View detailDivider = rootView.findViewById(id);
      if (detailDivider == null) {
        break missingId;
      }

      id = R.id.detail_toggle;
      View detailToggle = rootView.findViewById(id);
      if (detailToggle == null) {
        break missingId;
      }

      id = R.id.detail_toggle_arrow;
      ImageView detailToggleArrow = rootView.findViewById(id);
      if (detailToggleArrow == null) {
        break missingId;
      }

      id = R.id.detail_toggle_text;
      TextView detailToggleText = rootView.findViewById(id);
      if (detailToggleText == null) {
        break missingId;
      }

      id = R.id.dotted_line;
      DottedLine dottedLine = rootView.findViewById(id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.filled_tag;
      TextView filledTag = rootView.findViewById(id);
      if (filledTag == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_body;
      TextView imageBody = rootView.findViewById(id);
      if (imageBody == null) {
        break missingId;
      }

      id = R.id.image_style_group;
      Group imageStyleGroup = rootView.findViewById(id);
      if (imageStyleGroup == null) {
        break missingId;
      }

      id = R.id.image_title;
      TextView imageTitle = rootView.findViewById(id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      URLImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.outlined_tag;
      TextView outlinedTag = rootView.findViewById(id);
      if (outlinedTag == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.stamp;
      ImageView stamp = rootView.findViewById(id);
      if (stamp == null) {
        break missingId;
      }

      // Checked between stamp and subtitle. If this id is absent, the first 22 lookups pass, and
      // the exception names the app package followed by ":id/stamp_guideline".
      id = R.id.stamp_guideline;
      Guideline stampGuideline = rootView.findViewById(id);
      if (stampGuideline == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_style_group;
      Group textStyleGroup = rootView.findViewById(id);
      if (textStyleGroup == null) {
        break missingId;
      }

      id = R.id.thumbnail_1;
      URLImageView thumbnail1 = rootView.findViewById(id);
      if (thumbnail1 == null) {
        break missingId;
      }

      id = R.id.thumbnail_2;
      URLImageView thumbnail2 = rootView.findViewById(id);
      if (thumbnail2 == null) {
        break missingId;
      }

      id = R.id.thumbnail_3;
      URLImageView thumbnail3 = rootView.findViewById(id);
      if (thumbnail3 == null) {
        break missingId;
      }

      id = R.id.thumbnail_4;
      URLImageView thumbnail4 = rootView.findViewById(id);
      if (thumbnail4 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // All 30 lookups succeeded, so none of the arguments is null.
      return new ShpCouponViewSmallBinding(rootView, action, actionGroup, angledLabel, barrier, body,
          clickArea, container, detailContent, detailDivider, detailToggle, detailToggleArrow,
          detailToggleText, dottedLine, filledTag, guideline, imageBody, imageStyleGroup,
          imageTitle, logo, outlinedTag, space, stamp, stampGuideline, subtitle, textStyleGroup,
          thumbnail1, thumbnail2, thumbnail3, thumbnail4, title);
    }
    // Turns the failed id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps the @NonNull promise on bind, so a layout that is out of step shows up
    // when binding, not later on field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

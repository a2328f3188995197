/*
 * Binds the views of the rating post history item layout, a LinearLayout root, to fifteen typed,
 * non-null fields. Both inflate overloads inflate the layout without attaching, optionally add it
 * to the parent, and then pass it to bind. bind searches the root's subtree for each id in a fixed
 * order, from the two arrows through the rating timestamp. It stops at the first id it cannot find
 * and throws a NullPointerException naming that id's resource. The constructor runs only after
 * every lookup has succeeded, so a returned binding never holds a null field.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.MessageArrowView;

/**
 * Keeps the root plus fifteen child references; the constructor is private, so bind is the only
 * way to obtain an instance.
 */
public final class AucListitemRatingPostHistoryRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two arrow fields share the MessageArrowView type, and bind requires both ids to exist even
   * if only one is shown at a time.
   */
  @NonNull
  public final MessageArrowView ivListitemRatingPostHistoryRatingLeftArrow;

  @NonNull
  public final MessageArrowView ivListitemRatingPostHistoryRatingRightArrow;

  /**
   * Declared as a plain ImageView, so any ImageView subclass carrying this id satisfies the
   * lookup.
   */
  @NonNull
  public final ImageView ivListitemRatingPostHistoryRatingType;

  @NonNull
  public final RelativeLayout layoutListitemRatingPostHistoryBubble;

  @NonNull
  public final LinearLayout layoutListitemRatingPostHistoryRating;

  @NonNull
  public final LinearLayout layoutListitemRatingPostHistoryRatingHeader;

  @NonNull
  public final LinearLayout layoutListitemRatingPostHistoryRatingReply;

  /**
   * Both placeholder fields are typed as View, so bind accepts a view of any class under these
   * ids. A caller needing a narrower type must cast it.
   */
  @NonNull
  public final View listitemRatingPostHistoryRatingLeftPlaceHolder;

  @NonNull
  public final View listitemRatingPostHistoryRatingRightPlaceHolder;

  @NonNull
  public final TextView tvListitemRatingPostHistoryRatingMessage;

  @NonNull
  public final TextView tvListitemRatingPostHistoryRatingOwner;

  @NonNull
  public final TextView tvListitemRatingPostHistoryRatingReplyMessage;

  @NonNull
  public final TextView tvListitemRatingPostHistoryRatingReplyOwner;

  @NonNull
  public final TextView tvListitemRatingPostHistoryRatingReplyTimestamp;

  @NonNull
  public final TextView tvListitemRatingPostHistoryRatingTimestamp;

  /**
   * Assigns each argument to the field of the same name and does no checks of its own. Null checks
   * happen in bind before this is called.
   */
  private AucListitemRatingPostHistoryRatingBinding(@NonNull LinearLayout rootView,
      @NonNull MessageArrowView ivListitemRatingPostHistoryRatingLeftArrow,
      @NonNull MessageArrowView ivListitemRatingPostHistoryRatingRightArrow,
      @NonNull ImageView ivListitemRatingPostHistoryRatingType,
      @NonNull RelativeLayout layoutListitemRatingPostHistoryBubble,
      @NonNull LinearLayout layoutListitemRatingPostHistoryRating,
      @NonNull LinearLayout layoutListitemRatingPostHistoryRatingHeader,
      @NonNull LinearLayout layoutListitemRatingPostHistoryRatingReply,
      @NonNull View listitemRatingPostHistoryRatingLeftPlaceHolder,
      @NonNull View listitemRatingPostHistoryRatingRightPlaceHolder,
      @NonNull TextView tvListitemRatingPostHistoryRatingMessage,
      @NonNull TextView tvListitemRatingPostHistoryRatingOwner,
      @NonNull TextView tvListitemRatingPostHistoryRatingReplyMessage,
      @NonNull TextView tvListitemRatingPostHistoryRatingReplyOwner,
      @NonNull TextView tvListitemRatingPostHistoryRatingReplyTimestamp,
      @NonNull TextView tvListitemRatingPostHistoryRatingTimestamp) {
    this.rootView = rootView;
    this.ivListitemRatingPostHistoryRatingLeftArrow = ivListitemRatingPostHistoryRatingLeftArrow;
    this.ivListitemRatingPostHistoryRatingRightArrow = ivListitemRatingPostHistoryRatingRightArrow;
    this.ivListitemRatingPostHistoryRatingType = ivListitemRatingPostHistoryRatingType;
    this.layoutListitemRatingPostHistoryBubble = layoutListitemRatingPostHistoryBubble;
    this.layoutListitemRatingPostHistoryRating = layoutListitemRatingPostHistoryRating;
    this.layoutListitemRatingPostHistoryRatingHeader = layoutListitemRatingPostHistoryRatingHeader;
    this.layoutListitemRatingPostHistoryRatingReply = layoutListitemRatingPostHistoryRatingReply;
    this.listitemRatingPostHistoryRatingLeftPlaceHolder = listitemRatingPostHistoryRatingLeftPlaceHolder;
    this.listitemRatingPostHistoryRatingRightPlaceHolder = listitemRatingPostHistoryRatingRightPlaceHolder;
    this.tvListitemRatingPostHistoryRatingMessage = tvListitemRatingPostHistoryRatingMessage;
    this.tvListitemRatingPostHistoryRatingOwner = tvListitemRatingPostHistoryRatingOwner;
    this.tvListitemRatingPostHistoryRatingReplyMessage = tvListitemRatingPostHistoryRatingReplyMessage;
    this.tvListitemRatingPostHistoryRatingReplyOwner = tvListitemRatingPostHistoryRatingReplyOwner;
    this.tvListitemRatingPostHistoryRatingReplyTimestamp = tvListitemRatingPostHistoryRatingReplyTimestamp;
    this.tvListitemRatingPostHistoryRatingTimestamp = tvListitemRatingPostHistoryRatingTimestamp;
  }

  /**
   * Returns the view given to bind, already cast to LinearLayout there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. The root's layout attributes that depend on a
   * parent are not applied until it is added somewhere.
   */
  @NonNull
  public static AucListitemRatingPostHistoryRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it
   * directly.
   */
  @NonNull
  public static AucListitemRatingPostHistoryRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of attachToParent. The parent, if given, is used only
    // to create the root's LayoutParams, and this call then returns the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.auc_listitem_rating_post_history_rating, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps root pointing at the item's own LinearLayout, which bind
      // needs as its starting view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root whose subtree contains all fifteen ids. A missing id raises a
   * NullPointerException, while a root of another type fails with a ClassCastException at the
   * constructor call.
   */
  @NonNull
  public static AucListitemRatingPostHistoryRatingBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in "id", so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id holding the id just searched. Example: if
    // the reply message view is missing, the first eleven lookups pass and the break leaves id at
    // R.id.tv_listitem_rating_post_history_rating_reply_message. The message below then names that
    // resource.
    missingId: {
      id = R.id.iv_listitem_rating_post_history_rating_left_arrow;
      MessageArrowView ivListitemRatingPostHistoryRatingLeftArrow = rootView.findViewById(id);
      if (ivListitemRatingPostHistoryRatingLeftArrow == null) {
        break missingId;
      }

      id = R.id.iv_listitem_rating_post_history_rating_right_arrow;
      MessageArrowView ivListitemRatingPostHistoryRatingRightArrow = rootView.findViewById(id);
      if (ivListitemRatingPostHistoryRatingRightArrow == null) {
        break missingId;
      }

      id = R.id.iv_listitem_rating_post_history_rating_type;
      ImageView ivListitemRatingPostHistoryRatingType = rootView.findViewById(id);
      if (ivListitemRatingPostHistoryRatingType == null) {
        break missingId;
      }

      id = R.id.layout_listitem_rating_post_history_bubble;
      RelativeLayout layoutListitemRatingPostHistoryBubble = rootView.findViewById(id);
      if (layoutListitemRatingPostHistoryBubble == null) {
        break missingId;
      }

      id = R.id.layout_listitem_rating_post_history_rating;
      LinearLayout layoutListitemRatingPostHistoryRating = rootView.findViewById(id);
      if (layoutListitemRatingPostHistoryRating == null) {
        break missingId;
      }

      id = R.id.layout_listitem_rating_post_history_rating_header;
      LinearLayout layoutListitemRatingPostHistoryRatingHeader = rootView.findViewById(id);
      if (layoutListitemRatingPostHistoryRatingHeader == null) {
        break missingId;
      }

      id = R.id.layout_listitem_rating_post_history_rating_reply;
      LinearLayout layoutListitemRatingPostHistoryRatingReply = rootView.findViewById(id);
      if (layoutListitemRatingPostHistoryRatingReply == null) {
        break missingId;
      }

      // findViewById with a plain View target never rejects a match by type, so these two checks
      // fail only when the id is absent.
      id = R.id.listitem_rating_post_history_rating_left_place_holder;
      View listitemRatingPostHistoryRatingLeftPlaceHolder = rootView.findViewById(id);
      if (listitemRatingPostHistoryRatingLeftPlaceHolder == null) {
        break missingId;
      }

      id = R.id.listitem_rating_post_history_rating_right_place_holder;
      View listitemRatingPostHistoryRatingRightPlaceHolder = rootView.findViewById(id);
      if (listitemRatingPostHistoryRatingRightPlaceHolder == null) {
        break missingId;
      }

      id = R.id.tv_listitem_rating_post_history_rating_message;
      TextView tvListitemRatingPostHistoryRatingMessage = rootView.findViewById(id);
      if (tvListitemRatingPostHistoryRatingMessage == null) {
        break missingId;
      }

      id = R.id.tv_listitem_rating_post_history_rating_owner;
      TextView tvListitemRatingPostHistoryRatingOwner = rootView.findViewById(id);
      if (tvListitemRatingPostHistoryRatingOwner == null) {
        break missingId;
      }

      id = R.id.tv_listitem_rating_post_history_rating_reply_message;
      TextView tvListitemRatingPostHistoryRatingReplyMessage = rootView.findViewById(id);
      if (tvListitemRatingPostHistoryRatingReplyMessage == null) {
        break missingId;
      }

      id = R.id.tv_listitem_rating_post_history_rating_reply_owner;
      TextView tvListitemRatingPostHistoryRatingReplyOwner = rootView.findViewById(id);
      if (tvListitemRatingPostHistoryRatingReplyOwner == null) {
        break missingId;
      }

      id = R.id.tv_listitem_rating_post_history_rating_reply_timestamp;
      TextView tvListitemRatingPostHistoryRatingReplyTimestamp = rootView.findViewById(id);
      if (tvListitemRatingPostHistoryRatingReplyTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_listitem_rating_post_history_rating_timestamp;
      TextView tvListitemRatingPostHistoryRatingTimestamp = rootView.findViewById(id);
      if (tvListitemRatingPostHistoryRatingTimestamp == null) {
        break missingId;
      }

      // The cast to LinearLayout is where a root of the wrong type would fail, after all lookups
      // have already passed.
      return new AucListitemRatingPostHistoryRatingBinding((LinearLayout) rootView,
          ivListitemRatingPostHistoryRatingLeftArrow, ivListitemRatingPostHistoryRatingRightArrow,
          ivListitemRatingPostHistoryRatingType, layoutListitemRatingPostHistoryBubble,
          layoutListitemRatingPostHistoryRating, layoutListitemRatingPostHistoryRatingHeader,
          layoutListitemRatingPostHistoryRatingReply, listitemRatingPostHistoryRatingLeftPlaceHolder,
          listitemRatingPostHistoryRatingRightPlaceHolder, tvListitemRatingPostHistoryRatingMessage,
          tvListitemRatingPostHistoryRatingOwner, tvListitemRatingPostHistoryRatingReplyMessage,
          tvListitemRatingPostHistoryRatingReplyOwner, tvListitemRatingPostHistoryRatingReplyTimestamp,
          tvListitemRatingPostHistoryRatingTimestamp);
    }
    // Only reached through a break. The integer id is converted to its full package:type/entry
    // resource name so the exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

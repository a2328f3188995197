/*
 * Binds the auc_live_message_output_layout view tree: a FrameLayout root holding a RecyclerView, a
 * LinearLayout, an AppCompatTextView for the nickname and two TextViews. inflate creates the tree
 * and delegates to bind, which looks up each of the five children by ID. It builds the binding
 * only when all five are found, so callers can use the public fields instead of repeated
 * findViewById calls.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveMessageOutputLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView liveMessageRv;

  @NonNull
  public final LinearLayout llTopMsg;

  @NonNull
  public final TextView tvLatestUserMsg;

  @NonNull
  public final TextView tvTopMsgContent;

  @NonNull
  public final AppCompatTextView tvTopMsgNickname;

  private AucLiveMessageOutputLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView liveMessageRv, @NonNull LinearLayout llTopMsg,
      @NonNull TextView tvLatestUserMsg, @NonNull TextView tvTopMsgContent,
      @NonNull AppCompatTextView tvTopMsgNickname) {
    this.rootView = rootView;
    this.liveMessageRv = liveMessageRv;
    this.llTopMsg = llTopMsg;
    this.tvLatestUserMsg = tvLatestUserMsg;
    this.tvTopMsgContent = tvTopMsgContent;
    this.tvTopMsgNickname = tvTopMsgNickname;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLiveMessageOutputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLiveMessageOutputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.auc_live_message_output_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLiveMessageOutputLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup jumps straight to the error path through this labeled block, with id still
    // holding the ID that failed. Reaching the return inside the block means every lookup
    // succeeded.
    missingId: {
      id = R.id.live_message_rv;
      // findViewById searches the root and its descendants. A null rootView throws
      // NullPointerException here, because this method has no explicit null check.
      RecyclerView liveMessageRv = rootView.findViewById(id);
      if (liveMessageRv == null) {
        break missingId;
      }

      id = R.id.ll_top_msg;
      LinearLayout llTopMsg = rootView.findViewById(id);
      if (llTopMsg == null) {
        break missingId;
      }

      id = R.id.tv_latest_user_msg;
      TextView tvLatestUserMsg = rootView.findViewById(id);
      if (tvLatestUserMsg == null) {
        break missingId;
      }

      id = R.id.tv_top_msg_content;
      TextView tvTopMsgContent = rootView.findViewById(id);
      if (tvTopMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_top_msg_nickname;
      AppCompatTextView tvTopMsgNickname = rootView.findViewById(id);
      if (tvTopMsgNickname == null) {
        break missingId;
      }

      // The root cast runs only after all lookups pass, so a root that is not a FrameLayout yields
      // ClassCastException rather than the missing-ID message.
      return new AucLiveMessageOutputLayoutBinding((FrameLayout) rootView, liveMessageRv, llTopMsg,
          tvLatestUserMsg, tvTopMsgContent, tvTopMsgNickname);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. Lookups
    // run in a fixed order, so if both ll_top_msg and tv_top_msg_content are absent, only
    // ll_top_msg is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the host info card layout into a container the caller supplies instead of creating a
 * standalone root: inflate adds the layout's views directly into parent and then binds parent
 * itself. bind looks up nine child views by ID under whatever view it is given. It throws, naming
 * the ID, at the first one it can't find. The root is kept as a plain View, so no cast is done and
 * any container holding these IDs can be bound.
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
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLiveProfileHostInfoCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout contentWrapper;

  @NonNull
  public final View gradientMask;

  @NonNull
  public final ImageView ivDrawerHandler;

  @NonNull
  public final LinearLayout profileDescWrapper;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvBlog;

  @NonNull
  public final TextView tvFacebook;

  @NonNull
  public final TextView tvInstagram;

  @NonNull
  public final TextView tvMailbox;

  private AucLiveProfileHostInfoCardBinding(@NonNull View rootView,
      @NonNull RelativeLayout contentWrapper, @NonNull View gradientMask,
      @NonNull ImageView ivDrawerHandler, @NonNull LinearLayout profileDescWrapper,
      @NonNull TextView tvAbout, @NonNull TextView tvBlog, @NonNull TextView tvFacebook,
      @NonNull TextView tvInstagram, @NonNull TextView tvMailbox) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.gradientMask = gradientMask;
    this.ivDrawerHandler = ivDrawerHandler;
    this.profileDescWrapper = profileDescWrapper;
    this.tvAbout = tvAbout;
    this.tvBlog = tvBlog;
    this.tvFacebook = tvFacebook;
    this.tvInstagram = tvInstagram;
    this.tvMailbox = tvMailbox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only a parent-taking overload exists, and parent may not be null, because the layout's views
   * are always added into a container.
   */
  @NonNull
  public static AucLiveProfileHostInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views become children of parent and the returned view is not kept; bind then searches
    // parent.
    inflater.inflate(R.layout.auc_live_profile_host_info_card, parent);
    return bind(parent);
  }

  @NonNull
  public static AucLiveProfileHostInfoCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup can report which one is missing.
    int id;
    // The order fixes which ID the error reports: if content_wrapper is present but gradient_mask
    // is absent, the message names gradient_mask and none of the later IDs are checked.
    missingId: {
      id = R.id.content_wrapper;
      RelativeLayout contentWrapper = rootView.findViewById(id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.gradient_mask;
      View gradientMask = rootView.findViewById(id);
      if (gradientMask == null) {
        break missingId;
      }

      id = R.id.iv_drawer_handler;
      ImageView ivDrawerHandler = rootView.findViewById(id);
      if (ivDrawerHandler == null) {
        break missingId;
      }

      id = R.id.profile_desc_wrapper;
      LinearLayout profileDescWrapper = rootView.findViewById(id);
      if (profileDescWrapper == null) {
        break missingId;
      }

      id = R.id.tv_about;
      TextView tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_blog;
      TextView tvBlog = rootView.findViewById(id);
      if (tvBlog == null) {
        break missingId;
      }

      id = R.id.tv_facebook;
      TextView tvFacebook = rootView.findViewById(id);
      if (tvFacebook == null) {
        break missingId;
      }

      id = R.id.tv_instagram;
      TextView tvInstagram = rootView.findViewById(id);
      if (tvInstagram == null) {
        break missingId;
      }

      id = R.id.tv_mailbox;
      TextView tvMailbox = rootView.findViewById(id);
      if (tvMailbox == null) {
        break missingId;
      }

      // rootView is passed uncast, so no ClassCastException can arise here whatever kind of
      // container was bound.
      return new AucLiveProfileHostInfoCardBinding(rootView, contentWrapper, gradientMask,
          ivDrawerHandler, profileDescWrapper, tvAbout, tvBlog, tvFacebook, tvInstagram,
          tvMailbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

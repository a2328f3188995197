/*
 * View binding for the announcement screen layout. inflate builds the views and passes the root to
 * bind, which wraps the root together with its included empty-content layout. Only one child is
 * looked up by ID, because the other field is the root itself, so bind fails only when the
 * empty-content view is absent, throwing a NullPointerException that names its resource.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucActivityAnnouncementBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AucEmptyContentBinding emptyContent;

  @NonNull
  public final RelativeLayout vgAnnouncement;

  private AucActivityAnnouncementBinding(@NonNull RelativeLayout rootView,
      @NonNull AucEmptyContentBinding emptyContent, @NonNull RelativeLayout vgAnnouncement) {
    this.rootView = rootView;
    this.emptyContent = emptyContent;
    this.vgAnnouncement = vgAnnouncement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucActivityAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns this layout's root rather than the parent, while the
    // parent still provides layout parameters. Adding the view to the parent happens afterwards.
    View root = inflater.inflate(R.layout.auc_activity_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucActivityAnnouncementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.empty_content;
      View emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }
      // The included layout's view is wrapped in its own binding object, so its children are
      // reached through emptyContent.
      AucEmptyContentBinding binding_emptyContent = AucEmptyContentBinding.bind(emptyContent);

      // No lookup is needed here: this field is the root cast again, so it can never be the
      // missing view.
      RelativeLayout vgAnnouncement = (RelativeLayout) rootView;

      return new AucActivityAnnouncementBinding((RelativeLayout) rootView, binding_emptyContent,
          vgAnnouncement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

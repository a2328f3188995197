/*
 * Binds the notification-center layout, a ConstraintLayout root holding a FrameLayout container
 * and a ViewStub, to typed fields. inflate builds the hierarchy and hands it to bind. bind
 * resolves both ids in order and throws an exception naming the first one that is absent.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentNotificationCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerNotificationCenter;

  /**
   * Holds the stub object itself, not the view it inflates. After the stub is inflated, this
   * reference points to a view that is no longer in the hierarchy.
   */
  @NonNull
  public final ViewStub vsNotificationHelp;

  private AucFragmentNotificationCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainerNotificationCenter,
      @NonNull ViewStub vsNotificationHelp) {
    this.rootView = rootView;
    this.fragmentContainerNotificationCenter = fragmentContainerNotificationCenter;
    this.vsNotificationHelp = vsNotificationHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucFragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucFragmentNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.auc_fragment_notification_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucFragmentNotificationCenterBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fragment_container_notification_center;
      FrameLayout fragmentContainerNotificationCenter = rootView.findViewById(id);
      if (fragmentContainerNotificationCenter == null) {
        break missingId;
      }

      // bind must run before the stub is inflated. Inflating a ViewStub removes it from its
      // parent, and this lookup would then no longer return the stub.
      id = R.id.vs_notification_help;
      ViewStub vsNotificationHelp = rootView.findViewById(id);
      if (vsNotificationHelp == null) {
        break missingId;
      }

      // Reached only when both views are found. The cast requires the root to be a
      // ConstraintLayout.
      return new AucFragmentNotificationCenterBinding((ConstraintLayout) rootView,
          fragmentContainerNotificationCenter, vsNotificationHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

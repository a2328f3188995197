/*
 * Binds the auc_live_player_view layout: a RelativeLayout root with ten looked-up children, namely
 * two LinearLayout groups, five ImageButtons, two time TextViews and an AppCompatSeekBar. inflate
 * builds the tree and passes it to bind, which resolves all ten children by ID in a fixed order
 * and constructs the binding only when every one exists. A single missing child makes bind throw
 * with that view's resource name, so the layout and these fields must change together.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucLivePlayerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnPanelVg;

  @NonNull
  public final ImageButton cleanModeBtn;

  @NonNull
  public final TextView currentTimeTv;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final ImageButton pipBtn;

  @NonNull
  public final ImageButton playPauseBtn;

  /**
   * This field has type AppCompatSeekBar even though it is named progressBar. The view with ID
   * progress_bar must be that class or a subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final AppCompatSeekBar progressBar;

  @NonNull
  public final LinearLayout progressVg;

  @NonNull
  public final ImageButton reportBtn;

  @NonNull
  public final ImageButton shareBtn;

  private AucLivePlayerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnPanelVg, @NonNull ImageButton cleanModeBtn,
      @NonNull TextView currentTimeTv, @NonNull TextView endTimeTv, @NonNull ImageButton pipBtn,
      @NonNull ImageButton playPauseBtn, @NonNull AppCompatSeekBar progressBar,
      @NonNull LinearLayout progressVg, @NonNull ImageButton reportBtn,
      @NonNull ImageButton shareBtn) {
    this.rootView = rootView;
    this.btnPanelVg = btnPanelVg;
    this.cleanModeBtn = cleanModeBtn;
    this.currentTimeTv = currentTimeTv;
    this.endTimeTv = endTimeTv;
    this.pipBtn = pipBtn;
    this.playPauseBtn = playPauseBtn;
    this.progressBar = progressBar;
    this.progressVg = progressVg;
    this.reportBtn = reportBtn;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AucLivePlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AucLivePlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params. Because
    // attachment happens in the optional addView below, attachToParent=true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.auc_live_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AucLivePlayerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it holds the ID that failed. The ten
    // checks run in field order: if both pip_btn and share_btn are absent, pip_btn is reported,
    // because it is checked fifth and share_btn tenth.
    missingId: {
      id = R.id.btn_panel_vg;
      LinearLayout btnPanelVg = rootView.findViewById(id);
      if (btnPanelVg == null) {
        break missingId;
      }

      id = R.id.clean_mode_btn;
      ImageButton cleanModeBtn = rootView.findViewById(id);
      if (cleanModeBtn == null) {
        break missingId;
      }

      id = R.id.current_time_tv;
      TextView currentTimeTv = rootView.findViewById(id);
      if (currentTimeTv == null) {
        break missingId;
      }

      id = R.id.end_time_tv;
      TextView endTimeTv = rootView.findViewById(id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.pip_btn;
      ImageButton pipBtn = rootView.findViewById(id);
      if (pipBtn == null) {
        break missingId;
      }

      id = R.id.play_pause_btn;
      ImageButton playPauseBtn = rootView.findViewById(id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      AppCompatSeekBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_vg;
      LinearLayout progressVg = rootView.findViewById(id);
      if (progressVg == null) {
        break missingId;
      }

      id = R.id.report_btn;
      ImageButton reportBtn = rootView.findViewById(id);
      if (reportBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageButton shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      // This return is reached only when all ten lookups return non-null. The RelativeLayout cast
      // comes last, so a root of another class throws ClassCastException instead of the missing-ID
      // exception.
      return new AucLivePlayerViewBinding((RelativeLayout) rootView, btnPanelVg, cleanModeBtn,
          currentTimeTv, endTimeTv, pipBtn, playPauseBtn, progressBar, progressVg, reportBtn,
          shareBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

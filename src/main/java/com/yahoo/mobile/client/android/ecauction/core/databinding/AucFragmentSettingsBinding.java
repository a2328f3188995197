/*
 * Binds the views of the settings screen layout to typed fields, so callers reach them without
 * doing their own lookups. Either inflate overload inflates the layout and hands its root to bind.
 * bind finds each required view by ID, wraps the sign-in subtree in a nested binding, and passes
 * every reference to the private constructor. The first view it cannot find ends binding with a
 * NullPointerException that names its ID. Every field is final and set once, so an instance holds
 * no other state.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. bind casts the passed view to ScrollView, so a root of
   * any other type fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FragmentContainerView accountListFragment;

  /**
   * Held as a nested binding rather than a raw view. bind finds the sign-in view by ID and calls
   * AucAccountViewholderSigninBinding.bind on it, so that subtree's views are reached through this
   * object.
   */
  @NonNull
  public final AucAccountViewholderSigninBinding accountViewholderSignin;

  @NonNull
  public final LinearLayout llSettingsPolicy;

  /**
   * Same object as rootView, because bind assigns the root itself here instead of searching for a
   * child.
   */
  @NonNull
  public final ScrollView scrollViewContainer;

  @NonNull
  public final TextView tvSettingsPolicy;

  @NonNull
  public final TextView tvSettingsVersion;

  @NonNull
  public final AppCompatTextView vdtvSettingsAuctionAccount;

  @NonNull
  public final AppCompatTextView vdtvSettingsChatSettings;

  @NonNull
  public final AppCompatTextView vdtvSettingsDevelop;

  @NonNull
  public final AppCompatTextView vdtvSettingsDialCustomerService;

  @NonNull
  public final AppCompatTextView vdtvSettingsDoNotSell;

  @NonNull
  public final AppCompatTextView vdtvSettingsFeedback;

  @NonNull
  public final AppCompatTextView vdtvSettingsLive;

  @NonNull
  public final AppCompatTextView vdtvSettingsNotification;

  @NonNull
  public final AppCompatTextView vdtvSettingsPrivacyDashboard;

  @NonNull
  public final AppCompatTextView vdtvSettingsRating;

  @NonNull
  public final AppCompatTextView vdtvSettingsSearchRecord;

  @NonNull
  public final AppCompatTextView vdtvSettingsShare;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private AucFragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull FragmentContainerView accountListFragment,
      @NonNull AucAccountViewholderSigninBinding accountViewholderSignin,
      @NonNull LinearLayout llSettingsPolicy, @NonNull ScrollView scrollViewContainer,
      @NonNull TextView tvSettingsPolicy, @NonNull TextView tvSettingsVersion,
      @NonNull AppCompatTextView vdtvSettingsAuctionAccount,
      @NonNull AppCompatTextView vdtvSettingsChatSettings,
      @NonNull AppCompatTextView vdtvSettingsDevelop,
      @NonNull AppCompatTextView vdtvSettingsDialCustomerService,
      @NonNull AppCompatTextView vdtvSettingsDoNotSell,
      @NonNull AppCompatTextView vdtvSettingsFeedback, @NonNull AppCompatTextView vdtvSettingsLive,
      @NonNull AppCompatTextView vdtvSettingsNotification,
      @NonNull AppCompatTextView vdtvSettingsPrivacyDashboard,
      @NonNull AppCompatTextView vdtvSettingsRating,
      @NonNull AppCompatTextView vdtvSettingsSearchRecord,
      @NonNull AppCompatTextView vdtvSettingsShare) {
    this.rootView = rootView;
    this.accountListFragment = accountListFragment;
    this.accountViewholderSignin = accountViewholderSignin;
    this.llSettingsPolicy = llSettingsPolicy;
    this.scrollViewContainer = scrollViewContainer;
    this.tvSettingsPolicy = tvSettingsPolicy;
    this.tvSettingsVersion = tvSettingsVersion;
    this.vdtvSettingsAuctionAccount = vdtvSettingsAuctionAccount;
    this.vdtvSettingsChatSettings = vdtvSettingsChatSettings;
    this.vdtvSettingsDevelop = vdtvSettingsDevelop;
    this.vdtvSettingsDialCustomerService = vdtvSettingsDialCustomerService;
    this.vdtvSettingsDoNotSell = vdtvSettingsDoNotSell;
    this.vdtvSettingsFeedback = vdtvSettingsFeedback;
    this.vdtvSettingsLive = vdtvSettingsLive;
    this.vdtvSettingsNotification = vdtvSettingsNotification;
    this.vdtvSettingsPrivacyDashboard = vdtvSettingsPrivacyDashboard;
    this.vdtvSettingsRating = vdtvSettingsRating;
    this.vdtvSettingsSearchRecord = vdtvSettingsSearchRecord;
    this.vdtvSettingsShare = vdtvSettingsShare;
  }

  /**
   * Returns the ScrollView root, which a fragment or parent uses as this screen's content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static AucFragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, parent.addView is
   * called, and a null parent throws.
   */
  @NonNull
  public static AucFragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout's own root rather than the parent,
    // which is what bind needs. The parent, if given, only supplies layout parameters, and
    // attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.auc_fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds the expected IDs, not only one built by inflate. Lookups run
   * in a fixed order, so when several views are missing, the first one checked is the one
   * reported.
   */
  @NonNull
  public static AucFragmentSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID kept, so the exception can name it.
    int id;
    missingId: {
      // findViewById is generic, so assigning its result to a typed local also casts it. A view
      // with this ID but a different class throws ClassCastException instead of being reported as
      // missing.
      id = R.id.account_list_fragment;
      FragmentContainerView accountListFragment = rootView.findViewById(id);
      if (accountListFragment == null) {
        break missingId;
      }

      id = R.id.account_viewholder_signin;
      // Looked up as a plain View, because only the nested binding built next needs its children.
      View accountViewholderSignin = rootView.findViewById(id);
      if (accountViewholderSignin == null) {
        break missingId;
      }
      AucAccountViewholderSigninBinding binding_accountViewholderSignin = AucAccountViewholderSigninBinding.bind(accountViewholderSignin);

      id = R.id.ll_settings_policy;
      LinearLayout llSettingsPolicy = rootView.findViewById(id);
      if (llSettingsPolicy == null) {
        break missingId;
      }

      // No lookup or null check here: the root is cast directly, so this step never takes the
      // missing-ID path.
      ScrollView scrollViewContainer = (ScrollView) rootView;

      id = R.id.tv_settings_policy;
      TextView tvSettingsPolicy = rootView.findViewById(id);
      if (tvSettingsPolicy == null) {
        break missingId;
      }

      id = R.id.tv_settings_version;
      TextView tvSettingsVersion = rootView.findViewById(id);
      if (tvSettingsVersion == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_auction_account;
      AppCompatTextView vdtvSettingsAuctionAccount = rootView.findViewById(id);
      if (vdtvSettingsAuctionAccount == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_chat_settings;
      AppCompatTextView vdtvSettingsChatSettings = rootView.findViewById(id);
      if (vdtvSettingsChatSettings == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_develop;
      AppCompatTextView vdtvSettingsDevelop = rootView.findViewById(id);
      if (vdtvSettingsDevelop == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_dial_customer_service;
      AppCompatTextView vdtvSettingsDialCustomerService = rootView.findViewById(id);
      if (vdtvSettingsDialCustomerService == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_do_not_sell;
      AppCompatTextView vdtvSettingsDoNotSell = rootView.findViewById(id);
      if (vdtvSettingsDoNotSell == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_feedback;
      AppCompatTextView vdtvSettingsFeedback = rootView.findViewById(id);
      if (vdtvSettingsFeedback == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_live;
      AppCompatTextView vdtvSettingsLive = rootView.findViewById(id);
      if (vdtvSettingsLive == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_notification;
      AppCompatTextView vdtvSettingsNotification = rootView.findViewById(id);
      if (vdtvSettingsNotification == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_privacy_dashboard;
      AppCompatTextView vdtvSettingsPrivacyDashboard = rootView.findViewById(id);
      if (vdtvSettingsPrivacyDashboard == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_rating;
      AppCompatTextView vdtvSettingsRating = rootView.findViewById(id);
      if (vdtvSettingsRating == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_search_record;
      AppCompatTextView vdtvSettingsSearchRecord = rootView.findViewById(id);
      if (vdtvSettingsSearchRecord == null) {
        break missingId;
      }

      id = R.id.vdtv_settings_share;
      AppCompatTextView vdtvSettingsShare = rootView.findViewById(id);
      if (vdtvSettingsShare == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new AucFragmentSettingsBinding((ScrollView) rootView, accountListFragment,
          binding_accountViewholderSignin, llSettingsPolicy, scrollViewContainer, tvSettingsPolicy,
          tvSettingsVersion, vdtvSettingsAuctionAccount, vdtvSettingsChatSettings,
          vdtvSettingsDevelop, vdtvSettingsDialCustomerService, vdtvSettingsDoNotSell,
          vdtvSettingsFeedback, vdtvSettingsLive, vdtvSettingsNotification,
          vdtvSettingsPrivacyDashboard, vdtvSettingsRating, vdtvSettingsSearchRecord,
          vdtvSettingsShare);
    }
    // id still holds the last ID assigned before the break, which is the one not found. If the
    // version text is absent, id equals R.id.tv_settings_version, and getResourceName returns its
    // full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the views of the booth introduction page: a NestedScrollView root holding a profile
 * image, short and detailed descriptions, and TextViews whose IDs pair each value with its label
 * for company name, owner, address, phone, fax, contact and opening date, placed between left and
 * right guidelines. inflate inflates the layout detached and hands it to bind. bind resolves each
 * of the twenty looked-up children in a fixed order, and the first one not found aborts binding
 * with a NullPointerException naming its resource. The root is also exposed as boothIntro.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoFragmentBoothIntroBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressLabel;

  /**
   * Alias of the root: bind casts the root instead of searching, so this field always equals what
   * getRoot returns.
   */
  @NonNull
  public final NestedScrollView boothIntro;

  @NonNull
  public final TextView businessOwner;

  @NonNull
  public final TextView businessOwnerLabel;

  @NonNull
  public final TextView companyInfoTitle;

  @NonNull
  public final TextView companyName;

  @NonNull
  public final TextView companyNameLabel;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final TextView contactUsLabel;

  @NonNull
  public final TextView detailDescription;

  @NonNull
  public final TextView fax;

  @NonNull
  public final TextView faxLabel;

  /**
   * Guidelines are views, so findViewById locates them like any other child.
   */
  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView openDate;

  @NonNull
  public final TextView openDateLabel;

  /**
   * Typed as ECSuperImageView, so the view under R.id.profile_image must be that class or a
   * subclass; bind does no further setup on it.
   */
  @NonNull
  public final ECSuperImageView profileImage;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView shortDescription;

  @NonNull
  public final TextView tel;

  @NonNull
  public final TextView telLabel;

  private StoFragmentBoothIntroBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView address, @NonNull TextView addressLabel,
      @NonNull NestedScrollView boothIntro, @NonNull TextView businessOwner,
      @NonNull TextView businessOwnerLabel, @NonNull TextView companyInfoTitle,
      @NonNull TextView companyName, @NonNull TextView companyNameLabel,
      @NonNull TextView contactUs, @NonNull TextView contactUsLabel,
      @NonNull TextView detailDescription, @NonNull TextView fax, @NonNull TextView faxLabel,
      @NonNull Guideline left, @NonNull TextView openDate, @NonNull TextView openDateLabel,
      @NonNull ECSuperImageView profileImage, @NonNull Guideline right,
      @NonNull TextView shortDescription, @NonNull TextView tel, @NonNull TextView telLabel) {
    this.rootView = rootView;
    this.address = address;
    this.addressLabel = addressLabel;
    this.boothIntro = boothIntro;
    this.businessOwner = businessOwner;
    this.businessOwnerLabel = businessOwnerLabel;
    this.companyInfoTitle = companyInfoTitle;
    this.companyName = companyName;
    this.companyNameLabel = companyNameLabel;
    this.contactUs = contactUs;
    this.contactUsLabel = contactUsLabel;
    this.detailDescription = detailDescription;
    this.fax = fax;
    this.faxLabel = faxLabel;
    this.left = left;
    this.openDate = openDate;
    this.openDateLabel = openDateLabel;
    this.profileImage = profileImage;
    this.right = right;
    this.shortDescription = shortDescription;
    this.tel = tel;
    this.telLabel = telLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoFragmentBoothIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoFragmentBoothIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs inflation; attachment happens afterwards through addView, which
    // needs a non-null parent when attachToParent is true, and bind receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.sto_fragment_booth_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoFragmentBoothIntroBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its ID in id before searching, so any break leaves id naming the absent
    // view when the code below the block builds the exception.
    missingId: {
      id = R.id.address;
      // findViewById takes its result type from the assignment target, so a view of another class
      // under this ID throws ClassCastException instead of breaking out.
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_label;
      TextView addressLabel = rootView.findViewById(id);
      if (addressLabel == null) {
        break missingId;
      }

      // No lookup for the root: it is cast directly and throws ClassCastException if the layout's
      // root is not a NestedScrollView.
      NestedScrollView boothIntro = (NestedScrollView) rootView;

      id = R.id.business_owner;
      TextView businessOwner = rootView.findViewById(id);
      if (businessOwner == null) {
        break missingId;
      }

      id = R.id.business_owner_label;
      TextView businessOwnerLabel = rootView.findViewById(id);
      if (businessOwnerLabel == null) {
        break missingId;
      }

      id = R.id.company_info_title;
      TextView companyInfoTitle = rootView.findViewById(id);
      if (companyInfoTitle == null) {
        break missingId;
      }

      id = R.id.company_name;
      TextView companyName = rootView.findViewById(id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.company_name_label;
      TextView companyNameLabel = rootView.findViewById(id);
      if (companyNameLabel == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = rootView.findViewById(id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.contact_us_label;
      TextView contactUsLabel = rootView.findViewById(id);
      if (contactUsLabel == null) {
        break missingId;
      }

      id = R.id.detail_description;
      TextView detailDescription = rootView.findViewById(id);
      if (detailDescription == null) {
        break missingId;
      }

      id = R.id.fax;
      TextView fax = rootView.findViewById(id);
      if (fax == null) {
        break missingId;
      }

      id = R.id.fax_label;
      TextView faxLabel = rootView.findViewById(id);
      if (faxLabel == null) {
        break missingId;
      }

      // Guidelines are required like every other child; removing either from the layout makes bind
      // fail here.
      id = R.id.left;
      Guideline left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.open_date;
      TextView openDate = rootView.findViewById(id);
      if (openDate == null) {
        break missingId;
      }

      id = R.id.open_date_label;
      TextView openDateLabel = rootView.findViewById(id);
      if (openDateLabel == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ECSuperImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.short_description;
      TextView shortDescription = rootView.findViewById(id);
      if (shortDescription == null) {
        break missingId;
      }

      id = R.id.tel;
      TextView tel = rootView.findViewById(id);
      if (tel == null) {
        break missingId;
      }

      id = R.id.tel_label;
      TextView telLabel = rootView.findViewById(id);
      if (telLabel == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; the root is passed twice, as rootView and
      // as boothIntro.
      return new StoFragmentBoothIntroBinding((NestedScrollView) rootView, address, addressLabel,
          boothIntro, businessOwner, businessOwnerLabel, companyInfoTitle, companyName,
          companyNameLabel, contactUs, contactUsLabel, detailDescription, fax, faxLabel, left,
          openDate, openDateLabel, profileImage, right, shortDescription, tel, telLabel);
    }
    // getResourceName turns the integer left in id into a readable name, so a layout lacking
    // fax_label reports that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

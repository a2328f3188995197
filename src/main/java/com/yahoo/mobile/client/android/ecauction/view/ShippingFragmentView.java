/*
 * Declares the delivery method settings screen. Eleven delivery methods each get a display call, a
 * checked setter, a non-null price setter and an emphasis setter. Two setting groups, all-store
 * and single-time, can be activated separately, and each has a measure call and a collapse call
 * whose name says it runs after measuring. Init calls fill in per-method detail, with extra
 * description, spec description and spec detail calls for three store pickup methods and postal
 * cash on delivery. Confirm-button state, focus, alert text and an announcement banner complete
 * the interface.
 */
package com.yahoo.mobile.client.android.ecauction.view;

import androidx.annotation.NonNull;

public interface ShippingFragmentView {

    void displayHomeDelivery();

    void displayInPersonDelivery();

    void displayFamilyMartDelivery();

    void displayHiLifeDelivery();

    void displaySevenElevenDelivery();

    void displayPostDelivery();

    void displayPostCodDelivery();

    void displayLowTempDelivery();

    void displayIslandDelivery();

    void displayHeavyDelivery();

    void displayOverseasDelivery();

    /**
     * The two setting groups are toggled independently; setSingleTimeShippingOnly takes no flag.
     */
    void setAllStoreSettingActivated(boolean isActivated);

    void setSingleTimeSettingActivated(boolean isActivated);

    void setSingleTimeShippingOnly();

    /**
     * Each checked setter takes the target state, so callers set check marks directly rather than
     * toggling them.
     */
    void setHomeDeliveryChecked(final boolean isChecked);

    void setInPersonDeliveryChecked(final boolean isChecked);

    void setFamilyMartDeliveryChecked(final boolean isChecked);

    void setHiLifeDeliveryChecked(final boolean isChecked);

    void setSevenElevenDeliveryChecked(final boolean isChecked);

    void setPostDeliveryChecked(final boolean isChecked);

    void setPostCodDeliveryChecked(final boolean isChecked);

    void setLowTempDeliveryChecked(final boolean isChecked);

    void setIslandDeliveryChecked(final boolean isChecked);

    void setHeavyDeliveryChecked(final boolean isChecked);

    void setOverseasDeliveryChecked(final boolean isChecked);

    /**
     * Every price setter requires a non-null string, so a method without a price still needs some
     * text.
     */
    void setHomeDeliveryPrice(@NonNull final String price);

    void setInPersonDeliveryPrice(@NonNull final String price);

    void setFamilyMartDeliveryPrice(@NonNull final String price);

    void setHiLifeDeliveryPrice(@NonNull final String price);

    void setSevenElevenDeliveryPrice(@NonNull final String price);

    void setPostDeliveryPrice(@NonNull final String price);

    void setPostCodDeliveryPrice(@NonNull final String price);

    void setLowTempDeliveryPrice(@NonNull final String price);

    void setIslandDeliveryPrice(@NonNull final String price);

    void setHeavyDeliveryPrice(@NonNull final String price);

    void setOverseasDeliveryPrice(@NonNull final String price);

    void setHomeDeliveryEmphasized(boolean isEmphasized);

    void setInPersonDeliveryEmphasized(boolean isEmphasized);

    void setFamilyMartDeliveryEmphasized(boolean isEmphasized);

    void setHiLifeDeliveryEmphasized(boolean isEmphasized);

    void setSevenElevenDeliveryEmphasized(boolean isEmphasized);

    void setPostDeliveryEmphasized(boolean isEmphasized);

    void setPostCodDeliveryEmphasized(boolean isEmphasized);

    void setLowTempDeliveryEmphasized(boolean isEmphasized);

    void setIslandDeliveryEmphasized(boolean isEmphasized);

    void setHeavyDeliveryEmphasized(boolean isEmphasized);

    void setOverseasDeliveryEmphasized(boolean isEmphasized);

    /**
     * By their names, each measure call pairs with a collapse call meant to follow it, but nothing
     * in the interface enforces that order.
     */
    void measureAllStoreSettingContainerHeight();

    void collapseAllStoreSettingAfterMeasureContainerHeight();

    void measureSingleTimeSettingContainerHeight();

    void collapseSingleTimeSettingAfterMeasureHeight();

    void initAllStoreRowDetail();

    void initHomeDelivery();

    void initInPersonDelivery();

    void initPostDelivery();

    /**
     * HiLife, FamilyMart, SevenEleven and PostCod get a description init here, a spec description
     * init below and a spec detail init further down; the other seven methods have a single init
     * call.
     */
    void initHiLifeDeliveryDesc();

    void initFamilyMartDeliveryDesc();

    void initSevenElevenDeliveryDesc();

    void initHiLifeDeliverySpecDesc();

    void initFamilyMartDeliverySpecDesc();

    void initSevenElevenDeliverySpecDesc();

    void initPostCodDeliveryDesc();

    void initPostCodDeliverySpecDesc();

    void initIslandDelivery();

    void initLowTempDelivery();

    void initHeavyDelivery();

    void initOverseasDelivery();

    void setConfirmButtonEnabled(boolean isEnabled);

    /**
     * The only method in this interface that returns a value, letting callers read back the
     * low-temperature check state.
     */
    boolean isLowTempDeliveryChecked();

    void initHiLifeDeliverySpecDetail();

    void initFamilyMartDeliverySpecDetail();

    void initSevenElevenDeliverySpecDetail();

    void initPostCodDeliverySpecDetail();

    void requestFocusOnWrapperView();

    /**
     * The alert message must be non-null, while showDeliveryAnnouncement's message carries no
     * nullness annotation.
     */
    void showAlertMessage(@NonNull final String msg);

    void hideAlertMessage();

    void showDeliveryAnnouncement(final String message);

    void hideDeliveryAnnouncement();
}

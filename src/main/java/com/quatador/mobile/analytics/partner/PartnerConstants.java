/*
 * Fixed campaign id, partner id and display name values for nine partners, grouped by a shared
 * name suffix. The class holds only constants and no state.
 */
package com.quatador.mobile.analytics.partner;

/**
 * Constants for partner
 */
public class PartnerConstants {
  /**
   * Within a group the campaign id often differs from the partner id, so match a stored value
   * against the field of the same kind.
   */
  public static final String CAMPAIGN_ID_VERIZON = "10-tablet-preload";
  public static final String PARTNER_ID_VERIZON = "verizon";
  public static final String PARTNER_NAME_VERIZON = "Verizon";
  public static final String CAMPAIGN_ID_BLU = "blu";
  public static final String PARTNER_ID_BLU = "blu";
  public static final String PARTNER_NAME_BLU = "blu";
  public static final String CAMPAIGN_ID_MEDIATEK = "mediatek";
  public static final String PARTNER_ID_MEDIATEK = "mediatek";
  public static final String PARTNER_NAME_MEDIATEK = "";
  public static final String CAMPAIGN_ID_ZTE = "zspace";
  public static final String PARTNER_ID_ZTE = "zte";
  public static final String PARTNER_NAME_ZTE = "ZTE";
  public static final String CAMPAIGN_ID_CYANOGEN = "cya";
  public static final String PARTNER_ID_CYANOGEN = "cya";
  public static final String PARTNER_NAME_CYANOGEN = "Cyanogen";
  public static final String CAMPAIGN_ID_TURKCELL = "turkcell_weather";
  public static final String PARTNER_ID_TURKCELL = "turkcell";
  public static final String PARTNER_NAME_TURKCELL = "turkcell";
  public static final String CAMPAIGN_ID_ATT = "att";
  public static final String PARTNER_ID_ATT = "att";
  public static final String PARTNER_NAME_ATT = "att";
  public static final String CAMPAIGN_ID_HPMOBILE = "mekong";
  public static final String PARTNER_ID_HPMOBILE = "hpmobile";
  public static final String PARTNER_NAME_HPMOBILE = "hpmobile";
  public static final String CAMPAIGN_ID_ORANGE = "scale";
  public static final String PARTNER_ID_ORANGE = "orange";
  public static final String PARTNER_NAME_ORANGE = "Orange";

  /**
   * Package-private, so code outside this package cannot create instances. The constants are all
   * static.
   */
  PartnerConstants() {}
}

/*
 * Carries a user's preference record: preferred address and credit card ids, plus key, property
 * id, user id and timestamps. Only the two ids have accessors, yet toJsonString's Gson output
 * includes every non-null field.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

public class UserPreferences extends WalletDataModel {

    private String addressId;
    private String creditCardId;
    private String prefKey;
    private String propId;
    private String userId;
    private long ctime;
    private long mtime;

    public UserPreferences() {

    }

    public String getAddressId() {
        return this.addressId;
    }

    public String getCreditCardId() {
        return this.creditCardId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

}

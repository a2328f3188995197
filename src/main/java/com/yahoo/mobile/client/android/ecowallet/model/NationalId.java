package com.yahoo.mobile.client.android.ecowallet.model;

/**
 * The national ID that the wallet keeps for a user, as the nationalId API reads and adds it.
 */
public class NationalId extends WalletDataModel {

    private String nationalId;

    public String getNationalId() {
        return nationalId;
    }
}

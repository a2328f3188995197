/*
 * Voucher list together with its count.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import java.util.List;

public class ECVouchers extends ECDataModel {

    public int count;
    public List<ECVoucher> vouchers;

}

/*
 * Voucher record whose numeric status string maps to VoucherStatus by ordinal. That status then
 * maps to string resources for a status label and a QR-code message. Codes outside the enum,
 * non-numeric codes and null all fall back to NONE. Both resource lookups return -1 when no string
 * applies. The other fields are plain data, and isPrize tests the voucher type.
 */
package com.yahoo.mobile.client.android.ecstore.models;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecstore.core.R;

public class ECVoucher extends ECDataModel {

    /**
     * Constant order is the status code mapping: "0" is NONE, "4" is USED, "8" is EXPIRED, so
     * inserting or reordering constants changes what every received code means.
     */
    public static enum VoucherStatus {
        NONE,
        CREATED,
        SOLD,
        UNUSED,
        USED,
        REFUNDPENDING,
        REFUNDED,
        CANCELLED,
        EXPIRED
    }

    public String id;
    public ECStore store;
    public String storeId;
    public String orderId;
    public String productId;
    public ECProduct product;
    public String title;
    public String price;
    public String currency;
    public String status;
    public boolean isExpired;
    public long deliveredTime;
    public long expiredTime;
    public long statusAppliedTime;
    public boolean isRedeemable;
    public boolean isCancelRedeemable;
    public boolean isShowVoucher;
    public boolean isRefundable;
    public String redemptionType;
    public String redemptionDesc;
    public String categoryId;
    public String serialNumber;
    public String voucherType;
    public String prizeDescription;
    public String taxFileNumber;
    public String eventName;
    public long startTime;
    public TrustRegistration trustRegistration;
    public String refundType;

    /**
     * NONE has no label and yields -1, which is not a valid resource id, so callers must check it
     * before resolving.
     */
    @StringRes
    public int getStatusStringRes() {
        switch(getVoucherStatus()) {
            case CREATED:
                return R.string.sto_voucher_created;
            case SOLD:
                return R.string.sto_voucher_sold;
            case UNUSED:
                return R.string.sto_voucher_unused;
            case USED:
                return R.string.sto_voucher_used;
            case REFUNDPENDING:
                return R.string.sto_voucher_refundpending;
            case REFUNDED:
                return R.string.sto_voucher_refunded;
            case CANCELLED:
                return R.string.sto_voucher_cancelled;
            case EXPIRED:
                return R.string.sto_voucher_expired;
        }
        return -1;
    }

    /**
     * Unlike the status label, UNUSED has no QR message here and returns -1, as NONE does.
     */
    @StringRes
    public int getQRCodeMsgStringRes() {
        switch(getVoucherStatus()) {
            case CREATED:
                return R.string.sto_voucher_qrcode_created;
            case SOLD:
                return R.string.sto_voucher_qrcode_sold;
            case USED:
                return R.string.sto_voucher_qrcode_used;
            case REFUNDPENDING:
                return R.string.sto_voucher_qrcode_refundpending;
            case REFUNDED:
                return R.string.sto_voucher_qrcode_refunded;
            case CANCELLED:
                return R.string.sto_voucher_qrcode_cancelled;
            case EXPIRED:
                return R.string.sto_voucher_qrcode_expired;
        }
        return -1;
    }

    /**
     * Any index from 0 to 8 is accepted. "9", "-1", "abc" and null all give NONE; the last two
     * print a stack trace first, since Integer.parseInt throws NumberFormatException on them.
     */
    public VoucherStatus getVoucherStatus() {
        try {
            int index = Integer.parseInt(status);
            VoucherStatus[] values = VoucherStatus.values();
            return (index >= 0 && index < values.length) ? values[index] : VoucherStatus.NONE;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return VoucherStatus.NONE;
        }
    }

    /**
     * Case-insensitive, so "prize" and "Prize" match; null does not.
     */
    public boolean isPrize() {
        return "PRIZE".equalsIgnoreCase(voucherType);
    }

}

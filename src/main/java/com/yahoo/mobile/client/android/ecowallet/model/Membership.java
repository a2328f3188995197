/*
 * Wraps a membership response whose fields sit in the nested Data object and exposes them
 * formatted for display. The name, street, mobile and phone getters return an empty string when
 * the response data is absent, while getBirthday and getZipcode read it directly and need it
 * present.
 */
package com.yahoo.mobile.client.android.ecowallet.model;

import com.yahoo.mobile.client.android.ecowallet.util.NameUtils;
import com.yahoo.mobile.client.android.ecowallet.util.PhoneNumberUtils;

public class Membership extends WalletDataModel {

    private Data response_data;

    public Membership() {
    }

    public String getAddressStreet() {
        if (response_data == null) {
            return "";
        }
        return response_data.address;
    }

    public String getFullName() {
        if (response_data == null) {
            return "";
        }
        return NameUtils.formatFullName(response_data.first_name, response_data.last_name);
    }

    public String getMobilePhoneNumber() {
        if (response_data == null || response_data.primary_mobile_number == null) {
            return "";
        }

        // Example: "886-912345678" splits into two parts, and the second becomes "0" + "912" + "-"
        // + "345678", that is "0912-345678"; any other part count returns the raw text.
        String numString = response_data.primary_mobile_number;
        String[] mobilePhoneNumberParts = numString.split("-");
        if (mobilePhoneNumberParts.length == 2) {
            return "0" + mobilePhoneNumberParts[1].substring(0, 3) + "-" + mobilePhoneNumberParts[1].substring(3);
        } else {
            return response_data.primary_mobile_number;
        }
    }

    public String getPhoneNumber() {
        if (response_data == null || response_data.phone_number == null) {
            return "";
        }
        // Dashes are removed before formatting, so "02-1234" and "021234" are formatted the same
        // way.
        return PhoneNumberUtils.formatPhoneNumber(response_data.phone_number.replace("-", ""));
    }

    public String getBirthday() {
        // datestring format in response_data is yyyy-MM-dd
        // we want to return yyyy/MM/dd
        return response_data.birthday.replace('-', '/');
    }

    public String getZipcode() {
        return response_data.zipcode;
    }

    /**
     * The JSON from toJsonString uses these field names as keys, so renaming a field changes the
     * output.
     */
    public class Data extends WalletDataModel {

        private String address;
        private String birthday; // in datestring format yyyy-MM-dd
        private String zipcode;
        private String city;
        private String country;
        private String first_name;
        private String last_name;
        private int enable_commchannel;
        private String phone_number;
        private String primary_mail;
        private String primary_mobile_number; // country code and number separated by "-"
    }
}

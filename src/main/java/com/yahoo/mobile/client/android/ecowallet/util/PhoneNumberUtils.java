package com.yahoo.mobile.client.android.ecowallet.util;

/**
 * Taiwan phone numbers as the wallet shows them: mobiles are 09 and eight more digits.
 */
public final class PhoneNumberUtils {

    private PhoneNumberUtils() {
    }

    /** True for a mobile number, whatever dashes or spaces it is written with. */
    public static boolean isMobilePhoneNumber(CharSequence text) {
        return text != null && text.toString().replaceAll("[^0-9]", "").matches("09\\d{8}");
    }

    /** A mobile number without separators becomes "0912-345678"; any other number is kept as given. */
    public static String formatPhoneNumber(String number) {
        if (isMobilePhoneNumber(number) && number.length() == 10) {
            return number.substring(0, 4) + "-" + number.substring(4);
        }
        return number;
    }
}

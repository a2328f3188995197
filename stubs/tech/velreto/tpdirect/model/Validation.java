/* Stand-in for the card and LINE Pay payment SDK (tech.velreto.tpdirect), which no registry serves: no payment service is here, every payment task answers unpaid. */
package tech.velreto.tpdirect.model;

import android.text.TextUtils;

import java.util.Calendar;

/** Checks of a payment request's fields before it is sent. */
public class Validation {
    public static boolean isAppIDValid(int appID) {
        return appID > 0;
    }

    public static boolean isAppKeyValid(String appKey) {
        return !TextUtils.isEmpty(appKey);
    }

    public static boolean isAppNameValid(String appName) {
        return !TextUtils.isEmpty(appName);
    }

    public static boolean isIdentifierValid(String identifier) {
        return !TextUtils.isEmpty(identifier);
    }

    /** 12 to 19 digits that pass the Luhn check. */
    public static boolean isCardNumberValid(CharSequence cardNumber) {
        if (cardNumber == null || !isDigits(cardNumber, 12, 19)) return false;
        int sum = 0;
        for (int i = cardNumber.length() - 1, n = 0; i >= 0; i--, n++) {
            int digit = cardNumber.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A month 1 to 12 and a year of 2 or 4 digits, not before the current month. */
    public static boolean isDueDateValid(CharSequence dueMonth, CharSequence dueYear) {
        if (dueMonth == null || dueYear == null || !isDigits(dueMonth, 1, 2)
                || !(isDigits(dueYear, 2, 2) || isDigits(dueYear, 4, 4))) {
            return false;
        }
        int month = Integer.parseInt(dueMonth.toString());
        int year = Integer.parseInt(dueYear.toString());
        if (year < 100) year += 2000;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return month >= 1 && month <= 12
                && (year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1));
    }

    public static boolean isCCVValid(CharSequence ccv) {
        return ccv != null && isDigits(ccv, 3, 4);
    }

    private static boolean isDigits(CharSequence text, int minLength, int maxLength) {
        if (text.length() < minLength || text.length() > maxLength) return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) return false;
        }
        return true;
    }
}

/*
 * Static integer helpers: a greatest-common-divisor routine, and lenient parsers that turn
 * malformed text into false, a caller-supplied default, or a small discount figure.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

public class NumberUtils {

    private NumberUtils() {}

    /**
     * Euclid's algorithm on absolute values, e.g. gcd(-12, 18) steps (12,18) to (18,12) to (12,6)
     * to (6,0) and returns 6; gcd(0, 0) returns 0.
     */
    public static int gcd(int number1, int number2) {

        int absNumber1 = Math.abs(number1);
        int absNumber2 = Math.abs(number2);

        int temp;
        while (absNumber2 != 0) {
            temp = absNumber2;
            absNumber2 = absNumber1 % absNumber2;
            absNumber1 = temp;
        }
        return absNumber1;
    }

    /**
     * Only whole numbers within int range pass, so "1.5", "" and null all return false, since
     * parseInt throws NumberFormatException for each.
     */
    public static boolean isNumber(final String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public static float parseDecimalWithDefault(final String str, final float defaultValue) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The value is truncated by intValue, then 85 gives 15, 70 gives 30 and then 3, and 95 gives
     * 5, raised to 10 and then 1; anything outside 1 to 99 gives 0.
     */
    public static int parsePercentageDiscount(final Number price) {
        if (price.intValue() > 0 && price.intValue() < 100) {
            int discount = 100 - price.intValue();
            if (discount < 10) {
                discount = 10;
            }
            if (discount % 10 == 0) {
                discount /= 10;
            }
            return discount;
        }
        return 0;
    }

    public static int parseWithDefault(final String str, final int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}

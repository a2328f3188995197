/*
 * Formats and parses price text, URL-encodes and decodes strings, turns HTML into plain text and
 * pulls merchant ids from URLs. Price formatting runs from getPrice(Double) through
 * Double.toString into getPrice(String), which chooses a whole-number DecimalFormat or a
 * two-decimal one that rounds up. getMultiplePriceWithCommas passes each "$"-prefixed run of
 * digits through the same getPrice(String). The three filter-price builders share getPriceUnit,
 * which reads the unit from the context's theme. The object holds no mutable state.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat

internal object StringUtils {

    private val TAG = StringUtils::class.java.simpleName

    /**
     * Each pattern is anchored at the end of the URL and captures the id in group 2, so
     * "…?sub=123" gives "123" and "…/ystore/abc" gives "abc".
     */
    private const val PATTERN_REGEX_MERCHANT_STYLE1 = "(sub=([\\d]*))$"
    private const val PATTERN_REGEX_MERCHANT_STYLE2 = "(\\/ystore\\/([\\w]*))$"
    private const val PATTERN_REGEX_MERCHANT_STYLE3 = "(\\/store\\/([\\w]*))$"
    private const val MAX_FRACTION_DIGITS: Int = 2

    @JvmStatic
    fun urlEncode(planText : String?): String {
        // A null input is encoded as the empty string, so the result is "" both for null and for a
        // failed encoding.
        val planText = planText ?: ""
        var encodeText = ""
        try {
            encodeText = URLEncoder.encode(planText, "UTF-8")
        } catch (e : UnsupportedEncodingException) {
            Log.e(TAG, "urlEncode error : "+ e.message)
        }
        return encodeText
    }

    @JvmStatic
    fun urlDecode(encodedString : String?): String {
        val encodedString = encodedString ?: ""
        var planText = ""
        try {
            planText = URLDecoder.decode(encodedString, "UTF-8")
        } catch (e : UnsupportedEncodingException) {
            Log.e(TAG, "urlDecode error : "+ e.message)
        } catch (e : IllegalArgumentException) {
            Log.e(TAG, "urlDecode error : "+ e.message)
        }
        return planText
    }

    internal fun parseInputPrice(s: String): Int {
        // Keeps only digits, '-' and '.', so "NT$ 300" gives 300 and "1,000" gives 1000. Text that
        // still fails to parse gives 0, and the fraction is truncated, so "12.9" gives 12.
        val regex = Regex("[^0-9-.]")
        val digital = regex.replace(s, "")

        val price = digital.toFloatOrNull() ?: 0F
        return price.toInt()
    }

    internal fun parsePrice(s: String): Float {
        // Strips only "$" and ",", so "$1,299.50" gives 1299.5, while any other leftover text,
        // such as currency letters, makes the parse fail and the result 0.
        val regex = Regex("[$,]+")
        val digital = regex.replace(s, "")

        val price = digital.toFloatOrNull() ?: 0F

        return price
    }

    @JvmStatic
    fun decodeHtmlText(htmlString: String?): String? {
        // Null and empty input come back unchanged; otherwise entities and tags are rendered to
        // plain text, so "A &amp; B" gives "A & B".
        if (htmlString.isNullOrEmpty()) {
            return htmlString
        }
        val html: Spanned? = Html.fromHtml(htmlString)
        return html?.toString() ?: htmlString
    }

    @JvmStatic
    fun equals(s1: String?, s2:String?): Boolean {
        // s1?.equals is null only when s1 is null, so the elvis branch makes two nulls equal and a
        // null unequal to any string.
        return s1?.equals(s2) ?: (s2 == null)
    }

    /**
     * 多種數字格式, i.e.
     * 呈現為「$1,699」
     * 呈現為「$559.43」
     * 當 double <= 0 或轉換有問題時回傳 empty
     */
    @JvmStatic
    fun getPrice(double: Double): String  {

        if (double <= 0) {
            return ""
        }

        val doubleString: String
        try {
            // Whole values give strings such as "1699.0", which getPrice(String) trims to
            // "$1,699". From 10^7 upward the form is scientific, such as "1.2345678E7", which
            // contains '.' and takes the rounding-up branch, giving "$12,345,678".
            doubleString = double.toString()
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.e("StringUtils", "$double fail to covert double to String format. [Exception]:$e")
            return ""
        }

        return getPrice(doubleString)
    }

    /**
     * 將非「$」及數字的字元視為分隔，取得字串陣列。
     * 對字串陣列中每一個以「$」開頭的分割字串，
     * 將其數字格式化為「$1,333」後替換回原字串, i.e.
     * 呈現為「$1,232,325」
     * 呈現為「$299」
     * 發生錯誤時回傳原字串
     */
    @JvmStatic
    fun getMultiplePriceWithCommas(strInput: String): String {
        if (strInput.isEmpty()) {
            return ""
        }
        try {
            var price = strInput
            // Every character other than "$" and digits becomes a space, so a decimal point splits
            // a price: "$1299.5" yields the token "$1299" and becomes "$1,299.5".
            val regex = Regex("[^$0-9]")
            val digitals = regex.replace(price, " ")
            val array = digitals.trim().split(" ")
            for (digital in array) {
                if (digital.isEmpty()) {
                    continue
                }
                if(digital.startsWith("$")){
                    val number = digital.substring(1)
                    val strFormatting = getPrice(number)
                    price = price.replace(digital, strFormatting)
                }
            }
            return price
        } catch (e: RuntimeException) {
            Log.e(TAG, "error while call getMultiplePriceWithCommas() : ${e.message}")
            return strInput
        }
    }

    internal fun getPrice(str: String): String {
        val price : String
        // The ".0" suffix marks a whole number from Double.toString, and dropping it sends the
        // value to the integer formatter. Non-numeric text throws NumberFormatException to the
        // caller.
        if (str.endsWith(".0")) {
            val strWithoutZero = str.substring(0, str.length-2)
            price = "$" + getNumberStringWithComma(strWithoutZero.toDouble())
        }
        // 如果 doubleString 為「559.43」或「300000000000000000000」，
        // 則呈現為「$559.43」或「$300,000,000,000,000,000,000」
        else if (str.contains(".")) {
            price = "$" + getOneDecimalNumberStringWithComma(str.toDouble())
        } else {
            // 如果 doubleString 為「5600」，則呈現為「 $5,600」
            price = "$" + getNumberStringWithComma(str.toDouble())
        }

        return price
    }

    private fun getFractionDigits(number: Double): Int {
        // Counts every character after '.' in the string form once the sign is dropped, so 559.431
        // gives 3.
        val doubleString = Math.abs(number).toString()
        var fractionDigits = 0
        if (doubleString.contains(".")) {
            val index = doubleString.indexOf('.')
            fractionDigits = doubleString.length - index - 1
        }

        return fractionDigits
    }

    @JvmStatic
    fun getNumberStringWithComma(number: Double): String {
        // 預設每三位逗號分隔
        return DecimalFormat("#,###").format(number)
    }

    @JvmStatic
    fun getFilterPriceStart(context: Context, price: Int): String {
        // The resource string receives the price and the theme's unit as format arguments.
        val priceString = string(R.string.ymnc_filter_price_start, price, getPriceUnit(context))
        return priceString
    }

    @JvmStatic
    fun getFilterPrice(context: Context, price: Int): String {
        val priceString = string(R.string.ymnc_filter_price, price, getPriceUnit(context))
        return priceString
    }

    @JvmStatic
    fun getFilterPriceUnder(context: Context, price: Int): String {
        val priceString = string(R.string.ymnc_filter_price_under, price, getPriceUnit(context))
        return priceString
    }

    @JvmStatic
    fun getMerchantIdFromUrl(url: String?): String? {
        // A null URL or no match gives null. The patterns are tried in order sub=, /ystore/,
        // /store/, and the first hit wins. A URL ending in "sub=" with no digits gives "".
        var result: String? = null
        if (null != url) {
            val regexList = listOf(
                PATTERN_REGEX_MERCHANT_STYLE1,
                PATTERN_REGEX_MERCHANT_STYLE2,
                PATTERN_REGEX_MERCHANT_STYLE3)
            for (regex: String in regexList) {
                val pattern = Regex(regex)
                val matchResult = pattern.find(url)
                val groups = matchResult?.groupValues
                val value = groups?.getOrNull(2)
                if (value != null) {
                    result = value
                    break
                }
            }
        }
        return result
    }

    /**
     * 輸出逗號價錢字串，最多保留兩位小數
     */
    private fun getOneDecimalNumberStringWithComma(number: Double): String {
        // 預設每三位逗號分隔
        val numberFormat = DecimalFormat("#,###.##")
        // 小數點超過兩位數，則無條件進位
        if (getFractionDigits(number) > MAX_FRACTION_DIGITS) {
            // With rounding up, 559.431 formats as "559.44". With two or fewer fraction digits the
            // value prints as is, so 559.4 gives "559.4".
            numberFormat.roundingMode = RoundingMode.UP
        }
        //格式化
        return numberFormat.format(number)
    }
    /**
     * 輸出逗號字串 1,001,002 | 1,002,005,001
     */
    @JvmStatic
    fun getStringWithComma(strList: List<*>?): String {
        var result = ""
        strList?.let{
            // Elements are joined using their toString and a bare ","; null and empty lists both
            // give "".
            result = it.joinToString(",")
        }
        return result
    }

    /**
     * Reads the ymncPriceUnit attribute from the context's theme, so the unit follows the active
     * style.
     */
    private fun getPriceUnit(context: Context) =
        context.getStyledAttrs().getString(R.attr.ymncPriceUnit).toString()
}

package com.yahoo.mobile.client.android.ecauction.base.extension

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.util.Log
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import java.text.DecimalFormat

/**
 * The auction's string helpers: prices and counts as shown on screen, the JSON that the API and the
 * caches hold, and the masking of buyers' names.
 */
object StringUtils {

    private const val TAG = "StringUtils"

    private val objectMapper: ObjectMapper by lazy {
        ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }

    private val ecidRegex = Regex("^Y\\d{10}$")

    private val htmlTagRegex = Regex("<(\"[^\"]*\"|'[^']*'|[^'\">])*>")

    /**
     * A price as the screens show it: a dollar sign and thousands separators, "$1,234"; a fraction
     * is kept only when there is one, "$12.5".
     */
    @JvmStatic
    fun getPrice(amount: Double): String = "$" + getNumberStringWithComma(amount)

    @JvmStatic
    fun getPrice(amount: Long): String = getPrice(amount.toDouble())

    @JvmStatic
    fun getPrice(amount: Int): String = getPrice(amount.toDouble())

    /**
     * A text that is no number is shown as it is, after the dollar sign.
     */
    @JvmStatic
    fun getPrice(amount: String?): String =
        amount?.toDoubleOrNull()?.let { getPrice(it) } ?: "$" + (amount ?: "")

    @JvmStatic
    fun getNumberStringWithComma(number: Double): String = DecimalFormat("#,##0.##").format(number)

    @JvmStatic
    fun getNumberStringWithComma(number: Long): String = getNumberStringWithComma(number.toDouble())

    @JvmStatic
    fun getNumberStringWithComma(number: Int): String = getNumberStringWithComma(number.toDouble())

    @JvmStatic
    fun getNumberStringWithComma(number: String?): String =
        number?.toDoubleOrNull()?.let { getNumberStringWithComma(it) } ?: (number ?: "")

    /**
     * Counts of a thousand and more are shortened to one decimal with a "k": 1234 is "1.2k".
     */
    @JvmStatic
    fun getThousandCountString(count: Int): String = getThousandCountString(count.toLong())

    @JvmStatic
    fun getThousandCountString(count: Long): String =
        if (count < 1000) count.toString() else DecimalFormat("0.#").format(count / 1000.0) + "k"

    @JvmStatic
    fun decodeHtmlText(text: String?): String =
        if (text.isNullOrEmpty()) "" else Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()

    @JvmStatic
    fun isHtml(text: String?): Boolean = text != null && htmlTagRegex.containsMatchIn(text)

    @JvmStatic
    fun removeLineSeparator(text: String): String = text.replace("\r", "").replace("\n", "")

    /**
     * Puts the separator after every `period` characters, but not at the end: "1234567890" with " "
     * and 4 is "1234 5678 90".
     */
    @JvmStatic
    fun insertPeriodically(text: String?, separator: String, period: Int): String? =
        text?.chunked(period)?.joinToString(separator)

    /**
     * An ECID is a "Y" and ten digits.
     */
    @JvmStatic
    fun isValidEcid(ecid: String?): Boolean = ecid != null && ecidRegex.matches(ecid)

    /**
     * Keeps the first and the last two characters: "Y1234567890" is "Y********90".
     */
    @JvmStatic
    fun maskEcid(ecid: String): String =
        if (ecid.length <= 3) ecid else ecid.take(1) + "*".repeat(ecid.length - 3) + ecid.takeLast(2)

    /**
     * Keeps the first character and masks the rest: "auction" is "a******"; one character stays.
     */
    @JvmStatic
    fun maskNickname(nickname: String): String =
        if (nickname.length <= 1) nickname else nickname.take(1) + "*".repeat(nickname.length - 1)

    /**
     * Returns whether the text was copied; the tag names the caller in the log when it was not.
     */
    @JvmStatic
    fun copyToClipBoard(text: String?, context: Context?, tag: String): Boolean {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (text == null || clipboard == null) {
            Log.w(tag, "nothing copied to the clipboard")
            return false
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(tag, text))
        return true
    }

    /**
     * A JSON text inside a YQL statement: backslashes and single quotes are escaped.
     */
    @JvmStatic
    fun toYqlAcceptableString(text: String?): String? =
        text?.replace("\\", "\\\\")?.replace("'", "\\'")

    /**
     * Null when the text is null, empty or not of the class.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            objectMapper.readValue(json, clazz)
        } catch (e: Exception) {
            Log.e(TAG, "fromJson failed: $e")
            null
        }
    }

    /**
     * The same for a generic type, given as a TypeReference; null when the text is null, empty or
     * not of the type.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, typeReference: TypeReference<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            objectMapper.readValue(json, typeReference)
        } catch (e: Exception) {
            Log.e(TAG, "fromJson failed: $e")
            null
        }
    }

    /**
     * The node at the JSON pointer path, as getFromJson reads it.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, nodePath: String, clazz: Class<T>): T? = getFromJson(json, nodePath, clazz)

    /**
     * Reads the node at the JSON pointer path ("/result/items", or a field name such as "qnaList")
     * as the class; null when the path is missing or the node is not of the class.
     */
    @JvmStatic
    fun <T> getFromJson(json: String?, nodePath: String, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            val node = objectMapper.readTree(json).at(if (nodePath.startsWith("/")) nodePath else "/$nodePath")
            if (node.isMissingNode || node.isNull) null else objectMapper.treeToValue(node, clazz)
        } catch (e: Exception) {
            Log.e(TAG, "getFromJson failed: $e")
            null
        }
    }

    @JvmStatic
    fun toJson(obj: Any?): String? = try {
        objectMapper.writeValueAsString(obj)
    } catch (e: Exception) {
        Log.e(TAG, "toJson failed: $e")
        null
    }

    @JvmStatic
    fun logToLogcat(obj: Any?) {
        Log.d(TAG, toJson(obj) ?: obj.toString())
    }
}

fun Double.getPrice(): String = StringUtils.getPrice(this)

fun Long.getPrice(): String = StringUtils.getPrice(this)

fun Int.getPrice(): String = StringUtils.getPrice(this)

fun <T> String?.fromJson(clazz: Class<T>): T? = StringUtils.fromJson(this, clazz)

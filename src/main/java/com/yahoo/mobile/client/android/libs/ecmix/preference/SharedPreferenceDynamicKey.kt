package com.yahoo.mobile.client.android.libs.ecmix.preference

import android.content.SharedPreferences

import com.yahoo.mobile.client.android.libs.ecmix.utils.join

/**
 * A wrapper around Android Shared Preferences feature with dynamic keys and cleaner API.
 *
 * The point of this API is to simplify the interaction and remove the need of SharedPreferences.Editor.
 * For that reason, when performing an operation the changes are committed right away in the background with apply() function.
 *
 * Currently primitive types, lists and other types are supported.
 */
sealed class SharedPreferenceDynamicKey(private val sharedPreferences: SharedPreferences, private val keyPrefix: String) {

    /**
     * Remove all keys starting with a prefix.
     */

    fun clear() {
        // Reads a snapshot of all entries, then removes matching keys through a single editor.
        sharedPreferences.edit()?.let { editor ->
            val allEntries: Map<String, Any?> = sharedPreferences.all
            allEntries.entries.forEach {
                val key: String = it.key
                // Plain prefix match: clearing with "a_" also removes keys written under a longer
                // prefix such as "a_b_" in the same file. Keys without the prefix are kept.
                if (key.startsWith(keyPrefix)) {
                    editor.remove(key)
                }
                editor.apply()
            }
        }
    }

    /**
     * Removes all values under the given [keySuffix].
     */
    fun removeAll(keySuffix: String) {
        // Keys are plain prefix + suffix concatenation, so prefix "ab" with suffix "c" and prefix
        // "a" with suffix "bc" address the same entry.
        val key = keyPrefix + keySuffix
        sharedPreferences.edit()
            .remove(key)
            .apply()
    }

    /**
     * Boolean type. Example with declaration:
     * ```
     *  private val prefs = BooleanType(context.getSharedPreferences("boolean_prefs", Context.MODE_PRIVATE), "boolean_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", true)
     * val value: Boolean = prefs.get("key") // true
     * ```
     */
    class BooleanType(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: Boolean = false
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * The default is returned only when the key is absent. A key holding a value of another
         * type makes the Android getter throw ClassCastException.
         */
        operator fun get(keySuffix: String, default: Boolean = defaultValue) =
            sharedPreferences.getBoolean(keyPrefix + keySuffix, default)

        operator fun set(keySuffix: String, value: Boolean) {
            sharedPreferences.edit()
                .putBoolean(keyPrefix + keySuffix, value)
                .apply()
        }
    }

    /**
     * Nullable boolean type. Example with declaration:
     * ```
     *  private val prefs = NullableBooleanType(context.getSharedPreferences("nullable_boolean_prefs", Context.MODE_PRIVATE), "nullable_boolean_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", true)
     * val nullValue: Boolean? = prefs.get("key") // true
     * prefs.set("key", null)
     * ```
     */
    class NullableBooleanType(private val sharedPreferences: SharedPreferences, private val keyPrefix: String) :
        SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * contains() is needed because getBoolean cannot tell a stored false from an absent key.
         * The false fallback is never returned while the key exists.
         */
        operator fun get(keySuffix: String): Boolean? =
            if (sharedPreferences.contains(keyPrefix + keySuffix)) sharedPreferences.getBoolean(
                keyPrefix + keySuffix,
                false
            ) else null

        /**
         * Null removes the key, so a later get returns null rather than a stored default.
         */
        operator fun set(keySuffix: String, value: Boolean?) {
            // apply() returns Unit, which is not null, so the elvis branch runs only when value is
            // null.
            value?.let {
                sharedPreferences.edit()
                    .putBoolean(keyPrefix + keySuffix, value)
                    .apply()
            } ?: sharedPreferences.edit()
                .remove(keyPrefix + keySuffix)
                .apply()
        }
    }

    /**
     * Float type. Example with declaration:
     * ```
     *  private val prefs = FloatType(context.getSharedPreferences("float_prefs", Context.MODE_PRIVATE), "float_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", 0.123f)
     * val value: Float = prefs.get("key") // 0.123f
     * ```
     */
    class FloatType(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: Float = 0.0f
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        operator fun get(keySuffix: String, default: Float = defaultValue): Float =
            sharedPreferences.getFloat(keyPrefix + keySuffix, default)

        operator fun set(keySuffix: String, value: Float) {
            sharedPreferences.edit()
                .putFloat(keyPrefix + keySuffix, value)
                .apply()
        }
    }

    /**
     * Nullable float type. Example with declaration:
     * ```
     *  private val prefs = NullableFloatType(context.getSharedPreferences("nullable_float_prefs", Context.MODE_PRIVATE), "nullable_float_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", 0.123f)
     * val nullValue: Float? = prefs.get("key") // 0.123f
     * prefs.set("key", null)
     * ```
     */
    class NullableFloatType(private val sharedPreferences: SharedPreferences, private val keyPrefix: String) :
        SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * contains() separates a stored 0.0f from an absent key. The 0.0f fallback is never
         * returned while the key exists.
         */
        operator fun get(keySuffix: String): Float? =
            if (sharedPreferences.contains(keyPrefix + keySuffix)) sharedPreferences.getFloat(
                keyPrefix + keySuffix,
                0.0f
            ) else null

        /**
         * Null removes the key, so a later get returns null.
         */
        operator fun set(keySuffix: String, value: Float?) {
            value?.let {
                sharedPreferences.edit()
                    .putFloat(keyPrefix + keySuffix, value)
                    .apply()
            } ?: sharedPreferences.edit()
                .remove(keyPrefix + keySuffix)
                .apply()
        }
    }

    /**
     * Int type. Example with declaration:
     * ```
     *  private val prefs = IntType(context.getSharedPreferences("int_prefs", Context.MODE_PRIVATE), "int_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", 123)
     * val value: Int = prefs.get("key") // 123
     * ```
     */
    class IntType(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: Int = 0
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        operator fun get(keySuffix: String, default: Int = defaultValue): Int =
            sharedPreferences.getInt(keyPrefix + keySuffix, default)

        operator fun set(keySuffix: String, value: Int) {
            sharedPreferences.edit()
                .putInt(keyPrefix + keySuffix, value)
                .apply()
        }
    }

    /**
     * Nullable int type. Example with declaration:
     * ```
     *  private val prefs = NullableIntType(context.getSharedPreferences("nullable_int_prefs", Context.MODE_PRIVATE), "nullable_int_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", 123)
     * val nullValue: Int? = prefs.get("key") // 123
     * prefs.set("key", null)
     * ```
     */
    class NullableIntType(private val sharedPreferences: SharedPreferences, private val keyPrefix: String) :
        SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * contains() separates a stored 0 from an absent key. The 0 fallback is never returned
         * while the key exists.
         */
        operator fun get(keySuffix: String): Int? =
            if (sharedPreferences.contains(keyPrefix + keySuffix)) sharedPreferences.getInt(
                keyPrefix + keySuffix,
                0
            ) else null

        /**
         * Null removes the key, so a later get returns null.
         */
        operator fun set(keySuffix: String, value: Int?) {
            value?.let {
                sharedPreferences.edit()
                    .putInt(keyPrefix + keySuffix, value)
                    .apply()
            } ?: sharedPreferences.edit()
                .remove(keyPrefix + keySuffix)
                .apply()
        }
    }

    /**
     * Long type. Example with declaration:
     * ```
     *  private val prefs = LongType(context.getSharedPreferences("long_prefs", Context.MODE_PRIVATE), "long_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", 123L)
     * val value: Long = prefs.get("key") // 123L
     * ```
     */
    class LongType(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: Long = 0L
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        operator fun get(keySuffix: String, default: Long = defaultValue): Long =
            sharedPreferences.getLong(keyPrefix + keySuffix, default)

        operator fun set(keySuffix: String, value: Long) {
            sharedPreferences.edit()
                .putLong(keyPrefix + keySuffix, value)
                .apply()
        }
    }

    /**
     * Nullable long type. Example with declaration:
     * ```
     *  private val prefs = NullableLongType(context.getSharedPreferences("nullable_long_prefs", Context.MODE_PRIVATE), "nullable_long_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", 123L)
     * val nullValue: Long? = prefs.get("key") // 123L
     * prefs.set("key", null)
     * ```
     */
    class NullableLongType(private val sharedPreferences: SharedPreferences, private val keyPrefix: String) :
        SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * contains() separates a stored 0L from an absent key. The 0L fallback is never returned
         * while the key exists.
         */
        operator fun get(keySuffix: String): Long? =
            if (sharedPreferences.contains(keyPrefix + keySuffix)) sharedPreferences.getLong(
                keyPrefix + keySuffix,
                0L
            ) else null

        /**
         * Null removes the key, so a later get returns null.
         */
        operator fun set(keySuffix: String, value: Long?) {
            value?.let {
                sharedPreferences.edit()
                    .putLong(keyPrefix + keySuffix, value)
                    .apply()
            } ?: sharedPreferences.edit()
                .remove(keyPrefix + keySuffix)
                .apply()
        }
    }

    /**
     * String type. Example with declaration:
     * ```
     *  private val prefs = StringType(context.getSharedPreferences("string_prefs", Context.MODE_PRIVATE), "string_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", "value")
     * val value: String = prefs.get("key") // "value"
     * ```
     */
    class StringType(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: String? = null
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * Returns null when the key is absent and the default is null.
         */
        operator fun get(keySuffix: String, default: String? = defaultValue) =
            sharedPreferences.getString(keyPrefix + keySuffix, default)

        /**
         * A null value makes putString remove the key, so get then falls back to the default.
         */
        operator fun set(keySuffix: String, value: String?) {
            sharedPreferences.edit()
                .putString(keyPrefix + keySuffix, value)
                .apply()
        }
    }

    /**
     * String set type. Example with declaration:
     * ```
     *  private val prefs = StringSetType(context.getSharedPreferences("string_set_prefs", Context.MODE_PRIVATE), "string_set_")
     * ```
     *
     * Get and set values:
     * ```
     * prefs.set("key", setOf("one", "two", "three"))
     * val values: Set<String> = prefs.get("key") // setOf("one", "two", "three")
     * ```
     */
    class StringSetType(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: Set<String>? = null
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * Android requires the returned set not to be modified; copy it before changing it.
         */
        operator fun get(keySuffix: String, default: Set<String>? = defaultValue): Set<String>? {
            return sharedPreferences.getStringSet(keyPrefix + keySuffix, default)
        }

        /**
         * A null value removes the key.
         */
        operator fun set(keySuffix: String, value: Set<String>?) {
            sharedPreferences.edit()
                .putStringSet(keyPrefix + keySuffix, value)
                .apply()
        }
    }

    /**
     * List base type. To be extended in order to support specific data type.
     *
     * @param sharedPreferences the shared preferences to store this
     * @param keyPrefix The prefix to use for the key
     * @param defaultValue The default value to return, if none is available
     * @param separator The separator to use when joining and splitting elements of the list
     * @param maxCount The max number of elements to store under one key. Oldest elements will be truncated. Used only when [add] element.
     * @param stringToObject Conversion function to cast string to [T]
     * @param objectToString Conversion function to cast [T] to string
     */
    sealed class ListType<T>(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: List<T>? = null,
        private val separator: String = ",",
        private val maxCount: Int = Int.MAX_VALUE,
        private val stringToObject: (String) -> T,
        private val objectToString: (T) -> String
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * Elements are split on the separator, so objectToString output must not contain it, or
         * one stored element reads back as several.
         */
        private fun getListOrNull(keySuffix: String): List<T>? {
            return sharedPreferences.getString(keyPrefix + keySuffix, null)
                ?.let { if (it.isEmpty()) listOf() else it.split(separator) }
                ?.map(stringToObject)
        }

        /**
         * Keeps the list most recent first with no repeat of the value. With a stored [b, a] and
         * maxCount 2, adding c gives [c, b] and adding a gives [a, b].
         */
        fun add(keySuffix: String, value: T) {
            val list = (getListOrNull(keySuffix) ?: listOf()).toMutableList()
            // Drops an earlier copy so the value moves to the front instead of appearing twice;
            // only the first equal element is removed.
            list.remove(value)
            // Inserting at 0 means take(maxCount) below cuts the oldest elements from the tail.
            list.add(0, value)
            set(keySuffix, list.take(maxCount))
        }

        /**
         * An absent key gives the default. A stored key is always parsed, even when the default is
         * not null.
         */
        operator fun get(keySuffix: String, default: List<T>? = defaultValue): List<T>? {
            return getListOrNull(keySuffix) ?: default
        }

        fun remove(keySuffix: String, value: T) {
            val list = (getListOrNull(keySuffix) ?: listOf()).toMutableList()
            // Writes only when the value is present, so removing an absent value leaves storage
            // untouched. Only the first equal element goes.
            if (list.contains(value)) {
                list.remove(value)
                set(keySuffix, list)
            }
        }

        /**
         * Replaces the whole stored list. maxCount is not applied here, only in add.
         */
        operator fun set(keySuffix: String, valueList: List<T>) {
            sharedPreferences.edit()
                .putString(
                    keyPrefix + keySuffix,
                    valueList.map { objectToString(it) }.join(separator)
                ).apply()
        }

        /**
         * Int list type. See [ListType].
         */
        @Suppress("UNUSED")
        class IntType(
            sharedPreferences: SharedPreferences,
            keyPrefix: String,
            defaultValue: List<Int>? = null,
            separator: String = ",",
            maxCount: Int = Int.MAX_VALUE
        ) : ListType<Int>(
            sharedPreferences,
            keyPrefix,
            defaultValue,
            separator,
            maxCount,
            { it.toInt() },
            { it.toString() }
        )

        /**
         * String list type. See [ListType].
         */
        @Suppress("UNUSED")
        class StringType(
            sharedPreferences: SharedPreferences,
            keyPrefix: String,
            defaultValue: List<String>? = null,
            separator: String = ",",
            maxCount: Int = Int.MAX_VALUE
        ) : ListType<String>(
            sharedPreferences,
            keyPrefix,
            defaultValue,
            separator,
            maxCount,
            { it },
            { it }
        )
    }

    /**
     * Any other serializable type, stored as a string through the given conversion functions.
     *
     * Get and set values:
     * ```
     * prefs.set("key", TestObject(0, "nothing"))
     * val value: TestObject? = prefs.get("key") // TestObject(0, "nothing")
     * ```
     *
     * @param T the stored value type
     */
    sealed class OtherType<T : Any>(
        private val sharedPreferences: SharedPreferences,
        private val keyPrefix: String,
        private val defaultValue: T? = null,
        private val stringToObject: (String) -> T,
        private val objectToString: (T) -> String
    ) : SharedPreferenceDynamicKey(sharedPreferences, keyPrefix) {

        /**
         * stringToObject returns a non-null T, so defaultValue is used only when the key is
         * absent.
         */
        operator fun get(keySuffix: String): T? {
            return sharedPreferences.getString(keyPrefix + keySuffix, null)?.let { str ->
                stringToObject(str)
            } ?: defaultValue
        }

        /**
         * A null value stores null, which removes the key, so get then returns defaultValue.
         */
        operator fun set(keySuffix: String, value: T?) {
            sharedPreferences.edit()
                .putString(keyPrefix + keySuffix, value?.let { objectToString(value) })
                .apply()
        }
    }
}

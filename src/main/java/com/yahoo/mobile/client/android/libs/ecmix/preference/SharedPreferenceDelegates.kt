package com.yahoo.mobile.client.android.libs.ecmix.preference

import android.content.SharedPreferences
import androidx.core.content.edit
import com.yahoo.mobile.client.android.libs.ecmix.utils.join
import java.util.Calendar
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Collection of shared preference delegates for Kotlin to help persist data.
 *
 * All objects of this class are delegates that provides getter and setter by delegating to [ReadWriteProperty.getValue]
 * and [ReadWriteProperty.setValue] respectively.
 *
 * When building your own delegates, follow a pattern close to current design.
 *
 * This provides developers with a elegant way to deal with data persistence.
 *
 * e.g.
 * ```
 * private var myValue: String? by SharedPreferenceDelegates.StringType(sharedPreferences, "my_key")
 *
 * val read = myValue
 * myValue = "set"
 * ```
 */
sealed class SharedPreferenceDelegates<R, T> : ReadWriteProperty<R, T> {

    /**
     * General delegate for a Boolean value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     */
    class BooleanType(private val sharedPreferences: SharedPreferences,
                      private val key: String,
                      private val defaultValue: Boolean = false) : SharedPreferenceDelegates<Any?, Boolean>() {
        /**
         * If the key holds a value of another type, SharedPreferences throws ClassCastException
         * instead of returning the default.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>) = sharedPreferences.getBoolean(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Boolean) {
            // The core-ktx edit block applies asynchronously by default, so the write is visible
            // in memory at once but may not yet be on disk.
            sharedPreferences.edit { putBoolean(key, newValue) }
        }
    }

    /**
     * General delegate for a nullable Boolean value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     */
    class NullableBooleanType(private val sharedPreferences: SharedPreferences,
                              private val key: String) : SharedPreferenceDelegates<Any?, Boolean?>() {
        /**
         * contains() is needed because getBoolean cannot report absence. The false fallback is
         * never returned for a missing key.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean? =
            if (sharedPreferences.contains(key)) sharedPreferences.getBoolean(key, false) else null

        /**
         * Null removes the key, so the next read sees it as absent and returns null.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Boolean?) {
            if (newValue != null) {
                sharedPreferences.edit { putBoolean(key, newValue) }
            } else {
                sharedPreferences.edit { remove(key) }
            }
        }
    }

    /**
     * General delegate for a float value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     */
    class FloatType(private val sharedPreferences: SharedPreferences,
                    private val key: String,
                    private val defaultValue: Float = 0f) : SharedPreferenceDelegates<Any?, Float>() {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = sharedPreferences.getFloat(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Float) {
            sharedPreferences.edit { putFloat(key, newValue) }
        }
    }

    /**
     * General delegate for a nullable float value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     */
    class NullableFloatType(private val sharedPreferences: SharedPreferences,
                            private val key: String) : SharedPreferenceDelegates<Any?, Float?>() {
        /**
         * Same presence check as the nullable Boolean type, since getFloat cannot report absence.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): Float? =
            if (sharedPreferences.contains(key)) sharedPreferences.getFloat(key, 0f) else null

        /**
         * Null removes the key, so the next read returns null.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Float?) {
            if (newValue != null) {
                sharedPreferences.edit { putFloat(key, newValue) }
            } else {
                sharedPreferences.edit { remove(key) }
            }
        }
    }

    /**
     * General delegate for a integer value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     */
    class IntType(private val sharedPreferences: SharedPreferences,
                  private val key: String,
                  private val defaultValue: Int = 0) : SharedPreferenceDelegates<Any?, Int>() {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = sharedPreferences.getInt(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Int) {
            sharedPreferences.edit { putInt(key, newValue) }
        }
    }

    /**
     * General delegate for a nullable integer value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     */
    class NullableIntType(private val sharedPreferences: SharedPreferences,
                          private val key: String) : SharedPreferenceDelegates<Any?, Int?>() {
        /**
         * Same presence check, since getInt cannot report absence.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int? =
            if (sharedPreferences.contains(key)) sharedPreferences.getInt(key, 0) else null

        /**
         * Null removes the key, so the next read returns null.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Int?) {
            if (newValue != null) {
                sharedPreferences.edit { putInt(key, newValue) }
            } else {
                sharedPreferences.edit { remove(key) }
            }
        }
    }

    /**
     * General delegate for a long value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     */
    class LongType(private val sharedPreferences: SharedPreferences,
                   private val key: String,
                   private val defaultValue: Long = 0) : SharedPreferenceDelegates<Any?, Long>() {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = sharedPreferences.getLong(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Long) {
            sharedPreferences.edit { putLong(key, newValue) }
        }
    }

    /**
     * General delegate for a nullable long value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     */
    class NullableLongType(private val sharedPreferences: SharedPreferences,
                           private val key: String) : SharedPreferenceDelegates<Any?, Long?>() {
        /**
         * Same presence check, since getLong cannot report absence.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): Long? =
            if (sharedPreferences.contains(key)) sharedPreferences.getLong(key, 0) else null

        /**
         * Null removes the key, so the next read returns null.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Long?) {
            if (newValue != null) {
                sharedPreferences.edit { putLong(key, newValue) }
            } else {
                sharedPreferences.edit { remove(key) }
            }
        }
    }

    /**
     * General delegate for a string value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     */
    class StringType(private val sharedPreferences: SharedPreferences,
                     private val key: String,
                     private val defaultValue: String? = null) : SharedPreferenceDelegates<Any?, String?>() {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = sharedPreferences.getString(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: String?) {
            // putString with null removes the key, so the next read returns defaultValue rather
            // than null whenever defaultValue is non-null.
            sharedPreferences.edit { putString(key, newValue) }
        }
    }

    /**
     * General delegate for a string set value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     */
    class StringSetType(private val sharedPreferences: SharedPreferences,
                        private val key: String,
                        private val defaultValue: Set<String>? = null) : SharedPreferenceDelegates<Any?, Set<String>?>() {
        /**
         * The set returned by SharedPreferences must not be modified by callers. Copy it before
         * changing it.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String>? =
            sharedPreferences.getStringSet(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: Set<String>?) {
            // A null set removes the key.
            sharedPreferences.edit { putStringSet(key, newValue) }
        }
    }

    /**
     * General delegate for a list of values.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     * @param separator the string that separates the list of values stored in [sharedPreferences].
     */
    sealed class ListType<T>(private val sharedPreferences: SharedPreferences,
                             private val key: String,
                             private val defaultValue: List<T>? = null,
                             private val separator: String = ",",
                             private val stringToObject: (String) -> T,
                             private val objectToString: (T) -> String) : SharedPreferenceDelegates<Any?, List<T>?>() {
        /**
         * A stored empty string is read back as an empty list. A written element that contains
         * the separator comes back as several elements.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>) =
            sharedPreferences.getString(key, null)?.let { list ->
                if (list.isEmpty()) emptyList<T>() else list.split(separator).map { stringToObject(it) }
            } ?: defaultValue

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: List<T>?) {
            sharedPreferences.edit {
                // A null list is written as a null string, which removes the key, so the next read
                // returns defaultValue.
                putString(key, newValue?.let { it.map { objectToString(it) }.join(separator) })
            }
        }

        /**
         * Elements are stored with Int.toString and parsed with String.toInt. A stored element
         * that is not an integer makes the read throw.
         */
        class IntType(sharedPreferences: SharedPreferences,
                      key: String,
                      defaultValue: List<Int>? = null,
                      separator: String = ",") : ListType<Int>(sharedPreferences, key, defaultValue, separator, String::toInt, Int::toString)

        class StringType(sharedPreferences: SharedPreferences,
                         key: String,
                         defaultValue: List<String>? = null,
                         separator: String = ",") : ListType<String>(sharedPreferences, key, defaultValue, separator, String::toString, String::toString)
    }

    /**
     * General delegate for a cacheable value.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if the value stored in [sharedPreferences] has expired.
     * @param expirePeriod the period, in milliseconds, for which the value should be treated as valid.
     */
    sealed class Cacheable<T>(private val sharedPreferences: SharedPreferences,
                              private val key: String,
                              private val defaultValue: T,
                              private val expirePeriod: Long) : SharedPreferenceDelegates<Any?, T>() {

        /**
         * Stored under a separate key, "<key>_timestamp". Clearing only the value key leaves this
         * timestamp in place.
         */
        private var cacheTimestamp: Long by LongType(sharedPreferences, "${key}_timestamp", 0)

        abstract fun getValueInternal(sharedPreferences: SharedPreferences, key: String, defaultValue: T): T

        abstract fun setValueInternal(sharedPreferences: SharedPreferences, key: String, newValue: T)

        private fun isExpired(lastTime: Long, expirePeriod: Long): Boolean {
            // Uses wall-clock time. If the device clock moves backwards, the difference becomes
            // negative and the value stays valid longer than expirePeriod.
            val currentTime = with(Calendar.getInstance()) { this.timeInMillis }
            // A timestamp of 0 means no value has been written under this key, so it counts as
            // expired. For example, with expirePeriod 60000 and a write at 1000000, a read at
            // 1060000 is still valid and a read at 1060001 returns the default.
            return lastTime == 0L || currentTime - lastTime > expirePeriod
        }

        /**
         * An expired entry is not removed. Only the default is returned, and a later set makes the
         * stored value readable again.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>): T =
            if (isExpired(cacheTimestamp, expirePeriod)) {
                defaultValue
            } else {
                getValueInternal(sharedPreferences, key, defaultValue)
            }

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T) {
            // The timestamp is refreshed before the value is written. This happens even when
            // newValue is null, and the two writes go through separate edits.
            cacheTimestamp = with(Calendar.getInstance()) { this.timeInMillis }
            setValueInternal(sharedPreferences, key, newValue)
        }

        /**
         * The value and its timestamp are kept under two keys in the same SharedPreferences
         * instance.
         */
        class StringType(sharedPreferences: SharedPreferences,
                         key: String,
                         defaultValue: String? = null,
                         expirePeriod: Long) : Cacheable<String?>(sharedPreferences, key, defaultValue, expirePeriod) {
            override fun getValueInternal(sharedPreferences: SharedPreferences, key: String, defaultValue: String?) =
                sharedPreferences.getString(key, defaultValue)

            override fun setValueInternal(sharedPreferences: SharedPreferences, key: String, newValue: String?) {
                sharedPreferences.edit { putString(key, newValue) }
            }
        }
    }

    /**
     * General delegate for a value of any other type, persisted as a string.
     *
     * @param sharedPreferences the [SharedPreferences] instance where the persisted value resides.
     * @param key the key that is used to store the value in [sharedPreferences].
     * @param defaultValue the value that should be returned if no corresponding value is found in [sharedPreferences].
     * @param stringToObject the mechanism for converting the persisted string into type [T].
     * @param objectToString the mechanism for converting [T] to a string which is to be persisted.
     */
    class OtherType<T>(private val sharedPreferences: SharedPreferences,
                       private val key: String,
                       private val defaultValue: T? = null,
                       private val stringToObject: (String) -> T,
                       private val objectToString: (T) -> String) : SharedPreferenceDelegates<Any?, T?>() {
        /**
         * An absent key gives defaultValue, and so does a conversion that returns null. Exceptions
         * thrown by stringToObject reach the caller.
         */
        override fun getValue(thisRef: Any?, property: KProperty<*>) =
            sharedPreferences.getString(key, null)?.let(stringToObject) ?: defaultValue

        override fun setValue(thisRef: Any?, property: KProperty<*>, newValue: T?) {
            // Writing null removes the key rather than storing a null marker.
            sharedPreferences.edit { putString(key, newValue?.let(objectToString)) }
        }
    }
}

/**
 * Only Boolean is supported, and any other T throws IllegalStateException. contains() is needed
 * because getBoolean falls back to false rather than to the caller's default. A missing key
 * returns defaultValue, which may be null.
 */
inline fun <reified T> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
    return when (T::class) {
        Boolean::class -> if (contains(key)) getBoolean(key, false) as T else defaultValue
        else -> throw IllegalStateException("Type not supported")
    }
}

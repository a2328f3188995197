package com.yahoo.mobile.client.android.ecauction.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.threeten.bp.Duration
import org.threeten.bp.Instant

object CacheUtils {
    private val TAG: String = CacheUtils::class.java.simpleName

    private const val CACHE_DIR = "ecapi_cache"
    private const val PRELOAD_DATA_PATH = "data/"
    private const val ECAUCTION_CACHE_TIMESTAMP = "ECAUCTION_CACHE_TIMESTAMP"

    /**
     * Resolved on first use, so nothing touches a Context until a cache method actually runs.
     */
    private val appContext: Context by lazy {
        fetchAppContext()
    }

    private val cacheDirectory
        get() = File(appContext.cacheDir, CACHE_DIR).also {
            // Checked on every access, so the directory is recreated if it was removed between
            // calls.
            if (!it.exists()) {
                it.mkdirs()
            }
        }

    private val preference: SharedPreferences by lazy {
        fetchPreference()
    }

    sealed class CacheConfig(
        val key: String,
        var ttl: Long,
        var hasOfflineCache: Boolean = false
    ) {
        /**
         * Entries are singletons shared by all callers, so subKey and usingOfflineCache are global
         * per entry. A ttl of 0 makes a written file expire the moment it is written, so Theme and
         * ThemePromo always return their bundled asset.
         */
        object DesignSellers : CacheConfig("getDesignSellers", Duration.ofMinutes(3).toMillis())
        object ThemePromo : CacheConfig("configThemePromo", 0, hasOfflineCache = true)
        object Theme : CacheConfig("configTheme", 0, hasOfflineCache = true)
        object CmsInfo : CacheConfig("getCmsInfo", Duration.ofMinutes(3).toMillis())
        object MyAuctionCmsBanner : CacheConfig("configMyAuctionCMSBanner", Duration.ofMinutes(3).toMillis())

        var subKey: String? = null
        var usingOfflineCache: Boolean = false
        /**
         * A null subKey is rendered as the text "null", e.g. key "getCmsInfo" gives
         * "getCmsInfonull".
         */
        val cacheKey: String
            get() = "$key$subKey"
    }

    /**
     * retrieve string form disk caching
     * @param config check `CacheUtils.CacheConfig`
     * @param subkey identify caching by subkey if needed. checkout subKey in CacheUtils.CacheConfig for details
     * @return the string of the cached content. Null is returned if no valid cache found
     */
    @JvmStatic
    fun getCacheSynchronized(config: CacheConfig, subkey: String): String? {
        // Locking on the shared entry keeps the subKey assignment and the read of cacheKey
        // together.
        synchronized(config) {
            config.subKey = subkey
            return getCache(config)
        }
    }

    /**
     * retrieve string form disk caching
     * @param config check `CacheUtils.CacheConfig`
     * @return the string of the cached content. Null is returned if no valid cache found
     */
    @JvmStatic
    fun getCache(config: CacheConfig): String? {
        var cache: String? = null
        var isClearCache = true

        try {
            val file = File(cacheDirectory, config.cacheKey)
            // A missing file has lastModified 0, giving an expiry near the epoch, so it counts as
            // expired. Example: DesignSellers written at T stays valid until T + 180000 ms.
            val cacheExpireTimestamp = Instant.ofEpochMilli(file.lastModified() + config.ttl)

            if (Instant.now().isBefore(cacheExpireTimestamp)) {
                // an unexpired cache file does not fall back to the offline cache, even if reading it fails
                isClearCache = false
                FileInputStream(file).use { fileInputStream ->
                    ObjectInputStream(fileInputStream).use { objectInputStream ->
                        cache = (objectInputStream.readObject() as String)
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            Log.e(TAG, "file for cache [${config.cacheKey}] not found")
        } catch (e: Exception) {
            if (ECSuperEnvironment.getBuildType().isDebug) {
                e.printStackTrace()
            }
        }

        // Reset on every call so the flag describes only the value returned by this call.
        config.usingOfflineCache = false

        return if (!isClearCache) {
            cache
        } else if (config.hasOfflineCache) {
            config.usingOfflineCache = true
            // Returns an empty string rather than null when the asset cannot be read, so this
            // branch never yields null.
            loadAssetTextAsString(config.cacheKey)
        } else {
            null
        }
    }

    private fun loadAssetTextAsString(fileName: String): String {
        val buffer = StringBuilder()

        try {
            appContext.assets.open(PRELOAD_DATA_PATH + fileName)
                .use {
                    BufferedReader(InputStreamReader(it, StandardCharsets.UTF_8)).use { reader ->
                        var str: String? = reader.readLine()
                        // Line breaks are dropped, so a multi-line asset comes back joined into
                        // one line.
                        while (str != null) {
                            buffer.append(str)
                            str = reader.readLine()
                        }
                    }
                }
        } catch (e: IOException) {
            if (ECSuperEnvironment.getBuildType().isDebug) {
                e.printStackTrace()
            }
        }
        return buffer.toString()
    }

    /**
     * set string for disk caching
     * @param config check `CacheUtils.CacheConfig`
     * @param subkey identify caching by subkey if needed. checkout subKey in CacheUtils.CacheConfig for details
     * @param cacheContent cache strings
     */
    @JvmStatic
    fun setCacheSynchronized(config: CacheConfig, subkey: String, cacheContent: String) {
        synchronized(config) {
            config.subKey = subkey
            setCache(config, cacheContent)
        }
    }

    /**
     * set string for disk caching
     * @param config check `CacheUtils.CacheConfig`
     * @param cacheContent cache strings
     */
    @JvmStatic
    fun setCache(config: CacheConfig, cacheContent: String) {
        // The call returns before the file is written, and write errors are only printed in debug
        // builds.
        val cacheKey = config.cacheKey
        GlobalScope.launch(context = Dispatchers.IO) {
            try {
                FileOutputStream(File(cacheDirectory, cacheKey)).use { fileOutputStream ->
                    ObjectOutputStream(fileOutputStream).use { objectOutputStream ->
                        objectOutputStream.writeObject(cacheContent)

                        // set the first ecauction cache access time
                        if (preference.getLong(ECAUCTION_CACHE_TIMESTAMP, 0L) == 0L) {
                            preference.edit {
                                putLong(ECAUCTION_CACHE_TIMESTAMP, Instant.now().toEpochMilli())
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                if (ECSuperEnvironment.getBuildType().isDebug) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun fetchAppContext(): Context {
        throw IllegalStateException()
    }

    private fun fetchPreference(): SharedPreferences {
        throw IllegalStateException()
    }
}

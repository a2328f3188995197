package com.dratemex.mobile.client.android.player;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides a configuration manager to configure and make caching data sources
 * for various purposes.
 *
 * Check {@link #manage(String, CacheConfiguration)} for details on managing certain URLs.
 */
public class VideoCacheManager {
    @VisibleForTesting
    public static final String CACHE_FILENAME = "com.yahoo.videosdk.cache.dat";

    /**
     * Factories are keyed by their configuration type, so adding another factory for the same type
     * replaces the earlier one.
     */
    private final Map<String, CacheConfiguration.Factory> factories = new HashMap<>();
    /**
     * Each managed URL has two entries here: its exported configuration under the URL itself and
     * its type under "type_" plus the URL. Because the file name is fixed, they outlive this
     * instance.
     */
    private final SharedPreferences preferences;
    /**
     * Configurations rebuilt from preferences, keyed by URL. It is filled lazily by
     * createCachingDataSource.
     */
    private final Map<String, CacheConfiguration> configurations = new HashMap<>();

    @NonNull
    private final Context context;
    private File cacheDirectory;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. The constructor sets the same value again through
     * setDefaultCacheConfiguration.
     */
    private int maxCacheSize = 50 * 1024 * 1024;;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private int maxFileSize = 1024 * 1024;

    public VideoCacheManager(@NonNull Context context) {
        this.context = context;
        // This runs before the default setup below, which also registers
        // DefaultCacheConfiguration.Factory so stored default configurations can be restored.
        this.preferences = context.getSharedPreferences(CACHE_FILENAME, Context.MODE_PRIVATE);

        // TODO: Set other defaults
        setDefaultCacheConfiguration("videos", 50 * 1024 * 1024, 1024 * 1024);
    }

    /**
     * Adds a new supported cache configuration.
     *
     * @param factory Cache configuration factory.
     */
    public void addSupportedCacheConfiguration(@NonNull CacheConfiguration.Factory factory) {
        factories.put(factory.getCacheConfigurationType(), factory);
    }

    /**
     * Constructs a caching data source based on the configuration that is linked to the
     * URL. Only URLs that are {@link #manage(String, CacheConfiguration) managed} by this object
     * can provide a caching data source.
     *
     *
     * Results and data sources should not be cached since active cache configuration might change.
     *
     * @param url URL, it needs to match the key passed to {@link #manage(String, CacheConfiguration)}.
     * @param upstream Upstream data source.
     * @return A caching data source. If null is returned, this video cannot be cached.
     */
    @Nullable
    public DataSource createCachingDataSource(String url, DataSource upstream) {
        // Membership comes from the persisted URL key, so URLs managed through an earlier instance
        // also qualify.
        if (!isManaging(url)) {
            return null;
        }

        // The in-memory copy can stand in for the stored one because manage never overwrites a URL
        // that is already managed.
        if (configurations.containsKey(url)) {
            return configurations.get(url).createCachingDataSource(url, upstream);
        } else {
            final String type = preferences.getString("type_" + url, null);
            final String config = preferences.getString(url, null);

            if (type == null || config == null) {
                // TODO: It is not managed throw exception?
                return null;
            }

            // The stored type must have a registered factory by now. The factory rebuilds the
            // configuration from the exportAsString output.
            final CacheConfiguration cacheConfiguration = factories.get(type).newInstance(config);

            if (cacheConfiguration == null) {
                // We could not build an instance from given data
                return null;
            }

            // Keeps the parsed configuration so later calls for this URL skip preferences and
            // parsing.
            configurations.put(url, cacheConfiguration);

            return cacheConfiguration.createCachingDataSource(url, upstream);
        }
    }

    /**
     * Get the default cache configuration.
     *
     * @return The default cache configuration, that can be changed by
     *         {@link #setDefaultCacheConfiguration(String, int, int)} method.
     */
    @NonNull
    public DefaultCacheConfiguration getDefaultCacheConfiguration() {
        // A new instance reflects the directory and sizes at call time. URLs managed earlier keep
        // the values that were exported then.
        return new DefaultCacheConfiguration(cacheDirectory, maxCacheSize, maxFileSize);
    }

    /**
     * Whether given URL is managed by this object.
     *
     * @param url Video url.
     * @return Whether the given url is managed.
     */
    public boolean isManaging(String url) {
        // Only the URL key is checked, not the "type_" key.
        return preferences.contains(url);
    }

    /**
     * Makes this object manage the url in a default way.
     *
     * @param url Video url.
     */
    public void manage(@NonNull String url) {
        // The default configuration is captured at this moment. Later default changes do not
        // affect this URL.
        manage(url, getDefaultCacheConfiguration());
    }

    /**
     * Change default cache configuration.
     *
     * @param directoryName Name of the cache directory.
     * @param maxCacheSize Max cache size.
     * @param maxFileSize Max file size.
     */
    public void setDefaultCacheConfiguration(@NonNull String directoryName, int maxCacheSize, int maxFileSize) {
        // The directory lives under the app cache dir. An existing directory is left as it is.
        this.cacheDirectory = new File(context.getCacheDir(), directoryName);
        this.cacheDirectory.mkdir();

        this.maxCacheSize = maxCacheSize;
        this.maxFileSize = maxFileSize;

        // Repeated calls replace the factory of the same type, so they add no duplicates.
        addSupportedCacheConfiguration(new DefaultCacheConfiguration.Factory());
    }

    /**
     * Makes this object manage the url in the given configuration. Urls that are already
     * managed keep their existing configuration.
     *
     * @param url Video url.
     * @param configuration Cache configuration.
     */
    public void manage(@NonNull String url, @NonNull CacheConfiguration configuration) {
        // The first configuration wins. Later calls with a different configuration are ignored,
        // and both keys are written in one apply.
        if (isManaging(url)) {
            return;
        }

        if (configuration == null) {
            // Config is null, it's never cached.
            return;
        }

        // TODO: Save URL, it has some parameters, parameters could be important
        preferences.edit()
                .putString(url, configuration.exportAsString())
                .putString("type_" + url, configuration.getCacheConfigurationType()).apply();
    }


    /**
     * Stores the cache setup used for a managed url.
     *
     * You should not cache this configuration object since it is for internal usage of VideoCacheManager.
     *
     * @see VideoCacheManager
     */
    public abstract static class CacheConfiguration {

        /**
         * A variation of the factory design pattern for creating cache configuration instances, that
         * additionally converts instances to a string representation that can be used to store and
         * later restore the instance.
         *
         * @param <T> The instance type created by the factory.
         */
        public abstract static class Factory<T extends CacheConfiguration> {

            /**
             * Returns the type of cache configuration this factory creates.
             *
             * @return Cache configuration type.
             */
            public abstract String getCacheConfigurationType();

            /**
             * Initializes (Returns) a new instance of the cache configuration, using a string
             * representation that was previously obtained from {@link CacheConfiguration#exportAsString()}.
             *
             * @param config String version of the cache configuration.
             * @return Instance of a cache configuration.
             */
            public abstract @Nullable T newInstance(String config);
        }

        /**
         * Configures this object for the video cache manager.
         *
         * @param context App context.
         * @param cacheManager The cacheManager that manages this object.
         */
        public abstract void attach(Context context, VideoCacheManager cacheManager);

        /**
         * Returns an instance of a data source which has cache capabilities.
         *
         * @param url URL which this cached data source will be used for.
         * @param upstream Upstream data source.
         * @return Cache data source
         */
        public abstract DataSource createCachingDataSource(String url, DataSource upstream);

        /**
         * @return The string representation of this object.
         */
        public abstract String exportAsString();

        /**
         * @return Cache configuration type.
         */
        public abstract String getCacheConfigurationType();
    }
}

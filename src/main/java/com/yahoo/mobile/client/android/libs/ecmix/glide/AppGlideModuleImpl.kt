/*
 * Configures Glide when it starts. applyOptions picks a decode format from the device's RAM class,
 * sets default request options, and sizes an internal disk cache from free space on the data
 * partition. The getter for maxDiskCacheSize queries StatFs again on every read. Manifest parsing
 * is off, so Glide does not look for modules declared in the manifest.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import java.io.File

@GlideModule
class AppGlideModuleImpl : AppGlideModule() {

    companion object {
        private const val MEGABYTES = 1024 * 1024
        private const val PER_REQUEST_TIMEOUT_MS = 10 * 1000 // 10 seconds

        /**
         * Tiers use strict comparisons: 3000 MB free gives a 150 MB cache, and exactly 1000 MB
         * free falls to 50 MB. 5000 needs the L because 5000 × 1,048,576 overflows Int. 2000 ×
         * 1,048,576 = 2,097,152,000 still fits.
         */
        private val maxDiskCacheSize: Long
            get() {
                val path = File(Environment.getDataDirectory().path)
                val stat = StatFs(path.path)
                val availableSize = stat.availableBytes

                return when {
                    availableSize > 5000L * MEGABYTES -> 300 * MEGABYTES.toLong()
                    availableSize > 2000 * MEGABYTES -> 150 * MEGABYTES.toLong()
                    availableSize > 1000 * MEGABYTES -> 100 * MEGABYTES.toLong()
                    else -> 50 * MEGABYTES.toLong()
                }
            }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // increase timeout to 10 seconds
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // RGB_565 uses 2 bytes per pixel and drops alpha, half of ARGB_8888's 4 bytes, which saves
        // memory on low-RAM devices.
        val pixelFormat: DecodeFormat = if (activityManager.isLowRamDevice) {
            DecodeFormat.PREFER_RGB_565
        } else {
            DecodeFormat.PREFER_ARGB_8888
        }

        // Every request gets these defaults: a transparent placeholder, disk caching of the
        // transformed result only, and the 10 s timeout.
        val requestOptions = RequestOptions()
                .placeholder(android.R.color.transparent)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(pixelFormat)
                .timeout(PER_REQUEST_TIMEOUT_MS)

        // The size is read once here, so the cache limit stays fixed for as long as this Glide
        // instance lives.
        val cacheFactory = InternalCacheDiskCacheFactory(context, maxDiskCacheSize)
        builder.setDiskCache(cacheFactory)
                .setDefaultRequestOptions(requestOptions)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}

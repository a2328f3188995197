/*
 * Classifies view-action intents as deep links, splits them by an internal-link extra that
 * defaults to false, and reads a back-press finish flag.
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils.extension

import android.content.Intent

fun Intent.isDeepLink() = action == Intent.ACTION_VIEW

fun Intent.isFromExternalLink() = isDeepLink() && !getBooleanExtra("is_from_internal_link", false)

fun Intent.isFromInternalLink() = isDeepLink() && getBooleanExtra("is_from_internal_link", false)

fun Intent.shouldFinishActivityOnBackPressed() = getBooleanExtra("finish_activity_on_back_pressed", false) == true

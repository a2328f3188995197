/*
 * Builds and launches Android intents for sharing, mail and opening URIs, and tags deep-link
 * launches with analytics session extras. Text sharing runs shareText, which calls isAppInstalled
 * and then either shows a toast or calls startShareAction. startShareAction and shareImage narrow
 * their intent through addPackageNameToIntent, which queries the package manager of the
 * ECSuperEnvironment context. Every launch goes through a chooser, and the companion keeps no
 * state of its own.
 */
package com.yahoo.mobile.client.android.ecauction.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.StringRes
import com.quatador.mobile.analytics.SessionTrigger
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log
import java.io.File
import java.net.URISyntaxException
import java.util.Locale

class IntentUtils {

	companion object {
		/**
		 * Matches by substring. The activity's package and class names are lowercased but the
		 * argument is not, so the argument has to be lowercase, and the first match in query order
		 * wins. When nothing matches it returns false and leaves the intent untouched.
		 */
		@JvmStatic
		fun addPackageNameToIntent(packageName: String, intent: Intent): Boolean {
			val packageManager = ECSuperEnvironment.getContext().packageManager
			val activityInfoList = packageManager.queryIntentActivities(intent, 0)
			if (activityInfoList.isEmpty()) {
				return false
			}
			val resolveInfo = activityInfoList.find {
				it.activityInfo.packageName.lowercase(Locale.ENGLISH).contains(
						packageName
				) ||
						it.activityInfo.name.lowercase(Locale.ENGLISH).contains(packageName) }
			if (resolveInfo != null) {
				intent.setPackage(resolveInfo.activityInfo.packageName)
				return true
			}
			return false
		}

		/**
		 * Adds the analytics session extras to the intent when it carries
		 * deep link data or comes from a notification.
		 *
		 * @param logTag A log tag for logging
		 * @param referrer the referrer, stored as the session name
		 */
		@JvmStatic
		fun Intent.appendInstrumentationForDeeplink(logTag: String, referrer: Uri?) {
			Log.d(logTag, "appendInstrumentationForDeeplink: dataString = " + this.dataString)
			Log.d(logTag, "appendInstrumentationForDeeplink: action = " + this.action)

			// The extras are added when the intent carries any data string or the notification
			// action. A null referrer stores a null session name.
			if (!this.dataString.isNullOrEmpty() ||
					this.action == "com.yahoo.mobile.client.android.ecauction.core.notification.action") {
				this.putExtra(
						"com.quatador.mobile.analytics.session_type",
						SessionTrigger.Type.DEEP_LINK.toString()
				)
				this.putExtra(
						"com.quatador.mobile.analytics.session_name",
						referrer?.toString()
				)
			}
		}

		/**
		 * 提供創建 [Intent.ACTION_SEND] 的客制化方法
		 */
		@JvmStatic
		fun createMailIntent(mail: String, subject: String, content: String): Intent {
			return Intent(Intent.ACTION_SEND).apply {
				// This MIME type narrows the handlers to mail apps, and EXTRA_EMAIL takes an array
				// of addresses.
				type = "message/rfc822"
				putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
				putExtra(Intent.EXTRA_SUBJECT, subject)
				putExtra(Intent.EXTRA_TEXT, content)
			}
		}

		/**
		 * 檢查 App 安裝狀態
		 */
		@JvmStatic
		fun isAppInstalled(ctx: Context, pkgName: String): Boolean {
			return try {
				// Only the exception matters here, because getPackageInfo throws
				// NameNotFoundException when the package is not installed.
				ctx.packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES)
				true
			} catch (e: PackageManager.NameNotFoundException) {
				false
			}
		}

		/**
		 * 分享出圖片.
		 *
		 * @param activity		Current activity
		 * @param packageName	是指要分享給哪一個 app
		 * @param imagePath		File
		 */
		@JvmStatic
		fun shareImage(
				activity: Activity,
				packageName: String,
				imagePath: File
		) {
			val share = Intent().apply {
				action = Intent.ACTION_SEND
				putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imagePath))
				type = "image/jpeg"
				addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
			}

			// The result is ignored, so when no app matches, the chooser still opens with every
			// handler for the image.
			if (!TextUtils.isEmpty(packageName)) {
				addPackageNameToIntent(packageName, share)
			}

			activity.startActivity(Intent.createChooser(share, null))
		}

		@JvmStatic
		fun shareTextToFb(activity: Activity, content: String): Boolean {
			return shareText(activity, "com.facebook.katana",
					content,
					R.string.auc_booth_share_not_install_fb)
		}

		@JvmStatic
		fun shareTextToLine(activity: Activity, content: String): Boolean {
			return shareText(activity, "jp.naver.line.android",
					content,
					R.string.auc_booth_share_not_install_line)
		}

		@JvmStatic
		fun shareTextToTumblr(activity: Activity, content: String): Boolean {
			return shareText(activity, "com.tumblr",
					content,
					R.string.auc_booth_share_not_install_tumblr)
		}

		private fun shareText(
				activity: Activity,
				packageName: String,
				content: String,
				@StringRes toastRes: Int
		): Boolean {
			var isShare = false
			// Empty content returns false silently, with neither a toast nor a share.
			if (!TextUtils.isEmpty(content)) {
				if (!isAppInstalled(activity, packageName)) {
					ToastUtils.showToast(toastRes)
				} else {
					isShare = startShareAction(activity, content, packageName)
				}
			}
			return isShare
		}

		@JvmStatic
		fun startIntentFromUri(activity: Activity, uri: String) {
			if (uri.startsWith("intent://")) {
				try {
					activity.startActivity(Intent.createChooser(
							Intent.parseUri(uri, Intent.URI_INTENT_SCHEME), ""))
				} catch (e: URISyntaxException) {
					// A malformed URI is only logged, and nothing is started.
					e.printStackTrace()
				}
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1 &&
					uri.startsWith("android-app://")) {
				try {
					activity.startActivity(Intent.createChooser(
							Intent.parseUri(uri, Intent.URI_ANDROID_APP_SCHEME), ""))
				} catch (e: URISyntaxException) {
					e.printStackTrace()
				}
			} else {
				activity.startActivity(Intent.createChooser(
						Intent(Intent.ACTION_VIEW, Uri.parse(uri)), ""))
			}
		}

		@JvmStatic
		@JvmOverloads
		fun startShareAction(
				act: Activity,
				url: String,
				packageName: String? = null
		): Boolean {
			val intent = Intent(Intent.ACTION_SEND)
			intent.type = "text/plain"
			// With a package name, nothing launches unless a matching activity was found, and that
			// outcome is returned. Without one, any text handler is offered and the result is
			// always true.
			if (!packageName.isNullOrEmpty()) {
				val isAdd = addPackageNameToIntent(packageName, intent)
				if (isAdd) {
					intent.putExtra(Intent.EXTRA_SUBJECT, url)
					intent.putExtra(Intent.EXTRA_TEXT, url)
					act.startActivity(Intent.createChooser(intent, null))
				}
				return isAdd
			} else {
				// Only this branch leaves out the subject extra.
				intent.putExtra(Intent.EXTRA_TEXT, url)
				act.startActivity(Intent.createChooser(intent, null))
				return true
			}
		}
	}
}

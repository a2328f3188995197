/*
 * Turns a Feedback into a multipart POST over HTTPS to the api/v2/feedback path on HOST_NAME.
 * createRequest checks its arguments, builds the URL, reads the browser cookie from the BCookie
 * provider and ensures it starts with "B=", then hands off to getRequest. getRequest attaches the
 * body from buildFeedbackMultiPartEntity, the Content-Type header and, when present, the cookie
 * header. The body always carries product, description, platform, version, device, carrier and
 * email parts. Logs, corporate id, tags, screenshots, custom-field JSON and app-specific text are
 * added only when present.
 */
package com.yahoo.mobile.client.android.libs.feedback.network;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.yahoo.data.bcookieprovider.BCookieProviderFactory;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.mobile.client.android.libs.feedback.DeviceInfo;
import com.yahoo.mobile.client.android.libs.feedback.R;
import com.yahoo.mobile.client.android.libs.feedback.data.Feedback;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.logging.LoggingFIFOBuffer;

import java.io.ByteArrayOutputStream;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

class FeedbackRequest {
    private static final String HTTPS_SCHEME = "https";
    private static final String HTTP_SCHEME = "http";
    private static final String HOST_NAME = "feedback.mobile.yahoo.com";
    private static final String PATH_SEGMENT_API = "api";
    private static final String PATH_SEGMENT_V2 = "v2";
    private static final String PATH_SEGMENT_FEEDBACK = "feedback";
    private static final String PRODUCT_FIELD = "product";
    private static final String EMAIL_FIELD = "email";
    private static final String CARRIER_FIELD = "mobileCarrierName";
    private static final String DESCRIPTION_FIELD = "description";
    private static final String DEVICE_FIELD = "device";
    private static final String VERSION_FIELD = "version";
    private static final String PLATFORM_FIELD = "platform";
    private static final String ATTACH_FIELD = "attach";
    private static final String TAGS_FIELD = "tags";
    private static final String PROPERTY_SPECIFIC_FIELD = "propertyspecific";
    private static final String CORPORATE_ID_FIELD = "okta";
    private static final String SCREENSHOT_FIELD = "screenshot";
    private static final String CONTENT_TYPE_TEXT_PLAIN = "text/plain";
    private static final String CONTENT_TYPE_IMAGE_PNG = "image/png";
    private static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    private static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse(CONTENT_TYPE_TEXT_PLAIN);
    private static final MediaType MEDIA_TYPE_IMAGE_PNG = MediaType.parse(CONTENT_TYPE_IMAGE_PNG);
    private static final MediaType MEDIA_TYPE_APPLICATION_JSON = MediaType.parse(CONTENT_TYPE_APPLICATION_JSON);

    private static final String MULTIPART_FORM_DATA_BOUNDARY = "multipart/form-data; boundary=";
    /**
     * Computed once when the class loads, so every request in a process carries the same value; it
     * appears only in the Content-Type header set by getRequest.
     */
    private static final String mBoundary = "------------------------------" + System.currentTimeMillis();

    private static final String LOG_FILE_NAME = "logs.txt";
    private static final String CUSTOM_FIELDS_FILE_NAME = "customfields.json";

    /**
     * Uses Feedback's simple name, so this class logs under "Feedback".
     */
    private static final String TAG = Feedback.class.getSimpleName();

    /**
     * Only static helpers exist, so instances are never needed.
     */
    private FeedbackRequest() {
    }

    @VisibleForTesting
    static RequestBody buildFeedbackMultiPartEntity(Context context, Feedback feedback) {

        final DeviceInfo deviceInfo = new DeviceInfo(context);
        final TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String carrierName = (telManager != null) ? telManager.getNetworkOperatorName() : "";
        final MultipartBody.Builder multipartEntityBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(PRODUCT_FIELD, feedback.getFlurryKey())
                .addFormDataPart(DESCRIPTION_FIELD, feedback.getFeedback())
                .addFormDataPart(PLATFORM_FIELD, deviceInfo.getAndroidVersion())
                .addFormDataPart(VERSION_FIELD, deviceInfo.getAppVersionName() + " (" + deviceInfo.getAppVersionCode() + ")")
                .addFormDataPart(DEVICE_FIELD, deviceInfo.getDeviceModel())
                .addFormDataPart(CARRIER_FIELD, carrierName);

        // Logs go in as a file part named logs.txt under the "attach" field, only when a buffer
        // exists and readLogs returns non-null.
        final LoggingFIFOBuffer fifoBuffer = Log.getLogBuffer();
        if (fifoBuffer != null) {
            String logs = fifoBuffer.readLogs();
            if (logs != null) {
                multipartEntityBuilder.addFormDataPart(ATTACH_FIELD, LOG_FILE_NAME, RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, logs));
            }
        }

        // An empty or null email is replaced by the localized anonymous string; without resources
        // it stays as it was.
        String email = feedback.getEmailId();
        if (TextUtils.isEmpty(email) && context != null) {
            final Resources resources = context.getResources();
            if (resources != null) {
                email = resources.getString(R.string.feedback_anonymous);
            }
        }
        multipartEntityBuilder.addFormDataPart(EMAIL_FIELD, email);


        String corporateId = feedback.getCorporateId();
        // Corporate id and tags are sent only when non-empty, so a "" value produces no part at
        // all.
        if (!TextUtils.isEmpty(corporateId)) {
            multipartEntityBuilder.addFormDataPart(CORPORATE_ID_FIELD, corporateId);
        }

        String tags = feedback.getTags();
        if (!TextUtils.isEmpty(tags)) {
            multipartEntityBuilder.addFormDataPart(TAGS_FIELD, tags);
        }

        // Screenshots need both the include flag and a non-null list. Null entries are skipped,
        // but the index still advances, so file names follow list positions: [a, null, c] yields
        // image0.png and image2.png. Every image shares the field name "screenshot". PNG is
        // lossless, so the quality value 80 has no effect.
        if (feedback.isIncludeScreenshots() && feedback.getScreenshots() != null) {
            final List<Bitmap> screenshotList = feedback.getScreenshots();

            for (int i = 0; i < screenshotList.size(); i++) {
                final Bitmap screenshot = screenshotList.get(i);

                if (screenshot != null) {
                    final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    screenshot.compress(Bitmap.CompressFormat.PNG, 80, outputStream);

                    byte[] bytes = outputStream.toByteArray();

                    multipartEntityBuilder.addFormDataPart(SCREENSHOT_FIELD, "image" + i + ".png",
                            RequestBody.create(MEDIA_TYPE_IMAGE_PNG, bytes, 0, bytes.length));
                }
            }
        }

        final Map<String, Object> customFieldMap = feedback.getCustomFields();
        // An empty map adds nothing. Otherwise the map is serialized with JSONObject into a second
        // "attach" part named customfields.json, so the body can hold two parts under that field
        // name.
        if (customFieldMap != null && customFieldMap.size() > 0) {
            final String customFieldsJSON = new JSONObject(customFieldMap).toString();

            if (customFieldsJSON != null && customFieldsJSON.length() > 0) {
                byte[] customFieldBuffer = customFieldsJSON.getBytes();
                multipartEntityBuilder.addFormDataPart(ATTACH_FIELD, CUSTOM_FIELDS_FILE_NAME, RequestBody.create(MEDIA_TYPE_APPLICATION_JSON,
                        customFieldBuffer, 0, customFieldBuffer.length));
            }
        }

        // Plain text field, added only when non-empty.
        final String appCustomInfo = feedback.getAppCustomInfo();
        if (!TextUtils.isEmpty(appCustomInfo)) {
            multipartEntityBuilder.addFormDataPart(PROPERTY_SPECIFIC_FIELD, appCustomInfo);
        }

        final RequestBody requestBody = multipartEntityBuilder.build();
        return requestBody;
    }

    private static final String BCOOKIE_PREFIX = "B=";

    /**
     * Null arguments are logged and turned into IllegalStateException before any network or cookie
     * work happens.
     */
    public static Request createRequest(@NonNull Context context, @NonNull Feedback feedback)
            throws IllegalStateException {
        if ((context == null) || (feedback == null)) {
            Log.e(TAG, "Context and Feedback object cannot be null. ");
            throw new IllegalStateException("Unable to create request. Context and Feedback object cannot be null.");
        }
        final HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
        final HttpUrl url = urlBuilder.host(HOST_NAME)
                .scheme(HTTPS_SCHEME)
                .addPathSegment(PATH_SEGMENT_API)
                .addPathSegment(PATH_SEGMENT_V2)
                .addPathSegment(PATH_SEGMENT_FEEDBACK)
                .build();
        // Passes the targeting opt-out option as Boolean.FALSE when obtaining the default provider
        // for the application context.
        Properties properties = new Properties();
        properties.put("ConfigOptionTargetingOptOut", Boolean.FALSE);
        final CookieData cookieData = BCookieProviderFactory.getConfiguredDefault(context.getApplicationContext(), properties)
                .getCookieData();

        // Stays null when there is no cookie data or no B cookie, and then no cookie header is
        // sent.
        String bcookie = null;
        if (null != cookieData) {
            HttpCookie cookie = cookieData.bCookie;
            if (cookie != null) {
                bcookie = cookie.getValue();
            }
        }

        // Normalizes the value to a header string: "abc" becomes "B=abc", while "B=abc" is left
        // unchanged.
        if (bcookie != null && !bcookie.startsWith(BCOOKIE_PREFIX)) {
            bcookie = BCOOKIE_PREFIX + bcookie;
        }
        return getRequest(context, feedback, url, bcookie);
    }

    @VisibleForTesting
    static Request getRequest(@NonNull Context context, @NonNull Feedback feedback, HttpUrl url, String cookie) {
       final Request.Builder builder = new Request.Builder()
                .url(url)
                .post(buildFeedbackMultiPartEntity(context, feedback))
                .header("Content-Type", MULTIPART_FORM_DATA_BOUNDARY + mBoundary);
       if (cookie != null) {
           builder.addHeader("cookie", cookie);
       }
       return builder.build();

    }
}

/*
 * Builds request URLs for the media-item service and wraps them in fetch requests. Item URLs go
 * through getRequestUrl and buildSapiUrl, which read site, device and ad settings from the
 * SapiMediaItemProviderConfig singleton and add query parameters to the identifier's base URL
 * after the comma-joined uuids are formatted into it. Recommended-item URLs come from
 * buildRecommendedUrl, with paging parameters. Each create method pairs a URL with a callback
 * listener and the item's network headers, and empty uuid or item lists fall back to the default
 * request with no uuids. Building an item URL also hands the item's location to the shared
 * SapiOkHttp instance.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider;

import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.MediaItemCallbackListenerWithRecommendationInstrumentation;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RecommendedMediaItemsCallbackListener;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.RecommendedMediaItemsFetchRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiMediaItemsFetchRequest;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit.SapiOkHttp;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.utils.SapiMediaItemsListUtil;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MediaItemNetworkUtil {
    private static final String logTag = "MediaItemNetworkUtil";

    @VisibleForTesting
    protected static String getRequestUrl(List<String> uuidList, SapiMediaItem mediaItem) {
        return buildSapiUrl(uuidList, mediaItem);
    }

    private static String buildSapiUrl(List<String> uuidList, @NonNull SapiMediaItem mediaItem) {
        // Numbers are converted to strings here so every value passed on is a String, e.g. a
        // container width of 640 becomes "640".
        String yvapAdId = String.valueOf(getConfig().getYvapAdId());
        String site = getConfig().getSite();
        String devType = getConfig().getDevType();
        String containerWidth = String.valueOf(mediaItem.getContainerWidth());
        String containerHeight = String.valueOf(mediaItem.getContainerHeight());
        return buildSapiUrlFromParams(uuidList, yvapAdId, site, containerWidth, containerHeight, devType, mediaItem);
    }

    private static String buildSapiUrlFromParams(List<String> uuidList, String yvapAdId, String site, String containerWidth, String containerHeight, String devType, SapiMediaItem mediaItem) {
        String requestUrl = null;
        if (mediaItem != null && mediaItem.getMediaItemIdentifier() != null) {
            StringBuilder uuids = new StringBuilder();
            // Joins with commas and no trailing separator, e.g. [a, b, c] gives "a,b,c"; a null or
            // empty list leaves an empty string.
            if (uuidList != null) {
                for (int i = 0; i < uuidList.size(); i++) {
                    uuids.append(uuidList.get(i));
                    if (i < uuidList.size() - 1) {
                        uuids.append(",");
                    }
                }
            }
            // The base URL is a format pattern whose specifier receives the joined uuids; a
            // pattern without one leaves them out.
            String initialUrl = String.format(mediaItem.getMediaItemIdentifier().getBaseUrl(), uuids);
            Uri.Builder finalUrlBuilder =
                    Uri.parse(initialUrl).buildUpon();
            // Audio-only items send no format list.
            if (!mediaItem.isAudioOnly()) {
                finalUrlBuilder.appendQueryParameter("format", getFormatList(mediaItem.getMimeType()));
            }
            // The location is not added to the URL; it is set on the shared SapiOkHttp instance,
            // so it affects requests beyond this one.
            Location location = mediaItem != null ? mediaItem.getLocation() : null;
            if (location != null) {
                SapiOkHttp.getInstance().setLocation(location);
            }

            finalUrlBuilder.appendQueryParameter("acctid", yvapAdId)
                    .appendQueryParameter("site", site)
                    .appendQueryParameter("width", containerWidth)
                    .appendQueryParameter("height", containerHeight)
                    .appendQueryParameter("rt", "android_app")
                    .appendQueryParameter("devtype", devType)
                    .appendQueryParameter("man", getConfig().getDeviceManufacturer())
                    .appendQueryParameter("class", getConfig().getDeviceClass())
                    .appendQueryParameter("region", getConfig().getRegion());
            // The device id is sent only when ads opt-out is off; dnt then carries the opt-out
            // flag as "true" or "false".
            if (!getConfig().isAdsOptOut()) {
                finalUrlBuilder.appendQueryParameter("deviceId", getConfig().getEffectiveDeviceId());
            }
            finalUrlBuilder.appendQueryParameter("dnt", String.valueOf(getConfig().isAdsOptOut()))
                    .appendQueryParameter("pspid", getConfig().getApplicationSpaceId())
                    .appendQueryParameter("hlspre", String.valueOf(getConfig().isHlsPreEnabled()))
                    .appendQueryParameter("pver", getConfig().getPlayerVersion())
                    .appendQueryParameter("bckt", getConfig().getBucketGroup().getValue())
                    .appendQueryParameter("lang", getLanguageTag())
                    .appendQueryParameter("expn", mediaItem.getExperienceName())
                    .appendQueryParameter("ads", "vrm2")
                    .appendQueryParameter("appBundle", getConfig().getContext().getPackageName());
            // Session ids come from the item's custom info and are sent only when non-empty.
            if (!TextUtils.isEmpty(mediaItem.getCustomInfo().get("videoSessionId"))) {
                finalUrlBuilder.appendQueryParameter("ps", mediaItem.getCustomInfo().get("videoSessionId"));
            }
            if (!TextUtils.isEmpty(mediaItem.getCustomInfo().get("playerSessionId"))) {
                finalUrlBuilder.appendQueryParameter("plid", mediaItem.getCustomInfo().get("playerSessionId"));
            }
            // An aspect ratio of exactly 0 is treated as unset and omitted; 16/9f would be sent as
            // "1.7777778".
            if (Float.compare(mediaItem.getAspectRatio(), 0) != 0) {
                finalUrlBuilder.appendQueryParameter("aspectr", String.valueOf(mediaItem.getAspectRatio()));
            }
            appendAdDebug(mediaItem.getMediaItemIdentifier(), finalUrlBuilder);
            if (getConfig().isIsLightRayAvailable()) {
                finalUrlBuilder.appendQueryParameter("vpa", Integer.toString(1))
                        .appendQueryParameter("protocol", "http,lightray");
            }
            if (!TextUtils.isEmpty(getConfig().getCdn())) {
                finalUrlBuilder.appendQueryParameter("cdn", getConfig().getCdn());
            }

            // Custom options and growth params follow the fixed parameters; appendQueryParameter
            // always appends, so a repeated key adds a second value rather than replacing the
            // first.
            finalUrlBuilder = appendCustomOptions(mediaItem, finalUrlBuilder);
            finalUrlBuilder = appendGrowthParams(finalUrlBuilder);

            // The identifier's query string is appended as an already-encoded path segment; the
            // built URI places the path before all query parameters regardless of call order.
            if (!TextUtils.isEmpty(mediaItem.getMediaItemIdentifier().getQueryString())) {
                finalUrlBuilder.appendEncodedPath(mediaItem.getMediaItemIdentifier().getQueryString());
            }

            requestUrl = finalUrlBuilder.build().toString();
            Log.i(logTag, "SAPI_URL: " + requestUrl);
        }
        return requestUrl;
    }

    static SapiMediaItemRequest createListRequest(SapiMediaItem mediaItem, List<String> uuidList, int overlay, VideoAPITelemetryListener videoAPITelemetryListener, MediaItemResponseListener mediaItemResponseListener) {
        SapiMediaItemRequest sapiMediaItemRequest;
        // A null or empty uuid list falls back to the default request; otherwise the uuids are
        // joined into the base URL.
        if (uuidList == null || uuidList.isEmpty()) {
            sapiMediaItemRequest = createDefaultRequest(mediaItem, overlay, videoAPITelemetryListener, mediaItemResponseListener);
        } else {
            String sapiUrl = getRequestUrl(uuidList, mediaItem);
            MediaItemCallbackListener mediaItemCallbackListener = new MediaItemCallbackListener(mediaItem,
                    mediaItemResponseListener, videoAPITelemetryListener, sapiUrl);
            sapiMediaItemRequest =
                    new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl, mediaItemCallbackListener, mediaItem.getNetworkHeaders());
        }
        return sapiMediaItemRequest;
    }

    private static SapiMediaItemRequest createDefaultRequest(SapiMediaItem mediaItem, int overlay, VideoAPITelemetryListener videoAPITelemetryListener, MediaItemResponseListener mediaItemResponseListener) {
        // Equivalent to the list path with no uuids, so the base URL's specifier is filled with an
        // empty string.
        String sapiUrl = getRequestUrl(new ArrayList<>(), mediaItem);
        MediaItemCallbackListener defMediaItemCallbackListener = new MediaItemCallbackListener(mediaItem,
                mediaItemResponseListener, videoAPITelemetryListener, sapiUrl);
        return new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl,
                defMediaItemCallbackListener, mediaItem.getNetworkHeaders());
    }

    /**
     * Like createListRequest, but the uuids are taken from the given items and the callback also
     * receives those items.
     */
    static SapiMediaItemRequest createInstrumentedRequest(SapiMediaItem mediaItem, List<SapiMediaItem> mediaItems,
                                                          int overlay, VideoAPITelemetryListener videoAPITelemetryListener,
                                                          MediaItemResponseListener mediaItemResponseListener) {
        SapiMediaItemRequest sapiMediaItemRequest;
        // The fallback uses the plain MediaItemCallbackListener, not the instrumented one.
        if (mediaItems == null || mediaItems.isEmpty()) {
            sapiMediaItemRequest = createDefaultRequest(mediaItem, overlay, videoAPITelemetryListener, mediaItemResponseListener);
        } else {
            String sapiUrl = getRequestUrl(SapiMediaItemsListUtil.getUUidListFromSapiMediaItemsList(mediaItems), mediaItem);
            MediaItemCallbackListenerWithRecommendationInstrumentation mediaItemCallbackListener =
                    new MediaItemCallbackListenerWithRecommendationInstrumentation(mediaItem, videoAPITelemetryListener,
                            mediaItemResponseListener, sapiUrl, mediaItems);
            sapiMediaItemRequest = new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl, mediaItemCallbackListener,
                    mediaItem.getNetworkHeaders());
        }
        return sapiMediaItemRequest;
    }

    private static Uri.Builder appendCustomOptions(SapiMediaItem mediaItem, Uri.Builder finalUrlBuilder) {
        // A null or empty map adds nothing; entries are appended in the map's own iteration order.
        if (mediaItem.getCustomOptionsMap() != null &&
                !mediaItem.getCustomOptionsMap().isEmpty()) {
            for (Map.Entry<String, String> entry : mediaItem.getCustomOptionsMap().entrySet()) {
                finalUrlBuilder = finalUrlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return finalUrlBuilder;
    }

    static SapiMediaItemRequest createSingleItemRequest(SapiMediaItem mediaItem,
                                                        MediaItemResponseListener mediaItemResponseListener,
                                                        VideoAPITelemetryListener videoAPITelemetryListener) {
        // The item and its identifier must be non-null, since both are dereferenced before any
        // check; the identifier's id is the only uuid sent.
        String sapiUrl = getRequestUrl(Collections.singletonList(mediaItem.getMediaItemIdentifier().getId()), mediaItem);
        MediaItemCallbackListener mediaItemCallbackListener = new MediaItemCallbackListener(mediaItem,
                mediaItemResponseListener, videoAPITelemetryListener, sapiUrl);
        return new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl, mediaItemCallbackListener, mediaItem.getNetworkHeaders());
    }

    static SapiMediaItemRequest createRecommendedRequest(SapiMediaItem mediaItem, int overlay, VideoAPITelemetryListener videoAPITelemetryListener,
                                                         MediaItemResponseListener mediaItemResponseListener,
                                                         int start, int count) {
        // start and count go through unchanged, e.g. start 10 and count 5 give start=10&count=5.
        String sapiUrl = buildRecommendedUrl(mediaItem, overlay, start, count);
        RecommendedMediaItemsCallbackListener mediaItemCallbackListener =
                new RecommendedMediaItemsCallbackListener(mediaItem, videoAPITelemetryListener, mediaItemResponseListener, sapiUrl);
        return new RecommendedMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl,
                mediaItemCallbackListener, mediaItem.getNetworkHeaders());
    }

    @VisibleForTesting
    protected static String buildRecommendedUrl(SapiMediaItem mediaItem, int overlay, int start, int count) {
        // Returns null when the item or its identifier is null.
        String requestUrlString = null;
        if (mediaItem != null &&
                mediaItem.getMediaItemIdentifier() != null) {
            SapiMediaItemIdentifier mediaItemIdentifier = mediaItem.getMediaItemIdentifier();
            String requestUrl = mediaItemIdentifier.getRecommendedMediaItemsBaseUrl();
            Uri.Builder finalUrlBuilder =
                    Uri.parse(requestUrl).buildUpon();
            // Only one lookup key is sent, chosen in order: video id, then channel id, then
            // channel name; if all are empty, none is sent.
            if (!TextUtils.isEmpty(mediaItemIdentifier.getId())) {
                finalUrlBuilder.appendQueryParameter("video_uuid", mediaItemIdentifier.getId());
            } else if (!TextUtils.isEmpty(mediaItemIdentifier.getChannelId())) {
                finalUrlBuilder.appendQueryParameter("channel_id", mediaItemIdentifier.getChannelId());
            } else if (!TextUtils.isEmpty(mediaItemIdentifier.getChannelName())) {
                finalUrlBuilder.appendQueryParameter("channel_alias", mediaItemIdentifier.getChannelName());
            }

            finalUrlBuilder.appendQueryParameter("start", String.valueOf(start))
                    .appendQueryParameter("count", String.valueOf(count))
                    .appendQueryParameter("dev_type", getConfig().getDevType())
                    .appendQueryParameter("man", getConfig().getDeviceManufacturer())
                    .appendQueryParameter("class", getConfig().getDeviceClass())
                    .appendQueryParameter("site", getConfig().getSite())
                    .appendQueryParameter("image_sizes", String.valueOf(overlay))
                    .appendQueryParameter("region", getConfig().getRegion())
                    .appendQueryParameter("pver", getConfig().getPlayerVersion())
                    .appendQueryParameter("bckt", getConfig().getBucketGroup().getValue())
                    .appendQueryParameter("lang", getLanguageTag())
                    .appendQueryParameter("expn", mediaItem.getExperienceName())
                    .appendQueryParameter("appBundle", getConfig().getContext().getPackageName());
            if (!TextUtils.isEmpty(mediaItem.getCustomInfo().get("videoSessionId"))) {
                finalUrlBuilder.appendQueryParameter("ps", mediaItem.getCustomInfo().get("videoSessionId"));
            }
            if (!TextUtils.isEmpty(mediaItem.getCustomInfo().get("playerSessionId"))) {
                finalUrlBuilder.appendQueryParameter("plid", mediaItem.getCustomInfo().get("playerSessionId"));
            }
            // Here custom options and growth params come before ad_debug, the reverse of the item
            // URL's order.
            finalUrlBuilder = appendCustomOptions(mediaItem, finalUrlBuilder);
            finalUrlBuilder = appendGrowthParams(finalUrlBuilder);
            appendAdDebug(mediaItem.getMediaItemIdentifier(), finalUrlBuilder);
            Uri requestUrlUri = finalUrlBuilder.build();
            requestUrlString = requestUrlUri.toString();
        }
        return requestUrlString;
    }

    private static void appendAdDebug(SapiMediaItemIdentifier mediaItemIdentifier, Uri.Builder finalUrlBuilder) {
        // The identifier must be non-null; both callers check this first.
        if (mediaItemIdentifier.getAdDebug() != null) {
            finalUrlBuilder.appendQueryParameter("ad_debug", mediaItemIdentifier.getAdDebug());
        }
    }

    @NonNull
    public static String getFormatList(String mimeType) {
        boolean isFmp4Enabled = getConfig().getFeatureManager().isFMP4Enabled();
        String nativeHLS = "m3u8"; // Native HLS
        String fmp4 = "fmp4"; // fragmented MP4
        String mp4 = "mp4";
        String mpd = "mpd"; //MPEG-DASH
        String defaultFormat;

        defaultFormat = nativeHLS;
        if (isFmp4Enabled) {
            defaultFormat = fmp4 + "," + nativeHLS + "," + mp4;
        }
        if (!TextUtils.isEmpty(mimeType)) {
            // Matching is case-sensitive, and an unrecognized type keeps the default chosen above.
            switch (mimeType) {
                case "hls":
                    defaultFormat = nativeHLS;
                    if (isFmp4Enabled) {
                        defaultFormat = nativeHLS + "," + fmp4 + "," + mp4;
                    }
                    break;
                case "hls-fmp4":
                    defaultFormat = fmp4;
                    if (isFmp4Enabled) {
                        defaultFormat = fmp4 + "," + nativeHLS + "," + mp4;
                    }
                    break;
                case "mpd":
                    defaultFormat = mpd;
                    if (isFmp4Enabled) {
                        defaultFormat = mpd + "," + nativeHLS + "," + fmp4 + "," + mp4;
                    }
                    break;
                case "mp4":
                    defaultFormat = mp4;
                    if (isFmp4Enabled) {
                        defaultFormat = mp4 + "," + fmp4 + "," + nativeHLS;
                    }
                    break;
            }
        }
        return defaultFormat;
    }

    private static String getLanguageTag() {
        String l;
        // Both branches give a tag such as "en-US"; on the older branch an empty country leaves a
        // trailing hyphen, e.g. "en-".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            l = Locale.getDefault().toLanguageTag();
        } else {
            l = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        }
        return l;
    }

    private static SapiMediaItemProviderConfig getConfig() {
        // Read on each call, so config changes apply to the next URL built.
        return SapiMediaItemProviderConfig.getInstance();
    }

    private static Uri.Builder appendGrowthParams(Uri.Builder uriBuilder) {
        // Read from the config on every call and appended after the fixed and custom parameters.
        final Map<String, String> growthParams = SapiMediaItemProviderConfig.getInstance().getGrowthParams();
        if (growthParams != null && !growthParams.isEmpty()) {
            for (Map.Entry<String, String> entry : growthParams.entrySet()) {
                uriBuilder = uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return uriBuilder;
    }

    static SapiMediaItemRequest createSingleItemRequestWithTelemetry(SapiMediaItem mediaItem,
                                                                     int overlay, VideoAPITelemetryListener videoAPITelemetryListener,
                                                                     MediaItemResponseListener mediaItemResponseListener) {
        // Builds the same URL, listener and request as createSingleItemRequest; only the parameter
        // order differs.
        String sapiUrl = getRequestUrl(Collections.singletonList(mediaItem.getMediaItemIdentifier().getId()), mediaItem);
        MediaItemCallbackListener defMediaItemCallbackListener = new MediaItemCallbackListener(mediaItem,
                mediaItemResponseListener, videoAPITelemetryListener, sapiUrl);
        return new SapiMediaItemsFetchRequest(SapiOkHttp.getSapiService(), sapiUrl,
                defMediaItemCallbackListener, mediaItem.getNetworkHeaders());
    }
}

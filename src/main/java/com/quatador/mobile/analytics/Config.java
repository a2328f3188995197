package com.quatador.mobile.analytics;

import com.quatador.mobile.analytics.TypeSafeMap.Key;
import com.quatador.mobile.analytics.YSNSnoopy.YSNEnvironment;
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventTrigger;
import com.quatador.mobile.analytics.YSNSnoopy.YSNEventType;
import com.quatador.mobile.analytics.YSNSnoopy.YSNFlavor;
import com.quatador.mobile.analytics.YSNSnoopy.YSNLogLevel;

import java.util.List;
import java.util.Map;

/**
 * Config and Params
 */
public final class Config {

  /**
   * Throwing here blocks creation even through reflection; the class only holds constants and
   * nested types.
   */
  private Config() {
    throw new UnsupportedOperationException();
  }

  // ##################################################################################################################
  // Event Container Type
  // ##################################################################################################################

  public enum EventContainerType {
    /**
     * Each constant wraps a YSNContainer.ContainerType, and toString returns the wrapped type's
     * text, so logged strings follow that value rather than the constant name here.
     */
    UNKNOWN(YSNContainer.ContainerType.UNKNOWN),
    WIDGET(YSNContainer.ContainerType.WIDGET),
    ;

    final YSNContainer.ContainerType containerType;

    EventContainerType(YSNContainer.ContainerType containerType) {
      this.containerType = containerType;
    }

    @Override
    public String toString() {
      return containerType.toString();
    }
  }

  // ##################################################################################################################
  // Event Trigger
  // ##################################################################################################################

  public enum EventTrigger {
    /**
     * Each trigger maps one-to-one onto a YSNEventTrigger, and toString reports the wrapped
     * trigger's text, not this constant's name.
     */
    LIFECYCLE(YSNEventTrigger.LIFECYCLE),
    SCROLL(YSNEventTrigger.SCROLL),
    SWIPE(YSNEventTrigger.SWIPE),
    ZOOM(YSNEventTrigger.ZOOM),
    ROTATE_SCREEN(YSNEventTrigger.ROTATE_SCREEN),
    TAP(YSNEventTrigger.TAP),
    SCREEN_VIEW(YSNEventTrigger.SCREEN_VIEW),
    NOTIFICATION(YSNEventTrigger.NOTIFICATION),
    UNCATEGORIZED(YSNEventTrigger.UNCATEGORIZED),
    ;

    final YSNEventTrigger eventTrigger;

    EventTrigger(YSNEventTrigger eventTrigger) {
      this.eventTrigger = eventTrigger;
    }

    @Override
    public String toString() {
      return eventTrigger.toString();
    }
  }

  // ##################################################################################################################
  // Event types
  // ##################################################################################################################

  /**
   * Type of Event which occurred and to be logged.
   */
  public enum EventType {
    /**
     * EventType has no toString override, so its string form is the name declared here, which can
     * differ from the wrapped value; for example, SCREEN_VIEW wraps SCREENVIEW.
     */
    STANDARD(YSNEventType.STANDARD),

    SCREEN_VIEW(YSNEventType.SCREENVIEW),

    TIMED_START(YSNEventType.TIMED_START),
    TIMED_END(YSNEventType.TIMED_END),

    NOTIFICATION(YSNEventType.NOTIFICATION),

    ;

    final YSNEventType eventType;

    EventType(YSNEventType eventType) {
      this.eventType = eventType;
    }
  }


  // ##################################################################################################################
  // Event Parameters
  // ##################################################################################################################

  /**
   * Specific reasons why an event and/or stream is being sent to YUI13N.
   */
  public enum ReasonCode {
    /**
     * Values are not unique: PERSONALIZATION, PUSH_NOTIFICATION and ALWAYS_YI13N all carry 2, so a
     * value cannot be mapped back to a single code.
     */
    PERSONALIZATION(2),
    PUSH_NOTIFICATION(2),
    TELEMETRY(8),
    ALWAYS_YI13N(2),
    USER_ANALYTICS(3),
    ;

    public final int value;

    ReasonCode(int value) {
      this.value = value;
    }
  }

  /**
   * Parameter Keys for all supported telemetry parameters.
   */
  public static final class TelemetryParam {

    // boolean   - app state
    public static final Key<Boolean> APP_STATE = Key.with("appstate");

    // boolean   - true if we ignore telemetry sampling for this request & want to report it anyways
    public static final Key<Boolean> IGNORE_SAMPLING = Key.with("ignoreSampling");

    // long - size of bytes received
    public static final Key<Long> BYTES_RECEIVED = Key.with("bytesReceived");

    // long - size of bytes sent
    public static final Key<Long> BYTES_SENT = Key.with("bytesSent");

    // long   - connection time
    public static final Key<Long> CONNECT = Key.with("connectMilliseconds");

    // long   - DNS time
    public static final Key<Long> DNS_RESOLUTION = Key.with("dnsResolutionMilliseconds");

    // long   - response latency
    public static final Key<Long> FIRST_BYTE = Key.with("firstByteMilliseconds");

    // int   - number of retries
    public static final Key<Integer> NUMBER_OF_RETRIES = Key.with("numberOfRetries");

    // long   - SSL time
    public static final Key<Long> SSL_TIME = Key.with("sslTimeMilliseconds");

    // long   - start time in milliseconds
    public static final Key<Long> START_TIME_IN_MILLIS = Key.with("startInMillis");

    // long   - upload/request time
    public static final Key<Long> UPLOAD = Key.with("uploadMilliseconds");

    // String - Network type e.g., "wifi", "4G/LTE", "2G", etc.
    public static final Key<String> NETWORK_TYPE = Key.with("networkType");

    // String - unique identifier for the request
    public static final Key<String> REQUEST_ID = Key.with("requestId");

    // String - IP address of the server (for debugging)
    public static final Key<String> SERVER_IP = Key.with("serverip");

    // String - corresponds to an sequence of requests that needs to be grouped
    public static final Key<String> SESSION_ID = Key.with("sessionId");

    // Map<String, String> -  Extra metadata about request encoded in key-value format
    public static final Key<Map<String, String>> CUSTOM_PARAMS = Key.with("custom_params");

    /**
     * Constants only; instantiation is rejected.
     */
    private TelemetryParam() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Parameter Keys for all supported event parameters that can be used with
   * {@link com.quatador.mobile.analytics.helper.EventParamMap}
   */
  public static final class EventParam {

    // boolean   - userInteraction was initiated by user (or not)
    public static final Key<Boolean> USER_INTERACTION = Key.with("userInteraction");

    // reasonCode - The specific reason why an event and/or stream is being sent to YI13N.
    public static final Key<ReasonCode> REASON_CODE = Key.with("reasonCode");

    // space id - spaceid to associate with the event
    public static final Key<Long> SPACE_ID = Key.with("spaceId");

    // sdkName - library/sdk that is logging this event
    public static final Key<String> SDK_NAME = Key.with("sdkName");

    // linked views
    public static final Key<List<Map<String, String >>> LINKED_VIEWS = Key.with("linkedViews");

    // custom params
    //  Any other extra context the client wants to pass.
    //  Custom params can be nested map
    public static final Key<Map<String, ?>> CUSTOM_PARAMS = Key.with("custom_params");

    // logdirect hostname
    public static final Key<String> LOG_DIRECT_HOST_NAME = Key.with("log_direct_host_name");

    // parameter priority order
    public static final Key<List<String>> PARAM_PRIORITY = Key.with("paramPriority");

    /**
     * Constants only; instantiation is rejected.
     */
    private EventParam() {
      throw new UnsupportedOperationException();
    }
  }

  // ##################################################################################################################
  // Log Level
  // ##################################################################################################################

  /**
   * Levels to log the event and user context.
   */
  public enum LogLevel {
    /**
     * Declaration order must match YSNLogLevel's, because YSNLogLevelToLogLevel converts by
     * ordinal.
     */
    NONE(YSNLogLevel.YSNLogLevelNone),

    BASIC(YSNLogLevel.YSNLogLevelBasic),

    VERBOSE(YSNLogLevel.YSNLogLevelVerbose),
    ;

    final YSNLogLevel level;

    LogLevel(YSNLogLevel level) {
      this.level = level;
    }

    public static LogLevel YSNLogLevelToLogLevel(YSNLogLevel level) {
      // Converts by position, so the YSNLogLevel at ordinal n becomes the LogLevel at ordinal n.
      // An ordinal of 3 or more throws ArrayIndexOutOfBoundsException, and a null level throws
      // NullPointerException.
      return LogLevel.values()[level.ordinal()];
    }

    /**
     * Returns the wrapped level's numeric value, not this enum's ordinal.
     */
    public int getVal() {
      return level.getVal();
    }
  }

  // ##################################################################################################################
  // Flavor
  // ##################################################################################################################

  public enum Flavor {
    /**
     * toString delegates to the wrapped YSNFlavor.
     */
    DEVELOPMENT(YSNFlavor.DEVELOPMENT),
    DOGFOOD(YSNFlavor.DOGFOOD),
    PRODUCTION(YSNFlavor.PRODUCTION),
    ;

    final YSNFlavor flavor;

    Flavor(YSNFlavor flavor) {
      this.flavor = flavor;
    }

    @Override
    public String toString() {
      return flavor.toString();
    }
  }

  // ##################################################################################################################
  // Environment
  // ##################################################################################################################

  public enum Environment {
    /**
     * These share names with Flavor but are a separate type; toString delegates to the wrapped
     * YSNEnvironment.
     */
    DEVELOPMENT(YSNEnvironment.DEVELOPMENT),
    DOGFOOD(YSNEnvironment.DOGFOOD),
    PRODUCTION(YSNEnvironment.PRODUCTION),
    ;

    final YSNEnvironment environment;

    Environment(YSNEnvironment environment) {
      this.environment = environment;
    }

    @Override
    public String toString() {
      return environment.toString();
    }
  }

  // ##################################################################################################################
  // Cold Start
  // ##################################################################################################################

  public enum ColdStart {
    /**
     * toString returns the key, not the constant name; for example, FRESH_CONTENT prints as
     * cold_start_fresh_content.
     */
    FRESH_CONTENT("cold_start_fresh_content"),
    NO_CONTENT("cold_start_no_content"),
    STALE_CONTENT("cold_start_stale_content"),
    CONTENT_REFRESH("cold_start_content_refresh"),
    ;

    private String key;

    ColdStart(String key) {
      this.key = key;
    }

    @Override
    public String toString() {
      return this.key;
    }
  }
}

package com.quatador.mobile.shadowfax;

import java.util.Map;

/** What a failed request reports: the error for the caller and the telemetry event with its params. */
class ErrorLoggingResponse {
    int requestErrorCode;
    String errorMsg;
    String eventName;
    Map<String, String> params;
}

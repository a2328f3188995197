/* Stand-in for the iKala http-task SDK (com.ikala.android.httptask), which no registry serves: sorts a failed call's cause. */
package com.ikala.android.httptask.error;

import java.io.IOException;

import retrofit2.Call;

public class HttpTaskError {
    public static final int NETWORK = 1;
    public static final int CANCELED = 6;
    public static final int INTERNAL = 7;

    /** CANCELED for a cancelled call, INTERNAL when the failure is no I/O error (a body that could not be read), else NETWORK. */
    public static int getThrowableMappingId(Call<?> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return CANCELED;
        }
        return t instanceof IOException ? NETWORK : INTERNAL;
    }
}

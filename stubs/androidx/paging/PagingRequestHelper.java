package androidx.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Stand-in for the paging samples' PagingRequestHelper, which no registry serves: runs at most one
 * request of each type (initial, before, after) at a time on the given executor, keeps the status of
 * each type, reports every change to its listeners and re-runs the failed ones on retryAllFailed.
 */
public class PagingRequestHelper {

    public enum RequestType { INITIAL, BEFORE, AFTER }

    public enum Status { RUNNING, SUCCESS, FAILED }

    /**
     * A request: it reports its end through the callback, once.
     */
    public interface Request {
        void run(@NonNull Callback callback);

        interface Callback {
            void recordSuccess();

            void recordFailure(@NonNull Throwable throwable);
        }
    }

    public interface Listener {
        void onStatusChange(@NonNull StatusReport report);
    }

    /**
     * The status of each request type, with the error of each failed one.
     */
    public static final class StatusReport {
        @NonNull public final Status initial;
        @NonNull public final Status before;
        @NonNull public final Status after;
        private final Throwable[] errors;

        StatusReport(@NonNull Status initial, @NonNull Status before, @NonNull Status after, @NonNull Throwable[] errors) {
            this.initial = initial;
            this.before = before;
            this.after = after;
            this.errors = errors;
        }

        public boolean hasRunning() {
            return initial == Status.RUNNING || before == Status.RUNNING || after == Status.RUNNING;
        }

        public boolean hasError() {
            return initial == Status.FAILED || before == Status.FAILED || after == Status.FAILED;
        }

        @Nullable
        public Throwable getErrorFor(@NonNull RequestType type) {
            return errors[type.ordinal()];
        }
    }

    private final Object lock = new Object();
    private final Executor retryService;
    private final Status[] statuses = {Status.SUCCESS, Status.SUCCESS, Status.SUCCESS};
    private final Throwable[] errors = new Throwable[3];
    private final Request[] failedRequests = new Request[3];
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public PagingRequestHelper(@NonNull Executor retryService) {
        this.retryService = retryService;
    }

    public boolean addListener(@NonNull Listener listener) {
        return listeners.add(listener);
    }

    public boolean removeListener(@NonNull Listener listener) {
        return listeners.remove(listener);
    }

    /**
     * Runs the request on the calling thread unless one of the same type is running: false then.
     */
    public boolean runIfNotRunning(@NonNull RequestType type, @NonNull Request request) {
        StatusReport report;
        synchronized (lock) {
            if (statuses[type.ordinal()] == Status.RUNNING) {
                return false;
            }
            statuses[type.ordinal()] = Status.RUNNING;
            errors[type.ordinal()] = null;
            failedRequests[type.ordinal()] = null;
            report = report();
        }
        dispatch(report);
        request.run(new RequestCallback(type, request));
        return true;
    }

    /**
     * Runs again, on the executor, every request whose last run failed; false when none had.
     */
    public boolean retryAllFailed() {
        List<Request> toRetry = new ArrayList<>();
        List<RequestType> types = new ArrayList<>();
        synchronized (lock) {
            for (RequestType type : RequestType.values()) {
                Request failed = failedRequests[type.ordinal()];
                if (failed != null) {
                    failedRequests[type.ordinal()] = null;
                    toRetry.add(failed);
                    types.add(type);
                }
            }
        }
        for (int i = 0; i < toRetry.size(); i++) {
            final RequestType type = types.get(i);
            final Request request = toRetry.get(i);
            retryService.execute(() -> runIfNotRunning(type, request));
        }
        return !toRetry.isEmpty();
    }

    private StatusReport report() {
        return new StatusReport(statuses[0], statuses[1], statuses[2], errors.clone());
    }

    private void dispatch(StatusReport report) {
        for (Listener listener : listeners) {
            listener.onStatusChange(report);
        }
    }

    private final class RequestCallback implements Request.Callback {
        private final RequestType type;
        private final Request request;
        private boolean called;

        RequestCallback(RequestType type, Request request) {
            this.type = type;
            this.request = request;
        }

        @Override
        public void recordSuccess() {
            finish(Status.SUCCESS, null);
        }

        @Override
        public void recordFailure(@NonNull Throwable throwable) {
            // Unlike the paging samples' helper, which throws IllegalArgumentException for a null
            // throwable, this stub does not check the argument: a null throwable is recorded as a
            // FAILED status with no error, so getErrorFor then gives null for that type.
            finish(Status.FAILED, throwable);
        }

        private void finish(Status status, Throwable error) {
            StatusReport report;
            synchronized (lock) {
                if (called) {
                    throw new IllegalStateException("already called recordSuccess or recordFailure");
                }
                called = true;
                statuses[type.ordinal()] = status;
                errors[type.ordinal()] = error;
                failedRequests[type.ordinal()] = status == Status.FAILED ? request : null;
                report = report();
            }
            dispatch(report);
        }
    }
}

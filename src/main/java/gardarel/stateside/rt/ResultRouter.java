/*
 * Carries a command's exception, progress and result from a worker thread to a ResultHandler by
 * posting each callback onto the main looper. Callbacks therefore run on the main thread, in the
 * order they were posted.
 */
package gardarel.stateside.rt;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Objects;

class ResultRouter<T> {
	private final Handler mainHandler;
	final ResultHandler<T> resultHandler;

	ResultRouter(ResultHandler<T> resultHandler) {
		Objects.requireNonNull(resultHandler, "ResultHandler is null");
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.resultHandler = resultHandler;
	}

	void postException(final Exception e) {
		mainHandler.post(new Runnable() {
			public void run() {
				try {
					resultHandler.handleException(e);
				}
				catch (Exception e2) {
					// failures of the handler itself are ignored
				}
			}
		});
	}

	void postProgress(final float progress) {
		mainHandler.post(new Runnable() {
			public void run() {
				resultHandler.handleProgress(progress);
			}
		});
	}

	void postResult(final T result) {
		mainHandler.post(new Runnable() {
			public void run() {
				try {
					resultHandler.handleResult(result);
				}
				catch (ClassCastException e) {
					// The ClassCastException is logged with the actual result type and rethrown,
					// so it propagates on the main thread.
					Log.e("stateside", "Result was of wrong type "+result.getClass().getName());
					throw e;
				}
			}
		});
	}
}

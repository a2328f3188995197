package gardarel.stateside.rt;

/** Gets a command's result, failure or progress, on the main thread. */
public interface ResultHandler<T> {
	void handleResult(T result);

	void handleException(Exception e);

	void handleProgress(float progress);
}

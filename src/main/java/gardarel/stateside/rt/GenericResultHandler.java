/*
 * Delivers a command's result by reflection to one method of an activity: the method takes the
 * result as its argument, or nothing if it has no parameters. Failures inside the command are only
 * logged, and progress is ignored.
 */
package gardarel.stateside.rt;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Hands a command's result to the activity's method that {@link HandleResultFrom} marks. */
class GenericResultHandler<T> implements ResultHandler<T> {
	private final Activity activity;
	private final Method method;

	GenericResultHandler(Activity activity, Method method) {
		this.activity = activity;
		this.method = method;
		// Made accessible once here, so a private activity method can be invoked on every
		// delivery.
		method.setAccessible(true);
	}

	@Override
	public void handleResult(T result) {
		try {
			// A parameterless method is invoked without the result. Any other method gets the
			// result as its one argument, so a method with two parameters would fail in invoke.
			if (method.getParameterTypes().length == 0)
				method.invoke(activity);
			else
				method.invoke(activity, result);
		}
		catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		catch (InvocationTargetException e) {
			// Unwrapping passes on the activity method's own exception, not the reflective
			// wrapper.
			throw new IllegalStateException(e.getCause());
		}
	}

	@Override
	public void handleException(Exception e) {
		// Only logged: the activity's method is not called when the command fails.
		Log.e("stateside", "Command failed for " + activity.getClass().getName(), e);
	}

	@Override
	public void handleProgress(float progress) {
		// a generic handler shows no progress
	}
}

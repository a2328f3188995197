package gardarel.stateside.rt;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Objects;

public class Events {
	
	public enum Type { CLICK, LONG_CLICK, TOUCH, KEY };

	static void requireCommand(Object command) {
		Objects.requireNonNull(command, "Command is null");
	}

	public static <T> ResultHandler<T> createGenericResultHandler(Activity activity, Class<?> commandClass) {
		return new GenericResultHandler<>(activity, findResultHandlerMethod(activity.getClass(), commandClass));
	}

	public static <T> void deliverCommand(Object command, Activity activity) {
		deliverCommand(command, activity, createGenericResultHandler(activity, command.getClass()));
	}

	public static Method findResultHandlerMethod(Class<? extends Activity> activityClazz, Class<?> commandClass) {
		for (Method meth : activityClazz.getDeclaredMethods()) {
			// we take the first that matches commandClass
			HandleResultFrom annot = meth.getAnnotation(HandleResultFrom.class);
			if (annot != null && annot.value().isAssignableFrom(commandClass)) {
				return meth;
			}
		}
		throw new IllegalArgumentException(String.format("Couldn't find a suitable method to handle" +
				" result from command type [%s]", commandClass));
	}
	
	public static <T> void register(final Activity activity, int viewId, Type evt, final EventToCommand eventToCommand) {
		View view = activity.findViewById(viewId);
		if (view == null)
			throw new IllegalArgumentException("Unknown view ID");
		if (Type.CLICK.equals(evt)) {
			final Object command = eventToCommand.createCommand(activity, view, evt);
			requireCommand(command);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deliverCommand(command, activity);
				}
			});
		}
		else if (Type.LONG_CLICK.equals(evt)) {
			final Object command = eventToCommand.createCommand(activity, view, evt);
			requireCommand(command);
			final ResultHandler<T> genericHandler = createGenericResultHandler(activity, command.getClass());
			view.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					deliverCommand(command, activity, genericHandler);
					return true;
				}
			});
		}
		else if (Type.TOUCH.equals(evt)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Object command = eventToCommand.createCommand(activity, v, event);
					requireCommand(command);
					deliverCommand(command, activity);
					return true;
				}
			});
		}
		else if (Type.KEY.equals(evt)) {
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, final int keyCode, final KeyEvent event) {
					Object command = eventToCommand.createCommand(activity, v, keyCode, event);
					requireCommand(command);
					deliverCommand(command, activity);
					return true;
				}
			});
		}
	}
	
	/**
	 * Given a command, deliver it through the root registry using the specified result handler.
	 * 
	 * @param command a command to be delivered
	 * @param handler a result handler (~callback)
	 * 
	 * @see #deliverCommand(Object, Activity)
	 */
	public static <T> void deliverCommand(Object command, ResultHandler<T> handler) {
		requireCommand(command);
		Registry.getRoot().getScheduler().deliverCommand(command, handler);
	}

	/**
	 * Given a command, an activity and a result handler, deliver command using the specified handler.
	 * 
	 * @param command a command to be delivered
	 * @param activity an activity
	 * @param handler a result handler (~callback)
	 * 
	 * @see #deliverCommand(Object, Activity)
	 */
	public static <T> void deliverCommand(Object command, Activity activity, ResultHandler<T> handler) {
		requireCommand(command);
		Registry.getIn(activity).getScheduler().deliverCommand(command, handler);
	}

	/**
	 * Given a view (id) and an event type, deliver a command using the specified handler.
	 * 
	 * @param evt an event type
	 * @param activity an {@link Activity}
	 * @param viewId the ID of the view to listen to
	 * @param eventToCommand an event to command converter
	 * @param handler a handler to get notified when the command has been executed
	 * 
	 * @see #register(Activity, int, Type, EventToCommand)
	 * @see #createGenericResultHandler(Activity, Class)
	 */
	public static <T> void register(final Activity activity, int viewId, Type evt,
			final EventToCommand eventToCommand, final ResultHandler<T> handler) {
		View view = activity.findViewById(viewId);
		if (view == null)
			throw new IllegalArgumentException("Unknown view ID");
		if (Type.CLICK.equals(evt)) {
			final Object command = eventToCommand.createCommand(activity, view, evt);
			requireCommand(command);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					deliverCommand(command, activity, handler);
				}
			});
		}
		else if (Type.LONG_CLICK.equals(evt)) {
			final Object command = eventToCommand.createCommand(activity, view, evt);
			requireCommand(command);
			view.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					deliverCommand(command, activity, handler);
					return true;
				}
			});
		}
		else if (Type.TOUCH.equals(evt)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Object command = eventToCommand.createCommand(activity, v, event);
					deliverCommand(command, activity, handler);
					return true;
				}
			});
		}
		else if (Type.KEY.equals(evt)) {
			view.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, final int keyCode, final KeyEvent event) {
					Object command = eventToCommand.createCommand(activity, v, keyCode, event);
					deliverCommand(command, activity, handler);
					return true;
				}
			});
		}
	}

}

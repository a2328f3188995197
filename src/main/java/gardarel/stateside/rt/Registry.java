/*
 * Holds a state machine, a scheduler, an ASystem and a scoped collaborator map, with one root
 * instance and one instance per Android Context. Per-context registries inherit collaborators from
 * the root that existed when they were created. continueTo writes the current control state into
 * an Intent as a class name, plus a Parcelable or serialized copy when possible. continueFrom on
 * the receiving side restores that state and then delivers Commands.CONTINUED.
 */
package gardarel.stateside.rt;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import gardarel.stateside.noandr.ASystem;
import gardarel.stateside.noandr.Commands;
import gardarel.stateside.noandr.ControlState;
import gardarel.stateside.noandr.Machine;
import gardarel.stateside.noandr.ScopedMap;

public class Registry {

	private static final String continueKey = Registry.class.getName() + ".continue";
	private static final String stateKey = continueKey + ".state";
	private static final String serializedStateKey = continueKey + ".stateSer";
	/**
	 * Weak keys let a Context be collected without an explicit remove, and its registry entry then
	 * disappears.
	 */
	private static final Map<Context, Registry> registriesByContext = new WeakHashMap<Context, Registry>();
	private static Registry root;

	private ScopedMap collaborators;
	private final SchedulableMachine machine;
	private final ASystem system;
	private final SchedulerImpl scheduler;

	private Registry() {
		this(null, null, true);
	}

	private Registry(Context context, Registry rootRegistry, boolean useMainLooper) {
		// The root is read at construction time. A context registry created before init() gets no
		// broader scope and does not see root collaborators.
		collaborators = new ScopedMap(rootRegistry != null ? rootRegistry.collaborators : null);
		this.system = new AndroidContextBasedSystem(context, collaborators.unmodifiable());
		this.machine = new StateMachine();
		this.scheduler = new SchedulerImpl(machine, system, useMainLooper);
	}

	public static Registry getIn(Context context) {
		return registriesByContext.get(context);
	}

	public static Registry getRoot() {
		return root;
	}

	public static synchronized Registry init() {
		if (root == null) {
			root = new Registry();
		}
		return root;
	}

	public static synchronized Registry init(Context context) {
		return init(context, true);
	}

	/**
	 * @param useMainLooper whether scheduling goes through a main looper handler
	 */
	public static synchronized Registry init(Context context, boolean useMainLooper) {
		// Repeated init calls for the same context return the existing registry, and the
		// useMainLooper argument of later calls is ignored.
		Registry registry = registriesByContext.get(context);
		if (registry == null) {
			registry = new Registry(context, root, useMainLooper);
			registriesByContext.put(context, registry);
		}
		return registry;
	}

	public static void remove(Context context) {
		registriesByContext.remove(context);
	}

	public boolean continueFrom(Intent intent) {
		// Without the marker extra the intent is not a continuation, and the machine is left
		// untouched.
		if (!intent.hasExtra(continueKey))
			return false;
		String className = null;
		try {
			className = intent.getStringExtra(continueKey);
			if (intent.hasExtra(stateKey)) {
				// Extras are checked in the order continueTo writes them: a Parcelable first, then
				// serialized bytes, and finally only the class name.
				machine.setCurrentState((ControlState) intent.getParcelableExtra(stateKey));
			}
			else if (intent.hasExtra(serializedStateKey)) {
				ControlState state = deserializeState(intent);
				// If deserialization fails and returns null, the current state is kept, but
				// CONTINUED is still delivered.
				if (state != null)
					machine.setCurrentState(state);
			}
			else {
				// With only the class name, the machine supplies its managed instance of that
				// class, so no field values carry over.
				machine.setCurrentState(machine.managed(Class.forName(className)));
			}
			// No result handler is passed, so the outcome of CONTINUED is not reported back.
			scheduler.deliverCommand(Commands.CONTINUED, null);
		}
		catch (ClassNotFoundException e) {
			Log.e("stateside", "Unable to load class "+className);
			return false;
		}
		return true;
	}

	private ControlState deserializeState(Intent intent) {
		try {
			ObjectInputStream ios =
					new ObjectInputStream(
							new ByteArrayInputStream(
									intent.getByteArrayExtra(serializedStateKey))) {
						private boolean rootResolved;

						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc)
								throws IOException, ClassNotFoundException {
							Class<?> cl = super.resolveClass(desc);
							// Only the first class resolved, which is the top-level object's
							// class, must be a Serializable ControlState. Classes of nested fields
							// resolve without this check.
							if (!rootResolved) {
								rootResolved = true;
								if (!ControlState.class.isAssignableFrom(cl)
										|| !Serializable.class.isAssignableFrom(cl))
									throw new InvalidClassException(desc.getName(),
											"Not a serializable control state");
							}
							return cl;
						}

						@Override
						protected Class<?> resolveProxyClass(String[] interfaces)
								throws IOException, ClassNotFoundException {
							// A proxy class encountered before the top-level class is rejected, so
							// the top-level object can never be a dynamic proxy.
							if (!rootResolved)
								throw new InvalidClassException("Proxy",
										"Not a serializable control state");
							return super.resolveProxyClass(interfaces);
						}
					};
			ControlState s = (ControlState)ios.readObject();
			ios.close();
			return s;
		}
		catch (IOException e) {
			Log.e("stateside", "State deserialization failed"+e);
		}
		catch (ClassNotFoundException e) {
			Log.e("stateside", "State deserialization failed"+e);
		}
		return null;
	}

	private void serializeStateTo(Intent intent, ControlState state) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(state);
			oos.flush();
			oos.close();
			intent.putExtra(serializedStateKey, bos.toByteArray());
		}
		catch (IOException e) {
			// On failure no serialized extra is written, so continueFrom falls back to the class
			// name.
			Log.e("stateside", "State serialization failed: "+state, e);
		}
	}

	public void continueTo(Intent intent) {
		ControlState curState = machine.getCurrentState();
		// The class name is always written, so the receiver can fall back to a managed instance
		// when neither extra is present.
		intent.putExtra(continueKey, curState.getClass().getName());
		if (curState instanceof Parcelable) {
			intent.putExtra(stateKey, (Parcelable) curState);
		}
		else if (curState instanceof Serializable) {
			serializeStateTo(intent, curState);
		}
	}

	public <T> T getCollaborator(Class<T> clazz) {
		return (T) getCollaborator(clazz.getName());
	}

	public Object getCollaborator(String name) {
		Objects.requireNonNull(name, "Name is null");
		return collaborators.get(name);
	}

	public Machine getMachine() {
		return machine;
	}

	public AndroidScheduler getScheduler() {
		return scheduler;
	}

	public ASystem getSystem() {
		return system;
	}

	public <T>	void register(Class<T> clazz, T collaborator) {
		Objects.requireNonNull(clazz, "Class is null");
		Objects.requireNonNull(collaborator, "Collaborator is null");
		// Keys are class names, so a second registration for the same class replaces the first,
		// and only this registry's own scope changes.
		collaborators.put(clazz.getName(), collaborator);
	}

	public void register(Object collaborator) {
		Objects.requireNonNull(collaborator, "Collaborator is null");
		// The key is the runtime class name, so a lookup by an interface or superclass will not
		// find this object.
		register(collaborator.getClass().getName(), collaborator);
	}

	public void register(String name, Object collaborator) {
		Objects.requireNonNull(name, "Name is null");
		Objects.requireNonNull(collaborator, "Collaborator is null");
		collaborators.put(name, collaborator);
	}

}

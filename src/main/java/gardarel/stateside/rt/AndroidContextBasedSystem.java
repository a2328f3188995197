/*
 * Adapts an Android Context to the ASystem interface for inserting and updating content-provider
 * data, giving the cache directory and looking up registered collaborators. The context may be
 * null, as it is for the root registry; in that case each context-dependent call logs a warning
 * and returns null or 0. Collaborators come from a read-only map supplied at construction, so
 * entries added to the backing map later are still visible.
 */
package gardarel.stateside.rt;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import gardarel.stateside.noandr.AData;
import gardarel.stateside.noandr.ASystem;

class AndroidContextBasedSystem implements ASystem {

	private final Context context;
	/**
	 * Keyed by name. Class-based lookups use the fully qualified class name as the key.
	 */
	private final Map<String, Object> collaborators;

	AndroidContextBasedSystem(Context context, Map<String, Object> collaborators) {
		this.context = context;
		this.collaborators = collaborators;
	}

	@Override
	public void startService(AData data) {
		// Only a null context reaches the warning below; with a context, the call throws
		// UnsupportedOperationException.
		if (context != null)
			throw new UnsupportedOperationException("Not implemented");
		Log.w("stateside", "The root registry has no access to an Android context so no service can be started");
	}

	@Override
	public String insertData(String uri, AData data) {
		if (context == null) {
			Log.w("stateside", "The root registry has no access to an Android context so no data can be inserted");
			return null;
		}
		Objects.requireNonNull(data, "Data to insert is null");
		Objects.requireNonNull(uri, "Uri of data insert is null");
		// The AData values are cast to ContentValues. The resolver's returned row URI is turned
		// back into a string, or null when the provider returns none.
		Uri inserted = context.getContentResolver().insert(Uri.parse(uri), (ContentValues)data.getInsertContentValues());
		return inserted != null ? inserted.toString() : null;
	}

	@Override
	public int updateData(String uri, AData data) {
		if (context == null) {
			Log.w("stateside", "The root registry has no access to an Android context so no data can be updated");
			return 0;
		}
		Objects.requireNonNull(data, "Data to update is null");
		Objects.requireNonNull(uri, "Uri of data update is null");
		return context.getContentResolver()
				.update(Uri.parse(uri), (ContentValues)data.getUpdateContentValues(), null, null);
	}

	@Override
	public <T> T getCollaborator(Class<T> clazz) {
		Objects.requireNonNull(clazz, "Collaborator class is null");
		// The cast is unchecked, so a value registered under this class name but of another type
		// fails only where the caller uses it.
		return (T)getCollaborator(clazz.getName());
	}

	@Override
	public Object getCollaborator(String name) {
		Objects.requireNonNull(name, "Collaborator name is null");
		return collaborators.get(name);
	}

	@Override
	public File getCacheDir() {
		if (context == null) {
			Log.w("stateside", "The root registry has no access to an Android context so there is no cache dir");
			return null;
		}
		return context.getCacheDir();
	}

}

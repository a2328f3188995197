package gardarel.stateside.noandr;

import java.io.File;

/** The outside world as the states see it: services, data, the registered collaborators and a cache folder. */
public interface ASystem {
	void startService(AData data);

	String insertData(String uri, AData data);

	int updateData(String uri, AData data);

	<T> T getCollaborator(Class<T> clazz);

	Object getCollaborator(String name);

	File getCacheDir();
}

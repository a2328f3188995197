package gardarel.stateside.noandr;

/** Data that a state hands to the system to insert or update (content values on Android). */
public interface AData {
	Object getInsertContentValues();

	Object getUpdateContentValues();
}

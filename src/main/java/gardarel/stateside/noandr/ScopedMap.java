/*
 * A string-keyed map whose lookups fall back to an optional broader ScopedMap, so a chain of maps
 * answers get from the narrowest scope that holds a non-null value.
 */
package gardarel.stateside.noandr;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ScopedMap extends HashMap<String, Object>  {
	
	private static final long serialVersionUID = 1L;
	
	private Map<String, Object> broaderScope;

	public ScopedMap(ScopedMap broaderScope) {
		this.broaderScope = broaderScope;
	}

	public Object get(Object key) {
		Object o = super.get(key);
		// A key mapped to null here is treated as absent, so the broader scope is asked.
		if (o != null)
			return o;
		if (broaderScope != null)
			return broaderScope.get(key);
		return null;
	}
	
	/**
	 * The unmodifiable view delegates get to this map, so callers keep the broader-scope fallback
	 * and see later puts.
	 */
	public Map<String, Object> unmodifiable() {
		return Collections.unmodifiableMap(this);
	}
	
}

/*
 * Pairs a variant name with a map of property keys to values, plus the JSON object it came from,
 * and can serialise the properties back into nested JSON grouped under the name and a domain.
 */
package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class Variant {

  String name;
  // property domain value mapping
  HashMap<PropertyKey, Object> properties = new HashMap<PropertyKey, Object>();
  // json object origination
  public JSONObject json;

  public Variant(String name) {
    this.name = name;
  }

  public Set<Map.Entry<PropertyKey, Object>> entrySet() {
    return properties.entrySet();
  }

  public Object get(PropertyKey key) {
    return properties.get(key);
  }

  public JSONObject getJson() {
    return json;
  }

  public String getName() {
    return name;
  }

  public Map<PropertyKey, Object> getProperties() {
    return properties;
  }

  public Set<PropertyKey> keySet() {
    return properties.keySet();
  }

  public Object put(PropertyKey key, Object value) {
    return properties.put(key, value);
  }

  public void setJson(JSONObject json) {
    this.json = json;
  }


  /**
   * Produces {name: {domain: {key: value, ...}}}. The domain comes from whichever entry the
   * HashMap iterates first, and every property is nested under it regardless of its own domain.
   * Properties sharing the same getKey() overwrite one another, so only the last one iterated
   * remains.
   */
  public JSONObject toJSONObject() {
    JSONObject result = new JSONObject();
    JSONObject domainObject = new JSONObject();
    JSONObject resultObject = new JSONObject();
    try {
      Iterator<Map.Entry<PropertyKey, Object>> iterator = properties.entrySet().iterator();
      String domain = null;
      while (iterator.hasNext()) {
        Map.Entry<PropertyKey, Object> entry = iterator.next();
        resultObject.put(entry.getKey().getKey(), entry.getValue());
        if (domain == null) {
          domain = entry.getKey().getDomain();
        }
      }
      domainObject.put(domain, resultObject);
      result.put(name, domainObject);
    } catch (Exception e) {
      // ignored: an empty or partially filled object is returned
    }
    return result;
  }

  @Override
  public String toString() {
    return name;
  }
}

// Stand-in for the platform's data entity: one row's values by lower-case column name.
package kd.bos.dataentity.entity;

import java.util.Map;

public record DynamicObject(Map<String, Object> values) {

	public Object get(String name) {
		return values.get(name);
	}

	public long getLong(String name) {
		return values.get(name) == null ? 0L : ((Number) values.get(name)).longValue();
	}

	public String getString(String name) {
		return (String) values.get(name);
	}

	public boolean getBoolean(String name) {
		return Boolean.TRUE.equals(values.get(name));
	}
}

// Stand-in for the platform: one record, its field values by name; "id" holds its key.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class DynamicObject extends HashMap<String, Object> {
    private final String entityName;

    public DynamicObject(String entityName) { this.entityName = entityName; }
    public String getEntityName() { return entityName; }
    public Object getPkValue() { return get("id"); }

    public DynamicObject set(String name, Object value) { put(name, value); return this; }
}

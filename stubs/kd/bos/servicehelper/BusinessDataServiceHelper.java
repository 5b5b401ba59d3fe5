// Stand-in for the platform's database: records in memory by entity and key, filled by the host.
package kd.bos.servicehelper;

import java.util.*;

import kd.bos.dataentity.entity.DynamicObject;

public class BusinessDataServiceHelper {
    private static final Map<String, Map<String, DynamicObject>> store = new HashMap<>();


    private static Map<String, DynamicObject> table(String entityName) {
        return store.computeIfAbsent(entityName, k -> new LinkedHashMap<>());
    }

    public static void save(DynamicObject record) { table(record.getEntityName()).put(String.valueOf(record.getPkValue()), record); }
    public static DynamicObject loadSingle(Object pk, String entityName) { return table(entityName).get(String.valueOf(pk)); }
    public static List<DynamicObject> load(String entityName) { return new ArrayList<>(table(entityName).values()); }
}

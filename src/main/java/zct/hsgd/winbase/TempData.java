/*
 * Keeps values in one static ConcurrentHashMap that any code in the process can read and write by
 * string key.
 */
package zct.hsgd.winbase;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的临时数据交换
 */
public class TempData {
    private static final ConcurrentHashMap<String, Object> DATA = new ConcurrentHashMap<>();

    private TempData() {
    }

    public static void put(String key, Object value) {
        // ConcurrentHashMap rejects null values, so putting null removes the key instead; keys
        // must never be null.
        if (value == null) {
            DATA.remove(key);
        } else {
            DATA.put(key, value);
        }
    }

    public static Object get(String key) {
        return DATA.get(key);
    }

    public static boolean getBool(String key, boolean def) {
        Object value = DATA.get(key);
        // A missing or non-Boolean value gives def, so a stored String "true" still returns def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static void remove(String key) {
        DATA.remove(key);
    }
}

/*
 * Treats a null collection the same as an empty one, so callers skip a separate null check.
 */
package zct.hsgd.winbase.utils;

import java.util.Collection;

public class UtilsCollections {
    private UtilsCollections() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}

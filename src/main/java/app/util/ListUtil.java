/*
 * Null-tolerant list helpers: a null list counts as empty and its size as 0.
 */
package app.util;

import java.util.List;

public abstract class ListUtil {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List list) {
        return !isEmpty(list);
    }

    public static int size(List list) {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

}

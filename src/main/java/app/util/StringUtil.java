/*
 * String checks in which null and zero length both count as empty.
 */
package app.util;

public abstract class StringUtil {

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

}

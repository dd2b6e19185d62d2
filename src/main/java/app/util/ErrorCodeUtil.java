/*
 * Sorts integer error codes into three fixed groups by their leading four digits. getCodeType
 * tries the groups in order 1, 2, 3 and returns the number of the first match, else 0.
 */
package app.util;

import java.util.Arrays;

public abstract class ErrorCodeUtil {

    public static Integer[] firstCodes = {1067, 1068};
    public static Integer[] secondCodes = {1002, 1014, 1007, 1011, 1021, 1057, 1059, 1064};
    public static Integer[] thirdCodes = {1061, 1062, 1069, 1066, 1073, 1061, 1062};


    /**
     * Codes of up to four characters come back unchanged; longer ones keep their first four
     * characters, e.g. 106712 becomes 1067, which getCodeType puts in group 1.
     */
    public static Integer getCodePrefix(int code) {
        String s = String.valueOf(code);
        if (s.isEmpty()) {
            return 0;
        } else {
            if (s.length() <= 4) {
                return code;
            } else {
                return Integer.parseInt(s.substring(0, 4));
            }
        }
    }

    /**
     * 将错误码分类
     *
     * @return 1、2、3 为所属分组，都不匹配时为 0
     */
    public static int getCodeType(int code) {
        Integer codePrefix = getCodePrefix(code);
        if (Arrays.asList(firstCodes).contains(codePrefix)) {
            return 1;
        }
        if (Arrays.asList(secondCodes).contains(codePrefix)) {
            return 2;
        }

        if (Arrays.asList(thirdCodes).contains(codePrefix)) {
            return 3;
        }
        return 0;
    }

}

/*
 * Gives a fixed base address for user trace requests.
 */
package app.trace;

public abstract class UserTraceEndpoints {
    public static String getUserTraceUrl() {
        return "https://mdp-usertrace-cn.heytapmobi.com";
    }

}

// Stand-in for the Volcengine device-security SDK's native entry point (com.volcengine.mobsecBiz.matrix.pgla).
// The app hands it encoded strings whose payloads are absent here; it decodes nothing and answers "".
package com.volcengine.mobsecBiz.matrix;

public abstract class pgla {

    public static Object a(int command, int flag, long time, String key, Object payload) {
        return "";
    }
}

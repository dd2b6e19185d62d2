package com.volcengine.mobsecBiz.matrix;

/**
 * Stand-in for the Volcengine security SDK's base class, which no registry serves. Its static
 * a(...) serves the SDK's protected strings; the stand-in holds none of them, so it yields null.
 */
public class pgla {
    public static Object a(int op, int flags, long key, String seed, byte[] data) {
        return null;
    }
}

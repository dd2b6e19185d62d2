/*
 * Loads a class by name, creates an instance with its no-arg constructor, and looks up a public
 * method that takes a Context, all in the constructor. invokeForString calls that method with the
 * stored context and casts the result to String. If loading, instantiation or lookup fails, the
 * matching fields stay null and invokeForString returns null.
 */
package device.probe;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectiveInvoker {
    public final Context context;
    public Class targetClass;
    public Object target;
    public Method method;

    public ReflectiveInvoker(Context context) {
        this.context = context;

        try {
            targetClass = Class.forName((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}));
            target = targetClass.newInstance();
        } catch (Exception ignored) {
        }

        try {
            // If Class.forName failed, targetClass is null here; the resulting
            // NullPointerException is caught and method stays null.
            method = targetClass.getMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(0x1000001, 0, 0L, "", new byte[]{}), Context.class);
        } catch (Exception ignored) {
        }
    }

    public final String invokeForString() {
        String value = null;
        Context ctx = this.context;
        Method m = this.method;
        Object t = this.target;
        if (t != null && m != null) {
            try {
                // A non-String result throws ClassCastException, which is caught, so null is
                // returned.
                value = (String) m.invoke(t, ctx);
            } catch (Exception ignored) {
            }
        }
        return value;
    }
}

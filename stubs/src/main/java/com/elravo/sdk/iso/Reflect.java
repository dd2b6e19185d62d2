// Stand-in for the Noah ad SDK (not served by any registry): its isolation layer, which calls a
// method given by class name, method name and JVM descriptor. A descriptor without "(" is the
// return type of a method without arguments. A fault in the called method is rethrown as it is.
package com.elravo.sdk.iso;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Reflect {
    private Reflect() {
    }

    public static Object invoke(Object target, String className, String methodName, String descriptor) {
        return call(target, new Object[0], className, methodName, descriptor);
    }

    public static Object invoke(Object target, Object[] args, String className, String methodName, String descriptor) {
        return call(target, args, className, methodName, descriptor);
    }

    public static Object invokeStatic(Object[] args, String className, String methodName, String descriptor) {
        return call(null, args, className, methodName, descriptor);
    }

    public static Object invokeInterface(Object target, Object[] args, String className, String methodName,
                                         String descriptor) {
        return call(target, args, className, methodName, descriptor);
    }

    public static Object invokeWithArgs(Object target, Object[] args, String className, String methodName,
                                        String descriptor) {
        return call(target, args, className, methodName, descriptor);
    }

    private static Object call(Object target, Object[] args, String className, String methodName, String descriptor) {
        String wanted = descriptor.startsWith("(") ? descriptor : "()" + descriptor;
        try {
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName) && wanted.equals(MethodType.methodType(
                        method.getReturnType(), method.getParameterTypes()).toMethodDescriptorString())) {
                    return method.invoke(target, args);
                }
            }
            throw new NoSuchMethodException(className + "." + methodName + wanted);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Finds classes and methods by name through reflection and calls methods without a receiver. It
 * returns null instead of throwing when anything fails. Failures are logged under tag only when
 * debugEnabled is set.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class ReflectUtils {
	
	public static boolean debugEnabled = false;
	
	public static String tag = "ReflectHelp";

	public static Object invokeMethod(Class _class,
			String methodName, Class[] parameterTypes, Object[] args) {
		Object result = null;
		if (_class == null)
			return result;
		if (TextUtils.isEmpty(methodName))
			return result;
		try {
			Method mM = findMethod(_class, methodName, parameterTypes);
			if (mM != null) {
				mM.setAccessible(true);
				// The receiver is null, so only static methods can succeed. An instance method
				// throws here, which is caught and leaves the result null.
				result = mM.invoke(null, args);
			}
		} catch (Throwable e) {
			if (debugEnabled ) {
				Log.w(tag, "reflect:" + e.getMessage());
			}
		}
		return result;
	}

	/**
	 * For each class, searches declared methods first, then public ones including inherited ones,
	 * then recurses into the superclass. Returns null when no class in the chain matches.
	 */
	public static Method findMethod(Class _class, String name,
			Class[] parameterTypes) {
		if (_class == null)
			return null;
		if (TextUtils.isEmpty(name))
			return null;
		Method result = null;
		try {
			result = _class.getDeclaredMethod(name, parameterTypes);
		} catch (Exception e) {
			try {
				result = _class.getMethod(name, parameterTypes);
			} catch (Exception e2) {
				if (_class.getSuperclass() != null)
					return findMethod(_class.getSuperclass(), name, parameterTypes);

				return null;
			}

		}
		return result;
	}

	/**
	 * Returns null when the class cannot be found or loaded.
	 */
	public static Class classForName(String name) {
		Class result = null;
		try {
			result = Class.forName(name);
		} catch (Throwable e) {
			if ( debugEnabled )
				Log.w(tag, "reflect:" + e.getMessage());
		}
		return result;
	}
}

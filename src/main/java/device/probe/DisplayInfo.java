/*
 * Singleton that gathers display facts and turns them into one JSONObject. The facts are
 * timestamps, the number of displays, a flag for several displays, and two summary strings read
 * from Display objects through reflection. DisplayMonitor fills it in when more than one display
 * is found. It calls setDisplayCount, markHasDisplays and, for non-empty strings, setModelInfo and
 * setExtraInfo. toJson reads every field and also restamps reportTime each time it runs.
 */
package device.probe;

import android.text.TextUtils;
import android.view.Display;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public final class DisplayInfo {

    public long sdkTime;
    public long displayTime;
    /**
     * Starts at 1, so setDisplayCount(1) on a fresh instance leaves updateTime at 0.
     */
    public int displayCount = 1;
    /**
     * Seconds since the epoch, written only by setDisplayCount when the count really changes.
     */
    public long updateTime;
    /**
     * Milliseconds; only toJson sets it, and the JSON carries the value divided by 1000.
     */
    public long reportTime;
    /**
     * Recomputed by both setDisplayTime and setSdkTime, so it follows whichever of them ran last.
     */
    public String timestamp;
    public String modelInfo;
    public boolean hasDisplays;
    public String extraInfo;

    private DisplayInfo() {}

    public static DisplayInfo instance;

    /**
     * Lazily created on first call with no locking; every later call returns the same object.
     */
    public static DisplayInfo getInstance() {
        if (instance == null) {
            instance = new DisplayInfo();
        }
        return instance;
    }

    public final void markHasDisplays() {
        hasDisplays = true;
    }

    public final void setModelInfo(String str) {
        modelInfo = str;
    }

    public final void setExtraInfo(String str) {
        extraInfo = str;
    }

    public final void setDisplayTime(long j2) {
        displayTime = j2;
        timestamp = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
    }

    public final void setSdkTime(long j2) {
        sdkTime = j2;
        timestamp = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
    }

    // Records the moment (in seconds) the display count last changed.
    public final void setDisplayCount(int i2) {
        // Example: going from 1 to 3 sets updateTime to the current second, while a repeated call
        // with 3 changes nothing but the assignment.
        if (displayCount != i2) {
            updateTime = System.currentTimeMillis() / 1000L;
        }
        displayCount = i2;
    }

    public final boolean hasData() {
        // Only the three time fields count, so a count, flag or strings alone still report no
        // data.
        return sdkTime > 0L || displayTime > 0L || updateTime > 0L;
    }

    /**
     * Builds a new object on each call. The flag is written as 1 or 0, the two strings only when
     * non-empty, and any exception from put yields null.
     */
    public final JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), sdkTime);
            jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), displayTime);
            jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), displayCount);
            jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), updateTime);
            jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), hasDisplays ? 1 : 0);
            jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), timestamp);
            if (!TextUtils.isEmpty(modelInfo)) {
                jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), modelInfo);
            }
            if (!TextUtils.isEmpty(extraInfo)) {
                jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), extraInfo);
            }
            // Set just before serializing, so each toJson result carries its own report time.
            reportTime = System.currentTimeMillis();
            jSONObject.put((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), reportTime / 1000L);
            if (jSONObject.length() > 0) {
                return jSONObject;
            }
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Joins one reflectively read field per display, each value followed by a separator. Returns
     * null when nothing was collected or anything throws, such as a null array.
     */
    public static String buildDisplayNames(Display[] displayArr) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Display display : displayArr) {
                Object fieldValue = getFieldValue(display, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                // The check is a substring test on the text so far, so a value already contained
                // in earlier output, such as "ab" after "abc", is skipped.
                if (fieldValue != null && !sb.toString().contains(fieldValue.toString())) {
                    sb.append(fieldValue);
                    sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                }
            }
            if (sb.length() > 0) {
                return sb.toString();
            }
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    public static String buildDisplayIds(Display[] displayArr) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Display display : displayArr) {
                StringBuilder sb2 = new StringBuilder();
                // Reads an inner object of the display, then four of its fields joined by three
                // separators; a missing field appears as the text "null".
                Object fieldValue = getFieldValue(display, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                sb2.append(getFieldValue(fieldValue, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                sb2.append(getFieldValue(fieldValue, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                sb2.append(getFieldValue(fieldValue, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))).append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                sb2.append(getFieldValue(fieldValue, (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})));
                // Entries are kept only if not already a substring of the result, and a separator
                // goes between kept entries but not before the first.
                if (!sb.toString().contains(sb2.toString())) {
                    if (sb.length() > 0) {
                        sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                    }
                    sb.append(sb2);
                }
            }
            if (sb.length() > 0) {
                return sb.toString();
            }
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    // Reads a field of obj by name through a reflectively looked-up Class method; null on any failure.
    public static Object getFieldValue(Object obj, String str) {
        try {
            // The looked-up Class method takes a String, and its result is used as a Field of
            // obj's runtime class; a null obj throws inside the try and so yields null.
            Method declaredMethod = Class.class.getDeclaredMethod((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), String.class);
            if (declaredMethod != null) {
                Field field = (Field) declaredMethod.invoke(obj.getClass(), str);
                if (field != null) {
                    // Needed so non-public fields can be read.
                    field.setAccessible(true);
                    return field.get(obj);
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }
}

package device.probe;

import android.text.TextUtils;

import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * ServiceConfig holds configuration values.  The nested builder
 * sets them through a fluent interface.
 */
public class ServiceConfig {

    public String appId = "";
    public String channel = "";
    public String region = "";
    public String deviceType = "";
    public String language = "";
    public String scene = "";
    public String sdkId = "";
    public String license = "";
    public String token = "";
    public String errorMode = null;
    public int mode = -1;
    public int retryCount = -1;
    public int timeoutMillis = 99999;
    public Map extras = new HashMap();
    public HashMap params = new HashMap();
    public HashSet observers = new HashSet();

    /**
     * Convert a nullable value into a trimmed string.  Non string
     * values and null return an empty string.
     */
    public static String asTrimmedString(Object value) {
        String str = "";
        if (value != null && value instanceof String) {
            str = ((String) value).trim();
        }
        return str;
    }

    /**
     * Base builder for ServiceConfig.  The constructor rejects an
     * empty or "0" sdk id and an empty license or token.
     */
    public abstract static class BaseBuilder<T extends Builder> extends ServiceConfig implements Builder {

        public BaseBuilder(String sdkId, String license, String token, int timeoutMillis) {
            this.sdkId = sdkId;
            this.license = license;
            this.token = token;
            this.timeoutMillis = timeoutMillis;
            if (TextUtils.isEmpty(this.sdkId)
                    || "0".equals(this.sdkId)
                    || TextUtils.isEmpty(this.license)
                    || TextUtils.isEmpty(this.token)) {
                throw new IllegalArgumentException("sdkID or license must be set.");
            }
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public final BaseBuilder enableDebugMode() {
            this.mode = 1;
            return this;
        }

        /**
         * "timeout" and "error" record a parameter and clear the error
         * mode; an empty value leaves everything unchanged.
         */
        public Builder setErrorMode(String errorMode) {
            if (errorMode.equals("timeout")
                    || errorMode.equals("error")) {
                params.put("", "1");
                errorMode = null;
            } else if (errorMode.isEmpty()) {
                return this;
            } else {
                params.put("", "1");
            }
            this.errorMode = errorMode;
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addObserver(PglITokenObserver observer) {
            if (observer != null) {
                observers.add(observer);
            }
            return this;
        }
    }

    /** Type returned by the builder's fluent setters. */
    public interface Builder {
    }
}

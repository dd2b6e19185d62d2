/*
 * Plain mutable holder of the pid, nameSpace and utArgs values that ExposureJson copies.
 */
package ad.sdk.config;

import org.json.JSONObject;

public final class ExposureParams {
    public String pid;
    public String nameSpace;
    public JSONObject utArgs;
}

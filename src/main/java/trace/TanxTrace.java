/*
 * Reports an exposure event: when ExposerLog is enabled it logs the event name and params as JSON
 * under the tag "TanxExposerSDK". Then, if ConfigHolder holds an exposure config, it passes the
 * event to that config's trace listener with a fixed type string and MonitorReporter.TRACE_TYPE.
 */
package trace;

import android.util.Log;

import java.util.HashMap;

import ad.sdk.config.ConfigHolder;
import ad.sdk.config.ExposureConfig;

import app.log5.ExposerLog;

import org.json.JSONObject;

  public abstract class TanxTrace {

      public static void trace(String event, HashMap params) {
          ExposureConfig exposureConfig = null;
          if (ExposerLog.enabled){
              JSONObject jsonObject = new JSONObject(params);
              Log.d("TanxExposerSDK", "[" + event + "] " + new JSONObject(params).toString());
          }

          // Reads the shared config once into a local, so the null check and the listener lookup
          // use the same object.
          if ((exposureConfig = ConfigHolder.instance.exposureConfig) != null) {
              TraceListener mCallIterator = exposureConfig.traceListener;
              mCallIterator.onTrace("tanx_exposer_sdk_trace", MonitorReporter.TRACE_TYPE, event, null, null, params);
          }
      }
  }

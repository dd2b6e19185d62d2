/*
 * Callback reporting either a loaded OaidResponse or an error code with message.
 */
package app.callback;

import app.model2.OaidResponse;

public interface LoadListener {
    void onLoaded(OaidResponse response);
    void onError(int code, String message);
}

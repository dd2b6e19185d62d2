/*
 * Callback for one ad load, receiving either the loaded LockAdItem or an error code and message.
 */
package app.listener2;

import app.ad.diylock.LockAdItem;

public interface AdLoadListener {

    void onLoaded(LockAdItem lockAdItem);

    void onError(int code, String msg);
}

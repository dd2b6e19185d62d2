/*
 * Reads the device OAID through OaidHelper and passes the id to a ResultListener.
 */
package device.probe;

import android.content.Context;

import device.oaid.OaidHelper;
import device.oaid.OaidListener;

/**
 * Reads this device's vendor id (OAID) through device.oaid.OaidHelper and hands it to the listener.
 */
public final class VendorIdRouter {
    public final ResultListener listener;

    public VendorIdRouter(ResultListener listener) {
        this.listener = listener;
    }

    public void resolveVendorId(Context context) {
        // Runs first so that a provider is chosen before the request.
        OaidHelper.init(context);
        OaidHelper.requestOaid(context, new OaidListener() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                // Runs on the worker thread started by OaidHelper.
                listener.onIdReceived(oaid);
            }

            @Override
            public void onOAIDGetError(Exception e) {
            }
        });
    }

    public interface ResultListener {
        void onIdReceived(String id);
    }

    /**
     * Adds nothing to ResultListener.
     */
    public interface IdCallback extends ResultListener {
    }
}

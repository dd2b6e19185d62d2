package device.oaid;

import android.content.Context;
import android.text.TextUtils;

import device.probe.AppContextHolder;

public interface OaidProvider {

    /**
     * @return {@code true} if OAID supported
     */
    default boolean isSupported() {
        return isSupported(AppContextHolder.getInstance().getContext());
    }

    /**
     * Reads the id with the context that AppContextHolder keeps; a missing or empty id is an error.
     */
    default void requestOaid(OaidListener listener) {
        try {
            IdResult result = getOaid(AppContextHolder.getInstance().getContext());
            if (result == null || TextUtils.isEmpty(result.id)) {
                listener.onOAIDGetError(new OaidException("OAID unavailable"));
            } else {
                listener.onOAIDGetComplete(result.id);
            }
        } catch (Exception e) {
            listener.onOAIDGetError(e);
        }
    }

    IdResult getOaid(Context context);

    boolean isSupported(Context context);

    class IdResult {
        public String id;
    }
}

package com.alimm.tanx.core.bridge;

/** Stand-in for the Tanx SDK's web page bridge: the ad callbacks a page can call. */
public final class JsBridgeUtil {
    private JsBridgeUtil() {
    }

    public interface AdInterface {
        void adSkip(boolean skip);

        void adClose();
    }
}

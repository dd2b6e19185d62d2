package com.heytap.msp.mobad.api;

/** Stand-in for the OPPO (HeyTap) ad SDK's init parameters. */
public class InitParams {
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}

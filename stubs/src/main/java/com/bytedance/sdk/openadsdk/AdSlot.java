package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

/** Stand-in for the Pangle SDK's ad request and its builder. */
public class AdSlot {
    String codeId;
    int adCount = 1;
    String userId;
    String mediaExtra;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    /** The eCPM (yuan) the request's media extra JSON carries, or null. */
    Double requestedEcpm() {
        try {
            JSONObject extra = new JSONObject(mediaExtra);
            return extra.has("ecpm") ? extra.getDouble("ecpm") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Ignores its argument here, as do the orientation, image size, express size, prime rit
         * and load sequence setters; the real builder keeps them on the slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            return this;
        }

        public Builder setAdloadSeq(int seq) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}

package com.alimm.tanx.core.request;

import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.RewardParam;

/** Stand-in for the Tanx SDK's ad request and its builder. */
public class TanxAdSlot {
    private String pid;
    private String mediaExtra;

    public String getPid() {
        return pid;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private final TanxAdSlot slot = new TanxAdSlot();

        public Builder pid(String pid) {
            slot.pid = pid;
            return this;
        }

        /**
         * This setter and the next one, along with setRewardParam and setVideoParam, drop their
         * argument in this stub; the SDK's slot carries them into the request.
         */
        public Builder setMediaUid(String uid) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setRewardParam(RewardParam param) {
            return this;
        }

        public Builder setVideoParam(VideoParam param) {
            return this;
        }

        public TanxAdSlot build() {
            return slot;
        }
    }
}

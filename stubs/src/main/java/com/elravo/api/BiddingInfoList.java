package com.elravo.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Noah ad SDK's list of bidding results and its builder. */
public class BiddingInfoList {
    final List<BiddingInfo> infos = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return infos.toString();
    }

    public static class Builder {
        private final BiddingInfoList list = new BiddingInfoList();

        public Builder add(BiddingInfo info) {
            list.infos.add(info);
            return this;
        }

        public BiddingInfoList build() {
            return list;
        }
    }
}

package com.baidu.mobads.sdk.api;

import java.util.HashMap;

/** Stand-in for the Baidu ad SDK's bidding result listener. */
public interface BiddingListener {
    void onBiddingResult(boolean win, String msg, HashMap<String, Object> map);
}

package com.meltezo.adv2.model.cache.bidding.tt;

/**
 * Why a Pangle (and vivo) bid lost, with the reason text sent in the loss notice.
 */
public enum TTLoseType {
    NOTWIN("not_win"),
    TimeOut("timeout");

    public final String desc;

    TTLoseType(String desc) {
        this.desc = desc;
    }
}

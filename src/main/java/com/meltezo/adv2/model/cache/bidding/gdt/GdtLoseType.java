package com.meltezo.adv2.model.cache.bidding.gdt;

/**
 * Why a GDT bid lost, with the reason code sent in the loss notice.
 */
public enum GdtLoseType {
    NOTWIN(1);

    public final int code;

    GdtLoseType(int code) {
        this.code = code;
    }
}

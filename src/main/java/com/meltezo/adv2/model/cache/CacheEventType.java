package com.meltezo.adv2.model.cache;

/**
 * What triggered a cache refill. The config's loadTypeList and bidLoadTypeList list the values
 * that may refill.
 */
public enum CacheEventType {
    init(1),
    exposure(2),
    resume(3),
    nocacheReload(4),
    requestBid(5),
    onend(6);

    private final int value;

    CacheEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

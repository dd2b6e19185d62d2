// Stand-in for the Noah ad SDK (not served by any registry): how a product came out of the ad
// cache. cacheType is 1 for a preferred (pre-cached) ad, 2 ready, 3 compact and 0 not cached; a
// render type or size of 0 or less is unset.
package com.elravo.sdk.business.cache;

public class CacheInfo {
    public String sessionId;
    public long loadTimestamp;
    public int cacheWidth;
    public int cacheHeight;
    public int cacheType;
    public int renderType;
    public int retryCount;

    public boolean isPreferredCache() {
        return cacheType == 1;
    }

    public boolean isCacheReady() {
        return cacheType == 2;
    }

    public boolean isCacheCompact() {
        return cacheType == 3;
    }

    public boolean isFromCache() {
        return cacheType != 0;
    }

    public boolean hasRenderType() {
        return renderType > 0;
    }

    public int getRenderType() {
        return renderType;
    }

    public boolean isCacheSizeValid() {
        return cacheWidth > 0 && cacheHeight > 0;
    }

    public int getRetryCount() {
        return retryCount;
    }
}

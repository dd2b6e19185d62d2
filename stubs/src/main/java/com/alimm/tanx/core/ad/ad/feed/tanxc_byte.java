package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.utils.LogUtils;

/** Stand-in for the Tanx SDK's log helper that ends a message with a flag. */
public final class tanxc_byte {
    private tanxc_byte() {
    }

    public static void tanxc_do(StringBuilder message, boolean flag, String tag) {
        LogUtils.d(tag, message.append(flag).toString());
    }
}

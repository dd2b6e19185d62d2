package app.ad.model;

import java.util.Locale;

/**
 * 广告样式类型
 */

public enum AdSlotType {
    // 无样式
    NO_VALUE,
    // 视频流
    VIDEO_CELL,
    // 视频头图
    VIDEO_HEAD,
    // 直播流
    LIVE_CELL,
    // 直播卡片
    LIVE_CARD;

    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}

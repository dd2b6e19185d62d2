package com.alimm.tanx.core;

/**
 * Stand-in for the Tanx SDK's resource ids (the SDK's splash layout views). The values lie outside
 * the app's own resource range, so they never clash with its ids.
 */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int splash_ad_click_message_container = 0x7e0b0001;
        public static final int splash_ad_click_message_container_ex = 0x7e0b0002;
        public static final int splash_ad_count_and_skip_container = 0x7e0b0003;
        public static final int splash_ad_count_and_skip_container_ex = 0x7e0b0004;
        public static final int splash_ad_txt_title = 0x7e0b0005;
        public static final int iv_ad_logo = 0x7e0b0006;
        public static final int xadsdk_splash_ad_stub_default = 0x7e0b0007;
        public static final int xadsdk_splash_ad_image_view = 0x7e0b0008;
        public static final int ll_web_root = 0x7e0b0009;

        private id() {
        }
    }
}

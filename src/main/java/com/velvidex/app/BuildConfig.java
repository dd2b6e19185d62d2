package com.velvidex.app;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(true ? "false" : "true");
    public static final String APPLICATION_ID = "com.fendenia.xzhd";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "market";
    public static final String APP_ID = "1926";
    public static final String VERSION_NAME = "1.0.1";
    public static final int VERSION_CODE = 101;

    //公司名
    public static final String COMPANY_NAME = "Sample Studio";

    //渠道名
    public static final String MARKET_CHANNEL_UI = "oppo";

    //项目id 后台的id
    public static final String PRODUCT = "xzhd";

    public static final String PROJECT_GROUP = "g5";

    //常用配置
    public static final String DEFAULT_AD_SDK_VERSION_NAME = "20.0.0.0.3.9";

    //常用配置
    public static final String AD_TT_APPID = "0";
    public static final String AD_KS_APPID = "0";
    public static final String AD_GDT_APPID = "0";
    public static final String OPPO_APP_KEY = "0";
    public static final String OPPO_APP_SECRET = "0";

    //app id
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    public static final boolean INIT_KS_SDK = false;

    public static final String KE_FU_ID = "0";
    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    public static final String APP_NAME = "小镇花店";
    public static final String PKG_ID = "1531";


    //是否隐私弹窗
    public static final boolean UI_SHOW_PRIVACY_CONFIRM = false;

    //是否游客登录
    public static final boolean UI_SHOW_GUEST_LOGIN = false;


    public static final boolean CONTAIN_A = false;

    public static final int AD_POS_SPLASH = 0;
    public static final int AD_POS_INSERT_SCREEN = 0;
    public static final int AD_POS_FULLSCREEN = 0;
    public static final int AD_POS_FIXED_POSITION = 0;
    public static final int AD_POS_BANNER = 0;
    public static final int AD_POS_STATIC_IMAGE = 0;
    public static final int AD_POS_REWARD_VIDEO = 0;

    public static final int GAME_TYPE_SWITCH = 0;


    public static final String JS_KEY_G10 = "0";

    public static final String PUBLIC_KEY_G1 = "0";

}

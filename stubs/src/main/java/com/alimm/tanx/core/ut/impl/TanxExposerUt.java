package com.alimm.tanx.core.ut.impl;

import com.alimm.tanx.core.utils.LogUtils;
import com.tanx.exposer.achieve.for__2;

import java.util.Map;

/**
 * Stand-in for the Tanx SDK's analytics (UT) reporter of monitor results: the vendor's collector
 * can't be reached, so each report is written to the log under the tag "TanxExposerUt".
 */
public final class TanxExposerUt {
    private TanxExposerUt() {
    }

    public static void sendMonitorFail(for__2 type, String url, int errorCode, String errorMsg, Map<String, String> utArgs) {
        LogUtils.d("TanxExposerUt", "monitor fail type=" + type + " code=" + errorCode + " msg=" + errorMsg + " url=" + url + " args=" + utArgs);
    }

    public static void sendMonitorSuc(for__2 type, String url, Map<String, String> utArgs) {
        LogUtils.d("TanxExposerUt", "monitor success type=" + type + " url=" + url + " args=" + utArgs);
    }
}

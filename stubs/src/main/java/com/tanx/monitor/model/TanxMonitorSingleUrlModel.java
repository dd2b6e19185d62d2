package com.tanx.monitor.model;

import java.util.Map;

/**
 * Stand-in for the Tanx monitor's record of one monitor URL: its type, the group (parent) it was
 * committed with, the ad's UT args and, after a failure, the error.
 */
public class TanxMonitorSingleUrlModel {
    private final String originUrl;
    private final TanxMonitorType monitorType;
    private final Object parent;
    private final Map<String, Object> utArgs;
    private final Integer errorCode;
    private final String errorMsg;

    public TanxMonitorSingleUrlModel(String originUrl, TanxMonitorType monitorType, Object parent,
                                     Map<String, Object> utArgs, Integer errorCode, String errorMsg) {
        this.originUrl = originUrl;
        this.monitorType = monitorType;
        this.parent = parent;
        this.utArgs = utArgs;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public TanxMonitorType getMonitorType() {
        return monitorType;
    }

    public Object getParent() {
        return parent;
    }

    public Map<String, Object> getUtArgs() {
        return utArgs;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "{url=" + originUrl + ", type=" + monitorType + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}

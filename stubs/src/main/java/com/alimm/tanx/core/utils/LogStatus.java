package com.alimm.tanx.core.utils;

/** Stand-in for the Tanx SDK's log switch values. */
public enum LogStatus {
    LOG_ALL_CLOSE
}

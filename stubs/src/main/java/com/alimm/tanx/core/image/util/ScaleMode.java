package com.alimm.tanx.core.image.util;

/** Stand-in for the Tanx SDK's image scale modes. */
public enum ScaleMode {
    CENTER_CROP
}

package com.tanx.exposer.achieve;

/** Stand-in for the Tanx exposer's monitor event types. */
public enum for__2 {
    CLICK,
    EXPOSE,
    INTERACT,
    INTERACT_DEDUPLICATION
}

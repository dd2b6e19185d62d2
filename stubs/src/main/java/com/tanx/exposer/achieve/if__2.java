package com.tanx.exposer.achieve;

/** Stand-in for the Tanx exposer's commit result. */
public enum if__2 {
    COMMITED
}

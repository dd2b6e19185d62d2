package com.alimm.tanx.core.request;

/** Stand-in for the Tanx SDK's video player error. */
public class TanxPlayerError {
}

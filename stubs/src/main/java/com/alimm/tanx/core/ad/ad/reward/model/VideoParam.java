package com.alimm.tanx.core.ad.ad.reward.model;

/** Stand-in for the Tanx SDK's video parameters. */
public class VideoParam {
    public VideoParam(boolean mute) {
    }
}

package com.meltezo.adv2.model;

/**
 * The in-house lock-screen ad the server gives: its position and ad ids and the video to play.
 */
public class InnerDiyLockAdConfig {
    public long posId;
    public long adId;
    public String videoUrl;
}

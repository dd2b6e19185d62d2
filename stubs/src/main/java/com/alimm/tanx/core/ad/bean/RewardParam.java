package com.alimm.tanx.core.ad.bean;

/** Stand-in for the Tanx SDK's reward video parameters. */
public class RewardParam {
    public RewardParam(boolean a, boolean b, boolean c) {
    }
}

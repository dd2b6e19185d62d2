package com.alimm.tanx.core.ad.bean;

/** Stand-in for the Tanx SDK's bid of one ad: the advertiser's logo and the template config. */
public class BidInfo {
    private final String advLogo;
    private final TemplateConf templateConf;

    public BidInfo(String advLogo, TemplateConf templateConf) {
        this.advLogo = advLogo;
        this.templateConf = templateConf;
    }

    public String getAdvLogo() {
        return advLogo;
    }

    public TemplateConf getTemplateConf() {
        return templateConf;
    }
}

package com.alimm.tanx.core.ad.bean;

/** Stand-in for the Tanx SDK's template config of a bid: the text of the action button. */
public class TemplateConf {
    private final String actionText;

    public TemplateConf(String actionText) {
        this.actionText = actionText;
    }

    public String getActionText() {
        return actionText;
    }
}

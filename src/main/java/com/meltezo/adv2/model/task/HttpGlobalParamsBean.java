package com.meltezo.adv2.model.task;

/**
 * The global parameters reply: code, message and the parameters.
 */
public class HttpGlobalParamsBean {
    public int code;
    public String message;
    public GlobalParamsBean data;
}

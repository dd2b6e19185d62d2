package com.alimm.tanx.core.orange.bean;

/** Stand-in for the Tanx SDK's remote config (orange) data. */
public class OrangeBean {
}

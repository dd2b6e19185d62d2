package com.alimm.tanx.core.ad.listener;

/** Stand-in for the Tanx SDK's rendered (express) ad that a presenter hands to the app. */
public interface INewTanxExpressAd {
}

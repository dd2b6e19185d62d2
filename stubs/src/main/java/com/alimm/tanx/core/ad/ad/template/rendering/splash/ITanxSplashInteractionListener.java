package com.alimm.tanx.core.ad.ad.template.rendering.splash;

/** Stand-in for the Tanx SDK's splash interaction listener (a type only). */
public interface ITanxSplashInteractionListener {
}

package com.zk.adengine.lk_view;

import app.context.AdContext;
import template.Expression;

/**
 * The settings ParticleSystem moves particles by: duration (ms), spread, speed and decay.
 */
public class ParticleView extends BaseView {
    public float duration;
    public Expression spread;
    public Expression speed;
    public Expression decay;

    public ParticleView(AdContext context) {
        super(context);
    }
}

package com.zk.adengine.lk_view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.anim2.AnimEngine;
import app.anim2.AnimViewHost;
import app.context.AdContext;

/**
 * The page's top view. Element views are added to it; touches go to the first widget that is not
 * disabled (isRunning) and contains the touch: down is setPosition, a move is setOffset by the
 * distance from the down point, up is setRotationPivot and, still inside, stop (a click).
 */
public class RootView extends FrameLayout {
    public AdContext adContext;
    public AnimEngine touched;
    public float downX, downY;

    public RootView(AdContext context) {
        super(context.androidContext);
        adContext = context;
    }

    // Groups are not views: they reach the screen through their elements.
    public void addChild(AnimViewHost child) {
        if (child instanceof View && ((View) child).getParent() == null) {
            addView((View) child);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                for (Object widget : adContext.widgets) {
                    if (widget instanceof AnimEngine && !((AnimEngine) widget).isRunning() && ((AnimEngine) widget).canMove(x, y)) {
                        touched = (AnimEngine) widget;
                        break;
                    }
                }
                if (touched == null) {
                    return false;
                }
                downX = x;
                downY = y;
                touched.setPosition(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    touched.setOffset(x - downX, y - downY);
                }
                return touched != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touched != null) {
                    touched.setRotationPivot(x, y);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && touched.canMove(x, y)) {
                        touched.stop();
                    }
                    touched = null;
                }
                return true;
            default:
                return false;
        }
    }
}

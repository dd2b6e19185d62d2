/*
 * Runs a circular clip animation on ad views and sets the order of steps for showing an ad. showAd
 * picks a path by params.type. The close type builds a CloseAdView over the activity's decor view
 * and animates it once its listener receives "anim_end". Any other type moves the given view into
 * the decor view and animates it at once. Either animation ends by running onAdClosed, which shows
 * a FloatingAdView built from params.basePath.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 广告弹窗动画
 */
public class AdDisplayManager {

    public static AdDisplayManager instance = null;

    public static int TYPE_FLOATING = 0;
    public static int TYPE_CLOSE = 1;

    public static AdDisplayManager getInstance() {
        if (instance == null) {
            instance = new AdDisplayManager();
        }

        return instance;
    }

    public static class AdParams {
        /**
         * Five comma-separated integers: centre x, centre y, start radius, end radius and duration
         * in ms; circularReveal multiplies the first four by scale.
         */
        public String bounds;
        public float scale = 1.0f;
        public boolean fullScreen = false;
        public boolean cancelable = false;
        public boolean dismissOnTouch = false;
        public boolean keepAlive = false;
        public int type;
        public int priority;
        public String basePath;
    }

    /**
     * 弹窗展现
     * bounds：动画的圆心x,y、起止半径和时长
     * scale：弹窗的缩放
     */
    public void reveal(final View view, final AdParams params, final Runnable endAction) {
        // A throwable, such as one from a null params, is logged and swallowed, and endAction then
        // never runs.
        try {
            circularReveal(view, params.bounds, params.scale, endAction);
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Unless posStr splits into exactly five parts, the defaults are used: centre (0, 0), radius
     * 2500 shrinking to 0, and 1000 ms.
     */
    public final void circularReveal(final View view, String posStr, float scale, final Runnable endAction) {
        try {
            int cx = 0;
            int cy = 0;
            int r1 = 2500;
            int r2 = 0;
            int duration = 1000;

            if(TextUtils.isEmpty(posStr)){
                cx = 0;
                cy = 0;
            }
            else{
                try{
                    String[] targetPos = posStr.split(",");

                    if(targetPos != null && targetPos.length == 5){
                        // Scaled values are rounded by adding 0.5 before truncating. For example,
                        // scale 1.5 with "101,200,800,0,500" gives cx 152, cy 300, r1 1200, r2 0
                        // and 500 ms.
                        cx = (int) (Integer.parseInt(targetPos[0]) * scale + 0.5f);
                        cy = (int) (Integer.parseInt(targetPos[1]) * scale + 0.5f);
                        r1 = (int) (Integer.parseInt(targetPos[2]) * scale + 0.5f);
                        r2 = (int) (Integer.parseInt(targetPos[3]) * scale + 0.5f);
                        // Fields are assigned in order, so a part that fails to parse leaves the
                        // earlier fields set and the later ones at their defaults.
                        duration = Integer.parseInt(targetPos[4]);
                    }
                }
                catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }

            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, r1, r2);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setDuration(duration);
            anim.setStartDelay(0);
            view.setVisibility(View.VISIBLE);
            anim.start();

            // Hides the view whatever the radii, then runs endAction. If creating or starting the
            // animator throws before this listener is attached, endAction never runs.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        view.setVisibility(View.INVISIBLE);
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                    catch (Throwable e){
                        e.printStackTrace();
                    }
                }
            });
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 展示广告：close类型先播放关闭页动画，否则把view放入decorView后播放动画，结束后显示浮窗
     */
    public void showAd(final DismissibleView view, Context context, Activity activity, final AdParams params) {
        try {
            final ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
            // Created on both paths and kept hidden until onAdClosed calls show.
            final FloatingAdView floatingAdView = new FloatingAdView(context, decorViewGroup, params.basePath);

            final Runnable onAdClosed = new Runnable() {
                @Override
                public void run() {
                    if(floatingAdView != null){
                        floatingAdView.show();
                    }

                    // Only the floating type notifies the view; the close path never reads it, so
                    // it may be null there.
                    if(params.type == TYPE_FLOATING){
                        if(view != null) {
                            view.onDismissed();
                        }
                    }
                }
            };

            if (params.type == TYPE_CLOSE) {
                final CloseAdView closeAdView = new CloseAdView(context, decorViewGroup, params.basePath);
                // Set before dismiss so the page's "anim_end" is not missed; one the page reported
                // while it was built runs the runnable here. Order: the page reports "anim_end",
                // the close view animates, then the floating ad is shown.
                closeAdView.setAnimEndRunable(new Runnable() {
                    @Override
                    public void run() {
                        reveal(closeAdView, params, onAdClosed);
                    }
                });
                // This only resumes the page's controller; the animation starts later, when
                // recordValue receives "anim_end".
                closeAdView.dismiss();
            }
            else {
                // A null view means no animation, so onAdClosed never runs and the floating ad
                // stays hidden.
                if (view != null) {
                    // A view can have only one parent, so it is detached first; otherwise addView
                    // would throw.
                    ViewGroup oldAdViewGroup = (ViewGroup) view.getParent();
                    if (oldAdViewGroup != null) {
                        oldAdViewGroup.removeView(view);
                    }
                    decorViewGroup.addView(view);

                    reveal(view, params, onAdClosed);
                }
            }
        }
        catch(Throwable e){
            e.printStackTrace();
        }
    }
}

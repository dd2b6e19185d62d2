/*
 * Hosts the close page of an ad as a full-size layer over a parent view and turns the "anim_end"
 * report into a one-shot callback. The constructor builds the page path, loads the page through an
 * AdViewController and adds itself to the parent. dismiss resumes the controller. When recordValue
 * later receives "anim_end", the runnable from setAnimEndRunable runs; if none is set yet, the
 * event is stored until one is.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import app.ads.callback.AdViewListener;
import app.adview.AdViewController;

/**
 * close类型广告显示的容器
 */
public class CloseAdView extends FrameLayout {

    public Context context = null;
    public AdViewController controller = null;
    public View contentView = null;
    public String pagePath = null;
    public View parentView = null;
    public Runnable animEndCallback = null;
    // An "anim_end" reported before the runnable is set, such as one fired while the page is built.
    public boolean animEnded = false;

    public CloseAdView(Context context, View parentView, String basePath){
        super(context);
        this.context = context;
        try {
            // Puts exactly one slash before close/, so "/ads/x" and "/ads/x/" both give
            // "/ads/x/close/". A null basePath throws here, is logged, and no page is loaded.
            if(!basePath.endsWith("/")){
                this.pagePath = basePath + "/close/";
            }
            else{
                this.pagePath = basePath + "close/";
            }

            this.parentView = parentView;
            this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            load();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Of these callbacks, only recordValue does anything.
     */
    public AdViewListener listener = new AdViewListener() {
        @Override
        public void loadUrl(String url) {

        }

        @Override
        public void reportEvent(String category, int code, int count, Map<String, String> realTimeParams) {

        }

        @Override
        public void recordValue(String category, int code, String value) {
            // 动画结束时执行一次回调
            if(category != null && category.equals("anim_end")){
                if(animEndCallback != null){
                    animEndCallback.run();
                    // Cleared after one run, so a later "anim_end" sets animEnded instead of
                    // running the callback again.
                    animEndCallback= null;
                }
                else{
                    animEnded = true;
                }
            }
        }

        @Override
        public void reset() {

        }

        @Override
        public void release() {
        }

        @Override
        public void onAdLoaded(String from, int adId, int priority, int parallelAd, Map<String, Object> obj) {

        }

        @Override
        public void onAdExposed(String from, int adId, int priority, int parallelAd, Map<String, Object> obj) {

        }

        @Override
        public void onAdError(String from, int adId, int priority, int parallelAd, Map<String, Object> obj) {

        }

        @Override
        public void onTouchUp(MotionEvent motionEvent, int relX, int relY) {

        }

        @Override
        public void onTouchMove(MotionEvent motionEvent, int relX, int relY) {

        }

        @Override
        public void onTouchGesture(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {

        }

        @Override
        public void onViewBound(View view, Map<String, Object> obj) {

        }
    };

    public void dismiss(){
        close();
    }

    public void load(){
        attachAd();
    }

    /**
     * Does nothing if no controller was made, for example after a failed constructor.
     */
    public synchronized void close() {
        if(controller == null){
            return;
        }

        controller.resume();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The page view is placed at the top-left at its measured size.
        if(contentView != null){
            contentView.layout(0, 0, contentView.getMeasuredWidth(),contentView.getMeasuredHeight());
        }
    }

    /**
     * Measures the page view and each of its direct children with this view's own specs. If the
     * page view is not a ViewGroup, the cast throws after it has been measured, and the catch logs
     * it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try{
            if(contentView != null){
                contentView.measure(widthMeasureSpec, heightMeasureSpec);

                ViewGroup viewGroup = (ViewGroup)contentView;
                for (int index = 0; index < viewGroup.getChildCount(); ++index) {
                    View child = viewGroup.getChildAt(index);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replays a stored event. If "anim_end" arrived first, the flag is cleared, and recordValue
     * runs r at once and then clears it.
     */
    public void setAnimEndRunable(Runnable r){
        animEndCallback = r;
        if(animEnded){
            animEnded = false;
            listener.recordValue("anim_end", 0, null);
        }
    }

    /**
     * 设置广告内容
     */
    public synchronized void attachAd() {

        try {
            if (controller == null) {
                // One controller is made and reused on later calls.
                controller = new AdViewController(context, 1, 0,0);
            }

            // The listener is passed in while the page is built, so events reported during the
            // build already reach recordValue.
            contentView = controller.createAdView(pagePath, listener);
            if (contentView != null) {
                // Adds the page only if it has no parent yet, so a repeat call does not add it
                // twice.
                if (contentView.getParent() == null) {
                    addView(contentView);
                    invalidate();
                }
            }

            // The container adds itself to the parent here, so construction alone attaches it;
            // parentView must be a ViewGroup.
            if(parentView != null) {
                ((ViewGroup)parentView).addView(this);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}

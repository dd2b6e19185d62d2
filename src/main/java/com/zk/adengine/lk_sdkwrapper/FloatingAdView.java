/*
 * Hosts the floating page of an ad in a view that starts hidden and is placed on its parent only
 * on request. The constructor loads the page through an AdViewController without attaching this
 * view. show makes it visible and resumes the controller. When the controller calls the listener's
 * release, the engine's ad_width, ad_height, ad_x and ad_y values size and place the view as it is
 * added on the main thread.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import app.ads.callback.AdViewListener;
import app.adview.AdViewController;

public class FloatingAdView extends FrameLayout {

    public Context context = null;
    public AdViewController controller = null;
    public View contentView = null;
    public String pagePath = null;
    public View parentView = null;

    /**
     * Starts GONE with wrap-content size; release replaces the size when the view is added.
     */
    public FloatingAdView(Context context, View parentView, String basePath){
        super(context);
        this.context = context;
        try {
            // Same slash handling as the close page: "/ads/x" and "/ads/x/" both give
            // "/ads/x/floating/".
            if(!basePath.endsWith("/")){
                this.pagePath = basePath + "/floating/";
            }
            else{
                this.pagePath = basePath + "floating/";
            }
            this.parentView = parentView;
            this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.setVisibility(View.GONE);
            init();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Of these callbacks, only release does anything.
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

        }

        @Override
        public void reset() {

        }

        @Override
        public void release() {
            try{
                // The four values are read on the calling thread before posting. A missing
                // controller or engine throws here, is logged, and nothing is added.
                int w = (int)controller.getEngine().getValue("ad_width");
                int h = (int)controller.getEngine().getValue("ad_height");
                int x = (int)controller.getEngine().getValue("ad_x");
                int y = (int)controller.getEngine().getValue("ad_y");
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // 在主线程把浮窗加入父布局并移到ad_x/ad_y位置
                Runnable myRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Guards against a second release: once the view is added, later calls
                            // neither add it again nor move it.
                            if(getParent() == null){
                                // w and h become the layout size, replacing the wrap-content
                                // params set in the constructor.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                                ((ViewGroup)parentView).addView(FloatingAdView.this, params);

                                // Translations offset the view from where the parent lays it out,
                                // so ad_x and ad_y move it without changing its layout params.
                                FloatingAdView.this.setTranslationX(x);
                                FloatingAdView.this.setTranslationY(y);
                            }

                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                };
                mainHandler.post(myRunnable);
            }
            catch(Exception e){
                e.printStackTrace();
            }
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

    /**
     * Making the view visible is not enough to put it on screen: it is in the parent only after
     * release has run. close() then resumes the controller, as in CloseAdView.
     */
    public void show(){
        this.setVisibility(View.VISIBLE);
        close();
    }

    public void init(){
        createAdView();
    }

    public synchronized void close() {
        if(controller == null){
            return;
        }

        controller.resume();
    }

    /**
     * 设置广告内容
     */
    public synchronized void createAdView() {

        try {
            if (controller == null) {
                controller = new AdViewController(context, 1, 0,0);
            }

            contentView = controller.createAdView(pagePath, listener);
            if (contentView != null) {
                // Adds the page only if it has no parent, so repeat calls do not add it twice.
                if (contentView.getParent() == null) {
                    addView(contentView);
                    invalidate();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if(contentView != null){
            contentView.layout(0, 0, contentView.getMeasuredWidth(),contentView.getMeasuredHeight());
        }
    }

    /**
     * Measures the page view and its direct children with the container's specs. If the page view
     * is not a ViewGroup, the cast fails and the catch logs it.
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
}

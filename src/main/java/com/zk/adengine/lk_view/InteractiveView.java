/*
 * Makes a container view whose touch handling can be turned on, off or toggled. Touches that land
 * inside the rectangle of the view named "jump" are left undelivered. The container can report its
 * first global layout to the context's event listener. Its attributes come from an XML element: a
 * "bg" value starting with '#' becomes a background color, and any other value is loaded as a
 * bitmap. That bitmap is painted unscaled at the top-left, beneath everything View.draw renders.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.ads.callback.AdBitmapInfo;

import app.context.AdContext;

public class InteractiveView extends BaseView {

    public InteractiveView(AdContext context) {
        super(context);
    }

    public boolean clickable = true;
    /**
     * Looked up again on each ACTION_DOWN and reused for the rest of that gesture.
     */
    public Rect jumpRect = null;

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        if (!clickable) {
            // Returning false declines the whole gesture, so it goes back to the parent instead of
            // the children.
            return false;
        }
        if (isTouchInJumpArea(motionevent)) {
            return false;
        }
        return super.dispatchTouchEvent(motionevent);
    }

    @Override
    public void setClickableState(String state) { //"true", "false", "toggle"
        if (state.equals("true")) {
            clickable = true;
        } else if (state.equals("false")) {
            clickable = false;
        } else if (state.equals("toggle")) {
            clickable = !clickable;
        }
    }

    public final void setViewListener(String viewlistener) {
        try {
            // Only the exact value "1" registers the listener; any other value, including null,
            // registers nothing.
            if (!TextUtils.isEmpty(viewlistener) && "1".equals(viewlistener)) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        try {
                            // With no event listener the callback stays registered and checks
                            // again on the next layout pass.
                            if (adContext != null && adContext.eventListener != null) {
                                Map<String, String> dataMap = new HashMap<>();
                                if (!TextUtils.isEmpty(name)) {
                                    dataMap.put("name", name);
                                }
                                dataMap.put("type", "onGlobalLayout");
                                adContext.eventListener.onViewBound(InteractiveView.this, dataMap);
                                // Removing itself after the first report means each registration
                                // sends at most one onGlobalLayout event.
                                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                layoutListener = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Rect findRectOf(View view) {
        // BaseView is tested first, and any other view, including null when no view is named
        // "jump", yields null, which means there is no jump area.
        if (view instanceof BaseView) {
            return adContext.getFrameRect((BaseView) view);
        } else if (view instanceof AdImageView) {
            return adContext.getImageRect((AdImageView) view);
        }
        return null;
    }

    public final boolean isTouchInJumpArea(MotionEvent motionevent) {
        // The rectangle is fetched only on ACTION_DOWN, so MOVE and UP events in the same gesture
        // are tested against the rectangle from that down.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
            jumpRect = findRectOf(adContext.findViewByName("jump"));
        }
        if (jumpRect != null) {
            return jumpRect.contains((int) motionevent.getX(), (int) motionevent.getY());
        }
        return false;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if(getChildCount()>0){
                removeAllViews();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        int new_state = getVisibility();
    }

    public interface FrameListener {
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void setFrameVisibilityChanged(FrameListener l) {
    }

    /**
     * Parses the base attributes, then viewlistener, then bg, then the children; a false result or
     * any exception along the way makes the whole element fail.
     */
    public boolean parseElement(XmlPullParser mAdvParser, String adPath) {
        try {
            parseBase(mAdvParser);

            String viewlistener = mAdvParser.getAttributeValue(null,
                    "viewlistener");

            setViewListener(viewlistener);

            String background = mAdvParser.getAttributeValue(null, "bg");
            if (null != background) {
                // For example, "#FF0000" is parsed as a color, while an empty value throws here
                // and the catch below turns that into a false result.
                if (background.charAt(0) == '#')
                    setBackgroundColor(Color.parseColor(background));
                else {
                    // When bg is a color, this field stays null and draw paints no bitmap.
                    this.background = adContext.loadBitmapInfo(background, this,
                            3);
                }
            }

            if (!parseChildren(mAdvParser, adPath)) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public AdBitmapInfo background;

    @Override
    public void draw(Canvas canvas) {
        // The bitmap is painted before super.draw, so the view's own background and its children
        // are drawn over it.
        if (background != null && background.getBitmap() != null) {
            canvas.drawBitmap(background.getBitmap(), 0, 0, null);
        }
        super.draw(canvas);
    }
}

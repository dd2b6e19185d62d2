/*
 * Measures how users interact with two web-page activities. Opening one records its start time,
 * touch listeners on each WebView in its content tree count taps and scrolls, and closing it
 * computes the stay time and sends the accumulated counters as JSON to the stats channel. All
 * state lives in this singleton and its one TouchBean, so counts and totals accumulate across
 * visits; nothing in this object resets them. openTracking must come before closeTracking, because
 * stay time is derived from openTime.
 */
package com.velvidex.base.business.base

import android.annotation.SuppressLint
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import org.json.JSONObject
import kotlin.math.abs

object TouchActionTracker {
    private const val TAG = "TouchActionTracker"

    private var touchDownTime: Long = 0
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * A gesture counts as a click only if it lasts under 300 ms and moves under 50 px on each
     * axis.
     */
    private const val MAX_CLICK_INTERVAL = 300L
    private const val MIN_SWIPE_DISTANCE = 50

    /**
     * Set once a move exceeds 50 px on either axis and cleared on up and cancel; every tracked
     * WebView shares it.
     */
    private var isSwiping = false

    var touchBean: TouchBean

    init {
        touchBean = TouchBean()
    }

    fun closeTracking(actName: String) {
        if(checkActivity(actName)) {
            touchBean.closeTime = System.currentTimeMillis()
            // Example: opening at 10000 and closing at 25000 gives a stayTime of 15000, which is
            // added to totalStayTime.
            touchBean.stayTime = touchBean.closeTime - touchBean.openTime
            touchBean.totalStayTime = touchBean.totalStayTime + touchBean.stayTime
            MLog.d(TAG, "hit: ${touchEventToJson()}")
            MStatNew.hitWebAction(touchEventToJson())
        }
    }

    fun openTracking(actName : String) {
        if (checkActivity(actName)) {
            touchBean.actName = actName
            touchBean.openTime = System.currentTimeMillis()
        }
    }

    /**
     * Matching is by exact simple class name, so subclasses with other names are not tracked.
     */
    private fun checkActivity(actName: String): Boolean {
          return actName == "BrowserActivity" || actName == "WebViewActivity"
    }

    fun setTouchListener(activity: Activity) {
        val actName = activity.javaClass.simpleName
        if (!checkActivity(actName)) return
        // The traversal is deferred by posting it to the decor view; WebViews added after it runs
        // get no listener.
        activity.window?.decorView?.post {
            setupTouchListener(activity)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListenerRecursive(view: View) {
        if (view is WebView) {
            // Returning false lets the WebView still handle every event, so the listener only
            // observes. Setting it replaces any earlier touch listener on that view.
            view.setOnTouchListener { v, event ->
                trackTouchEvent(v!!, event!!)
                false
            }
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)!!
                setTouchListenerRecursive(child)
            }
        }
    }



    private fun setupTouchListener(activity: Activity) {
        val rootView = activity.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
        rootView?.let {
            setTouchListenerRecursive(it)
        }
    }

    private fun trackTouchEvent(view: View, event: MotionEvent) {
        // The raw action is compared, so secondary-pointer actions match no branch and are
        // ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // uptimeMillis is used for the gesture duration because it is not affected by
                // changes to the wall clock.
                touchDownTime = SystemClock.uptimeMillis()
                touchDownX = event.x
                touchDownY = event.y
                isSwiping = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isSwiping) {
                    val deltaX = abs(event.x - touchDownX)
                    val deltaY = abs(event.y - touchDownY)

                    if (deltaX > MIN_SWIPE_DISTANCE || deltaY > MIN_SWIPE_DISTANCE) {
                        isSwiping = true
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                val touchUpTime = SystemClock.uptimeMillis()
                val duration = touchUpTime - touchDownTime
                val deltaX = abs(event.x - touchDownX)
                val deltaY = abs(event.y - touchDownY)

                val activityName = view.context::class.java.simpleName
                if (!isSwiping) {
                    // Example: a gesture lasting 200 ms that moves 10 px and 5 px is a click. A
                    // 400 ms press that does not move is neither a click nor a scroll.
                    if (duration < MAX_CLICK_INTERVAL && deltaX < MIN_SWIPE_DISTANCE && deltaY < MIN_SWIPE_DISTANCE) {
                        // Handle click event
                        touchBean.clickCount += 1
                    }
                } else {
                    // Scroll time is the whole gesture duration, from down to up.
                    touchBean.totalScrollTime = touchBean.totalScrollTime + duration
                    touchBean.scrollCount += 1
                }
                isSwiping = false
            }

            MotionEvent.ACTION_CANCEL -> {
                isSwiping = false
            }
        }
    }

    /**
     * scrollCount is not included in this payload; scrollTime carries the total scroll duration.
     */
    private fun touchEventToJson() : String {
        val jsonObj = JSONObject()
        jsonObj.put("openTime", touchBean.openTime)
        jsonObj.put("closeTime",touchBean.closeTime)
        jsonObj.put("stayTime", touchBean.stayTime)
        jsonObj.put("totalStayTime", touchBean.totalStayTime)
        jsonObj.put("clickNum", touchBean.clickCount)
        jsonObj.put("scrollTime" , touchBean.totalScrollTime)
        jsonObj.put("page" , touchBean.actName)
        return jsonObj.toString()
    }
}

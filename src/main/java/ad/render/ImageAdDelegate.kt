/*
 * Renders a native image ad into a layout group. It looks up the title, description, icon, image,
 * media and action views by id, registers the click views with the ad data, fills in the text and
 * loads the ad image through Glide. BitmapTarget sets the loaded bitmap and then calls back into
 * this delegate. The action view's animator and the held ad data live until onDestroy cancels and
 * clears them.
 */
package ad.render

import android.animation.Animator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.AnimatorHelper
import app.util.BitmapHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.meltezo.adbase.R
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate
import com.qq.e.ads.nativ.MediaView
import com.velvidex.base.library.widget.RadiusImageView
import com.velvidex.base.library.widget.RadiusRelativeLayout

/**
 * 图片广告
 */
class ImageAdDelegate : IAdDelegate() {


    private var adData: CAdData<*>? = null
    var mediaView: MediaView? = null

    var animator: Animator? = null




    /**
     * Glide target that puts the bitmap on the image view before calling invokeRenderImageCall. On
     * this path the render callback therefore waits until the image has arrived.
     */
    class BitmapTarget(private val imageView: RadiusImageView, private val adDelegate: ImageAdDelegate) : CustomTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            imageView.setImageBitmap(resource)
            adDelegate.invokeRenderImageCall()
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }
    }


    /**
     * Cancels the action animator created in renderAd and drops the ad data reference held since
     * the last render.
     */
    override fun onDestroy() {
        super.onDestroy()
        AnimatorHelper.cancelAnimator(animator)
        adData = null
    }

    override fun renderAd(data: CAdData<*>?, activity: Activity, group: ViewGroup?) {
        super.renderAd(data, activity, group)
        // Without a group nothing is rendered and adData keeps its previous value.
        if (group == null) return
        adData = data
        group.visibility = View.VISIBLE
        val adContainer = group.findViewById<RelativeLayout>(com.meltezo.base.sdk.R.id.unique_ad_container)
        val imageContainer = group.findViewById<RadiusRelativeLayout>(R.id.image_container)
        val adTitle = group.findViewById<TextView>(R.id.ad_title)
        val adDesc = group.findViewById<TextView>(R.id.ad_desc)
        val imageView = group.findViewById<RadiusImageView>(R.id.ad_image)
        val iconImage = group.findViewById<ImageView>(R.id.ad_icon)
        mediaView = group.findViewById<com.qq.e.ads.nativ.MediaView>(R.id.gdt_mediaView)
        val adAction = group.findViewById<ImageView>(R.id.ad_action)
        // The icon and the image container go in as click views and the whole ad container as the
        // creative view. findViewById can return null, so both lists hold nullable views.
        val clickViews: MutableList<View?> = ArrayList()
        val creativeViews: MutableList<View?> = ArrayList()
        clickViews.add(iconImage)
        clickViews.add(imageContainer)
        creativeViews.add(adContainer)
        // An animator exists only when the layout has an action view; otherwise it stays null.
        animator = adAction?.let { AnimatorHelper.createAnimator(it) }


        // With null data only the view lookups, the visibility change and the animator creation
        // take place.
        data?.run {
            data.registerClickView(activity, group, clickViews, creativeViews)
            adDesc?.text = data.desc
            adTitle?.text = data.title
            val adPatternType: Int = data.adType
            var type: Int = -1
            try {
                // Takes the first four digits of adType, so 10001 gives "1000" and then 1000. A
                // value with fewer than four digits makes substring throw; the exception is caught
                // and type stays -1.
                type = adPatternType.toString().substring(0, 4).toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            iconImage?.visibility= View.GONE
            if (imageView != null) {
                if (data.materialType == 10001) {

                } else {
                    // For any material type other than 10001, the media view is hidden and the
                    // image URL is loaded as a bitmap into BitmapTarget.
                    mediaView?.visibility = View.GONE
                    Glide.with(activity).asBitmap()
                        .load(data.imageUrl)
                        .into(BitmapTarget(imageView, this@ImageAdDelegate))
                }
            }
            // The action icon shows the download bitmap for DOWNLOAD interactions and the open
            // bitmap for every other type.
            adAction?.run {
                if (data.interactionType == CAdData.InteractionType.DOWNLOAD) {
                    setImageBitmap(BitmapHelper.downloadBitmap())
                } else {
                    setImageBitmap(BitmapHelper.openBitmap())
                }
            }
        }



    }
}

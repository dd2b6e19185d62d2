/*
 * Shows the group when present, has the ad data render itself as a draw ad into that group, then
 * fires the render callback.
 */
package ad.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate

class DrawAdDelegate : IAdDelegate(){

    override fun renderAd(data: CAdData<*>?, activity: Activity, group: ViewGroup?) {
        super.renderAd(data, activity, group)
        if (group != null) {
            group.visibility = View.VISIBLE
        }
        data?.renderDraw(group)
        invokeRenderImageCall()
    }
}

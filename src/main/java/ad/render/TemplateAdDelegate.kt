/*
 * Renders a template ad. It fires the render callback first, then shows the group and has the ad
 * data render its template into it.
 */
package ad.render

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.meltezo.base.sdk.ad.api.CAdData
import com.meltezo.base.sdk.ad.delegate.IAdDelegate

class TemplateAdDelegate : IAdDelegate() {

    override fun renderAd(data: CAdData<*>?, activity: Activity, group: ViewGroup?) {
        super.renderAd(data, activity, group)
        invokeRenderImageCall()
        if (group != null) {
            group.visibility = View.VISIBLE
        }
        data?.renderTemplate(group)
    }

}

/*
 * Handles skip and close calls from the tanx JS bridge by logging them under the FeedWebViewUtil
 * tag and doing nothing else.
 */
package app.ads.feed;

import com.alimm.tanx.core.bridge.JsBridgeUtil;
import com.alimm.tanx.core.utils.LogUtils;

public final class FeedWebAdCallback implements JsBridgeUtil.AdInterface {
    @Override
    public final void adSkip(boolean skip) {
        LogUtils.d("FeedWebViewUtil", "RewardVideo.notifyAdSkip:" + skip);
    }

    @Override
    public final void adClose() {
        LogUtils.d("FeedWebViewUtil", "RewardVideo.notifyClose");
    }
}

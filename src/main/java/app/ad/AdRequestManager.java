/*
 * Builds custom request parameters for ad requests from one ad and its slot position, which are
 * kept in static fields that every caller shares. Callers must first store these with setAdInfo;
 * until then getReqParam has nothing to send and returns null.
 */
package app.ad;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.meltezo.adv2.model.video.CAdVideoBase;

import ad.sdk.AdSdkManager;

/**
 * 广告请求控制模块。
 */
public class AdRequestManager {
    public static AdRequestManager instance;

    public static CAdVideoBase ad;
    /**
     * Minus one means no position has been set, and getReqParam checks for it.
     */
    public static Integer adPosition = -1;

    public static AdRequestManager getInstance() {
        if (null == instance) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    public RequestParameters getReqParam() {
        if (null != ad && adPosition != -1) {
            // A bidding flag of 1 becomes 3; null or any other value becomes 1.
            int biddingFlag = ad.getBiddingFlag() != null && ad.getBiddingFlag() == 1 ? 3 : 1;
            RequestParameters.Builder builder = new RequestParameters.Builder()
                    .addCustExt("A",adPosition + "")
                    .addCustExt("B",ad.getConfig().getCoefEcpm() + "")
                    .addCustExt("C",biddingFlag + "");
            // The S entry is added only when user properties are available.
            if (AdSdkManager.getInstance().getUserProperty() != null) {
                builder.addCustExt("S",AdSdkManager.getInstance().getUserProperty().getOaid() + "");
            }
            return builder.build();
        }
        return null;
    }

    /**
     * Writes to the static fields, so the last call wins for every caller.
     */
    public void setAdInfo(int position,CAdVideoBase ad){
        AdRequestManager.adPosition = position;
        AdRequestManager.ad = ad;
    }
}

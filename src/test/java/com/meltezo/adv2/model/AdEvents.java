package com.meltezo.adv2.model;

import android.view.View;

import com.aliyun.sls.android.producer.Log;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.callback.AdEventListener;
import com.meltezo.base.sdk.ad.callback.SplashAdListener;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.report.LogClient;

/**
 * Test helper: records what an ad tells its listener (in order), the ads a load callback gets and
 * its failures (as "fail"), and the ad actions reported to the remote log after it was made.
 */
public class AdEvents implements AdEventListener, SplashAdListener {
    public final List<String> events = new ArrayList<>();
    public final List<Object> loaded = new ArrayList<>();
    private final int firstLog = LogClient.getInstance().client.logs.size();

    /** A request for this type of ad at this position. */
    public static BaseAdRequestConfig request(int adType, String posId) {
        return new BaseAdRequestConfig.Builder().setAdType(adType).setPositionId(posId).build();
    }

    public <T> AdCallBack<T> callBack() {
        return new AdCallBack<T>() {
            @Override
            public void onAdLoad(T ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdFail(String msg) {
                events.add("fail");
            }
        };
    }

    /** The first ad loaded. */
    @SuppressWarnings("unchecked")
    public <T> T ad() {
        return (T) loaded.get(0);
    }

    /** The remote-log records of ad actions since this recorder was made. */
    public List<Map<String, String>> reported() {
        List<Log> logs = LogClient.getInstance().client.logs;
        List<Map<String, String>> records = new ArrayList<>();
        for (Log log : logs.subList(firstLog, logs.size())) {
            if (log.getContent().get("ad_action") != null) {
                records.add(log.getContent());
            }
        }
        return records;
    }

    public List<String> reportedActions() {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> record : reported()) {
            actions.add(record.get("ad_action"));
        }
        return actions;
    }

    @Override
    public void onAdClick(View view) {
        events.add("click");
    }

    @Override
    public void onAdClick() {
        events.add("click");
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void timeOver() {
        events.add("timeOver");
    }

    @Override
    public void onRenderFail() {
        events.add("renderFail");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onAdSkip() {
        events.add("skip");
    }
}

/*
 * A single main-looper Handler delivers download-not-installed events to a reward-video listener
 * that it holds only weakly. MSG_SET_LISTENER replaces the listener, and MSG_DOWNLOAD_NOT_INSTALL
 * forwards its ApkEntity payload to it. Both pass through one queue, so a download message sees
 * whatever listener an earlier message set.
 */
package com.meltezo.adv2.model.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ad.util.AdLogger;

import com.meltezo.base.sdk.ad.callback.RewardVideoAdListener;
import com.meltezo.base.sdk.ad.model.ApkEntity;

import java.lang.ref.WeakReference;

public class StaticHandler extends Handler {
    public final static int MSG_DOWNLOAD_NOT_INSTALL = 1;
    public final static int MSG_SET_LISTENER = 2;

    /**
     * Starts empty; before a listener is set, or after it has been collected, download messages
     * are dropped.
     */
    private WeakReference<RewardVideoAdListener> listenerRef = new WeakReference<>(null);

    private StaticHandler() {
        super(Looper.getMainLooper());
    }

    public static StaticHandler getInstance() {
        return StaticHandler.Holder.INSTANCE;
    }

    @Override
    public void handleMessage(Message msg) {
        RewardVideoAdListener listener = listenerRef.get();
        AdLogger.debug("StaticHandler", "handleMessage: " + msg.what + ", listener: " + listener);
        switch (msg.what) {
            case MSG_DOWNLOAD_NOT_INSTALL: {
                if (listener != null) {
                    listener.onDownloadNotInstall((ApkEntity) msg.obj);
                }
                break;
            }
            case MSG_SET_LISTENER: {
                listenerRef = new WeakReference<>((RewardVideoAdListener) msg.obj);
                break;
            }
            default:
                super.handleMessage(msg);
        }
    }

    public static class Holder {
        /**
         * Created once when Holder is first initialized, which getInstance triggers.
         */
        final static StaticHandler INSTANCE = new StaticHandler();

        private Holder() {
        }
    }
}

/*
 * Once registered, listens for connectivity-change broadcasts and, for each one, starts a new
 * thread that builds a timed "Network_Info" record from the current network description and hands
 * it to the listener given at construction.
 */
package com.oplus.log.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.log4.LogListener;

import app.util2.NetworkUtils;

import record.TimedRecord;

public final class NetworkReceiver extends BroadcastReceiver {
    
    
    /**
     * May be null; in that case broadcasts still start a thread, but no record is built.
     */
    public LogListener listener;

    public NetworkReceiver(LogListener logListener) {
        listener=logListener;
    }

    // Registration failures are ignored; no network records are produced then.
    public final void register(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this,intentFilter);
        } catch (Throwable ignore) {
        }
    }
    @Override
    public final void onReceive(Context context,Intent intent) {
        // Reads the network state off the main thread and hands it to the listener.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                    if (listener != null) {
                        // The description is read when the thread runs, not taken from the intent,
                        // so it reflects the network state at that moment.
                        TimedRecord record=new TimedRecord("Network_Info",NetworkUtils.getNetworkDescription(),(byte)4,null,null);
                        listener.onAttached(record);
                    }
            }
        }).start();
    }

}

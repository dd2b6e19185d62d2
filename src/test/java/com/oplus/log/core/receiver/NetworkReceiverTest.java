/*
 * NetworkReceiver, once registered, handles connectivity broadcasts by handing
 * LogListener.onAttached a TimedRecord describing the active network. The test makes the active
 * network connected Wi-Fi, registers, sends the broadcast and runs the main looper. It then waits
 * up to five seconds on a latch and checks the record's key, payload and level.
 */
package com.oplus.log.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.log4.LogListener;
import record.TimedRecord;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    @Test
    public void aConnectivityChangeRecordsTheNetworkForTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The receiver reads this active network, so the payload should name Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Count 1, released by the first onAttached; a later delivery off the main thread is still
        // caught by the wait.
        CountDownLatch attached = new CountDownLatch(1);
        TimedRecord[] got = new TimedRecord[1];
        new NetworkReceiver(new LogListener() {
            @Override public void onAttached(TimedRecord msg) {
                got[0] = msg;
                attached.countDown();
            }

            @Override public void onDetached(TimedRecord msg) {
            }
        }).register(app);

        // The broadcast reaches the receiver only once the main looper is idled below.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // If onAttached never runs, await gives false after five seconds and the test fails.
        assertTrue(attached.await(5, TimeUnit.SECONDS));
        assertEquals("Network_Info", got[0].key);
        assertEquals("wifi", got[0].payload);
        assertEquals(4, got[0].level);
    }
}

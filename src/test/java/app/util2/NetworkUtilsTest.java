/*
 * Checks NetworkUtils against a shadowed ConnectivityManager of the application context. An active
 * Wi-Fi network is described as "wifi", a missing active network as "disconnected", and a
 * disconnected Wi-Fi entry makes isNetworkConnected false.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void describesTheActiveNetworkOfTheAppContext() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", NetworkUtils.getNetworkDescription());

        // With no active network the description falls back to "disconnected".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("disconnected", NetworkUtils.getNetworkDescription());

        // The active network is still null here and the Wi-Fi entry is disconnected, so no
        // connection is reported.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtils.isNetworkConnected());
    }
}

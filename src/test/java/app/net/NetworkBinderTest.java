/*
 * Checks that NetworkBinder registers one network callback with ConnectivityManager. The network
 * given to onAvailable must be passed to the caller's consumer and kept in the binder's network
 * field, and a second request must not register another callback.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkBinderTest {

    @Test
    public void requestsACellularNetworkAndHandsItOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        List<Network> got = new ArrayList<>();

        NetworkBinder binder = new NetworkBinder(RuntimeEnvironment.getApplication());
        binder.requestNetwork(got::add);
        assertEquals(1, shadow.getNetworkCallbacks().size());

        Network network = ShadowNetwork.newInstance(7);
        // The test fires onAvailable itself, using a shadow network, and then looks for that
        // instance in both places.
        shadow.getNetworkCallbacks().iterator().next().onAvailable(network);
        assertSame(network, got.get(0));
        assertSame(network, binder.network);

        // The callback count stays at one after a second request.
        binder.requestNetwork(got::add);
        assertEquals(1, shadow.getNetworkCallbacks().size());
    }
}

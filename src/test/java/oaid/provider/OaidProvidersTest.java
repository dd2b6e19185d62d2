/*
 * Exercises the OAID provider classes against local endpoints under Robolectric. IdContentProvider
 * is registered under the authorities the content-provider classes use, and setUp resets its
 * static id and code. IdService is a Binder bound through the shadow application: it checks the
 * interface descriptor, records every string it is sent and replies with a fixed id. Installed
 * packages, signatures, system properties and provider entries are set on the shadows to switch
 * each provider between supported and unsupported.
 */
package oaid.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemProperties;

import device.oaid.OaidProvider;

@RunWith(RobolectricTestRunner.class)
public class OaidProvidersTest {

    /** The vendor's id content provider: a query gives one "value" row, a call gives code and id. */
    public static class IdContentProvider extends ContentProvider {
        /**
         * These fields are static, so a test can change what every registered instance returns.
         * setUp restores them because static state outlives each test.
         */
        static String id = "o1";
        static int code = 0;

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the query arguments and returns a single row with one column, value.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{id});
            return cursor;
        }

        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle bundle = new Bundle();
            // Only the getOAID method gets the settable code, and any other method name gets -1.
            bundle.putInt("code", "getOAID".equals(method) ? code : -1);
            bundle.putString("id", id);
            return bundle;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The vendor's id service: checks the interface and answers the id, noting the strings it was sent. */
    static class IdService extends Binder {
        final String descriptor;
        final String id;
        final List<String> received = new ArrayList<>();

        IdService(String descriptor, String id) {
            this.descriptor = descriptor;
            this.id = id;
        }

        /**
         * enforceInterface throws when the caller's descriptor differs, so a call on the wrong
         * interface fails. Every remaining string is then logged before the reply of no exception
         * plus the id.
         */
        @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(descriptor);
            // Reads strings until the parcel is used up, so the caller's whole argument list ends
            // up in received, in order.
            while (data.dataAvail() > 0) {
                received.add(data.readString());
            }
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    @Before
    public void setUp() {
        // Makes bindService call onServiceConnected at once, so providers that wait for a
        // connection get it synchronously.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        IdContentProvider.id = "o1";
        IdContentProvider.code = 0;
    }

    /**
     * Registers a bare package with the given version so that package-presence checks find it.
     */
    private void install(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Builds a provider that always reports support and returns the given id. It is passed to
     * HeytapOaidProvider as its fallback.
     */
    private static OaidProvider fixed(String id) {
        return new OaidProvider() {
            @Override public IdResult getOaid(android.content.Context context) {
                IdResult result = new IdResult();
                result.id = id;
                return result;
            }

            @Override public boolean isSupported(android.content.Context context) { return true; }
        };
    }

    @Test
    public void contentProviderVendorsReadTheirIds() {
        // Registers the content provider under the authority VivoOaidProvider reads, and sets the
        // system property to 1 before isSupported is asked.
        Robolectric.setupContentProvider(IdContentProvider.class, "com.vivo.vms.IdProvider");
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        assertTrue(new VivoOaidProvider().isSupported(app));
        assertEquals("o1", new VivoOaidProvider().getOaid(app).id);

        MeizuOaidProvider meizu = new MeizuOaidProvider();
        // MeizuOaidProvider is unsupported before any provider exists. It is checked again only
        // after both the content provider and a matching ProviderInfo entry are registered.
        assertFalse(new MeizuOaidProvider().isSupported(app));
        Robolectric.setupContentProvider(IdContentProvider.class, "com.meizu.flyme.openidsdk");
        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = "com.meizu.flyme.openidsdk";
        providerInfo.name = IdContentProvider.class.getName();
        providerInfo.packageName = "com.meizu.flyme.openidsdk";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(providerInfo);
        assertTrue(meizu.isSupported(app));
        assertEquals("o1", meizu.getOaid(app).id);

        NubiaOaidProvider nubia = new NubiaOaidProvider();
        // With no provider at its authority, NubiaOaidProvider returns null instead of a result.
        assertNull(nubia.getOaid(app));
        Robolectric.setupContentProvider(IdContentProvider.class, "cn.nubia.identity");
        IdContentProvider.id = "x";
        assertEquals("x", nubia.getOaid(app).id);
        // A non-zero code from the getOAID call makes the result null even though an id is
        // present.
        IdContentProvider.code = 1;
        assertNull(nubia.getOaid(app));
    }

    @Test
    public void heytapSendsThisAppsSigningHashAndAsksForOuid() throws Exception {
        // The certificate bytes are hashed below to build the expected second string the provider
        // must send.
        byte[] cert = {1, 2, 3, 10};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[]{new Signature(cert)};
        IdService service = new IdService("com.heytap.openid.IOpenID", "h1");
        shadowApp.setComponentNameAndServiceForBindService(
            new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"), service);

        // With a null fallback, the id can only come from the bound service.
        assertEquals("h1", new HeytapOaidProvider(null).getOaid(app).id);
        StringBuilder sha1 = new StringBuilder();
        // Each digest byte is formatted as two lowercase hex digits, so the 20-byte SHA-1 becomes
        // 40 characters.
        for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
            sha1.append(String.format("%02x", b));
        }
        // received shows the whole request in order: the package name, then the signature hash,
        // then OUID.
        assertEquals(List.of(app.getPackageName(), sha1.toString(), "OUID"), service.received);
    }

    @Test
    public void heytapUsesTheFallbackOnlyWhenTheOpenIdPackageIsMissing() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[]{new Signature(new byte[]{7})};
        shadowApp.setComponentNameAndServiceForBindService(
            new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"),
            new IdService("com.heytap.openid.IOpenID", "h1"));

        // The openid package is not installed yet, so both the id and the support answer come from
        // the fallback.
        HeytapOaidProvider withoutPackage = new HeytapOaidProvider(fixed("fb"));
        assertEquals("fb", withoutPackage.getOaid(app).id);
        assertTrue(withoutPackage.isSupported(app));
        // With no fallback and no package, support is false.
        assertFalse(new HeytapOaidProvider(null).isSupported(app));

        // Once the package is present, the bound service's id h1 wins over the fallback's fb.
        install("com.heytap.openid", 1);
        // getOaid before any isSupported call still checks the installed package.
        assertEquals("h1", new HeytapOaidProvider(fixed("fb")).getOaid(app).id);
    }

    @Test
    public void asusNeedsItsPackageAndANonEmptyId() {
        ComponentName component = new ComponentName("com.asus.msa.SupplementaryDID",
            "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        // Before the package is installed, the provider reports no support and no id.
        assertFalse(new AsusOaidProvider().isSupported(app));
        assertNull(new AsusOaidProvider().getOaid(app));

        install("com.asus.msa.SupplementaryDID", 1);
        shadowApp.setComponentNameAndServiceForBindService(component,
            new IdService("com.asus.msa.SupplementaryDID.IDidAidlInterface", "a1"));
        assertTrue(new AsusOaidProvider().isSupported(app));
        assertEquals("a1", new AsusOaidProvider().getOaid(app).id);

        // Rebinding the component to a service that answers an empty string makes getOaid return
        // null, the same as a missing id.
        shadowApp.setComponentNameAndServiceForBindService(component,
            new IdService("com.asus.msa.SupplementaryDID.IDidAidlInterface", ""));
        assertNull(new AsusOaidProvider().getOaid(app));

        // A bound service that never connects ends the wait instead of hanging it.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(false);
        assertNull(new AsusOaidProvider().getOaid(app));
    }
}

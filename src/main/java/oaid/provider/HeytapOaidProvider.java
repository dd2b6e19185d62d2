/*
 * Reads the open identifier from one vendor's identity service, and can defer to another
 * OaidProvider when that vendor's package is missing or too old. versionCheck reports whether the
 * package is installed with a version code of at least 1, and getOaid and isSupported pick between
 * the vendor service and the fallback from it. getOaidInner binds the service through
 * ServiceBinder with an adapter that calls the g_2 interface with this app's package name and the
 * SHA-1 hex of its first signing certificate, which getSignature and getRawSignature compute.
 */
package oaid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.ads.convert.flat.j.g_2;

import device.vendor.LazyValue;
import device.oaid.OaidProvider;

import java.security.MessageDigest;

public final class HeytapOaidProvider implements OaidProvider {
    /**
     * May be null; then getOaid binds the vendor service directly without consulting versionCheck.
     */
    public final OaidProvider fallback;

    public HeytapOaidProvider(OaidProvider fallback) {
        this.fallback = fallback;
    }

    public LazyValue versionCheck = new LazyValue() {
        @Override
        public Object create(Object... args) {
            try {
                Context context = (Context) args[0];
                PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo("com.heytap.openid", 0);
                // A missing package makes getPackageInfo throw NameNotFoundException, which the
                // catch turns into false, as it does any other lookup failure.
                if (packageInfo == null) return false;
                long versionCode;
                // getLongVersionCode exists only from API 28 (P), so older releases read the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                return versionCode >= 1;
            } catch (Exception e) {
                return false;
            }
        }
    };

    /**
     * With a fallback, the vendor service is tried only when the check passes; for example, with
     * the package absent, the fallback's result is returned instead.
     */
    @Override public IdResult getOaid(final Context context) {
        if (fallback == null) {
            return getOaidInner(context);
        }
        boolean versionCheck = (boolean) this.versionCheck.getOrInit(context);
        if (!versionCheck) {
            return fallback.getOaid(context);
        }
        return getOaidInner(context);
    }

    /**
     * A null context is unsupported; with a fallback and a failed check, support is whatever the
     * fallback reports, otherwise it is the check's own result.
     */
    @Override public boolean isSupported(Context context) {
        if (context == null) return false;
        boolean versionCheck = (boolean) this.versionCheck.getOrInit(context);
        if (fallback != null) {
            if (!versionCheck) {
                return fallback.isSupported(context);
            }
        }
        return versionCheck;
    }

    /**
     * Binds by explicit component and action and waits in ServiceBinder.fetch for up to three
     * seconds, so this inherits fetch's rule of not running on the main thread.
     */
    private IdResult getOaidInner(final Context context) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.heytap.openid",
            "com.heytap.openid.IdentifyService");
        intent.setComponent(componentName);
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");

        ServiceBinder.RemoteServiceAdapter adapter = new ServiceBinder.RemoteServiceAdapter() {
            @Override public Object toInterface(IBinder binder) {
                // reads the stub's static field; the value is not used
                int stubValue = g_2.a_2.a;
                g_2 openId;
                if (binder == null) {
                    openId = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
                    openId = localInterface != null && localInterface instanceof g_2
                        ? (g_2) localInterface : new g_2.a_2.a_3(binder);
                }
                return openId;
            }

            // Returns null when no interface was obtained or no signature could be computed;
            // otherwise it asks for the "OUID" value, passing this app's package name and
            // signature hex.
            @Override public Object queryService(Object interfaceObj) throws RemoteException {
                g_2 openId = (g_2) interfaceObj;
                if (openId != null) {
                    String packageName = context.getPackageName();
                    String signature = getSignature(context, packageName);
                    if (!TextUtils.isEmpty(signature)) {
                        return openId.a(packageName, signature, "OUID");
                    }
                }
                return null;
            }
        };

        ServiceBinder serviceBinder = new ServiceBinder(context, intent, adapter);
        String oaid = (String) serviceBinder.fetch();
        // Unlike PackageServiceProvider, an IdResult is returned even when the id is null or
        // empty, so callers must check id.
        IdResult idResult = new IdResult();
        idResult.id = oaid;
        return idResult;
    }

    /**
     * Hashes only the first signing certificate with SHA-1 into 40 lowercase hex characters;
     * returns null when there are no signatures or the digest throws.
     */
    private String getSignature(Context context, String packageName) {
        Signature[] signature = getRawSignature(context, packageName);
        String signatureStr = null;
        if (signature != null && signature.length > 0) {
            byte[] signatureBytes = signature[0].toByteArray();
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                if (messageDigest != null) {
                    byte[] digests = messageDigest.digest(signatureBytes);
                    StringBuilder hexSignature = new StringBuilder();
                    for (byte digest : digests) {
                        int digestInt = digest & 255;
                        // Masking gives 0..255 and OR-ing 256 forces three hex digits, so
                        // substring(1, 3) keeps two with any leading zero: byte 0x0A becomes
                        // 0x10A, "10a", then "0a"; byte -1 becomes 0x1FF, "1ff", then "ff".
                        String digestHex = Integer.toHexString(digestInt | 256).substring(1, 3);
                        hexSignature.append(digestHex);
                    }
                    signatureStr = hexSignature.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return signatureStr;
    }

    /**
     * Reads the signatures of the given package, which here is always this app's own; any failure,
     * including a missing package, yields null.
     */
    private Signature[] getRawSignature(Context context, String packageName) {
        try {
            PackageManager packageManger = context.getPackageManager();
            PackageInfo packageInfo = packageManger.getPackageInfo(packageName,
                PackageManager.GET_SIGNATURES);
            return packageInfo != null ? packageInfo.signatures : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

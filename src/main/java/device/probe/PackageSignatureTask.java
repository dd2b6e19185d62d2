package device.probe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

final class PackageSignatureTask extends HandlerRegistry.Handler {
    public PackageSignatureTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) throws PackageManager.NameNotFoundException {
        Context context = AppContextHolder.getInstance().getContext();
        Signature[] signatureArr = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures;
        if (signatureArr == null || signatureArr.length <= 0) {
            return null;
        }
        return signatureArr[0].toByteArray();
    }
}

package device.probe;

import android.content.Context;

import java.util.Locale;

final class LocaleTask extends HandlerRegistry.Handler {
    public LocaleTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        Context context = AppContextHolder.getInstance().getContext();
        String str2 = null;
        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            str2 = language + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{29}) + country;
        } catch (Throwable unused) {
        }
        return StringSanitizer.sanitize(str2);
    }
}

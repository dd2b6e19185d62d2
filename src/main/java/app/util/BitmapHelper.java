package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The images of an ad's action button: a rounded button with its word, "下载" (download) in
 * orange or "打开" (open) in blue.
 */
public final class BitmapHelper {
    private BitmapHelper() {
    }

    public static Bitmap downloadBitmap() {
        return button("下载", Color.rgb(0xEF, 0x6C, 0x00));
    }

    public static Bitmap openBitmap() {
        return button("打开", Color.rgb(0x15, 0x65, 0xC0));
    }

    private static Bitmap button(String word, int color) {
        Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, 160, 60), 30, 30, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(word, 80, 42, paint);
        return bitmap;
    }
}

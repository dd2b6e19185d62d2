/*
 * Parses an Image element and draws it. parseElement reads the base attributes, loads the src
 * bitmap through the AdContext, and scans up to its end tag for a Mask child; onDraw then draws
 * either the masked result or the plain bitmap.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.xmlpull.v1.XmlPullParser;

import app.ads.callback.AdBitmapInfo;
import app.context.AdContext;

/**
 * An Image element: the bitmap of its src file, sized by w and h or else by the file, optionally
 * with a Mask child that is composited over it by the mask's xfermode.
 */
public class AImage extends BaseView {
    public AdBitmapInfo bitmap;
    public String xfermode;
    public MaskLayer mask;

    public AImage(AdContext context) {
        super(context);
    }

    public boolean parseElement(XmlPullParser parser, String tag) {
        parseBase(parser);
        xfermode = parser.getAttributeValue(null, "xfermode");
        try {
            bitmap = adContext.loadBitmapInfo(parser.getAttributeValue(null, "src"), this, 3);
            // The file's size is only a fallback: a positive w or h overrides it in onMeasure.
            setMeasuredSize(bitmap.getWidth(), bitmap.getHeight());
            for (int next = parser.next(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                if (next == XmlPullParser.START_TAG && parser.getName().equals("Mask")) {
                    MaskLayer layer = new MaskLayer(adContext, this);
                    // A Mask that fails to parse leaves mask null, so the plain bitmap is drawn; a
                    // later Mask replaces an earlier one.
                    mask = layer.parseXml(parser, "Mask") ? layer : null;
                } else if (next == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reaching the document end, or any exception, gives false, and parseChildren then leaves
        // this element out.
        return false;
    }

    public String getXfermode() {
        return xfermode;
    }

    public Bitmap getBitmap() {
        return bitmap != null ? bitmap.getBitmap() : null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mask != null) {
            mask.renderMask();
            if (mask.getMaskedBitmap() != null) {
                // The masked bitmap is drawn unscaled at the origin, while the plain bitmap is
                // stretched into destRect.
                canvas.drawBitmap(mask.getMaskedBitmap(), 0, 0, null);
            }
        } else if (getBitmap() != null) {
            canvas.drawBitmap(getBitmap(), null, destRect, null);
        }
    }
}

/*
 * Builds a masked copy of an AImage host's bitmap from an xml element. parseXml reads the src,
 * xfermode and align attributes, loads the source bitmap, builds a Paint that uses the named
 * transfer mode, and creates an ARGB_8888 buffer sized to the host. renderMask then clears that
 * buffer, draws the host's bitmap into it, and draws the source through the mask paint after
 * moving and rotating it by this layer's offset and rotation. renderMask reads buffer and source,
 * so parseXml must succeed first.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import c5.XferModes;

import org.xmlpull.v1.XmlPullParser;

import app.ads.callback.AdBitmapInfo;

import app.context.AdContext;

public class MaskLayer extends BaseView {
    public AdBitmapInfo buffer;
    public Canvas canvas;
    public AdBitmapInfo source;
    public AImage host;
    public String src;
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public int align;

    public MaskLayer(AdContext context, AImage host) {
        super(context);
        this.host = host;
    }

    private boolean loadSource() {
        try {
            source = adContext.loadBitmapInfo(src, host, 3);
            //if unknown width or height, get them from source
            if (widthValue.getValue() == 0 || heightValue.getValue() == 0) {
                // The source bitmap's own size is used when the xml gives no width or height.
                setMeasuredSize(source.getWidth(), source.getHeight());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getMaskAlign() {
        return align;
    }

    public Bitmap getMaskedBitmap() {
        return maskBitmap;
    }

    public boolean parseXml(XmlPullParser parser, String prefix) {
        parseBase(parser);
        src = parser.getAttributeValue(null, "src");
        String mode = parser.getAttributeValue(null, "xfermode");
        String alignString = parser.getAttributeValue(null, "align");
        // 1 = absolute, 0 = relative to the host
        if (alignString != null && alignString.equals("absolute")) {
            align = 1;
        } else {
            align = 0;
        }
        // If the source fails to load, parsing stops here, before the paint and buffer are
        // created.
        if (!loadSource()) return false;
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(XferModes.fromName(mode));
        // The buffer takes the host's width and height as they are during parsing.
        buffer = adContext.eventListener.createBitmapInfo((int) host.widthValue.getValue(), (int) host.heightValue.getValue(), Bitmap.Config.ARGB_8888);
        return true;
    }

    @Override
    public void setProperty(String name, float value) {
        super.setProperty(name, value);
        // With absolute align, renderMask also depends on the host's translation, so any property
        // change repaints the host; with relative align, only a width or height change does.
        if (align == 1 || name.equals("width") || name.equals("height")) {
            host.invalidate();
        }
    }

    public void renderMask() {
        Bitmap buf = buffer.getBitmap();
        if (buf == null) return;
        //recreate the canvas when the buffer's bitmap changes
        if (buf != maskBitmap) {
            maskBitmap = buf;
            canvas = new Canvas(maskBitmap);
        }
        // Clearing first stops the last frame's pixels from showing through.
        maskBitmap.eraseColor(Color.TRANSPARENT);
        Bitmap b = host.getBitmap();
        if (b != null) canvas.drawBitmap(b, null, host.destRect, null);
        canvas.save();
        if (align == 1) {
            // For example, with offsetX 50 and host translationX 20, the mask moves by 30, which
            // cancels the host's own shift.
            canvas.translate(offsetX.getValue() - host.getTranslationX(), offsetY.getValue() - host.getTranslationY());
        } else {
            canvas.translate(offsetX.getValue(), offsetY.getValue());
        }
        canvas.rotate(rotation.getValue(), pivotX.getValue(), pivotY.getValue());
        b = source.getBitmap();
        if (b!= null) {
            canvas.drawBitmap(b, null, destRect, maskPaint);
        }
        // restore undoes the translate and rotate, so each call starts from an unmoved canvas.
        canvas.restore();
    }
}

/*
 * Parses a Text element and draws its template text. The template calls onResult with each new
 * value, which resizes the view to fit the text and redraws it; onDraw reads the template's
 * current value.
 */
package com.zk.adengine.lk_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;
import template.TemplateExpression;

/**
 * A Text element: the text of its text template (redrawn when the template's value changes) in
 * its color and size, sized by w and h or else by the text.
 */
public class AText extends BaseView implements TemplateExpression.Callback2 {
    public TemplateExpression text;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AText(AdContext context) {
        super(context);
    }

    public boolean parseXml(XmlPullParser parser, String tag) {
        parseBase(parser);
        try {
            String color = parser.getAttributeValue(null, "color");
            paint.setColor(color != null ? Color.parseColor(color) : Color.BLACK);
            String size = parser.getAttributeValue(null, "size");
            // Size defaults to 24 pixels and color to black. A bad color string or size number
            // throws, which makes the element fail.
            paint.setTextSize(size != null ? Float.parseFloat(size) : 24);
            String value = parser.getAttributeValue(null, "text");
            text = new TemplateExpression(adContext, value != null ? value : "", this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return finishParse(parser, tag);
    }

    @Override
    public void onResult(String value) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the text's advance rounded up, and height is the span from ascent to descent:
        // an ascent of -22.3 and a descent of 5.9 give 29.
        setMeasuredSize((int) Math.ceil(paint.measureText(value)), (int) Math.ceil(metrics.descent - metrics.ascent));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing the baseline at minus the ascent puts the top of the text at the top of the
        // view.
        canvas.drawText(text.getValue(), 0, -paint.getFontMetrics().ascent, paint);
    }
}

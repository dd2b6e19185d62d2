/*
 * Draws an integer as a row of digit images. parseXml splits the src attribute at its last dot and
 * loads the images named prefix_0 to prefix_9 plus the suffix; for example, "num.png" gives
 * "num_0.png". It also builds the number expression. layoutDigits and draw both turn the
 * expression's value into decimal text and look up one image per character. layoutDigits uses the
 * widths and tallest height to set the measured size, and draw places the images left to right.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import template.Expression;

import app.ads.callback.AdBitmapInfo;

import app.context.AdContext;

public class NumberView extends BaseView {
    public Expression numberValue;
    public Paint paint = null;
    public String prefix, suffix;
    public AdBitmapInfo[] digits = new AdBitmapInfo[10];

    public NumberView(AdContext context) {
        super(context);
    }

    private void layoutDigits() {
        try {
            // The cast drops the fraction, so 42.7 becomes "42", and the width is the sum of the
            // widths of images 4 and 2.
            String value = (int)numberValue.getValue() + "";
            int width = 0, height = 0;
            for (int i = 0; i < value.length(); i++) {
                int index = value.charAt(i) - '0';
                AdBitmapInfo number = digits[index];
                width += number.getWidth();
                if (height < number.getHeight()) height = number.getHeight();
            }
            setMeasuredSize(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            String value = (int)numberValue.getValue() + "";
            int width = 0;
            for (int i = 0; i < value.length(); i++) {
                int index = value.charAt(i) - '0';
                Bitmap number = digits[index].getBitmap();
                if (number != null) {
                    // width is the running x position, and a digit with no bitmap is skipped
                    // without taking up space.
                    canvas.drawBitmap(number, width, 0, paint);
                    width += number.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean parseXml(XmlPullParser parser, String name) {
        parseBase(parser);

        //load each digit
        try {
            String src = parser.getAttributeValue(null, "src");
            int seperator = src.lastIndexOf('.');
            prefix = src.substring(0, seperator);
            suffix = src.substring(seperator);
            //number expression
            String sNumber = parser.getAttributeValue(null, "number");
            numberValue = new Expression(adContext, "number", sNumber, 0, null, false);
            for (int i = 0; i < 10; i++) {
                try {
                    digits[i] = adContext.loadBitmapInfo(prefix + "_" + i + suffix, this, 3);
                } catch (Exception e) {
                    // Loading stops at the first digit that fails, so that entry and all higher
                    // ones stay null.
                    break;
                }
            }
            numberValue.addListener(this);
            layoutDigits();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finishParse runs even when the digit setup above threw.
        return finishParse(parser, name);
    }

    @Override
    public void setProperty(String name, float value) {
        // A number change only remeasures and is not passed on to the base class.
        if (name.equals("number")) {
            layoutDigits();
        } else {
            super.setProperty(name, value);
        }
    }

    @Override
    public boolean onSetAlpha(int value) {
        // The paint is created on first use, so until then draw passes a null paint.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        // The value is clamped to Paint's alpha range of 0 to 255, so 300 becomes 255.
        if (value < 0) value = 0;
        if (value > 255) value = 255;
        paint.setAlpha(value);
        return true;
    }
}

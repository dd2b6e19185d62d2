/*
 * Paints soft shadows: linear gradients along edges and radial gradients around corners, fading
 * the shadow color through alphas 68, 20 and 0. setShadowColor derives the three colors that both
 * draw methods read. The gradient arrays are static, so every instance shares them and each draw
 * call rewrites them before it builds its shader.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

public class ShadowHelper {
    public static final int[] radialColors = new int[4],
            linearColors = new int[3];
    /**
     * Entries 1 and 2 of radialStops are recomputed for each corner; linearStops stays fixed.
     */
    public static final float[] radialStops = new float[]{0f, .0f, .5f, 1f},
            linearStops = new float[]{0f, .5f, 1f};

    public int startAlpha, midAlpha, endAlpha;
    public final Paint cornerPaint, edgePaint;
    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint shadowPaint = new Paint();

    public ShadowHelper() {
        this(Color.BLACK);
    }

    /**
     * Field initializers run before this body, so shadowPaint already exists when setShadowColor
     * uses it.
     */
    public ShadowHelper(int shadowColor) {
        setShadowColor(shadowColor);

        clearPaint.setColor(0);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        edgePaint = new Paint(cornerPaint);
    }

    public void drawLinearShadow(Canvas canvas, Matrix matrix, RectF rectF, int shadowSize) {
        // Moves the top up by shadowSize and keeps the bottom: top 10, bottom 20 and size 4 give
        // top 6, bottom 20. The caller's rect is changed.
        rectF.bottom += shadowSize;
        rectF.offset(0, -shadowSize);

        int[] colors = linearColors;
        colors[0] = endAlpha;
        colors[1] = midAlpha;
        colors[2] = startAlpha;

        // Draw the edge gradient
        LinearGradient line = new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, colors, linearStops, Shader.TileMode.CLAMP);
        edgePaint.setShader(line);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, edgePaint);
        canvas.restore();
    }

    @NonNull
    public Paint getShadowPaint() {
        return shadowPaint;
    }


    public void drawCornerShadow(Canvas canvas, Matrix gradientMatrix, RectF ovalRect,
                                 int elevation, float startAngle, float sweepAngle) {
        // A negative sweep reverses the gradient and skips the wedge path and the inset.
        boolean drawHorizontalEdges = sweepAngle < 0;
        Path path = this.path;
        if (drawHorizontalEdges) {
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = endAlpha;
            colors[2] = midAlpha;
            colors[3] = startAlpha;
        } else {
            path.rewind();
            path.moveTo(ovalRect.centerX(), ovalRect.centerY());
            path.arcTo(ovalRect, startAngle, sweepAngle);
            path.close();

            float offset = -elevation;
            // A negative inset grows the oval by elevation on every side.
            ovalRect.inset(offset, offset);

            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = startAlpha;
            colors[2] = midAlpha;
            colors[3] = endAlpha;
        }

        float radius = ovalRect.width() / 2f;
        // Guards the division below.
        if (radius <= 0f) return;
        // The inner stop marks where the shadow band begins: width 40 and elevation 8 give radius
        // 20, widthOffset 0.6 and stops 0, 0.6, 0.8, 1.
        float widthOffset = 1f - (elevation / radius);
        float[] stops = radialStops;
        stops[1] = widthOffset;
        stops[2] = widthOffset + (1f - widthOffset) / 2f;
        RadialGradient gradient = new RadialGradient(ovalRect.centerX(), ovalRect.centerY(),
                radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        cornerPaint.setShader(gradient);

        canvas.save();
        canvas.concat(gradientMatrix);
        // Stretches the circular gradient vertically by the oval's height-to-width ratio.
        canvas.scale(1.0f, ovalRect.height() / ovalRect.width());

        if (!drawHorizontalEdges) {
            // Excludes the original wedge, so only the band outside it is painted.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, clearPaint);
        }

        canvas.drawArc(ovalRect, startAngle, sweepAngle, true, cornerPaint);
        canvas.restore();

    }

    public void setShadowColor(int shadowColor) {
        startAlpha = ColorUtils.setAlphaComponent(shadowColor, 68);
        midAlpha = ColorUtils.setAlphaComponent(shadowColor, 20);
        endAlpha = ColorUtils.setAlphaComponent(shadowColor, 0);
        shadowPaint.setColor(startAlpha);
    }
}

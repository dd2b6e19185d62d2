/*
 * Checks that ShadowHelper derives three alpha levels from one opaque colour and that drawing a
 * linear shadow moves the rectangle's top up by the shadow size.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShadowHelperTest {
    @Test
    public void oneColorGivesThreeAlphaLevelsAndEdgesGrowUpward() {
        ShadowHelper helper = new ShadowHelper(0xFF123456);
        // The RGB part 0x123456 is kept while the alpha becomes 0x44, 0x14 and 0x00.
        assertEquals(0x44123456, helper.startAlpha);
        assertEquals(0x14123456, helper.midAlpha);
        assertEquals(0x00123456, helper.endAlpha);

        RectF rect = new RectF(0, 10, 50, 20);
        helper.drawLinearShadow(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)), new Matrix(), rect, 4);
        // The top of 10 minus a size of 4 gives 6 while the bottom stays at 20, and the static
        // linearColors array holds startAlpha at index 2.
        assertEquals(6f, rect.top, 0);
        assertEquals(20f, rect.bottom, 0);
        assertEquals(0x44123456, ShadowHelper.linearColors[2]);
    }
}

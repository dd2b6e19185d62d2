/*
 * Covers three groups of DrawableUtils helpers: tinting, layering and the checked state. sized
 * builds drawables with fixed intrinsic sizes, and Recording keeps the tint list and mode it is
 * given so the test can read back what applyTint set. The layer cases show the overlay scaled to
 * fit inside the base while keeping its aspect ratio. The state cases show state_checked being
 * removed and added within the array.
 */
package app.drawable2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableUtilsTest {
    /**
     * Overrides the intrinsic size, because a plain ColorDrawable reports -1 for both dimensions.
     */
    private static Drawable sized(int width, int height) {
        return new ColorDrawable(Color.RED) {
            @Override
            public int getIntrinsicWidth() {
                return width;
            }

            @Override
            public int getIntrinsicHeight() {
                return height;
            }
        };
    }

    /**
     * Keeps the last tint list and mode passed in instead of applying them.
     */
    static class Recording extends ColorDrawable {
        ColorStateList tint;
        PorterDuff.Mode mode;

        @Override
        public void setTintList(ColorStateList tint) {
            this.tint = tint;
        }

        @Override
        public void setTintMode(PorterDuff.Mode mode) {
            this.mode = mode;
        }
    }

    @Test
    public void tintingAppliesTheColorAndMode() {
        Recording plain = new Recording();
        // A null tint returns the same drawable and sets no mode.
        assertSame(plain, DrawableUtils.applyTint(plain, null, PorterDuff.Mode.SRC_IN));
        assertNull(plain.mode);
        ColorStateList blue = ColorStateList.valueOf(Color.BLUE);
        // The tinted result may be a DrawableCompat wrapper, so it is unwrapped to reach the
        // Recording inside.
        Recording tinted = (Recording) DrawableCompat.unwrap(DrawableUtils.applyTint(new Recording(), blue, PorterDuff.Mode.SRC_IN));
        assertSame(blue, tinted.tint);
        assertEquals(PorterDuff.Mode.SRC_IN, tinted.mode);
        // With a null mode, createTintColorFilter gives no filter.
        assertNull(DrawableUtils.createTintColorFilter(tinted, blue, null));
    }

    @Test
    public void layersShrinkTheOverlayIntoTheBase() {
        // A 300x100 overlay on a 100x50 base is limited by width: the factor 100/300 gives 100 by
        // 33.
        LayerDrawable wide = (LayerDrawable) DrawableUtils.createLayerDrawable(sized(100, 50), sized(300, 100));
        assertEquals(100, wide.getLayerWidth(1));
        assertEquals(33, wide.getLayerHeight(1));
        // A 200x200 overlay is limited by height: the factor 50/200 makes it 50 wide.
        LayerDrawable square = (LayerDrawable) DrawableUtils.createLayerDrawable(sized(100, 50), sized(200, 200));
        assertEquals(50, square.getLayerWidth(1));
        Drawable base = sized(1, 1);
        // Without an overlay, the base itself is returned.
        assertSame(base, DrawableUtils.createLayerDrawable(base, null));
    }

    @Test
    public void checkedStatesAreRemovedAndAdded() {
        int checked = android.R.attr.state_checked;
        // Removing state_checked shifts the remaining entries left and sets the freed last slot to
        // 0, so the array keeps its length.
        assertArrayEquals(new int[]{5, 0}, DrawableUtils.removeCheckedState(new int[]{checked, 5}));
        // Adding fills a 0 slot. With no free slot the array grows by one, and an array that
        // already holds the state comes back unchanged.
        assertArrayEquals(new int[]{5, checked}, DrawableUtils.addCheckedState(new int[]{5, 0}));
        assertArrayEquals(new int[]{5, checked}, DrawableUtils.addCheckedState(new int[]{5}));
        int[] already = {checked};
        assertSame(already, DrawableUtils.addCheckedState(already));
    }
}

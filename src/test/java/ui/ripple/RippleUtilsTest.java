/*
 * Checks RippleUtils' test for interactive view states and its handling of a null color list. It
 * also checks ShapeAppearanceDrawable, which keeps a ShapeAppearanceModel and records in its
 * constant state whether the last state it was given was interactive. That constant state lets
 * newDrawable build a copy, and mutate is expected to give the copy its own shapeDrawable while
 * keeping the same corner sizes.
 */
package ui.ripple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.google.android.material.shape.ShapeAppearanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RippleUtilsTest {
    private static final int ENABLED = android.R.attr.state_enabled;
    private static final int PRESSED = android.R.attr.state_pressed;

    @Test
    public void onlyEnabledInteractiveStatesCount() {
        // A state set counts only when state_enabled comes with pressed or hovered, in either
        // order; pressed alone, or enabled with selected, does not.
        assertTrue(RippleUtils.hasInteractiveState(new int[]{ENABLED, PRESSED}));
        assertTrue(RippleUtils.hasInteractiveState(new int[]{android.R.attr.state_hovered, ENABLED}));
        assertFalse(RippleUtils.hasInteractiveState(new int[]{PRESSED}));
        assertFalse(RippleUtils.hasInteractiveState(new int[]{ENABLED, android.R.attr.state_selected}));

        // A null color list becomes a transparent one instead of null.
        assertEquals(Color.TRANSPARENT, RippleUtils.sanitizeColor(null).getDefaultColor());
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        // A non-null list comes back as the same object.
        assertSame(red, RippleUtils.sanitizeColor(red));
    }

    @Test
    public void theShapeShowsOnlyInInteractiveStatesAndMutatesApart() {
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder().setAllCornerSizes(8).build();
        ShapeAppearanceDrawable drawable = new ShapeAppearanceDrawable(shape);
        assertSame(shape, drawable.getShapeAppearanceModel());
        // setState returns true, which tells Drawable callers that the state change affected this
        // drawable.
        assertTrue(drawable.setState(new int[]{ENABLED, PRESSED}));
        assertTrue(drawable.state.interactive);
        // Dropping pressed also returns true and clears interactive.
        assertTrue(drawable.setState(new int[]{ENABLED}));
        assertFalse(drawable.state.interactive);

        ShapeAppearanceDrawable copy = (ShapeAppearanceDrawable) drawable.getConstantState().newDrawable();
        copy.mutate();
        // mutate must give the copy a shapeDrawable apart from the original's, so changes to one
        // don't show in the other.
        assertNotSame(drawable.state.shapeDrawable, copy.state.shapeDrawable);
        // The 8-pixel corner from the builder survives in the copy; an absolute corner size
        // ignores the empty bounds passed here.
        assertEquals(8f, copy.getShapeAppearanceModel().getTopLeftCornerSize().getCornerSize(new android.graphics.RectF()), 0);
    }
}

/*
 * Checks the distances and timings that BottomBackProgressSpec and SideBackProgressSpec hold after
 * being built from a View. It runs under the xhdpi qualifier, where the density is 2, so every
 * expected distance in pixels is twice a dp value.
 */
package ui.backprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BackProgressSpecTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void specsReadTheirDistancesAndFallBackToDefaultTimings() {
        View view = new View(RuntimeEnvironment.getApplication());
        BottomBackProgressSpec bottom = new BottomBackProgressSpec(view);
        assertEquals(96f, bottom.maxScaleXDistance, 0);
        assertEquals(48f, bottom.maxScaleYDistance, 0);
        assertEquals(300, bottom.durationMedium);
        assertEquals(150, bottom.durationShort3);
        assertEquals(100, bottom.durationShort2);
        assertNotNull(bottom.interpolator);

        SideBackProgressSpec side = new SideBackProgressSpec(view);
        assertEquals(48f, side.shrinkScaleXDistance, 0);
        assertEquals(24f, side.growScaleXDistance, 0);
        assertEquals(96f, side.scaleYDistance, 0);
    }
}

/*
 * Checks that ImeAnimationCallback slides a view from startY back to zero, following the keyboard
 * animation's fraction, and that it ignores animations of other inset types.
 */
package app.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImeAnimationCallbackTest {
    @Test
    public void theViewEasesFromItsOldPlaceToItsNewOne() {
        View view = new View(RuntimeEnvironment.getApplication());
        ImeAnimationCallback callback = new ImeAnimationCallback(view);
        WindowInsetsAnimationCompat ime = new WindowInsetsAnimationCompat(WindowInsetsCompat.Type.ime(), new LinearInterpolator(), 100);
        // onStart places the view at startY, 300.
        callback.startY = 300;
        callback.onStart(ime, new WindowInsetsAnimationCompat.BoundsCompat(Insets.NONE, Insets.NONE));
        assertEquals(300f, view.getTranslationY(), 0);

        // With a linear interpolator at fraction 0.5 the offset is 300 × (1 − 0.5) = 150.
        ime.setFraction(0.5f);
        callback.onProgress(WindowInsetsCompat.CONSUMED, Collections.singletonList(ime));
        assertEquals(150f, view.getTranslationY(), 0);
        // A system-bars animation at fraction 1 leaves the view at 150, since only the IME
        // animation is followed.
        WindowInsetsAnimationCompat bars = new WindowInsetsAnimationCompat(WindowInsetsCompat.Type.systemBars(), null, 100);
        bars.setFraction(1f);
        callback.onProgress(WindowInsetsCompat.CONSUMED, Collections.singletonList(bars));
        assertEquals(150f, view.getTranslationY(), 0);
        // onEnd sets the view to 0 whatever the last fraction was.
        callback.onEnd(ime);
        assertEquals(0f, view.getTranslationY(), 0);
    }
}

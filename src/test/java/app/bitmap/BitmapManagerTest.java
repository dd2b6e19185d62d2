/*
 * Exercises BitmapManager's cache on a generated 101x50 PNG, keyed by path and scale. A load at
 * scale 0.5 records the scaled size but returns no bitmap, while a load at scale 1 decodes one
 * that later loads hand back again. Listeners are registered per path and scale and hear, on the
 * main looper, when their entry becomes cached and when recycleAll drops it. createEntry and
 * NativeDecoder's sizing are also checked directly.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import engine.Pages;

@RunWith(RobolectricTestRunner.class)
public class BitmapManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsRecordScaledSizesAndDecodeOnDemand() throws Exception {
        String path = Pages.png(tmp.newFile("a.png"), 101, 50).getPath();
        BitmapManager manager = new BitmapManager();
        List<String> heard = new ArrayList<>();
        BitmapListener listener = (key, scale, cached) -> heard.add(key + "@" + scale + "=" + cached);
        manager.addListener(path, 1f, listener);

        // The first load returns nothing yet records sizes: 101 * 0.5 = 50.5 is reported as 51,
        // and 50 * 0.5 = 25.
        assertNull(manager.load(path, 0.5f, 1));
        assertEquals(51, manager.getWidth(path, 0.5f));
        assertEquals(25, manager.getHeight(path, 0.5f));
        // A scale never loaded for this path reports -1.
        assertEquals(-1, manager.getHeight(path, 2f));
        assertNull(manager.load(path, 0.5f, 0));

        // At scale 1 the full 101-pixel-wide bitmap is decoded, and a later load with 0 returns
        // that same instance from the cache.
        Bitmap bitmap = manager.load(path, 1f, 4);
        assertEquals(101, bitmap.getWidth());
        assertSame(bitmap, manager.load(path, 1f, 0));
        // Listener calls are posted to the main looper, so they arrive only once it is idled. Only
        // the scale-1 load is heard, because the listener was added for 1f.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(path + "@1.0=true"), heard);

        // recycleAll tells the same listener that the entry is no longer cached.
        manager.recycleAll();
        ShadowLooper.idleMainLooper();
        assertEquals(path + "@1.0=false", heard.get(heard.size() - 1));
        manager.shutdown();
    }

    @Test
    public void entriesKeepTheirWidthAndHeight() {
        CachedBitmap entry = new BitmapManager().createEntry(30, 20, Bitmap.Config.ARGB_8888);
        assertEquals(30, entry.getWidth());
        assertEquals(20, entry.getHeight());
        assertEquals(30, entry.getBitmap().getWidth());
    }

    @Test
    public void theDecoderScalesToTheTargetOrByTheScale() throws Exception {
        byte[] data = java.nio.file.Files.readAllBytes(Pages.png(tmp.newFile("b.png"), 101, 50).toPath());
        NativeDecoder decoder = new NativeDecoder();
        // Scale 0.5 gives 51 pixels as above. With scale -1 the 40-pixel target width decides, and
        // null data gives null.
        assertEquals(51, decoder.decode("b", 0.5f, 0, 0, data).getWidth());
        assertEquals(40, decoder.decode("b", -1f, 40, 30, data).getWidth());
        assertEquals(101, decoder.decode("b", 1f, 0, 0, data).getWidth());
        assertNull(decoder.decode("b", 1f, 0, 0, null));
    }
}

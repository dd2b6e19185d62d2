package engine;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

import app.adview.AdViewController;

/** Writes template pages and images for the engine tests. */
public final class Pages {
    private Pages() {
    }

    // Writes dir/manifest.xml and returns the folder path with its trailing slash.
    public static String page(File dir, String xml) throws IOException {
        dir.mkdirs();
        Files.write(new File(dir, AdEngine.PAGE).toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return dir.getPath() + "/";
    }

    // A controller whose page is built from xml in dir, beside a 20 x 10 image p.png.
    public static AdViewController controller(File dir, String xml) throws IOException {
        png(new File(dir, "p.png"), 20, 10);
        AdViewController controller = new AdViewController(RuntimeEnvironment.getApplication(), 0, 100, 100);
        controller.createAdView(page(dir, xml), null);
        return controller;
    }

    public static File png(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }
}

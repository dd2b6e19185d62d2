package com.alimm.tanx.core.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.alimm.tanx.core.image.util.ImageConfig;

/**
 * Stand-in for the Tanx SDK's image manager. The SDK loads images through a loader that the host
 * app registers; no host registers one here, so getLoader() answers null and callers skip images.
 */
public final class ImageManager {
    private static Loader loader;

    private ImageManager() {
    }

    public static ImageConfig.Builder with(Context context) {
        return new ImageConfig.Builder();
    }

    public static Loader getLoader() {
        return loader;
    }

    public interface Loader {
        void load(ImageConfig config, BitmapCallback callback);
    }

    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(String message);
    }
}

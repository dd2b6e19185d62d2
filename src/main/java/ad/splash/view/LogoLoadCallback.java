/*
 * Handles the result of an ImageManager bitmap load. On success the bitmap goes into the logo
 * view. On failure the requested URL and the message go to the error log under the BaseTemplate
 * tag.
 */
package ad.splash.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alimm.tanx.core.image.ImageManager;
import com.alimm.tanx.core.image.util.ImageConfig;
import com.alimm.tanx.core.utils.LogUtils;

/**
 * Shows the advertiser's logo once it is loaded; a failure only logs.
 */
public final class LogoLoadCallback implements ImageManager.BitmapCallback {

  public final ImageView logoView;
  /**
   * Used here only so that the failure log can name the URL that was requested.
   */
  public final ImageConfig config;

  public LogoLoadCallback(ImageView logoView, ImageConfig config) {
    this.logoView = logoView;
    this.config = config;
  }

  @Override
  public final void onSuccess(Bitmap bitmap) {
    logoView.setImageBitmap(bitmap);
  }

  @Override
  public final void onFailure(String message) {
    LogUtils.e("BaseTemplate", "logo load failed: url=" + config.getUrl() + " " + message);
  }
}

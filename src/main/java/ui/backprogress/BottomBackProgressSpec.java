/*
 * Adds the largest horizontal and vertical scale distances for bottom containers, read from the
 * view's dimension resources.
 */
package ui.backprogress;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.R;

public class BottomBackProgressSpec extends BackProgressSpec {

  public final float maxScaleYDistance;
  public final float maxScaleXDistance;

  public BottomBackProgressSpec(View view) {
    super(view);
    Resources resources = view.getResources();
    // getDimension returns the size already converted to pixels.
    maxScaleXDistance =
        resources.getDimension(
            R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
    maxScaleYDistance =
        resources.getDimension(
            R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
  }
}

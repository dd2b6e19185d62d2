/*
 * Adds side-container scale distances read from dimension resources: separate horizontal amounts
 * for shrinking and growing, plus one vertical amount.
 */
package ui.backprogress;

import android.content.res.Resources;
import android.view.View;

import com.google.android.material.R;

public class SideBackProgressSpec extends BackProgressSpec {

    public final float shrinkScaleXDistance;
    public final float growScaleXDistance;
    public final float scaleYDistance;

    public SideBackProgressSpec(View view) {
        super(view);
        Resources resources = view.getResources();
        // Values come back from getDimension already converted to pixels, as floats, and stay
        // fixed for the life of this object.
        shrinkScaleXDistance =
                resources.getDimension(
                        R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        growScaleXDistance =
                resources.getDimension(
                        R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        scaleYDistance =
                resources.getDimension(
                        R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }
}

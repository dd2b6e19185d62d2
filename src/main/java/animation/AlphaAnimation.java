package animation;

import app.scene.GroupElement;

/**
 * Fades its group by keyframes with alpha (0 to 255).
 */
public class AlphaAnimation extends Element {
    public AlphaAnimation(GroupElement group) {
        super(group, "alpha");
    }

    @Override
    public void apply(float[] values) {
        group.setExtraAlpha(values[0]);
    }
}

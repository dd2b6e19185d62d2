package animation;

import app.scene.GroupElement;

/**
 * Turns its group by keyframes with angle (degrees).
 */
public class RotationAnimation extends Element {
    public RotationAnimation(GroupElement group) {
        super(group, "angle");
    }

    @Override
    public void apply(float[] values) {
        group.setExtraRotation(values[0]);
    }
}

package animation;

import app.scene.GroupElement;

/**
 * Moves its group by keyframes with x and y.
 */
public class PositionAnimation extends Element {
    public PositionAnimation(GroupElement group) {
        super(group, "x", "y");
    }

    @Override
    public void apply(float[] values) {
        group.setTranslation(values[0], values[1]);
    }
}

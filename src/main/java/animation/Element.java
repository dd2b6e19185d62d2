/*
 * Parses keyframes from the XML children of an animation tag. It then plays them through a
 * ValueAnimator whose animated value runs from 0 to the last keyframe's time. On each update it
 * interpolates the frames at that value and passes the result to the subclass's apply.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.scene.GroupElement;

/**
 * A keyframe animation of one GroupElement. Each child of the animation element is a keyframe with
 * a "time" in ms and the values this kind reads; values between keyframes are linear. start plays
 * it once from the start (unless it is already playing), cancel stops it, reset plays it again.
 */
public abstract class Element implements ValueAnimator.AnimatorUpdateListener {
    public GroupElement group;
    public String[] attributes;
    public ArrayList<float[]> frames = new ArrayList<>();
    public ValueAnimator animator;

    public Element(GroupElement group, String... attributes) {
        this.group = group;
        this.attributes = attributes;
    }

    // Applies one set of values (in the order of attributes) to the group.
    public abstract void apply(float[] values);

    /**
     * Reads from the parser's current start tag until the end tag with the same name, and each
     * start tag met on the way adds one frame. It returns true only if at least one frame was
     * read. A parse error, or reaching the document end first, returns false. Frames keep document
     * order, and valuesAt searches them in that order, so their times should ascend.
     */
    public boolean parse(XmlPullParser parser) {
        String tag = parser.getName();
        try {
            for (int next = parser.next(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                if (next == XmlPullParser.START_TAG) {
                    // Slot 0 holds the time and slots 1..n hold the attributes in declared order.
                    // An absent attribute reads as 0.
                    float[] frame = new float[attributes.length + 1];
                    frame[0] = number(parser, "time");
                    for (int i = 0; i < attributes.length; i++) {
                        frame[i + 1] = number(parser, attributes[i]);
                    }
                    frames.add(frame);
                } else if (next == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    return !frames.isEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static float number(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        return value == null ? 0 : Float.parseFloat(value);
    }

    public void start() {
        if (animator != null) {
            return;
        }
        // The last frame's time is the run length. On an empty frame list this get throws, so
        // start only after parse has returned true.
        float end = frames.get(frames.size() - 1)[0];
        animator = ValueAnimator.ofFloat(0, end);
        // The duration equals the end value, so the animated value moves at one unit per
        // millisecond of running time.
        animator.setDuration((long) end);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void reset() {
        cancel();
        start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        apply(valuesAt((Float) animation.getAnimatedValue()));
    }

    /**
     * Finds the first frame at or after the time and blends it with the frame before it. For
     * example, with frames (0, 0) and (100, 255) and a time of 25, the fraction is 25 / 100 = 0.25
     * and the value is 63.75.
     */
    public float[] valuesAt(float time) {
        float[] previous = frames.get(0);
        for (float[] frame : frames) {
            if (frame[0] >= time) {
                float span = frame[0] - previous[0];
                // A zero span gives fraction 1 and the frame's own values. This happens at or
                // before the first frame's time, where previous is that same frame.
                float fraction = span <= 0 ? 1 : (time - previous[0]) / span;
                float[] values = new float[attributes.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = previous[i + 1] + (frame[i + 1] - previous[i + 1]) * fraction;
                }
                return values;
            }
            previous = frame;
        }
        // Past the last frame's time, the last frame's values hold.
        float[] values = new float[attributes.length];
        System.arraycopy(previous, 1, values, 0, values.length);
        return values;
    }
}

/*
 * Checks ParticleSystem's geometry helpers and one update step of its particles. The first test
 * traces a cubic Bézier whose control points sit on its endpoints, which makes it a straight line,
 * and samples a point on a circle. The second builds two particles by hand against a ParticleView
 * with constant expressions and checks which one survives the step.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import com.zk.adengine.lk_view.ParticleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.adview.AdViewController;
import app.context.AdContext;
import template.Expression;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {
    private final ParticleSystem system = new ParticleSystem();

    @Test
    public void bezierPointsAreExactAlongTheCurve() {
        Point start = new Point(0, 0);
        Point end = new Point(10, 10);
        // With each control point equal to its end, t of 0, 0.5 and 1 give (0,0), (5,5) and
        // (10,10).
        assertEquals(start, system.cubicBezierPoint(0, start, start, end, end));
        assertEquals(new Point(5, 5), system.cubicBezierPoint(0.5f, start, start, end, end));
        assertEquals(end, system.cubicBezierPoint(1, start, start, end, end));

        // The check allows for integer truncation: with radius 5, dy must equal the floored square
        // root of 25 − dx², so dx 3 needs dy 4.
        Point onCircle = system.randomPointOnCircle(100, 100, 5);
        int dx = Math.abs(onCircle.x - 100);
        int dy = Math.abs(onCircle.y - 100);
        assertTrue(dx < 5 && dy == (int) Math.sqrt(25 - dx * dx));
    }

    @Test
    public void particlesDecayAndTheSpentOnesAreRemoved() {
        AdContext ctx = new AdViewController(RuntimeEnvironment.getApplication(), 0, 100, 100).getEngine().adContext;
        ParticleView view = new ParticleView(ctx);
        view.duration = 400;
        // Each expression is built from constant text: spread 4, speed 1 and decay 2.
        view.spread = new Expression(ctx, null, "4", 0, null, false);
        view.speed = new Expression(ctx, null, "1", 0, null, false);
        view.decay = new Expression(ctx, null, "2", 0, null, false);
        List<Particle> particles = new ArrayList<>();
        // Sizes 1 and 10 are chosen so that one step with decay 2 removes the small particle and
        // leaves the large one at size 8, with alpha 255 dropping to 253 and bounds 8 wide.
        for (float size : new float[]{1, 10}) {
            Particle particle = new Particle();
            particle.x = 50;
            particle.y = 50;
            particle.size = size;
            particle.alpha = 255;
            particle.lifetime = 1000;
            particle.bounds = new Rect();
            particles.add(particle);
        }
        system.updateParticles(particles, view);
        assertEquals(1, particles.size());
        Particle left = particles.get(0);
        assertEquals(8f, left.size, 0);
        assertEquals(253f, left.alpha, 0);
        assertEquals(8, left.bounds.width());
        // With a null view the surviving particle is not removed.
        system.updateParticles(particles, null);
        assertEquals(1, particles.size());
    }
}

/*
 * Advances a list of particles one step per updateParticles call, using a ParticleView's duration,
 * spread, speed and decay. A particle without a lifetime or path gets a random lifetime and a
 * cubic Bezier path through random points on circles around its position. Each call then moves
 * every particle along its curve, shrinks size and alpha, and writes a size-by-size square into
 * bounds, which must be non-null. Particles that have faded are removed from the list.
 */
package app.scene;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.zk.adengine.lk_view.ParticleView;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

@SuppressWarnings("all")
public class ParticleSystem
{
    public Paint paint;

    public Random random;

    public ParticleSystem()
    {
        random = new Random();
        initPaint();
    }

    public void updateParticles(final List<Particle> particles, final ParticleView model)
    {
        if (model == null)
        {
            return;
        }
        final Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext())
        {
            final Particle particle = iterator.next();
            // Zero lifetime means none is assigned yet. mod is 0 in 1 of 15 draws, which picks the
            // wider range. With duration 400, cycle is 100, so lifetime is 1 to 100 in that case
            // and 1 to 25 otherwise. The +1 keeps lifetime above zero for the division below.
            // duration must be at least 16, because nextInt throws on a bound below one.
            if (particle.lifetime == 0)
            {
                final int mod = random.nextInt(15);
                particle.lifetime = nextRandomInt((int) model.duration / 4, mod) + 1;
            }
            if (particle.elapsed == 0)
            {
                // range must come out positive for nextInt. control1 sits at distance lifetime
                // from the origin, and control2 and endPoint lie within range of origin and
                // control1.
                final int range = (int) (model.duration / model.spread.getValue());
                particle.origin = new Point((int) particle.x, (int) particle.y);
                particle.control1 = randomPointOnCircle(particle.origin.x, particle.origin.y, (int) particle.lifetime);
                particle.control2 = randomPointOnCircle(particle.origin.x, particle.origin.y, random.nextInt(range));
                particle.endPoint = randomPointOnCircle(particle.control1.x, particle.control1.y, random.nextInt(range));
            }
            particle.elapsed += model.speed.getValue();
            final float t = particle.elapsed / particle.lifetime;

            // With this argument order the path starts at origin and ends at control1, while
            // control2 and endPoint bend it. t passes 1 once elapsed overruns lifetime.
            final Point position = cubicBezierPoint(t, particle.origin, particle.control2, particle.endPoint, particle.control1);
            if (particle.elapsed <= particle.lifetime)
            {
                final float decay = model.decay.getValue();
                particle.size -= decay;
                particle.alpha -= decay;
            } else if (particle.elapsed >= particle.lifetime)
            {
                particle.elapsed = 0;
                particle.lifetime = 0;
                particle.size = 0;
                particle.alpha = 0;
            }
            Rect rect = particle.bounds;
            rect.left = position.x;
            rect.top = position.y;
            rect.right = rect.left + (int) particle.size;
            rect.bottom = rect.top + (int) particle.size;
            if (particle.size <= 0 || particle.alpha <= 0)
            {
                iterator.remove();
            }
        }
    }

    public final int nextRandomInt(final int cycle, final int mod)
    {
        return mod == 0 ? random.nextInt(cycle) : random.nextInt(cycle / 4);
    }

    public final void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        BlurMaskFilter maskFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID);
        paint.setMaskFilter(maskFilter);
    }

    public Paint getPaint()
    {
        return paint;
    }

    public final int randomSign(int x)
    {
        boolean result = random.nextBoolean();
        return result ? x : -x;
    }

    public final Point randomPointOnCircle(int centerX, int centerY, int radius)
    {
        if (radius <= 0)
        {
            radius = 1;
        }
        // radiusY completes a right triangle, so the point lies on the circle up to truncation.
        // For example, radius 5 and radiusX 3 give radiusY 4, and then each axis gets its own
        // random sign.
        int radiusX = random.nextInt(radius);
        int radiusY = (int) Math.sqrt(radius * radius - radiusX * radiusX);
        int x = randomSign(radiusX) + centerX;
        int y = randomSign(radiusY) + centerY;
        return new Point(x, y);
    }

    /**
     * 三阶贝塞尔曲线算法
     */
    public final Point cubicBezierPoint(float t, Point start, Point control1, Point control2, Point end)
    {
        float u = 1 - t;

        float tt = t * t;

        float uu = u * u;

        float uuu = uu * u;

        float ttt = tt * t;

        // Bernstein form: the weights u³, 3u²t, 3ut² and t³ sum to one, so t 0 gives start and t 1
        // gives end. At t 0.5 the weights are 1/8, 3/8, 3/8 and 1/8, and coordinates truncate
        // toward zero.
        float x = uuu * start.x;
        float y = uuu * start.y;
        x += 3 * uu * t * control1.x;
        y += 3 * uu * t * control1.y;

        x += 3 * u * tt * control2.x;
        y += 3 * u * tt * control2.y;

        x += ttt * end.x;
        y += ttt * end.y;

        return new Point((int) x, (int) y);
    }
}

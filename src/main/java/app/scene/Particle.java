/*
 * Mutable per-particle state that ParticleSystem reads and rewrites on each update: position,
 * size, alpha, timing, four Bezier points, a paint and a bounds rect.
 */
package app.scene;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class Particle
{
    public float x;

    public float y;

    public float size;

    public float alpha;

    public float lifetime;

    public float elapsed;

    public Point origin;

    public Point control1;

    public Point control2;

    public Point endPoint;

    public Paint paint;

    public Rect bounds;
}

/*
 * Instances live in a private pool: obtain configures a pooled instance with points, duration and
 * easing, and free returns it, which runs reset. Each update samples the spline at the eased
 * percent for both position and tangent.
 */
package sdk.utils.action;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Pool;

/** Moves an actor along a Catmull-Rom path over the action's duration, rotating it to follow the curve. */
public class TimedPathAction extends TemporalAction implements Pool.Poolable {
    private static final Pool<TimedPathAction> actionPool = new Pool<TimedPathAction>() {
        protected TimedPathAction newObject() {
            return new TimedPathAction();
        }
    };
    private final CatmullRomSpline<Vector2> path;
    private final Vector2 der;
    private final Vector2 out;

    public static void free(TimedPathAction action) {
        actionPool.free(action);
    }

    public static TimedPathAction obtain(Vector2[] vectors, float durationTime, Interpolation interpolation) {
        TimedPathAction action = actionPool.obtain();
        action.setInterpolation(interpolation);
        action.setDuration(durationTime);
        // Reuses the same spline object and replaces its control points; false makes the path
        // non-looping.
        action.path.set(vectors, false);
        return action;
    }

    public TimedPathAction() {
        path = new CatmullRomSpline<Vector2>();
        der = new Vector2();
        out = new Vector2();
    }

    /**
     * The pool calls this when the action is freed.
     */
    public void reset() {
        der.set(0f, 0f);
        out.set(0f, 0f);
        super.reset();
    }

    /**
     * Unlike PathAction there is no speed correction, so speed along the curve varies with the
     * spacing of the control points.
     */
    protected void update(float percent) {
        path.derivativeAt(der, percent);
        path.valueAt(out, percent);
        actor.setPosition(out.x, out.y);
        actor.setRotation(der.angle() - 120);
    }
}

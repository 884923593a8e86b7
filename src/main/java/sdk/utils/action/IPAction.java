package sdk.utils.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

/**
 * Pooled fly-out motion: the actor is thrown from (x, y) with velocity (vx, vy) px/s under
 * gravity (px/s^2, negative pulls down), spinning at spin deg/s, for time seconds.
 * The action goes back to its pool when its actor drops it (done, or clearActions).
 */
public class IPAction extends Action {
    private static final Pool<IPAction> pool = new Pool<IPAction>() {
        @Override
        protected IPAction newObject() {
            return new IPAction();
        }
    };

    private float x, y, vx, vy, time, spin, gravity;
    private float elapsed;

    public static IPAction obtain(float x, float y, float vx, float vy, float time, float spin, float gravity) {
        IPAction action = pool.obtain();
        action.setPool(pool);
        action.x = x;
        action.y = y;
        action.vx = vx;
        action.vy = vy;
        action.time = time;
        action.spin = spin;
        action.gravity = gravity;
        action.elapsed = 0;
        return action;
    }

    /** Gives an action back to the pool; nothing if it is null, already back, or still on an actor (it goes back when dropped). */
    public static void free(IPAction action) {
        if (action == null || action.getPool() == null || action.getActor() != null) {
            return;
        }
        pool.free(action);
    }

    @Override
    public boolean act(float delta) {
        Actor target = getTarget();
        if (target == null) {
            return true;
        }
        float step = Math.min(delta, Math.max(0, time - elapsed));
        elapsed += delta;
        float t = Math.min(elapsed, time);
        target.setPosition(x + vx * t, y + vy * t + 0.5f * gravity * t * t);
        target.rotateBy(spin * step);
        return elapsed >= time;
    }

    @Override
    public void restart() {
        elapsed = 0;
    }

    @Override
    public void reset() {
        super.reset();
        elapsed = 0;
    }
}

package sdk.utils.action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/** Pooled fly-out motion: thrown from (x, y) under gravity, spinning. */
public class IPAction extends TemporalAction {
    private float x, y, vx, vy, spin, gravity, rotation;

    public static IPAction obtain(float x, float y, float vx, float vy, float time, float spin, float gravity) {
        IPAction action = Actions.action(IPAction.class);
        action.x = x;
        action.y = y;
        action.vx = vx;
        action.vy = vy;
        action.spin = spin;
        action.gravity = gravity;
        action.setDuration(time);
        return action;
    }

    /** Gives an action back to the pool; nothing if it is null, already back, or still on an actor (it goes back when dropped). */
    public static void free(IPAction action) {
        if (action != null && action.getPool() != null && action.getActor() == null) {
            action.getPool().free(action);
        }
    }

    @Override
    protected void begin() {
        rotation = target.getRotation();
    }

    @Override
    protected void update(float percent) {
        float t = percent * getDuration();
        target.setPosition(x + vx * t, y + vy * t + 0.5f * gravity * t * t);
        target.setRotation(rotation + spin * t);
    }
}

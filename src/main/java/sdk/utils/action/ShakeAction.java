/*
 * Timed scene2d action that jitters its actor around the position it had when the action began,
 * using one random offset per frame, and puts it back there when finished.
 */
package sdk.utils.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ShakeAction extends TemporalAction {

    public static ShakeAction shakeAction(final float duration, final float fluctuation, Interpolation interpolation) {
        ShakeAction action = Actions.action(ShakeAction.class);
        // Clears any state a pooled instance may still hold before the new settings are applied.
        action.reset();
        action.fluctuation = fluctuation;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    private float fluctuation;
    private float originX;
    private float originY;

    private Actor actor;

    @Override
    protected void begin() {
        super.begin();

        this.originX = getActor().getX();
        this.originY = getActor().getY();
        this.actor = getActor();
    }

    @Override
    protected void update(final float percent) {
        // random in range -fluctuation -> +fluctuation, same offset on both axes
        final float shake = MathUtils.random(-fluctuation, fluctuation);

        actor.setPosition(originX + shake, originY + shake);
        // On the frame where percent is exactly 1 the random offset is undone, leaving the actor
        // at its starting point.
        if (percent == 1f) {
            actor.setPosition(originX, originY);
        }
    }
}

/*
 * Places a board actor half a world-height above its target and, after the given delay, drops it
 * into place over 0.5 seconds with a swing-out ease that overshoots before settling.
 */
package app.effects.anim;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.effects.api.ActorEffect;

import sdk.extend.AnalyticsHub;

public class DropIn implements ActorEffect {
        @Override public void apply(float targetX, float targetY, int row, int col, float boardWidth, float boardHeight, float delay, Actor actor) {
            actor.setPosition(targetX, AnalyticsHub.getWorldHeight()/2f+targetY );
            actor.addAction(Actions.delay(delay, Actions.parallel(
                Actions.moveTo(targetX, targetY, 0.5f, com.badlogic.gdx.math.Interpolation.swingOut)
            )));
        }
    }

/*
 * Slides a board actor in sideways to its target after a delay, with a 0.5-second swing-out ease.
 */
package app.effects.anim;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.effects.api.ActorEffect;

import sdk.extend.AnalyticsHub;

public class SlideInFromSide implements ActorEffect {
        @Override public void apply(float targetX, float targetY, int row, int col, float boardWidth, float boardHeight, float delay, Actor actor) {
            // Cells alternate like a checkerboard: row 0, col 0 starts off the left edge at -300,
            // while row 0, col 1 starts past the right edge of the world.
            boolean even = (col + row) % 2 == 0;
            actor.setPosition(even ? -300 : AnalyticsHub.getWorldWidth()+actor.getWidth(), targetY);
            actor.addAction(Actions.delay(delay, Actions.parallel(
                Actions.moveTo(targetX, targetY, 0.5f, com.badlogic.gdx.math.Interpolation.swingOut)
            )));
        }
    }

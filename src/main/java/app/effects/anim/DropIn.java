package app.effects.anim;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.effects.api.ActorEffect;

import sdk.extend.AnalyticsHub;

public class DropIn implements ActorEffect {
        @Override public void apply(float tx, float ty, int c, int r, float sx, float sy, float delay, Actor actor) {
            actor.setPosition(tx, AnalyticsHub.getWorldHeight()/2f+ty );
            actor.addAction(Actions.delay(delay, Actions.parallel(
                Actions.moveTo(tx, ty, 0.5f, com.badlogic.gdx.math.Interpolation.swingOut)
            )));
        }
    }

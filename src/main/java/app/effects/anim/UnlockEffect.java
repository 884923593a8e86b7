/*
 * Moves a tile actor up to a point horizontally centered on the given group. Once there, it fades
 * and grows the actor, puts the unlocked tile's icon into a particle effect and fires it at the
 * actor's on-screen center. Like the other group effects, every third call on an instance advances
 * the session combo and plays a combo sound limited to e1 through e6.
 */
package app.effects.anim;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.effects.api.GroupEffect;

import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;
import sdk.extend.GameUIStage;

import app.board.control.ResultTracker;

import ui.Ctx;

public class UnlockEffect implements GroupEffect {
    int comboCount = 0;
    @Override
    public void apply(int tileId, int x, int y, float scale, Actor actor, Group group) {
        comboCount++;
        if(comboCount == 3)
        {
            comboCount = 0;

            AnalyticsHub.session().playData.combo++;

            int comboId = AnalyticsHub.session().playData.combo > 0 ? AnalyticsHub.session().playData.combo : 1;
            if(comboId >= 6) comboId = 6;
            System.out.println("sound combo: " + comboId);
            AnalyticsHub.asset().playSound("e" + comboId);
            AnalyticsHub.asset().playSound("starBlow");
            AnalyticsHub.asset().vibrate();
        }

        // Finds the x that centers the actor across the group, converted into the actor's parent's
        // coordinates. The converted y is thrown away and replaced by 1.5 actor heights, e.g. an
        // actor 40 high stops at y 60.
        Vector2 v = group.localToActorCoordinates(actor.getParent(), new Vector2(group.getWidth()/2-actor.getWidth()/2,0));
        v.y = actor.getHeight()*1.5f;
        int sc = (int)(scale*100);

        actor.addAction(Actions.sequence(Actions.moveTo(v.x, v.y, 0.4f, Interpolation.fastSlow), Actions.parallel(Actions.run(() -> {
            // Registers a callback that replaces the sprites of the effect's second emitter (index
            // 1) with the icon for tileId, so the particles show the unlocked tile. It is
            // registered before the effect is started just below.
            Ctx.reset().post(effect -> {
                effect.pep.getEmitters().get(1).getSprites().clear();
                effect.pep.getEmitters().get(1).getSprites().add(new Sprite(AnalyticsHub.asset().getTG(ResultTracker.getInstance().getIconName(tileId))));
            });
            // The position is the actor's center in absolute stage coordinates. It is read after
            // the move has finished, because this runs as the second step of the sequence.
            EffectManager.handleEffect("unlock",499, sc,(int) GameUIStage.absPos(actor,Align.center).x,(int)GameUIStage.absPos(actor,Align.center).y);
        }), Actions.fadeOut(0.4f), Actions.scaleTo(2f, 2f, 0.6f)), Actions.run(() -> actor.remove())));
    }
}

/*
 * Animates one tile actor away and, on every third call to this same instance, raises the shared
 * session combo and plays a combo sound with vibration.
 */
package app.effects.anim;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.effects.api.GroupEffect;

import model.effects.EffectManager;

import sdk.extend.AnalyticsHub;

public class ComboEffect implements GroupEffect {
    /**
     * Calls since the last combo sound; it resets to 0 on reaching 3, so it cycles 1, 2, 3.
     */
    int comboCount = 0;
    @Override
    public void apply(int tileId, int x, int y, float scale, Actor actor, Group group) {
        comboCount++;
        if(comboCount == 3)
        {
            comboCount = 0;

            AnalyticsHub.session().playData.combo++;

            // The sound key is kept between e1 and e6: a combo of 1 plays e1, a combo of 9 plays
            // e6, and a value of 0 or less falls back to e1.
            int comboId = AnalyticsHub.session().playData.combo > 0 ? AnalyticsHub.session().playData.combo : 1;
            if(comboId >= 6) comboId = 6;
            System.out.println("sound combo: " + comboId);
            AnalyticsHub.asset().playSound("e" + comboId);
            AnalyticsHub.asset().vibrate();
        }

        // Scale is passed as a whole percentage, e.g. 0.75 becomes 75.
        EffectManager.handleEffect("effect3",499, (int)(scale*100),x,y);

        // The actor fades for 0.4 seconds while growing for 0.6, and is removed only after both
        // finish.
        actor.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.4f), Actions.scaleTo(2f, 2f, 0.6f)), Actions.run(actor::remove)));
    }
}

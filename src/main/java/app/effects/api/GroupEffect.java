/*
 * Contract for effects that act on one tile actor at a position, given a scale and its owning
 * group.
 */
package app.effects.api;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public interface GroupEffect {
    void apply(int tileId, int x, int y, float scale, Actor actor, Group group);
}

package app.effects.api;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ActorEffect {
    void apply(float targetX, float targetY,
               int column, int row,
               float startX, float startY,
               float delay,
               Actor actor);
}

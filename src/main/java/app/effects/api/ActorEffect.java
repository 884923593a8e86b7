/*
 * Contract for effects that move one board actor into its target cell after a delay, given its
 * row, column and the board size.
 */
package app.effects.api;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ActorEffect {
    void apply(float targetX, float targetY,
               int row, int col,
               float boardWidth, float boardHeight,
               float delay,
               Actor actor);
}

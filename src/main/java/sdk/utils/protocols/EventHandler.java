/*
 * Callback for actor events, given the source, action name, index and data.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Actor;

@FunctionalInterface
public interface EventHandler {

    String handleEvent(Actor source, String action, int idx, Object data);
}

/*
 * Scene2d action that adds up frame time and, once the total exceeds the delay, sends one event
 * for its actor to a handler, then finishes.
 */
package sdk.utils.action;

import com.badlogic.gdx.scenes.scene2d.Action;

import sdk.utils.protocols.EventHandler;

public class EventAction extends Action {

    EventHandler handler;
    float      delay;
    float      elapsed;
    String     event;
    int        intArg;
    Object     objArg;

    @Override
    public boolean act (float delta) {
        if ((elapsed += delta) > delay) {
            handler.handleEvent(actor, event, intArg, objArg);
            return true;
        }
        return false;
    }
}

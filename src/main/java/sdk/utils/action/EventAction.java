package sdk.utils.action;

import com.badlogic.gdx.scenes.scene2d.Action;

import sdk.utils.protocols.EventHandler;

public class EventAction extends Action {

    EventHandler handler;
    float      after;
    float      acc;
    String     action;
    int        intArg;
    Object     objArg;

    @Override
    public boolean act (float delta) {
        if ((acc += delta) > after) {
            handler.handleEvent(actor, action, intArg, objArg);
            return true;
        }
        return false;
    }
}

/*
 * Implements Logic with do-nothing defaults, so a subclass overrides only the steps it needs;
 * handleEvent returns an empty string.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import sdk.utils.component.ComponentGroup;

public class LogicAdapter implements Logic {
    @Override
    public String handleEvent(Actor source, String action, int idx, Object data) {
        return "";
    }

    @Override
    public void act(float delta) {
        // default no op
    }

    /**
     * @param handler callback
     */
    public <T extends Actor> void addClick(T actor, String action, int idx, Object o, EventHandler handler) {
        // This listener calls the handler at once on each click, without a delay or disabling
        // touch, and does not catch the handler's exceptions.
        actor.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                handler.handleEvent(actor, action, idx, o);
                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void enterStage(Group stage) {
        // default no op
    }

    @Override
    public void init(ComponentGroup root) {
        // default no op
    }
}

/*
 * Panel whose logic removes an indexed child on a "remove_child" event and ignores all other
 * events.
 */
package sdk.extend;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import sdk.utils.component.ComponentGroup;
import sdk.utils.protocols.Logic;

public class ChildRemovePanel extends ComponentGroup {


    public ChildRemovePanel(float width, float height) {
        super(width, height);

        uiLogic = new Logic() {

            @Override
            public void init(ComponentGroup gr) {

            }

            @Override
            public void act(float delta) {

            }


            @Override
            public void enterStage(Group gr) {
            }

            @Override
            public String handleEvent(Actor actor, String event, int id, Object msg) {
                // The event id is the child's index key; an unknown id does nothing.
                if ("remove_child".equals(event)) {
                    Actor child = getIndexer().get(id);
                    if (child != null) {
                        // Dropped from the indexer as well as from the scene graph, so the id no
                        // longer resolves.
                        getIndexer().remove(id);
                        child.remove();
                    }
                }
                // Returns "ok" for every event, handled or not.
                return "ok";
            }

        };
    }
}

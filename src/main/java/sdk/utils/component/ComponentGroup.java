/*
 * Group that keeps an integer-keyed map of actors for lookup, routes events to an attached UI
 * logic, and ticks up to two logic objects before its children. Path queries walk a list of keys
 * through nested groups and grid containers, one key per level. Indexing is separate from the
 * child list, so an actor must be added and indexed on its own.
 */
package sdk.utils.component;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntMap;

import java.util.List;

import sdk.utils.protocols.EventHandler;
import sdk.utils.protocols.Indexer;
import sdk.utils.protocols.Logic;

public class ComponentGroup extends ComponentBase implements Indexer, EventHandler {

    public IntMap<Actor> indexer;
    public Logic logic;
    public Logic uiLogic;


    public ComponentGroup(float w, float h) {
        super();
        this.setSize(w, h);
        this.indexer = new IntMap<>();
    }

    /**
     * The map exists before init runs, so the logic can register keys during init.
     */
    public ComponentGroup(float w, float h, Logic uiLogic) {
        super();
        this.setSize(w, h);
        this.indexer = new IntMap<>();
        this.uiLogic = uiLogic;
        uiLogic.init(this);
    }

    /**
     * Without a UI logic, every event yields an empty string.
     */
    @Override
    public String handleEvent(Actor source, String action, int intArg, Object objArg) {
        if (uiLogic != null) {
            return uiLogic.handleEvent(source, action, intArg, objArg);
        } else {
            return "";
        }
    }

    /**
     * Logics act before the children, so changes they make reach the children in the same frame.
     */
    @Override
    public void act(float delta) {
        if (uiLogic != null) {
            uiLogic.act(delta);
        }
        if (logic != null) {
            logic.act(delta);
        }
        super.act(delta);
    }

    /**
     * Scene2d calls this on add and, with null, on removal, so logics also receive
     * enterStage(null) when the group is detached.
     */
    @Override
    protected void setParent(Group parent) {
        super.setParent(parent);
        if (uiLogic != null) {
            uiLogic.enterStage(parent);
        }
        if (logic != null) {
            logic.enterStage(parent);
        }
    }

    public Actor query(int index) {
        return indexer.get(index);
    }

    @Override
    public <T extends Actor> T query(int index, Class<T> clazz) {
        return clazz.isInstance(indexer.get(index)) ? (T) indexer.get(index) : null;
    }

    /**
     * The first key picks a child; a ComponentGroup is tried before a grid container, and the rest
     * of the list goes to it. E.g. for [2, 5] with key 2 a grid, cell id 5 is looked up there; any
     * miss gives null.
     */
    @Override
    public <T extends Actor> T query(List<Integer> indices, Class<T> clazz) {
        if (indices == null || indices.size() == 0) {
            return null;
        } else {
            if (indices.size() == 1) {
                return query(indices.get(0), clazz);
            } else {
                ComponentGroup child = query(indices.get(0), ComponentGroup.class);
                GiftGridContainer grid = query(indices.get(0), GiftGridContainer.class);
                if (child != null) {
                    return child.query(indices.subList(1, indices.size()), clazz);
                } else if (grid != null) {
                    return (T) grid.query(indices.subList(1, indices.size()), clazz);
                }
                return null;
            }
        }
    }

    public Actor query(List<Integer> indices) {
        if (indices == null || indices.size() == 0) {
            return null;
        } else {
            if (indices.size() == 1) {
                return query(indices.get(0));
            } else {
                ComponentGroup child = query(indices.get(0), ComponentGroup.class);
                GiftGridContainer grid = query(indices.get(0), GiftGridContainer.class);
                if (child != null) {
                    return child.query(indices.subList(1, indices.size()));
                } else if (grid != null) {
                    return grid.query(indices.subList(1, indices.size()));
                }
                return null;
            }
        }
    }

    /**
     * Put replaces any actor already under the key; the actor is not added as a child.
     */
    public void index(int index, Actor n) {
        indexer.put(index, n);
    }

    public void rmIndex(int index) {
        indexer.remove(index);
    }

    public IntMap<Actor> getIndexer() {
        return indexer;
    }

    /**
     * Init runs on the new logic at once; a previous logic is simply dropped from the act and
     * setParent calls.
     */
    public void attachLogic(Logic logic) {
        this.logic = logic;
        logic.init(this);
    }

    public void attachUILogic(Logic uiLogic) {
        this.uiLogic = uiLogic;
        uiLogic.init(this);
    }

    /**
     * Handler exceptions are caught and logged so the click handling still completes; the event
     * source is this group.
     */
    public void addClick(EventHandler handler, String event, int intArg, Object objArg) {
        final ComponentGroup c = this;
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent eventObj, float x, float y) {
                try {
                    handler.handleEvent(c, event, intArg, objArg);
                } catch (Exception e) {
                    Gdx.app.log("handler", e.getMessage());
                }
                super.clicked(eventObj, x, y);
            }
        });
    }

    /**
     * Same as the overload above, but the listener sits on the given actor, which is also passed
     * as the source.
     */
    public void addClick(final Actor ac, final EventHandler handler, final String event, final int intArg, final Object objArg) {
        ac.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent eventObj, float x, float y) {
                try {
                    handler.handleEvent(ac, event, intArg, objArg);
                } catch (Exception e) {
                    Gdx.app.log("handler", e.getMessage());
                }
                super.clicked(eventObj, x, y);
            }
        });
    }
}

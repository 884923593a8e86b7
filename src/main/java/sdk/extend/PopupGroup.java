package sdk.extend;

import com.badlogic.gdx.scenes.scene2d.Actor;

import sdk.utils.component.ComponentGroup;

public class PopupGroup extends ComponentGroup {
    public int nPopup;

    public PopupGroup(float width, float height) {
        super(width, height);
    }

    // Nothing is added while a popup is open
    @Override
    public void addActor(Actor actor, float delay, float offset, int type) {
        if (nPopup > 0) {
            return;
        }
        if (actor instanceof ComponentGroup) {
            nPopup++;
        }
        super.addActor(actor, delay, offset, type);
    }

    public boolean addPopup(Actor actor, float delay, float offset, int type) {
        if (nPopup > 0) {
            return false;
        }
        if (actor instanceof ComponentGroup) {
            nPopup++;
        }
        super.addActor(actor, delay, offset, type);
        return true;
    }


    @Override
    public void clear() {
        nPopup = 0;
        super.clear();
    }
}

/*
 * Group that allows one popup at a time, counting ComponentGroup children as popups. While the
 * count is above zero, further adds are refused; only clear resets it.
 */
package sdk.extend;

import com.badlogic.gdx.scenes.scene2d.Actor;

import sdk.utils.component.ComponentGroup;

public class PopupGroup extends ComponentGroup {
    /**
     * Raised by each ComponentGroup added; only clear sets it back to zero.
     */
    public int nPopup;

    public PopupGroup(float width, float height) {
        super(width, height);
    }

    // Nothing is added while a popup is open
    @Override
    public void addActor(Actor actor, float offsetX, float offsetY, int align) {
        if (nPopup > 0) {
            return;
        }
        // Plain actors are added without counting, but none are accepted once a popup is in.
        if (actor instanceof ComponentGroup) {
            nPopup++;
        }
        super.addActor(actor, offsetX, offsetY, align);
    }

    /**
     * Same rule as addActor, but reports false when the add was refused.
     */
    public boolean addPopup(Actor actor, float offsetX, float offsetY, int align) {
        if (nPopup > 0) {
            return false;
        }
        if (actor instanceof ComponentGroup) {
            nPopup++;
        }
        super.addActor(actor, offsetX, offsetY, align);
        return true;
    }


    @Override
    public void clear() {
        nPopup = 0;
        super.clear();
    }
}

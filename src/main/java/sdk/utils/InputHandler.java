/*
 * Handles only the BACK key and lets other keys pass to later processors. With a popup open, it
 * sends "quit" to the topmost ComponentGroup in the popup layer and consumes the key, even if no
 * such group is found.
 */
package sdk.utils;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.scenes.scene2d.Actor;

import sdk.extend.AnalyticsHub;
import sdk.extend.PopupGroup;
import sdk.utils.component.ComponentGroup;

/** The first input processor: the BACK key closes the open popup the way its close button does. */
public class InputHandler extends InputAdapter {
    @Override
    public boolean keyUp(int keycode) {
        if (keycode != Input.Keys.BACK) return false;
        PopupGroup popups = AnalyticsHub.renderer().popUpLayer;
        if (popups.nPopup == 0) return false;
        // begin and end hold a snapshot, so a child can remove itself while handling "quit".
        Actor[] children = popups.getChildren().begin();
        // The last child is drawn on top, so the search runs from the end.
        for (int i = popups.getChildren().size - 1; i >= 0; i--) {
            if (children[i] instanceof ComponentGroup) {
                ((ComponentGroup) children[i]).handleEvent(null, "quit", 0, null);
                break;
            }
        }
        popups.getChildren().end();
        return true;
    }
}

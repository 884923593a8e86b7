/*
 * Forwards "level_complete" to stage component 8 as a "show" event, passing the star count through
 * unchanged.
 */
package popup;

import com.badlogic.gdx.scenes.scene2d.Actor;

import model.Session;

import sdk.extend.GameUIStage;
import sdk.utils.PopupScreen;
import sdk.utils.component.ComponentGroup;

public class LevelCompletePopup extends PopupBase {
    public LevelCompletePopup(GameUIStage inst, PopupScreen ui, Session ses) {
        super(inst,ui, ses);
    }

    @Override
    public String handleEvent(Actor from, String event,int winStar, Object obj){
        // Other events are ignored; every call returns an empty string.
        if(event.equals("level_complete")){
            uiStage.query(8).handleEvent(null,"show",winStar,null);
        }
        return  "";
    }

    @Override
    public void init(ComponentGroup view) {
        super.init(view);
    }
}

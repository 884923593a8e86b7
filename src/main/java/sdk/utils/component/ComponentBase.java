/*
 * Group that places added children at an anchor inside its own bounds, with offsets measured
 * inward from the chosen edge, and matches label text alignment to that anchor.
 */
package sdk.utils.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ComponentBase extends Group{

    public void addActor(Actor actor, float offsetX, float offsetY,int align){
        addActor(actor);
        this.align(offsetX,offsetY,align,actor);
    }

    /**
     * The center bit puts both axes at the middle; left or right then replaces x and top or bottom
     * replaces y, with right and bottom winning when both sides are set. E.g. width 200,
     * Align.right and offsetX 10 give x 190, and the actor's right edge is placed there.
     */
    protected void align(float offsetX, float offsetY, int alignment,Actor actor) {
        float x = 0;
        float y = 0;
        int labelAlign = Align.center;
        if ((alignment & Align.center) == Align.center) {
            x = this.getWidth() / 2 + offsetX;
            y = this.getHeight() / 2 + offsetY;
        } else {
            labelAlign = 0;
        }
        if ((alignment & Align.left) == Align.left) {
            labelAlign |= Align.left;
            x = offsetX;
        }
        if ((alignment & Align.top) == Align.top) {
            labelAlign |= Align.top;
            y = this.getHeight() - offsetY;
        }
        if ((alignment & Align.bottom) == Align.bottom) {
            labelAlign |= Align.bottom;
            y = offsetY;
        }

        if ((alignment & Align.right) == Align.right) {
            labelAlign |= Align.right;
            x = this.getWidth() - offsetX;
        }
        if(actor instanceof Label){
            ((Label)actor).setAlignment(labelAlign);
        }
        actor.setPosition(x, y, alignment);
    }
    public ComponentBase() {
        super();
    }
    public ComponentBase(float width,float height){
        super();
        this.setSize(width,height);
    }
}

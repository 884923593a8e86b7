package sdk.utils.component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ComponentBase extends Group{

    public void addActor(Actor actor, float offsetX, float offsetY,int align){
        addActor(actor);
        this.align(offsetX,offsetY,align,actor);
    }

    protected void align(float offsetX, float offsetY, int alignment,Actor actor) {
        float x = 0;
        float y = 0;
        int labelAlign = AL.c;
        if ((alignment & AL.c) == AL.c) {
            x = this.getWidth() / 2 + offsetX;
            y = this.getHeight() / 2 + offsetY;
        } else {
            labelAlign = 0;
        }
        if ((alignment & AL.l) == AL.l) {
            labelAlign |= AL.l;
            x = offsetX;
        }
        if ((alignment & AL.t) == AL.t) {
            labelAlign |= AL.t;
            y = this.getHeight() - offsetY;
        }
        if ((alignment & AL.b) == AL.b) {
            labelAlign |= AL.b;
            y = offsetY;
        }

        if ((alignment & AL.r) == AL.r) {
            labelAlign |= AL.r;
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

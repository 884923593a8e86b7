/*
 * Collects actor settings through chained setters and applies them to an actor in one pass.
 * internalBuild takes the actor that a subclass's build creates. It copies position, rotation,
 * color, scale, name, visibility, origin and debug onto that actor, attaches an optional click
 * handler and adds the actor to a parent. commonReset returns the fields to their defaults, so one
 * builder object can serve many actors. Each setter only stores its value and returns this.
 */
package sdk.utils.builder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import sdk.utils.component.ComponentBase;
import sdk.utils.component.ComponentGroup;
import sdk.utils.protocols.EventHandler;

public abstract class ButtonBuilder<T extends Actor> implements BuilderContract<T> {

    // region ________ Common Props Fields ________
    String action;
    ResourceAdapter adapter;
    int align;
    Color color;
    boolean debug;
    Object userObj;
    int origin;
    float rot;
    float sx, sy;
    boolean touchable; // default enable
    String name;
    float x, y, w, h;
    boolean visible; // default visible
    EventHandler eventHandler;
    int intParam, posAlign;
    Object objParam;
    PostProcessor<T> postProcessing;
    float padX, padY;
    int alignment;
    // endregion

    // region ________ The Different Fields ________
    int index;
    /**
     * group and alignGroup are exclusive: each group setter clears the other.
     */
    Group group;
    ComponentBase alignGroup;
    // endregion

    protected void commonReset() {
        rot = 0f;
        x = y = 0;
        w = h = 0;
        color = new Color(1, 1, 1, 1);
        name = "";
        visible = true;
        touchable = true;
        origin = Align.left;
        align = Align.left;
        userObj = null;
        sx = 1f;
        sy = 1f;
        debug = false;
        // Negative sentinel: internalBuild then calls setPosition(x, y), which places the
        // bottom-left corner at x, y. Only pos(x, y, align) sets a value of zero or more.
        posAlign = -10;
        postProcessing = null;
        eventHandler = null;
        intParam = 0;
        action = "";
        objParam = null;
        group = null;
        alignGroup = null;
        index = 0;
        alignment = Align.left;
        padX = padY = 0;
    }

    protected void internalBuild(T actor) {
        // Example: pos(100, 50, Align.center) puts the actor's center at 100, 50, while pos(100,
        // 50) keeps -10 and puts its bottom-left corner there.
        if (posAlign >= 0) actor.setPosition(x, y, posAlign);
        else actor.setPosition(x, y);
        actor.setRotation(rot);
        actor.setColor(color);
        actor.setScale(sx, sy);
        actor.setUserObject(userObj);
        actor.setTouchable(touchable == true ? Touchable.enabled : Touchable.disabled);
        actor.setName(name);
        actor.setVisible(visible);
        actor.setOrigin(origin);
        actor.setDebug(debug);

        if (eventHandler != null) {
            actor.addListener(new ClickListener() {
                // These are copied when the actor is built, so later setter calls or a commonReset
                // on this reused builder do not change what this actor dispatches.
                final EventHandler eventHandler = ButtonBuilder.this.eventHandler;
                final String action = ButtonBuilder.this.action;
                final int intParam = ButtonBuilder.this.intParam;
                final Object objParam = ButtonBuilder.this.objParam;

                private void dispatch(Actor actor) {
                    // Touch comes back before the handler runs, so the actor accepts input again
                    // even if the handler throws.
                    actor.setTouchable(Touchable.enabled);
                    try {
                        eventHandler.handleEvent(actor, action, intParam, objParam);
                    } catch (Exception e) {
                        // Handler exceptions are logged under the tag "err" and swallowed; the
                        // handler's returned string is ignored.
                        Gdx.app.log("err", e.toString());
                    }

                }

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Touch stays off until the 0.05-second delayed action runs, so repeated
                    // clicks in that window are ignored.
                    actor.setTouchable(Touchable.disabled);
                    actor.addAction(Actions.delay(.05f, Actions.run(() -> dispatch(actor))));

                    super.clicked(event, x, y);
                }
            });
        }

        if (group != null) {
            group.addActor(actor);
            // A plain Group only receives the actor.
            if (index > 0 && group instanceof ComponentGroup) {
                final ComponentGroup root = (ComponentGroup) group;
                root.index(index, actor);
            }
        } else if (alignGroup != null) {
            // The padding and alignment come from the ComponentBase overload of group.
            alignGroup.addActor(actor, padX, padY, alignment);
            if (index > 0 && alignGroup instanceof ComponentGroup) {
                final ComponentGroup root = (ComponentGroup) alignGroup;
                root.index(index, actor);
            }
        }
    }

    //region ________ Common Setters ________
    public ButtonBuilder<T> postProcess(PostProcessor<T> postProcessing) {
        this.postProcessing = postProcessing;
        return this;
    }

    @Override
    public ButtonBuilder<T> align(int align) {
        this.align = align;
        return this;
    }

    @Override
    public ButtonBuilder<T> click(EventHandler handler, String self, int idx, Object obj) {
        this.eventHandler = handler;
        this.action = self;
        this.intParam = idx;
        this.objParam = obj;
        return this;
    }

    @Override
    public ButtonBuilder<T> color(String code) {
        // Color.valueOf parses a hex string such as "ff8800" or "ff880080", with or without a
        // leading '#'.
        this.color = Color.valueOf(code);
        return this;
    }

    @Override
    public ButtonBuilder<T> debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * 索引
     *
     * @param index key
     * @return this
     */
    @Override
    public ButtonBuilder<T> idx(int index) {
        this.index = index;
        return this;
    }

    @Override
    public ButtonBuilder<T> name(String name) {
        this.name = name;
        return this;
    }

    @Override
    public ButtonBuilder<T> origin(int origin) {
        this.origin = origin;
        return this;
    }

    @Override
    public ButtonBuilder<T> pos(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public ButtonBuilder<T> pos(float x, float y, int align) {
        this.x = x;
        this.y = y;
        // This anchor stays in effect until commonReset; a later pos(x, y) keeps it.
        this.posAlign = align;
        return this;
    }

    @Override
    public ButtonBuilder<T> rot(float deg) {
        this.rot = deg;
        return this;
    }

    public ButtonBuilder<T> scale(float d) {
        // One factor is used for both axes, so scale(2) doubles both.
        sx = sy = d;
        return this;
    }

    @Override
    public ButtonBuilder<T> scale(float sx, float sy) {
        this.sx = sx;
        this.sy = sy;
        return this;
    }

    @Override
    public ButtonBuilder<T> size(float w, float h) {
        this.w = w;
        this.h = h;
        return this;
    }

    @Override
    public ButtonBuilder<T> touchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    @Override
    public ButtonBuilder<T> userObj(Object object) {
        this.userObj = object;
        return this;
    }

    @Override
    public ButtonBuilder<T> visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    //endregion

    //region Different Setters
    @Override
    public ButtonBuilder<T> group(Group group) {
        this.group = group;
        alignGroup = null;
        return this;
    }

    @Override
    public ButtonBuilder<T> group(ComponentBase group, float padX, float padY, int alignment) {
        this.alignGroup = group;
        this.group = null;

        this.padX = padX;
        this.padY = padY;
        this.alignment = alignment;
        return this;
    }
    //endregion

    @Override
    public abstract T build();
}
